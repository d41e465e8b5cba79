/*
 * Compound bar that inflates a payment button layout and switches between two modes. One mode
 * shows the account-pay button; the other shows the other-pay view. It starts in account mode, and
 * showAccountPayButton and showOtherPayButton switch between the two. The four listener setters
 * attach click handlers to the account, ali, union and card buttons individually.
 */
package com.obdera.chinaacc.caishui.shopping.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.R;

public class PayBtnsBar extends LinearLayout {
    private Button accountPayButton;
    private View otherPayView;
    private Button aliPayButton;
    private Button unionPayButton;
    private Button cardPayButton;

    @SuppressLint("NewApi")
    public PayBtnsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PayBtnsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayBtnsBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.shop_zhifu_btn_bar, this,true);

        // Views are looked up once here. Every method below relies on these ids existing in the
        // layout; a missing id would make the later calls throw a NullPointerException.
        accountPayButton = (Button) layout.findViewById(R.id.account_pay);
        otherPayView = layout.findViewById(R.id.other_pay);
        aliPayButton = (Button) layout.findViewById(R.id.btn_ali_pay);
        unionPayButton = (Button) layout.findViewById(R.id.btn_union_pay);
        cardPayButton = (Button) layout.findViewById(R.id.btn_card_pay);

        // The initial state is the same as after showAccountPayButton.
        accountPayButton.setVisibility(View.VISIBLE);
        otherPayView.setVisibility(View.GONE);
    }

    public void showAccountPayButton() {
        // Both mode methods set both views, so after either call exactly one of the two is
        // visible.
        accountPayButton.setVisibility(View.VISIBLE);
        otherPayView.setVisibility(View.GONE);
    }

    public void showOtherPayButton() {
        accountPayButton.setVisibility(View.GONE);
        otherPayView.setVisibility(View.VISIBLE);
    }

    public void setAccountPayListener(OnClickListener l) {
        accountPayButton.setOnClickListener(l);
    }

    /**
     * A listener can be set in either mode; visibility changes do not remove or replace it.
     */
    public void setAliPayListener(OnClickListener l) {
        aliPayButton.setOnClickListener(l);
    }

    public void setUnionPayListener(OnClickListener l) {
        unionPayButton.setOnClickListener(l);
    }

    public void setCardPayListener(OnClickListener l) {
        cardPayButton.setOnClickListener(l);
    }
}

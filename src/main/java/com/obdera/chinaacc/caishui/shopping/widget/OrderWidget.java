/*
 * Compound view that inflates an order summary layout made of a money text and a grid whose cells
 * come from OrderWidgetAdapter. setData stores the ItemDetail in the package-visible orderInfo
 * field, which the adapter reads directly. It then tells the adapter to refresh and sets the money
 * text. buildPriceText composes the styled label for one grid cell.
 */
package com.obdera.chinaacc.caishui.shopping.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.entity.ItemDetail;

public class OrderWidget extends LinearLayout {

    private TextView moneyText;
    private GridView gridView;
    /**
     * Created during field initialisation, which runs before the constructor body calls initView,
     * so the adapter already exists when the grid is bound.
     */
    private BaseAdapter adapter = new OrderWidgetAdapter(this);

    /**
     * Null until setData is called. While it is null the adapter reports zero cells, so the grid
     * never asks for a cell that would read it.
     */
    ItemDetail orderInfo;

    public OrderWidget(Context context) {
        super(context);
        initView();
    }

    public OrderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public OrderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_order_list_view, this,true);
        gridView = (GridView) layout.findViewById(R.id.gv);
        moneyText = (TextView) layout.findViewById(R.id.tv_money);

        gridView.setAdapter(adapter);
    }

    /**
     * Called by OrderWidgetAdapter for cell 2. It returns plain "优惠价" unless subjectName is
     * exactly "1"; in that case it prepends the course name with a comma (when non-blank) and the
     * coloured discount text.
     */
    final SpannableStringBuilder buildPriceText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span covers the sub-course discount and "折", whatever precedes them. With a blank
        // course name and sub-course "9", "9折优惠价" colours "9折".
        if ("1".equals(orderInfo.getSubjectName())) {
            // getCourseName must not return null here, because trim is called on it before the
            // emptiness check.
            if (!TextUtils.isEmpty(orderInfo.getCourseName().trim()))
                ssb.append(orderInfo.getCourseName()).append(",");
            int start = ssb.length();
            ssb.append(orderInfo.getSubCourseName()).append("折");
            int end = ssb.length();
            ssb.append("优惠价");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#e49212")), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.append("优惠价");
        }
        return ssb;
    }


    public void setData(ItemDetail od) {
        this.orderInfo = od;
        // Notifying after orderInfo is assigned makes getCount switch from 0 to 8 cells on the
        // first call.
        adapter.notifyDataSetChanged();
        // od must be non-null, since getPrice is called on it.
        moneyText.setText(od.getPrice());
    }

}

/*
 * Compound view that inflates a search layout with an edit field, a cancel button and a search
 * button. It forwards listeners to those views and offers helpers to show or hide the cancel
 * button and to read or clear the text. It holds no state beyond the three view references.
 */
package com.obdera.chinaacc.caishui.shopping.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.R;

public class SearchBar extends LinearLayout {
    private EditText searchEdit;
    private Button cancelButton;
    private Button searchButton;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SearchBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_search, this,true);
        searchEdit = (EditText) layout
                .findViewById(R.id.et_search);
        // These lookups search this view rather than the inflated layout. Because inflate with
        // attachToRoot true returns the root, both searches cover the same tree.
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        searchButton = (Button) findViewById(R.id.btn_search);
    }

    public void setEditListener(TextWatcher watcher) {
        // addTextChangedListener adds rather than replaces, so each call stacks one more watcher
        // on the field.
        searchEdit.addTextChangedListener(watcher);
    }

    public void setEditFocusChangeListener(OnFocusChangeListener listener) {
        // Unlike setEditListener, this and setEditTouchListener replace any listener set earlier.
        searchEdit.setOnFocusChangeListener(listener);
    }

    public void setEditTouchListener(OnTouchListener listener) {
        searchEdit.setOnTouchListener(listener);
    }

    public void setCancelListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setSearchListener(OnClickListener listener) {
        searchButton.setOnClickListener(listener);
    }

    public void showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void hideCancelButton() {
        // INVISIBLE keeps the button's space in the layout, so the bar does not shift when the
        // button is shown again.
        cancelButton.setVisibility(View.INVISIBLE);
    }

    public void clearEditText() {
        // Clearing the text notifies every added TextWatcher, just like a user edit.
        searchEdit.setText("");
    }

    public String getEditContent() {
        // Returns an empty string rather than null when the field is empty.
        return searchEdit.getText().toString();
    }
}

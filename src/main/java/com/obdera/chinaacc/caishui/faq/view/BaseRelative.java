/*
 * Base layout for page bodies. Both constructors share init, which stores the context and fills
 * layoutParams before calling the subclass's initView, so initView can use them. setSize replaces
 * the default params. show and hide switch the visibility of any number of views. The list hooks
 * do nothing unless a subclass overrides them.
 */
package com.obdera.chinaacc.caishui.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 页面主体的基类: the constructors call initLayoutParams, then initView, where the subclass
 * inflates and adds its content.
 */
public abstract class BaseRelative extends RelativeLayout {

    protected Context context;
    protected RelativeLayout.LayoutParams layoutParams;

    public BaseRelative(Context context) {
        super(context);
        init(context);
    }

    public BaseRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * initView runs inside the superclass constructor, before the subclass's field initialisers,
     * so subclass fields assigned at declaration are not yet set when it runs.
     */
    private void init(Context context) {
        this.context = context;
        initLayoutParams();
        initView(context);
    }

    /**
     * Default: the content fills this view.
     */
    protected void initLayoutParams() {
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    protected abstract void initView(Context context);

    /**
     * Content layout params of the given size, with one RelativeLayout rule (e.g. CENTER_HORIZONTAL).
     */
    protected void setSize(int width, int height, int rule) {
        // This discards any earlier params, including the match-parent default, and turns on the
        // one verb-only rule given.
        layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(rule);
    }

    public void show(View... views) {
        // With no arguments the loop does nothing; a null element throws NullPointerException.
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hide(View... views) {
        for (View v : views) {
            // GONE rather than INVISIBLE, so hidden views take no space in the layout.
            v.setVisibility(View.GONE);
        }
    }

    /**
     * List hooks; subclasses holding a pull list pass them on.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
    }
}

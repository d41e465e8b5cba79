/*
 * Base for annotated list item views, plus a static helper that builds or reuses a row view and
 * attaches a ViewHolder tag pointing back at the item object.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮助listview中的数据加载的、内部类
 *
 */
public class ViewHolderHelper extends BaseView {


    @Override
    protected boolean hasLoadingView() {
        return false;
    }

    public static String VIEW_ITEM_KEY = "view_item";
    public static String VIEW_HOLDER_KEY = "view_holder";

    public static Map<String, Object> buildViewMap(View view, ViewHolderHelper viewItem) {
        return buildViewMap(view, viewItem, null);
    }

    public static Map<String, Object> buildViewMap(View view, ViewHolderHelper viewItem, Context ctx) {
        Map<String, Object> map = new HashMap<String, Object>();
        ViewHolder vh;

        // A null view means a new row, created from viewItem with ctx, or with appContext when ctx
        // is null. Otherwise the existing tag is reused and viewItem is ignored, so a recycled
        // view must carry a tag set here.
        if (view == null) {
            // 使用注解开发，不需要再注册每个视图组件，注入了layout id则会自动注入每个Filed的id
            view = viewItem.createView(ctx == null ? appContext : ctx);
            /** 创建一个VIewHolder */
            vh = (new ViewHolderHelper()).new ViewHolder();
            // 获取到ViewItem中的VIewItem 与VIew
            vh.item = viewItem;
            // 给View设置标签
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Callers read the row view under VIEW_ITEM_KEY and its holder under VIEW_HOLDER_KEY.
        map.put(VIEW_ITEM_KEY, view);
        map.put(VIEW_HOLDER_KEY, vh);
        return map;
    }

    /**
     *
     *         标签处理类
     */
    public class ViewHolder {
        /**
         * ViewHolder is an inner, non-static class, so creating one needs a ViewHolderHelper
         * instance, which is why buildViewMap makes a throwaway one.
         */
        public ViewHolderHelper item;

    }

}

/*
 * Click handler for a banner item that starts WebViewActivity from the given context with the
 * link's URL under the "url" extra.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.course.model.CourseLink;
import com.obdera.chinaacc.caishui.course.ui.WebViewActivity;

/** A banner page opens its link in the web page. */
class BannerClickListener implements View.OnClickListener {

    private final Context context;
    private final CourseLink link;

    BannerClickListener(Context context, CourseLink link) {
        this.context = context;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // A missing link, a null URL or an empty URL all return before any Intent is built, so
        // such a banner click does nothing.
        if (link == null || link.getUrl() == null || link.getUrl().length() == 0) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", link.getUrl());
        context.startActivity(intent);
    }
}

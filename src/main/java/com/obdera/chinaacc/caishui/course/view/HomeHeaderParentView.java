/*
 * Header view with no navigation bar. Its single bound LinearLayout is handed out by
 * getHomeHeaderLayout so callers can add header content; InterestMajorView creates one and adds it
 * as its list header.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

@LayoutBinding(layoutId = R.layout.home_header_parent_view)
public class HomeHeaderParentView extends BaseView {

    @ViewIdBinding(viewId = R.id.home_header_layout)
    LinearLayout homeHeaderLayout;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    public LinearLayout getHomeHeaderLayout() {

        return homeHeaderLayout;
    }
    
}

/*
 * Top view with no navigation bar. Its layout comes only from its LayoutBinding annotation, and it
 * has no bound fields or behaviour of its own.
 */
package com.obdera.chinaacc.caishui.course.view;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;

@LayoutBinding(layoutId = R.layout.home_top_nobuy_view)
public class NoBuyTopView extends BaseView {

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

}

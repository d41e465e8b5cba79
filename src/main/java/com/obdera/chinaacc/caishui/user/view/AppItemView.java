/*
 * List row view bound to its layout through annotations; setName writes the name text, and
 * getIconView hands out the icon view so callers load the image themselves.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/***
 * 这个类处理listview中的item布局
 */
@LayoutBinding(layoutId = R.layout.list_item)
public class AppItemView extends ViewHolderHelper {

    @ViewIdBinding(viewId = R.id.name)
    TextView nameView;

    @ViewIdBinding(viewId = R.id.app_icon)
    ImageView iconView;

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public ImageView getIconView() {
        return iconView;
    }

}

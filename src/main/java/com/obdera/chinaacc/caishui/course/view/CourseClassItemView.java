/*
 * Item holder for a class row, with its layout and child views bound through the LayoutBinding and
 * ViewIdBinding annotations. Callers set the teacher name and its colour, switch between the
 * expanded and collapsed look, and get the teacher image to load a picture into it.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.LayoutBinding;
import com.obdera.chinaacc.caishui.user.view.ViewHolderHelper;
import com.obdera.chinaacc.caishui.user.view.ViewIdBinding;

@LayoutBinding(layoutId = R.layout.course_main_class_item)
public class CourseClassItemView extends ViewHolderHelper {

    @ViewIdBinding(viewId = R.id.arrow)
    View arrow;
    @ViewIdBinding(viewId = R.id.main_class_open)
    ImageView mainClassOpen;
    @ViewIdBinding(viewId = R.id.teachername)
    TextView teacherName;
    @ViewIdBinding(viewId = R.id.teacher_img)
    ImageView teacherImage;

    public void setText(int color, CharSequence title) {
        teacherName.setText(title);
        // A colour of 0 keeps the current text colour, so 0 (fully transparent) cannot be set
        // through this method.
        if (color != 0) teacherName.setTextColor(color);
    }

    public void setExpanded(boolean expanded) {
        if (expanded) {
            setViewsGone(mainClassOpen);
            setViewsVisible(arrow);
        } else {
            setViewsGone(arrow);
            setViewsVisible(mainClassOpen);
            teacherName.setTextColor(Color.parseColor("#777777"));
        }
    }

    public ImageView getTeacherImage() {
        return teacherImage;
    }

}

/*
 * Toast view with an icon and a message, filled from the ToastBuilder fields once the annotated
 * layout has been created.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

/**
 *toast信息
 *
 */
@LayoutBinding(layoutId = R.layout.toast)
public class ImageMessageToast extends ToastBuilder {

    /**
     * 图片View
     */
    @ViewIdBinding(viewId = R.id.image)
    ImageView imageView;

    /**
     * toast信息View
     */
    @ViewIdBinding(viewId = R.id.message)
    TextView messageView;

    public ImageMessageToast(Context context) {
        super(context);
    }

    @Override
    public View createView(Context ctx) {
        View v = super.createView(ctx);

        // An iconRes of 0 leaves the layout's own image; a set textRes wins over text, so text is
        // shown only when textRes is 0.
        if (iconRes != 0)
            imageView.setImageResource(iconRes);

        if (textRes != 0)
            messageView.setText(ctx.getResources().getString(textRes));
        else
            messageView.setText(text);

        return v;
    }

}

/*
 * Click handler attached to a loaded question image: it opens TouchActivity with the image URI
 * under the extra "path" and the marker "QuestionAdapter" under "from". The context comes from the
 * owning QuestionAdapter by way of the load listener. When SDCardUtil reports no usable card, a
 * toast asking to insert one is shown instead and nothing starts.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.ui.TouchActivity;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 点击图片后事件监听
 * 
 */
class ImagePreviewClickListener implements View.OnClickListener {
    final QuestionAdapter.QuestionImageLoadListener adapterListener;
    private final String imagePath;

    ImagePreviewClickListener(
            QuestionAdapter.QuestionImageLoadListener adapterListener,
            String imagePath) {
        this.adapterListener = adapterListener;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        if (SDCardUtil.isAvailable()) {
            Intent intent = new Intent(
                    adapterListener.questionAdapter.context,
                    TouchActivity.class);
            intent.putExtra("path", imagePath);
            intent.putExtra("from", "QuestionAdapter");
            adapterListener.questionAdapter.context.startActivity(intent);
        } else {
            ToastUtil.showToast(adapterListener.questionAdapter.context,
                    R.string.global_please_insert_sdcard);
        }
    }
}

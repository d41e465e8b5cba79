/*
 * Full-screen image preview whose image source depends on the "from" intent extra. For
 * "QuestionAdapter" the path is shown through Universal Image Loader, with memory and disk caching
 * and a fallback drawable on failure. For the camera and ask screens a local path is decoded with
 * BitmapUtil and set directly. On both paths an ImageViewBinder is attached once a bitmap is
 * shown, and onDestroy cleans up the binder and recycles the locally decoded bitmap.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.image.ImageViewBinder;
import com.obdera.chinaacc.caishui.faq.util.BitmapUtil;

/**
 * 进行图片的预览
 */
public class TouchActivity extends Activity {
    private ImageView imageView;
    private Button backButton;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageLoadListener loadingListener;
    /**
     * Assigned only for locally decoded images, so onDestroy recycles only bitmaps this activity
     * decoded itself and never the loader's cached ones.
     */
    private Bitmap bitmap;
    /**
     * Held statically and replaced each time an image is shown. onDestroy cleans up whichever
     * binder is current and sets the field to null.
     */
    private static ImageViewBinder imageBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_scale);
        imageView = (ImageView) findViewById(R.id.imag);
        backButton = (Button) findViewById(R.id.faq_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initImageLoader();
        loadImage();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.faq_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        loadingListener = new ImageLoadListener();
    }

    private void loadImage() {
        String from = getIntent().getStringExtra("from");
        // With no "from" extra, or a value not matched below, no image is loaded.
        if (from != null) {
            if (from.equals("QuestionAdapter")) {
                String path = getIntent().getStringExtra("path");
                // Any exception thrown while starting the display is printed and swallowed, so the
                // activity stays open.
                try {
                    imageLoader.displayImage(path, imageView , displayOptions, loadingListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (from.equals("CameraActivity") || from.equals("FaqAskPortraitActivity") ||
                    from.equals("FaqAskLandscapeActivity")) {
                String path = getIntent().getStringExtra("path");
                bitmap = BitmapUtil.decodeSampledBitmap(path);
                imageView.setImageBitmap(bitmap);
                // The binder is created after the bitmap is set, the same order the loader path
                // follows in onLoadingComplete.
                imageBinder = new ImageViewBinder(imageView);
            }
        }
    }

    public class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view as the loader set it and creates no binder.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(loadedImage);
                imageBinder = new ImageViewBinder(imageView);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageBinder != null) {
            imageBinder.cleanup();
            imageBinder = null;
        }
        // The bitmap is recycled after super.onDestroy. It is null for loader-supplied images, so
        // those are left alone.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}

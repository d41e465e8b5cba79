/*
 * WebView for one question's HTML that forwards every touch to a registered listener before it
 * handles the touch itself. loadContent and loadParent differ only in the body style they pass to
 * the shared page wrapper.
 */
package com.obdera.chinaacc.caishui.exam.task;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 显示含表格或图片的题目HTML；触摸事件同时交给翻页控件，以便在网页上也能左右翻题
 */
public class ExamView extends WebView {

    /** Receives every touch the view gets (ViewFlow turns pages with it). */
    public interface ExamTouchListener {
        void onExamTouch(MotionEvent event);
    }

    private ExamTouchListener touchListener;

    public ExamView(Context context) {
        super(context);
        // Transparent, so whatever is drawn behind the view shows around the question text.
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        getSettings().setDefaultTextEncodingName("utf-8");
    }

    public void setOnExamViewTouchEvent(ExamTouchListener listener) {
        this.touchListener = listener;
    }

    /** Question, answer or resolve text. */
    public void loadContent(String html) {
        load(html, "");
    }

    /** The stem of a group of questions, set off in grey. */
    public void loadParent(String html) {
        load(html, "background:#F2F2F2;padding:4px;");
    }

    /**
     * The style is appended after margin:0 inside the same style attribute, so it must be CSS
     * declarations ending in a semicolon, or nothing.
     */
    private void load(String html, String style) {
        String page = "<html><head><meta charset=\"utf-8\"></head><body style=\"margin:0;" + style + "\">"
                + html + "</body></html>";
        // The data is declared as UTF-8, which matches the meta tag and the default encoding set
        // in the constructor.
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees the event first. The WebView still handles it afterwards, so scrolling
        // and links keep working, and its own return value is passed on.
        if (touchListener != null) {
            touchListener.onExamTouch(event);
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Draws a ring-shaped progress indicator with centered text. A full background disc is drawn
 * first, then a wedge of progress degrees from 12 o'clock. A white disc inset by strokeWidth then
 * covers the middle, leaving only a ring. Text sizes are derived from the width field, which
 * onDraw sets from the view size and which is 0 before the first draw. setProgress stores the
 * sweep angle and posts a message to a handler on the constructing thread's looper (or the main
 * looper), whose handleMessage invalidates the view on that looper's thread.
 */
package com.obdera.chinaacc.caishui.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.caishui.R;

public class CircleProgressBar extends View {
    private Paint paint;
    private RectF rect;
    private int progress;
    private int width;
    private int height;
    private float strokeWidth = 12;
    /**
     * width is still 0 when these initializers run, so both sizes start as 0; onDraw takes its
     * text size from getUpTextSize instead.
     */
    private float upTextSize = width * 50 / 200;
    private float downTextSize = width * 20 / 200;
    private int downTextColor = Color.rgb(139, 139, 139);
    private int upTextColor = Color.rgb(47, 159, 216);
    private int progressColor = Color.rgb(47, 159, 216);
    private int progressBgColor = Color.rgb(244, 244, 244);
    private int middleLineColor = 0xff000000;
    private float middleLineWidth = 0.8f;
    private ProgressHandler handler;
    private Context context;
    private CharSequence upText = "";

    public CircleProgressBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        // 绘制进度背景圆
        rect.set(0, 0, width, height);
        paint.setColor(progressBgColor);
        // Canvas angles run clockwise from 3 o'clock, so -90 starts at 12 o'clock.
        canvas.drawArc(rect, -90, 360, true, paint);
        // 绘制底部进度圆
        paint.setColor(progressColor);
        // progress is in degrees: 180 fills half the ring. useCenter makes it a wedge, which the
        // white disc later trims to a ring.
        canvas.drawArc(rect, -90, progress, true, paint);

        // 绘制中心白色圆
        canvas.save();
        // With width 200 and strokeWidth 12, the white disc is 176 px wide at offset 12, leaving a
        // 12 px ring.
        canvas.translate(strokeWidth, strokeWidth);
        rect.set(0, 0, width - strokeWidth * 2, height - strokeWidth * 2);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rect, -90, 360, true, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(width / 2, height / 2);
        // 绘制文字
        paint.setColor(upTextColor);
        paint.setTextSize(getUpTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // Drawing at -bottom puts the text's lowest point on the center line, so the text sits
        // just above center.
        float offsetY = paint.getFontMetrics().bottom;
        CharSequence text = getUpText();
        // The CharSequence overload of drawText honours the size span set in setUpText.
        canvas.drawText(text, 0, text.length(), 0, -offsetY, paint);

    }

    public void setMiddleLineWidth(float middleLineWidth) {
        this.middleLineWidth = middleLineWidth;
    }

    public void setMiddleLineColor(String color) {
        this.middleLineColor = Color.parseColor(color);
    }

    public void setProgressBgColor(String color) {
        this.progressBgColor = Color.parseColor(color);

    }

    public void setProgressColor(String color) {
        this.progressColor = Color.parseColor(color);
    }

    public void setDownTextColor(String color) {
        this.downTextColor = Color.parseColor(color);
    }

    public CharSequence getUpText() {
        return this.upText;
    }

    public void setUpText(CharSequence upText) {
        Spannable style = new SpannableStringBuilder(upText);
        // The last character gets an absolute size in dip of width*40/200, for example 40 for
        // width 200, or 0 before the first draw. An empty upText gives a span start of -1, which
        // SpannableStringBuilder rejects with an exception.
        style.setSpan(new AbsoluteSizeSpan(getFenTextSize(), true), upText.length() - 1, upText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.upText = style;

    }

    private void init() {
        // A thread without a Looper returns null here, so the handler falls back to the main
        // looper.
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            handler = new ProgressHandler(this, myLooper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                handler = new ProgressHandler(this, mainLooper);
            } else {
                handler = null;
            }
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF(0, 0, 0, 0);
        // The resource dimension replaces the default stroke width of 12.
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.circleprogressbar_stroke_width);
    }

    private float getDownTextSize() {
        // For width 200 this gives 18.
        return this.width * 18 / 200f;
    }

    private float getUpTextSize() {
        return this.width * 50 / 200f;

    }

    private int getFenTextSize() {
        return (int) ((float) this.width * 40 / 200f);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度，即进度圆弧扫过的角度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // progress is not clamped. A sweep of 360 or more draws the full circle.
        this.progress = progress;
        handler.sendEmptyMessage(0);
    }

    private class ProgressHandler extends Handler {

        private CircleProgressBar owner;

        public ProgressHandler(CircleProgressBar owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // ProgressHandler is an inner class, so CircleProgressBar.this is the same
                    // view stored in owner.
                    CircleProgressBar.this.invalidate();
                    break;
                default:
                    break;
            }
        }
    }
}

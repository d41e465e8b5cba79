/*
 * Custom view that paints one white anti-aliased circle centered in its bounds, switching between
 * fill and outline by mode.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle drawn in the middle of the view: filled in DEFAULT_MODE, outlined in any other mode.
 */
public class Circle extends View {

    public static int DEFAULT_MODE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = DEFAULT_MODE;

    public Circle(Context context) {
        this(context, null);
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Redraws so the new style shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(mode == DEFAULT_MODE ? Paint.Style.FILL : Paint.Style.STROKE);
        // The radius is half the shorter side less the stroke width, so the outline stays inside;
        // a 100x60 view gives 30 - 2 = 28.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}

/*
 * Custom view that draws evenly spaced vertical bars over horizontal grid lines, with a text label
 * above each bar. Bar heights are fractions of the chart height, held in BarData and replaced
 * through setBar. init seeds two zero-height bars so onDraw has data before any call. onDraw
 * recomputes chart width and height from the view size on every pass, reserving barTextSize at the
 * top for labels, which overwrites values from setWidth and setHeight. Setters do not invalidate,
 * so changes show on the next redraw.
 */
package com.obdera.chinaacc.caishui.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.caishui.R;

public class BarChart extends View {
    /*
     * 柱形图，横轴均分，柱形图宽度固定
     */

    private Paint paint;
    private int hLineCount = 4;
    private float hLineWidth = 0.1f;
    private float chartHeight;// 去掉顶部文字大小
    private float chartWidth;
    private float barWidth = 30f;

    private int hLineColor = 0xff000000;
    private Context context;

    /**
     * Each value maps 0 to the bottom of the chart and 1 to its top.
     */
    private BarData[] bars;// 柱形图显示的值，0-1

    private int barTextColor = Color.parseColor("#8b8b8b");
    private float barTextSize = 15.0f;

    public BarChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public class BarData {
        public float value;// 0到1
        public int color;
        public String label;

        public BarData(float value, int color, String label) {
            this.value = value;
            this.color = color;
            this.label = label;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chartWidth = getWidth() - 2;
        chartHeight = getHeight() - 2 - barTextSize;

        // The 1 px margin plus the label height shifts the origin so y = 0 is the top of the bar
        // area and labels above full-height bars stay on screen.
        canvas.translate(1, barTextSize + 1);
        // 画水平线
        paint.setColor(hLineColor);
        paint.setStrokeWidth(hLineWidth);
        for (int i = 0; i < hLineCount - 1; i++) {
            // With hLineCount 4, the lines fall at chartHeight, 2/3 and 1/3 of it. The loop stops
            // before i = hLineCount - 1, so no line is drawn at y = 0.
            int y = (int) (chartHeight * (1 - 1f / (hLineCount - 1) * i));
            canvas.drawLine(0, y, chartWidth, y, paint);
        }
        // 画柱形图
        if (!this.isInEditMode()) {
            // Each bar gets an equal column and sits at its center. For example, a 302 px view
            // gives chartWidth 300, and two bars give xWidth 150 with x at 75 and 225.
            int xWidth = (int) (chartWidth / bars.length);
            int xStart = xWidth / 2;
            paint.setStrokeWidth(barWidth);
            for (int i = 0; i < bars.length; i++) {
                int x = xStart + xWidth * i;
                int y = (int) (chartHeight * (1 - bars[i].value));
                paint.setColor(bars[i].color);
                // A thick line is the bar; the stroke is centered on x, so the bar spans
                // barWidth/2 on each side.
                canvas.drawLine(x, chartHeight, x, y, paint);
            }

            // 绘制柱形顶部文字
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(2.0f);
            paint.setColor(this.barTextColor);
            paint.setTextSize(this.barTextSize);
            for (int i = 0; i < bars.length; i++) {
                int x = xStart + xWidth * i;
                int y = (int) (chartHeight * (1 - bars[i].value));
                // The label is centered on the bar with its baseline 2 px above the bar top.
                canvas.drawText(bars[i].label, x, y - 2, paint);
            }
        }
    }

    public void setBarTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        this.barTextColor = Color.parseColor(color);
    }

    public void setBarTextSize(float size) {
        this.barTextSize = size;
    }

    public void setHLineColor(String color) {
        hLineColor = Color.parseColor(color);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setHLineWidth(float hLineWidth) {
        this.hLineWidth = hLineWidth;
    }

    public void setHLineCount(int hLineCount) {
        this.hLineCount = hLineCount;
    }

    private void init() {
        paint = new Paint();

        paint.setAntiAlias(true);
        // 初始化默认数据
        bars = new BarData[]{
                new BarData(0, Color.parseColor("#A2E280"), ""),
                new BarData(0, Color.parseColor("#F25258"), "")};
        // Resource dimensions in pixels replace the field defaults for text size and bar width.
        barTextSize = context.getResources().getDimensionPixelSize(R.dimen.barchart_bar_text_size);
        barWidth = context.getResources().getDimensionPixelSize(R.dimen.barchart_bar_width);
    }

    public void setBar(BarData[] bars) {
        // A null array is ignored and the previous bars stay.
        if (bars != null) {
            this.bars = bars;
        }
    }

    public void setHeight(float height) {
        this.chartHeight = height - 2;
    }

    public void setWidth(float width) {
        this.chartWidth = width - 2;
    }
}

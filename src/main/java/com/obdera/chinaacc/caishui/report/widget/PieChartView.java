/*
 * Draws a donut chart. Each PieSlice becomes an arc on a circle midway between two outlined
 * circles. Each non-zero slice gets its label in a nine-patch bubble placed on the outer circle at
 * the slice's middle angle. setUpView stores the list, computes angleScale, each slice's start in
 * ratio and the mid-angles, all in value units, then invalidates. In onDraw, computeLabelPosition
 * sets labelX, labelY and the bubble bitmap, and drawLabel reads them, so these calls must stay in
 * that order. The caller's list is kept, and its ratio fields are overwritten.
 */
package com.obdera.chinaacc.caishui.report.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.report.model.PieSlice;

import java.util.List;

public class PieChartView extends View {
    /**
     * Mid-angles are held in value units; multiplying by angleScale turns them into degrees
     * clockwise from 12 o'clock.
     */
    private float[] midAngles;
    private Paint linePaint;
    private Paint arcPaint;
    private Paint textPaint;
    private Rect textBounds;
    private Bitmap leftBubble;
    private Bitmap rightBubble;
    private Bitmap arrowBitmap;
    private int labelX;
    private int labelY;
    private int labelWidth;
    private int labelHeight;
    private float textSize = 22;
    private int bubblePadding = 20;
    private int bubbleOffset = 0;
    private float centerX;
    private float centerY;
    private float innerRadius = 100;
    private float outerRadius = 120;
    private float midRadius;
    private float totalValue;
    private float angleScale;
    private List<PieSlice> items;
    private RectF pieBounds;
    private Context context;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // In the layout editor the paints and bitmaps stay null; onDraw returns early there
        // because no items are set.
        if (this.isInEditMode()) return;
        innerRadius = context.getResources().getDimensionPixelSize(R.dimen.inner_cicle_radius);
        outerRadius = context.getResources().getDimensionPixelSize(R.dimen.outer_cicle_radius);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.piechart_text_size);
        // The arc is stroked on midRadius with this width, so it exactly fills the ring. For
        // example, inner 100 and outer 120 give mid 110 and stroke 20, covering 100 to 120.
        float strokeWidth = outerRadius - innerRadius;

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#A389A2"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Style.STROKE);
        linePaint.setStrokeWidth(1);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Style.STROKE);
        textPaint.setTextSize(textSize);

        pieBounds = new RectF();
        textBounds = new Rect();
        // drawBubble stretches these with their nine-patch chunk, so the resources must be
        // nine-patch images.
        leftBubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.studyreport_poptextbg_left);
        rightBubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.studyreport_poptextbg_right);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.size() == 0) return;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Integer division happens before the cast, so a 301 px width gives centerX 150.
        centerX = (float) (width / 2);
        centerY = (float) (height / 2);

        midRadius = (float) (innerRadius + (outerRadius - innerRadius) / 2);
        pieBounds.set(centerX - midRadius, centerY - midRadius, centerX + midRadius, centerY + midRadius);

        // 绘制两圆
        canvas.drawCircle(centerX, centerY, innerRadius, linePaint);
        canvas.drawCircle(centerX, centerY, outerRadius, linePaint);

        int size = items.size();

        // 绘制弧线
        for (int i = 0; i < size; i++) {
            PieSlice item = items.get(i);
            arcPaint.setColor(Color.parseColor(item.color));
            // For values 1, 1 and 2, angleScale is 90 and the ratios are -1, 0 and 1. The arcs
            // then start at -90, 0 and 90 degrees and sweep 90, 90 and 180.
            canvas.drawArc(pieBounds, item.ratio * angleScale, item.value * angleScale, false, arcPaint);
        }

        // 绘制label
        for (int i = 0; i < size; i++) {
            PieSlice item = items.get(i);
            // Zero-value slices get no label; their arc has zero sweep.
            if (item.value == 0) {
                continue;
            }
            String text = item.label;
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            computeLabelPosition(centerX, centerY, midAngles[i]);
            // computeLabelPosition has already run with labelWidth set to the bubble bitmap's
            // width by chooseBubble. Only drawLabel sees the text width assigned here.
            labelWidth = textBounds.width();
            labelHeight = arrowBitmap.getHeight();

            // drawLabel receives degrees, while computeLabelPosition above takes value units and
            // converts them itself.
            drawLabel(canvas, midAngles[i] * angleScale, text);
        }
        super.onDraw(canvas);
    }

    private void drawBubble(Canvas canvas, Bitmap arrowBitmap, Rect rect) {
        NinePatch patch = new NinePatch(arrowBitmap, arrowBitmap.getNinePatchChunk(), null);
        patch.draw(canvas, rect);
    }

    public void setUpView(List<PieSlice> slices) {
        // Null or empty input is ignored and the previous chart stays.
        if (slices == null || slices.size() == 0) return;
        this.items = slices;
        computeAngles();
        invalidate();
    }

    private void computeAngles() {
        List<PieSlice> items = this.items;
        int size = items.size();
        midAngles = new float[size];

        totalValue = 0;
        for (int i = 0; i < size; i++) {
            PieSlice item = items.get(i);
            midAngles[i] = item.value;
            totalValue += item.value;
        }

        // 圆角为360
        angleScale = 360f / totalValue;
        // 从90度顺时针绘制
        float angle = -90 / angleScale;

        for (int i = 0; i < size; i++) {
            PieSlice item = items.get(i);
            item.ratio = angle;
            angle += item.value;
        }

        // For values 1, 1 and 2 this yields 1, 1.5 and 3, which are 90, 135 and 270 degrees.
        midAngles = adjustMidAngles(midAngles);
    }


    /**
     * 计算文字所在位置，算法基于饼图的右上个象限所写
     *
     * @param centerX
     * @param centerY
     * @param degree
     */
    private void computeLabelPosition(float centerX, float centerY, float degree) {
        float d = degree * angleScale;
        chooseBubble(d);
        // This case holds when degree lies exactly midway between the first and third mid-angles.
        // For three slices of 2, the mids are 1, 3 and 5, so the second label is placed straight
        // below the center on the outer circle.
        if ((midAngles.length == 3) && midAngles[2] - 2 * (degree - midAngles[0]) == midAngles[0]) {
            // 括号中为计算另外两个的位置规律
            labelX = (int) centerX;
            labelY = (int) (centerY + outerRadius);
        } else if (0 < d && d < 90) {
            // 计算x轴坐标 距离发生变化，要加上圆的半径
            labelX = (int) (centerX + outerRadius * Math.sin(Math.toRadians(d)));
            // 计算y轴坐标，相反
            labelY = (int) (centerY - outerRadius * Math.cos(Math.toRadians(d)));
        } else if (d == 90) {
            labelX = (int) (centerX + outerRadius);
            labelY = (int) (centerY);
        } else if (d > 90 && d < 180) {
            float angle = 180 - d;
            labelX = (int) (centerX + outerRadius * Math.sin(angle * Math.PI / 180));
            labelY = (int) (centerY + outerRadius * Math.cos(angle * Math.PI / 180));
        } else if (d == 180) {
            // labelWidth here is still the bubble bitmap's width set by chooseBubble.
            labelX = (int) (centerX - labelWidth - outerRadius);
            labelY = (int) (centerY + outerRadius);
        } else if (d > 180 && d < 270) {
            float angle = d - 180;
            labelX = (int) (centerX - outerRadius * Math.sin(angle * Math.PI / 180));
            labelY = (int) (centerY + outerRadius * Math.cos(angle * Math.PI / 180));
        } else if (d == 270) {
            labelX = (int) (centerX - outerRadius);
            labelY = (int) (centerY);
        } else if (d > 270 && d < 360) {
            float angle = 360 - d;
            labelX = (int) (centerX - outerRadius * Math.sin(angle * Math.PI / 180));
            labelY = (int) (centerY - outerRadius * Math.cos(angle * Math.PI / 180));
        } else if (d == 360) {
            labelX = (int) (centerX - outerRadius);
            labelY = (int) (centerY);
        }
    }

    private float[] adjustMidAngles(float[] midAngles) {
        // A single slice keeps its full value as its mid-angle rather than half of it.
        if (midAngles.length == 1) {
            return midAngles;
        }
        float[] angles = new float[midAngles.length];
        int count = 0;
        for (int i = 0; i < midAngles.length; i++) {
            float angle;
            if (i != 0) {
                float temp = 0;
                for (int j = 0; j < i; j++) {
                    temp += midAngles[j];
                }
                angle = temp + midAngles[i] / 2;
            } else {
                // The first label sits at half its value, but never below 1 unit. A value of 0.5
                // gives 1, and a value of 6 gives 3.
                angle = midAngles[0] <= 1 ? 1 : midAngles[0] / 2;
            }
            angles[i] = angle;
            count += midAngles[i];
        }
        return angles;
    }

    private static int dp(Context context, float size) {
        float scale = context.getResources().getDisplayMetrics().density;
        // With density 2, dp(3) is (int) 6.5 = 6.
        return (int) (size * scale + 0.5f);
    }

    private void chooseBubble(float degree) {
        // Labels in the right half (below 180 degrees) get the right-pointing bubble; 180 and
        // above get the left one.
        if (degree < 180) {
            arrowBitmap = rightBubble;
        } else {
            arrowBitmap = leftBubble;
        }

        labelWidth = arrowBitmap.getWidth();
        labelHeight = arrowBitmap.getHeight();
    }

    private void drawLabel(Canvas canvas, float degree, String text) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int offLeft = dp(context, 3);
        int offTop = dp(context, 3);

        if (degree < 180) {
            // 右
            left = labelX - offLeft;
            top = labelY - labelHeight + offTop;
            // With text width 60, padding 20 and offLeft 6, the bubble spans from X-6 to X+94 to
            // the right of the anchor.
            right = labelX + labelWidth + bubblePadding * 2 - offLeft;
            bottom = labelY + bubbleOffset * 2 + offTop;
        } else {
            // 左
            left = labelX - labelWidth - bubblePadding * 2 + offLeft;
            top = labelY - labelHeight - bubbleOffset * 2 + offTop;
            right = labelX + offLeft;
            bottom = labelY + offTop;
        }

        // textBounds is reused as the bubble rectangle; the next label measures its text into it
        // again before use.
        textBounds.set(left, top, right, bottom);

        // 绘制泡泡图
        drawBubble(canvas, arrowBitmap, textBounds);
        // 绘制文字 y轴坐标的取值是根据文字样式绘制和测量计算得到，实际应用请自行计算
        canvas.drawText(text, bubblePadding + left, bubbleOffset + top + labelHeight / 1.7f, textPaint);
    }
}

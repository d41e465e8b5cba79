// Stand-in for AChartEngine (org.achartengine, served by no registry): GraphicalView, the view a
// chart is drawn in. It draws a cubic line chart of its dataset on the Canvas and pans along x.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** A cubic line chart (as ChartFactory.getCubeLineChartView builds). */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /** 0 draws straight segments; larger values bend the line through its points. */
    private final float smoothness;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            float smoothness) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.smoothness = smoothness;
    }

    private float toScreenX(double x, float left, float right) {
        double range = renderer.xMax - renderer.xMin;
        return (float) (left + (range == 0 ? 0 : (x - renderer.xMin) / range * (right - left)));
    }

    private float toScreenY(double y, float top, float bottom) {
        double range = renderer.yMax - renderer.yMin;
        return (float) (bottom - (range == 0 ? 0 : (y - renderer.yMin) / range * (bottom - top)));
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Every series shares the one y range, so scale numbers play no part, and no legend is drawn
     * whatever showLegend says; AChartEngine draws the legend when showLegend is on and gives each
     * scale its own y range.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int[] m = renderer.margins;
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2];
        if (renderer.applyBackgroundColor) {
            canvas.drawColor(renderer.backgroundColor);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(renderer.labelsTextSize);

        // y labels (text labels when given, else evenly spaced numbers) and horizontal grid lines
        paint.setTextAlign(renderer.yLabelsAlign);
        int yCount = renderer.yTextValues.isEmpty() ? renderer.yLabels : renderer.yTextValues.size();
        for (int i = 0; i < yCount; i++) {
            double value;
            String text;
            if (renderer.yTextValues.isEmpty()) {
                value = renderer.yMin + (renderer.yMax - renderer.yMin) * i / Math.max(1, yCount - 1);
                text = format(value);
            } else {
                value = renderer.yTextValues.get(i);
                text = renderer.yTextLabels.get(i);
            }
            if (value < renderer.yMin || value > renderer.yMax) {
                continue;
            }
            float y = toScreenY(value, top, bottom);
            if (renderer.showGrid) {
                paint.setColor(renderer.gridColor);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(renderer.labelsColor);
            canvas.drawText(text, left - 4, y + renderer.labelsTextSize / 3, paint);
        }

        // x labels at whole steps inside the visible range
        paint.setTextAlign(renderer.xLabelsAlign);
        double step = Math.max(1, Math.round((renderer.xMax - renderer.xMin) / Math.max(1, renderer.xLabels)));
        for (double x = Math.ceil(renderer.xMin); x <= renderer.xMax; x += step) {
            paint.setColor(renderer.labelsColor);
            canvas.drawText(format(x), toScreenX(x, left, right), bottom + renderer.labelsTextSize + 4, paint);
        }

        // axes and titles
        paint.setColor(renderer.axesColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setColor(renderer.labelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.chartTitleTextSize);
        canvas.drawText(renderer.chartTitle, (left + right) / 2, top - renderer.chartTitleTextSize / 2, paint);
        paint.setTextSize(renderer.axisTitleTextSize);
        canvas.drawText(renderer.xTitle, (left + right) / 2, getHeight() - 2, paint);
        canvas.save();
        canvas.rotate(-90, renderer.axisTitleTextSize, (top + bottom) / 2);
        canvas.drawText(renderer.yTitle, renderer.axisTitleTextSize, (top + bottom) / 2, paint);
        canvas.restore();

        // the series, clipped to the plot area
        canvas.save();
        canvas.clipRect(left, top - renderer.pointSize, right, bottom + renderer.pointSize);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            if (s >= renderer.getSeriesRendererCount() || series.getItemCount() == 0) {
                continue;
            }
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            int n = series.getItemCount();
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = toScreenX(series.getX(i), left, right);
                ys[i] = toScreenY(series.getY(i), top, bottom);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 0; i < n - 1; i++) {
                // Catmull-Rom style control points, scaled by the smoothness
                int prev = Math.max(0, i - 1);
                int next = Math.min(n - 1, i + 2);
                path.cubicTo(xs[i] + (xs[i + 1] - xs[prev]) * smoothness / 2, ys[i] + (ys[i + 1] - ys[prev]) * smoothness / 2,
                        xs[i + 1] - (xs[next] - xs[i]) * smoothness / 2, ys[i + 1] - (ys[next] - ys[i]) * smoothness / 2,
                        xs[i + 1], ys[i + 1]);
            }
            paint.setColor(r.color);
            paint.setStrokeWidth(r.lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            if (r.pointStyle == PointStyle.CIRCLE) {
                paint.setStyle(r.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int i = 0; i < n; i++) {
                    canvas.drawCircle(xs[i], ys[i], renderer.pointSize, paint);
                }
            }
        }
        canvas.restore();
        paint.setStrokeWidth(0);
    }

    /** Drags the x range within the pan limits when x panning is on. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!renderer.panX) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            return true;
        case MotionEvent.ACTION_MOVE:
            float width = getWidth() - renderer.margins[1] - renderer.margins[3];
            if (width > 0) {
                double shift = (lastX - event.getX()) * (renderer.xMax - renderer.xMin) / width;
                double[] limits = renderer.panLimits;
                if (limits != null && limits[0] < limits[1]) {
                    shift = Math.max(shift, limits[0] - renderer.xMin);
                    shift = Math.min(shift, limits[1] - renderer.xMax);
                }
                renderer.setXAxisMin(renderer.xMin + shift);
                renderer.setXAxisMax(renderer.xMax + shift);
                invalidate();
            }
            lastX = event.getX();
            return true;
        default:
            return true;
        }
    }
}

// Stand-in for AChartEngine (org.achartengine, served by no registry), under the shrunk names the
// app's code uses: org.achartengine.c.d is renderer.XYMultipleSeriesRenderer.
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Axes, labels, colours and series renderers of a chart (XYMultipleSeriesRenderer). */
public class d {

    public float axisTitleTextSize = 12f;
    public float chartTitleTextSize = 15f;
    public float labelsTextSize = 10f;
    public float pointSize = 3f;
    /** top, left, bottom, right */
    public int[] margins = { 20, 30, 10, 20 };
    public final List<e> renderers = new ArrayList<e>();
    public String chartTitle = "";
    public String xTitle = "";
    public String yTitle = "";
    public double xMin;
    public double xMax;
    public double yMin;
    public double yMax;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public int xLabels = 5;
    public int yLabels = 5;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    public boolean showLegend = true;
    public boolean panX = true;
    public boolean panY = true;
    public boolean zoomX = true;
    public boolean zoomY = true;
    /** xMin, xMax, yMin, yMax the pan may reach; null for no limit. */
    public double[] panLimits;
    public final List<Double> yTextValues = new ArrayList<Double>();
    public final List<String> yTextLabels = new ArrayList<String>();
    public int gridColor = Color.argb(75, 200, 200, 200);
    public boolean applyBackgroundColor;
    public int backgroundColor = Color.BLACK;
    public boolean zoomButtonsVisible;
    public boolean showGrid;

    /** setAxisTitleTextSize. */
    public void d(float size) {
        axisTitleTextSize = size;
    }

    /** setChartTitleTextSize. */
    public void a(float size) {
        chartTitleTextSize = size;
    }

    /** setLabelsTextSize. */
    public void b(float size) {
        labelsTextSize = size;
    }

    /** setPointSize. */
    public void e(float size) {
        pointSize = size;
    }

    /** setMargins(top, left, bottom, right). */
    public void a(int[] margins) {
        this.margins = margins;
    }

    /** addSeriesRenderer. */
    public void a(e renderer) {
        renderers.add(renderer);
    }

    /** getSeriesRendererCount. */
    public int c() {
        return renderers.size();
    }

    /** getSeriesRendererAt. */
    public e a(int index) {
        return renderers.get(index);
    }

    /** setChartTitle. */
    public void a(String title) {
        chartTitle = title;
    }

    /** setXTitle. */
    public void b(String title) {
        xTitle = title;
    }

    /** setYTitle. */
    public void c(String title) {
        yTitle = title;
    }

    /** setXAxisMin. */
    public void a(double min) {
        xMin = min;
    }

    /** setXAxisMax. */
    public void b(double max) {
        xMax = max;
    }

    /** setYAxisMin. */
    public void c(double min) {
        yMin = min;
    }

    /** setYAxisMax. */
    public void d(double max) {
        yMax = max;
    }

    /** setAxesColor. */
    public void b(int color) {
        axesColor = color;
    }

    /** setLabelsColor. */
    public void c(int color) {
        labelsColor = color;
    }

    /** setXLabels: about how many x labels to show. */
    public void o(int count) {
        xLabels = count;
    }

    /** setYLabels: about how many y labels to show when no text labels are given. */
    public void q(int count) {
        yLabels = count;
    }

    /** setXLabelsAlign. */
    public void a(Paint.Align align) {
        xLabelsAlign = align;
    }

    /** setYLabelsAlign. */
    public void b(Paint.Align align) {
        yLabelsAlign = align;
    }

    /** setShowLegend. */
    public void e(boolean show) {
        showLegend = show;
    }

    /** setPanEnabled(x, y). */
    public void a(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    /** setZoomEnabled(x, y). */
    public void b(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    /** setPanLimits. */
    public void a(double[] limits) {
        panLimits = limits;
    }

    /** addYTextLabel(y, text): replaces the numeric y labels. */
    public void a(double y, String text) {
        yTextValues.add(y);
        yTextLabels.add(text);
    }

    /** setGridColor. */
    public void s(int color) {
        gridColor = color;
    }

    /** setApplyBackgroundColor. */
    public void f(boolean apply) {
        applyBackgroundColor = apply;
    }

    /** setBackgroundColor. */
    public void r(int color) {
        backgroundColor = color;
    }

    /** setZoomButtonsVisible (this stand-in draws no zoom buttons). */
    public void d(boolean visible) {
        zoomButtonsVisible = visible;
    }

    /** setShowGrid. */
    public void c(boolean show) {
        showGrid = show;
    }
}

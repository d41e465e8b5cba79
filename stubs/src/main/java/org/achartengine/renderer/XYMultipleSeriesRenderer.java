// Stand-in for AChartEngine (org.achartengine, served by no registry): renderer.XYMultipleSeriesRenderer.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** Axes, labels, colours and series renderers of a chart. */
public class XYMultipleSeriesRenderer {

    public float axisTitleTextSize = 12f;
    public float chartTitleTextSize = 15f;
    public float labelsTextSize = 10f;
    public float pointSize = 3f;
    /** top, left, bottom, right */
    public int[] margins = { 20, 30, 10, 20 };
    public final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    public String chartTitle = "";
    public String xTitle = "";
    public String yTitle = "";
    /**
     * These start at 0 and are never taken from the data, unlike AChartEngine, which fits an unset
     * range to the series; here a range left unset makes toScreenX or toScreenY put every point on
     * the left or bottom edge.
     */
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

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    /** About how many x labels to show. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    /** About how many y labels to show when no text labels are given. */
    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    public void setPanLimits(double[] limits) {
        panLimits = limits;
    }

    /** Replaces the numeric y labels. */
    public void addYTextLabel(double y, String text) {
        // Here one text label hides all the numeric y labels, whereas AChartEngine draws text
        // labels beside the numeric ones unless setYLabels(0) is called.
        yTextValues.add(y);
        yTextLabels.add(text);
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** This stand-in draws no zoom buttons. */
    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }
}

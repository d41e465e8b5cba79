// Stand-in for AChartEngine (org.achartengine, served by no registry): renderer.XYSeriesRenderer.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** How one series is drawn. */
public class XYSeriesRenderer {

    public int color = 0xFF0000FF;
    public float lineWidth = 1f;
    public PointStyle pointStyle;
    public boolean fillPoints;

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }
}

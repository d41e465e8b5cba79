// Stand-in for AChartEngine (org.achartengine, served by no registry), under the shrunk names the
// app's code uses: org.achartengine.c.e is renderer.XYSeriesRenderer.
package org.achartengine.c;

/** How one series is drawn (XYSeriesRenderer). */
public class e {

    public int color = 0xFF0000FF;
    public float lineWidth = 1f;
    public org.achartengine.a.e pointStyle;
    public boolean fillPoints;

    /** setLineWidth. */
    public void a(float width) {
        lineWidth = width;
    }

    /** setColor. */
    public void a(int color) {
        this.color = color;
    }

    /** setPointStyle. */
    public void a(org.achartengine.a.e style) {
        pointStyle = style;
    }

    /** setFillPoints. */
    public void a(boolean fill) {
        fillPoints = fill;
    }
}

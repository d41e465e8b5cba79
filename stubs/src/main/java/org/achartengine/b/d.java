// Stand-in for AChartEngine (org.achartengine, served by no registry), under the shrunk names the
// app's code uses: org.achartengine.b.d is model.XYSeries.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/** One series of x/y points (XYSeries). */
public class d {

    private final String title;
    private final int scaleNumber;
    final List<double[]> points = new ArrayList<double[]>();

    /** XYSeries(title, scaleNumber). */
    public d(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    /** add(x, y). */
    public void a(double x, double y) {
        points.add(new double[] { x, y });
    }

    public String getTitle() {
        return title;
    }

    public int getScaleNumber() {
        return scaleNumber;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}

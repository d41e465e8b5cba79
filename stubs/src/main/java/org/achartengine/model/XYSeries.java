// Stand-in for AChartEngine (org.achartengine, served by no registry): model.XYSeries.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** One series of x/y points. */
public class XYSeries {

    private final String title;
    private final int scaleNumber;
    final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    /**
     * Points keep insertion order in this stub; AChartEngine keeps a series sorted by x.
     */
    public void add(double x, double y) {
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

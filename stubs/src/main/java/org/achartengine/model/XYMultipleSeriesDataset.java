// Stand-in for AChartEngine (org.achartengine, served by no registry): model.XYMultipleSeriesDataset.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series drawn in one chart. */
public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }

    public int getSeriesCount() {
        return series.size();
    }
}

// Stand-in for AChartEngine (org.achartengine, served by no registry), under the shrunk names the
// app's code uses: org.achartengine.b.c is model.XYMultipleSeriesDataset.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/** The series drawn in one chart (XYMultipleSeriesDataset). */
public class c {

    private final List<d> series = new ArrayList<d>();

    /** addSeries(series). */
    public void a(d s) {
        series.add(s);
    }

    /** getSeriesAt(index). */
    public d a(int index) {
        return series.get(index);
    }

    public int getSeriesCount() {
        return series.size();
    }
}

// Stand-in for AChartEngine (org.achartengine, served by no registry): org.achartengine.a_2 is
// ChartFactory.
package org.achartengine;

import android.content.Context;

import org.achartengine.b.c;

/** Builds chart views (ChartFactory). */
public class a_2 {

    /** getCubeLineChartView(context, dataset, renderer, smoothness). */
    public static b_2 a(Context context, c dataset, org.achartengine.c.d renderer, float smoothness) {
        if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.c()) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
        return new b_2(context, dataset, renderer, smoothness);
    }
}

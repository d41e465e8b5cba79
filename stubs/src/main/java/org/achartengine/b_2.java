// Stand-in for AChartEngine (org.achartengine, served by no registry): org.achartengine.b_2 is the
// shrunk name of GraphicalView that ChartFactory returns.
package org.achartengine;

import android.content.Context;

import org.achartengine.b.c;

/** GraphicalView under its shrunk name. */
public class b_2 extends GraphicalView {

    public b_2(Context context, c dataset, org.achartengine.c.d renderer, float smoothness) {
        super(context, dataset, renderer, smoothness);
    }
}

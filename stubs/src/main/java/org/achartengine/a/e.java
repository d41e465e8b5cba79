// Stand-in for AChartEngine (org.achartengine, served by no registry), under the shrunk names the
// app's code uses: org.achartengine.a.e is chart.PointStyle.
package org.achartengine.a;

/** Point style of a series (PointStyle). */
public enum e {
    CIRCLE
}

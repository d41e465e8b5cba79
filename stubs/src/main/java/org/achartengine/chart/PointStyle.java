// Stand-in for AChartEngine (org.achartengine, served by no registry): chart.PointStyle.
package org.achartengine.chart;

/** Point style of a series. */
public enum PointStyle {
    CIRCLE
}

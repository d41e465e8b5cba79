/*
 * Builds an achartengine smooth line chart of three series that share one set of x values
 * (chapters), with the y axis labelled in hours. buildChart is the entry point: it makes a
 * renderer with one series renderer per color and sets axis ranges and label counts from category
 * and maxHistory. It then adds the hour labels, fills a dataset through buildDataset and
 * fillDataset, and wraps both in a GraphicalView. The public helpers can also be called on their
 * own. They assume their arrays line up, because titles and colors each drive a loop that indexes
 * the other arrays by the same position.
 */
package com.obdera.chinaacc.caishui.report.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ProficiencyChartBuilder {

	/**
	 * Holds the view from the most recent buildChart call and is overwritten on each call.
	 */
	private GraphicalView chart;
	private Context context;

	public ProficiencyChartBuilder(Context context) {
		this.context = context;
	}

	public GraphicalView buildChart(List<double[]> yValues, double[] xValues, int category,
			double maxHistory) {
		// The three empty titles fix the series count at three, and fillDataset indexes values by
		// these positions. So yValues needs at least three arrays, each no shorter than xValues.
		String[] titles = new String[] { "", "", "" };
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			x.add(xValues);
		}
		for (int i = 0; i < yValues.size(); i++) {
			values.add(yValues.get(i));
		}

		int[] colors = new int[] { Color.parseColor("#2F9FD8"), Color.parseColor("#FEC11C"),
				Color.parseColor("#ED545B") };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.CIRCLE, PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = createRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}

		int maxYOrder = (int) (maxHistory + 1);// y轴标尺，根据y轴的最大值来绘制
		// Worked example: maxHistory 23.4 gives maxYOrder 24, and dividing by 10 with rounding
		// mode 0 (ROUND_UP) gives perYOrder 3. separrate is then 24/3 = 8 steps, so the labels run
		// 0h, 3h and so on up to 24h. maxHistory must be at least 0 so that perYOrder is at least
		// 1 and the next division has a nonzero divisor.
		int perYOrder = new BigDecimal(maxYOrder).divide(new BigDecimal(10), 0, 0).intValue();// 分成10小节
		int separrate = maxYOrder / perYOrder;
		int xLabelCount = category;
		if (category > 12) {// 假如category超过12个章节，x轴标尺最多只取12个，其余自动代替
			xLabelCount = 12;
		}
		// The x axis starts out spanning 1 to xLabelCount. With more than 12 chapters only the
		// first 12 are in view, and the rest are reached by horizontal panning within the limits
		// set below.
		configureAxes(renderer, "", "章节", "", 1.0, xLabelCount, 0, maxYOrder,
				Color.LTGRAY, Color.LTGRAY);

		renderer.setXLabels(xLabelCount);// 列坐标个数设置
		renderer.setYLabels(separrate + 2);// 行坐标个数设置
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setShowLegend(false);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);
		// The array order is x min, x max, y min, y max. Only horizontal panning is enabled, so
		// the user can scroll from 0 to category + 1.
		renderer.setPanLimits(new double[] { 0, category + 1, 0, 0 });

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setZoomButtonsVisible(false);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.parseColor("#E0E0E0"));// 标尺水平方向-y轴网格颜色

		// 按perYOrder的间隔添加以小时为单位的刻度标签
		for (int i = 0; i <= separrate; i++) {
			double timeHours = i * perYOrder;
			renderer.addYTextLabel(timeHours, timeHours + "h");
		}

		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		dataset.getSeriesAt(0);
		// Smoothness 0 is passed to the cubic line chart. The renderer's three series renderers
		// pair by index with the dataset's three series.
		chart = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0.0f);
		return chart;
	}

	public XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		fillDataset(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	public void fillDataset(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
			List<double[]> yValues, int num) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			// Every series gets scale number num, so all of them share one y axis.
			XYSeries series = new XYSeries(titles[i], num);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			// The point count comes from the x array, so a shorter y array throws
			// ArrayIndexOutOfBoundsException.
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	public XYMultipleSeriesRenderer createRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		configureRenderer(renderer, colors, styles);
		return renderer;
	}

	public void configureRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(26f);
		renderer.setChartTitleTextSize(24f);
		renderer.setLabelsTextSize(24f);
		renderer.setPointSize(7f);
		renderer.setMargins(new int[] { 30, 60, 20, 20 });
		int length = colors.length;
		// styles is indexed inside the colors loop, so it needs at least as many entries as
		// colors. The order of addSeriesRenderer calls must match the order of the dataset's
		// series.
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setLineWidth(2f);
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}



	public void configureAxes(XYMultipleSeriesRenderer renderer, String chartTitle, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax,
			int axesColor, int labelsColor) {

		renderer.setChartTitle(chartTitle);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

}

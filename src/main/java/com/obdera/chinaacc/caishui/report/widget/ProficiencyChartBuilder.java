package com.obdera.chinaacc.caishui.report.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.a.e;
import org.achartengine.b.c;
import org.achartengine.b_2;
import org.achartengine.c.d;

public class ProficiencyChartBuilder {

	private b_2 chart;
	private Context context;

	public ProficiencyChartBuilder(Context context) {
		this.context = context;
	}

	/**
	 * All three series share xValues. yValues needs at least three arrays, each at least as long
	 * as xValues.
	 */
	public b_2 buildChart(List<double[]> yValues, double[] xValues, int category,
			double maxHistory) {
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
		e[] styles = new e[] { e.CIRCLE,
				e.CIRCLE, e.CIRCLE };
		d renderer = createRenderer(colors, styles);
		int length = renderer.c();
		for (int i = 0; i < length; i++) {
			((org.achartengine.c.e) renderer.a(i)).a(true);
		}

		// Rounds the top of the y axis up to a whole hour: 37.5 becomes 38.
		int maxYOrder = (int) (maxHistory + 1);// y轴标尺，根据y轴的最大值来绘制
		// Scale 0 with rounding mode 0 (ROUND_UP): 38 / 10 gives 4, and 3 / 10 gives 1. maxHistory
		// must be at least 0, so the step is at least 1 and the next division is defined.
		int perYOrder = new BigDecimal(maxYOrder).divide(new BigDecimal(10), 0, 0).intValue();// 分成10小节
		// 38 / 4 = 9 steps, labelled 0h, 4h, … 36h. The last label can sit below maxYOrder.
		int separrate = maxYOrder / perYOrder;
		int xLabelCount = category;
		// With more than 12 chapters, only 12 x labels are shown.
		if (category > 12) {// 假如category超过12个章节，x轴标尺最多只取12个，其余自动代替
			xLabelCount = 12;
		}
		configureAxes(renderer, "", "章节", "", 1.0, xLabelCount, 0, maxYOrder,
				-3355444, -3355444);

		renderer.o(xLabelCount);// 列坐标个数设置
		renderer.q(separrate + 2);// 行坐标个数设置
		renderer.a(Paint.Align.CENTER);
		renderer.b(Paint.Align.RIGHT);
		renderer.e(false);
		renderer.a(true, false);
		renderer.b(false, false);
		renderer.a(new double[] { 0, category + 1, 0, 0 });

		renderer.f(true);
		renderer.r(Color.WHITE);
		renderer.d(false);
		renderer.c(true);
		renderer.s(Color.parseColor("#E0E0E0"));// 标尺水平方向-y轴网格颜色

		// 按perYOrder的间隔添加以小时为单位的刻度标签
		for (int i = 0; i <= separrate; i++) {
			double timeHours = i * perYOrder;
			renderer.a(timeHours, timeHours + "h");
		}

		c dataset = buildDataset(titles, x, values);
		dataset.a(0);
		chart = org.achartengine.a_2.a(context, dataset, renderer, 0.0f);
		return chart;
	}

	public c buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		c dataset = new c();
		fillDataset(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/**
	 * Series length follows each x array; the matching y array must be at least as long.
	 */
	public void fillDataset(c dataset, String[] titles, List<double[]> xValues,
			List<double[]> yValues, int num) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			org.achartengine.b.d series = new org.achartengine.b.d(titles[i], num);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.a(xV[k], yV[k]);
			}
			dataset.a(series);
		}
	}

	public d createRenderer(int[] colors, e[] styles) {
		d renderer = new d();
		configureRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * styles must have at least as many entries as colors.
	 */
	public void configureRenderer(d renderer, int[] colors, e[] styles) {
		renderer.d(26f);
		renderer.a(24f);
		renderer.b(24f);
		renderer.e(7f);
		renderer.a(new int[] { 30, 60, 20, 20 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			org.achartengine.c.e r = new org.achartengine.c.e();
			r.a(2f);
			r.a(colors[i]);
			r.a(styles[i]);
			renderer.a(r);
		}
	}



	public void configureAxes(d renderer, String chartTitle, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax,
			int axesColor, int labelsColor) {

		renderer.a(chartTitle);
		renderer.b(xTitle);
		renderer.c(yTitle);
		renderer.a(xMin);
		renderer.b(xMax);
		renderer.c(yMin);
		renderer.d(yMax);
		renderer.b(axesColor);
		renderer.c(labelsColor);
	}

}

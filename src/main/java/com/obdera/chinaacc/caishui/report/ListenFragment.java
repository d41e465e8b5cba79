/*
 * Shows the listening part of the report: a lecture prompt, a shade view of study time and beat
 * percent, a pie chart of per-course shares, a trend chart of per-section times, and the current
 * share as a percent. It observes a ReportSnapshot. update stores the notifying model and posts
 * RefreshRunnable to the UI thread. There, refreshView calls bindData to fill the views found in
 * onCreateView.
 */
package com.obdera.chinaacc.caishui.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.report.model.CourseProgress;
import com.obdera.chinaacc.caishui.report.model.PieSlice;
import com.obdera.chinaacc.caishui.report.model.ReportSnapshot;
import com.obdera.chinaacc.caishui.report.model.SectionStat;
import com.obdera.chinaacc.caishui.report.widget.PieChartView;
import com.obdera.chinaacc.caishui.report.widget.ProficiencyChartBuilder;
import com.obdera.chinaacc.caishui.report.widget.ShadeView;

import org.achartengine.GraphicalView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ListenFragment extends Fragment implements Observer {

	private TextView occupyView;
	private TextView percentStateView;
	private TextView pieDescView;
	private LinearLayout chartContainer;
	private TextView listenStateView;
	private ProficiencyChartBuilder chartBuilder;
	private PieChartView pieChart;
	private ShadeView shadeView;
	ScrollView rootView;

	GraphicalView chartView;
	float occupyRatio = 0f;
	/**
	 * These are starting values only; buildSeries overwrites all three before the trend chart is
	 * built.
	 */
	private double maxSeriesA = 4.0;
	private double maxSeriesB = 3.0;
	private double axisMax = 5.0;
	private ReportSnapshot listenModel;

	private void bindData() {
		listenStateView.setText(listenModel.getLecturePrompt());
		float percent = listenModel.getStudyTimePercent();
		float beatPercent = listenModel.getBeatPercent();
		String prompt = listenModel.getPrompt();
		shadeView.update(percent, beatPercent, prompt);
		float occupyPercent = listenModel.getCurrentPercent();
		String occupyDesc = listenModel.getCurrentPrompt();
		pieDescView.setText(listenModel.getCoursePrompt());
		showPieChart(listenModel.getStudyList());
		showTrendChart(listenModel.getSmallList());
		// Truncated to a whole percent, e.g. 0.375 gives "37%".
		occupyView.setText(new StringBuilder(String.valueOf(((int) (occupyPercent * 100)))).append("%").toString());
		percentStateView.setText(occupyDesc);
	}

	/**
	 * A null list gives zero sections and empty series. buildSeries must run before buildChart
	 * because it sets axisMax. Each call appends one more chart view to the container.
	 */
	private void showTrendChart(List<SectionStat> stats) {
		int section = 0;
		if (stats == null) {
			section = 0;
		} else {
			section = stats.size();
		}
		double[] source = createXValues(section);
		List<double[]> values = buildSeries(stats);
		this.chartView = this.chartBuilder.buildChart(values, source, section, axisMax);
		this.chartView.setOnTouchListener(new ScrollTouchListener(this));
		this.chartContainer.addView(this.chartView);
	}

	/**
	 * Starts from 0, so an empty or all-negative array returns 0; e.g. {2.5, 4, 1} gives 4.
	 */
	public double maxOf(double[] values) {
		double max = 0.0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] > max) {
				max = values[i];
			}
		}
		return max;
	}

	/**
	 * X positions are 1-based section numbers, e.g. 3 gives {1, 2, 3}.
	 */
	private double[] createXValues(int num) {
		double[] x = new double[num];
		for (int i = 0; i < num; i++) {
			x[i] = (i + 1);
		}

		return x;
	}

	private void showPieChart(List<CourseProgress> stats) {
		List<PieSlice> slices = new ArrayList<PieSlice>();
		String[] colors = new String[] { "#ED545B", "#2F9FD8", "#FEC11C",
				"#FF8C00", "#FF1493", "#EEC900", "#EE82EE", "#DC143C",
				"#B22222", "#9B30FF", "#912CEE", "#8B0A50", "#836FFF",
				"#7FFF00", "#00B2EE" };
		int colorId = 0;
		// Entries at or below zero are skipped, and colorId advances only for kept slices, so
		// neighbouring slices get successive colors; the sixteenth kept slice wraps back to the
		// first color.
		for (int i = 0; i < stats.size(); i++) {
			// Multiplied by 100 for the slice, e.g. 0.25 becomes 25.
			float percent = stats.get(i).getPercentage() * 100;
			if (percent > 0) {
				PieSlice slice = new PieSlice(colors[colorId++ % colors.length],
						stats.get(i).getCourseName(), percent);
				slices.add(slice);
			}
		}

		pieChart.setUpView(slices);
	}

	/**
	 * Returns three series in a fixed order (time, average time, hear time), which is the order
	 * buildChart receives.
	 */
	private List<double[]> buildSeries(List<SectionStat> items) {
		int section = 0;
		if (items == null) {
			section = 0;
		} else {
			section = items.size();
		}
		List<double[]> results = new ArrayList<double[]>();
		double[] usefulTime = new double[section];
		double[] totalTime = new double[section];
		double[] globalTime = new double[section];

		for (int i = 0; i < section; i++) {
			usefulTime[i] = items.get(i).getTime();
		}
		results.add(usefulTime);
		maxSeriesA = maxOf(usefulTime);

		for (int i = 0; i < section; i++) {
			totalTime[i] = items.get(i).getAvgTime();
		}
		results.add(totalTime);

		for (int i = 0; i < section; i++) {
			globalTime[i] = items.get(i).getHearTime();
		}
		results.add(globalTime);
		maxSeriesB = maxOf(globalTime);
		// The axis top is the larger peak of the time and hear-time series; the average series is
		// not counted, e.g. peaks of 6 and 9 give 9.
		axisMax = maxSeriesA > maxSeriesB ? maxSeriesA : maxSeriesB;

		return results;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ScrollView) inflater.inflate(R.layout.listen_fragment,
				container, false);
		this.chartBuilder = new ProficiencyChartBuilder(getActivity());
		shadeView = (ShadeView) rootView.findViewById(R.id.shade);
		chartContainer = (LinearLayout) rootView
				.findViewById(R.id.graphicalview);
		pieChart = (PieChartView) rootView.findViewById(R.id.pie);
		TextView title = (TextView) rootView.findViewById(R.id.text);
		title.setText("本科目听课时间占比");
		occupyView = (TextView) rootView.findViewById(R.id.tv_occupy_percent);
		percentStateView = (TextView) rootView
				.findViewById(R.id.tv_percent_state);

		pieDescView = (TextView) rootView.findViewById(R.id.tv_pie_desc);
		listenStateView = (TextView) rootView.findViewById(R.id.tv_listen_state);
		return rootView;
	}

	public void setListenModel(ReportSnapshot listenModel) {
		this.listenModel = listenModel;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications are skipped while detached, when getActivity is null.
		if (this != null && getActivity() != null
				&& observable instanceof ReportSnapshot) {
			this.listenModel = (ReportSnapshot) observable;
			getActivity().runOnUiThread(new RefreshRunnable(this));
		}
	}

	protected void refreshView() {
		bindData();
	}

}

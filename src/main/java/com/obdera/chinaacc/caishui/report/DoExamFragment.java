/*
 * Shows the exercise part of the report: accuracy text, a pie chart of the study list, a shade
 * view of question progress and beat percent, an own-versus-average accuracy bar chart, and a
 * proficiency view. It observes a ReportBundle. update stores the notifying model and posts
 * RefreshDoExamRunnable to the UI thread. There, refreshView copies the model into the views found
 * in onCreateView.
 */
package com.obdera.chinaacc.caishui.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.report.model.ReportBundle;
import com.obdera.chinaacc.caishui.report.widget.BarChart;
import com.obdera.chinaacc.caishui.report.widget.PieChartView;
import com.obdera.chinaacc.caishui.report.widget.ProficiencyView;
import com.obdera.chinaacc.caishui.report.widget.ShadeView;

import java.util.Observable;
import java.util.Observer;

public class DoExamFragment extends Fragment implements Observer {

	private TextView wholeConditionView;
	private TextView correctRateView;
	private TextView arrangeView;
	private TextView occupyView;
	private TextView percentStateView;

	private PieChartView pieChart;
	private ShadeView shadeView;
	private ProficiencyView proficiencyView;
	private BarChart barChart;

	private ReportBundle doExamModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doexam_layout, container, false);
		pieChart = (PieChartView) view.findViewById(R.id.pie);
		shadeView = (ShadeView) view.findViewById(R.id.shade);
		barChart = (BarChart) view
				.findViewById(R.id.all_report_barchart);
		wholeConditionView = (TextView) view
				.findViewById(R.id.tv_whole_condition);
		correctRateView = (TextView) view
				.findViewById(R.id.tv_correct_rate_desc);
		arrangeView = (TextView) view.findViewById(R.id.tv_arrange_desc);
		occupyView = (TextView) view.findViewById(R.id.tv_occupy_percent);
		percentStateView = (TextView) view.findViewById(R.id.tv_percent_state);
		proficiencyView = (ProficiencyView) view
				.findViewById(R.id.proficiencyView1);
		return view;
	}

	/**
	 * Uses exact float comparison, so only identical values pick the "equal" text; e.g. 0.72
	 * against 0.65 picks the "more than" string.
	 */
	private void updateCorrectRateText(float accuracy, float avgAccuracy) {
		if (accuracy > avgAccuracy) {
			correctRateView.setText(getResources().getString(
					R.string.report_morethan_rate));
		} else if (accuracy < avgAccuracy) {
			correctRateView.setText(getResources().getString(
					R.string.report_lessthan_rate));
		} else {
			correctRateView.setText(getResources().getString(
					R.string.report_equalto_rate));
		}
	}

	public void setDoExamModel(ReportBundle model) {
		this.doExamModel = model;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications are skipped while detached, when getActivity is null and there is nowhere
		// to post the refresh.
		if (this != null && getActivity() != null
				&& observable instanceof ReportBundle) {
			this.doExamModel = (ReportBundle) observable;
			getActivity().runOnUiThread(
					new RefreshDoExamRunnable(this));
		}
	}

	protected void refreshView() {
		// A non-null message takes priority: it is only logged, and every view keeps what it
		// showed before.
		if (doExamModel != null) {
			if (doExamModel.message != null) {
				Log.e("DoExamFragment", doExamModel.message);
			} else {
				wholeConditionView.setText(doExamModel.getAccuracyPrompt());
				// Fractions are shown as whole percents by truncation, e.g. 0.428 gives "42%".
				occupyView.setText(new StringBuilder(String.valueOf(((int) (doExamModel
						.getCurrentPercent() * 100)))).append("%").toString());
				percentStateView.setText(doExamModel.getCurrentPrompt());
				arrangeView.setText(doExamModel.getCoursePrompt());
				pieChart.setUpView(doExamModel.getStudyList());
				shadeView.update(doExamModel.getDoQuestionPercent(),
						doExamModel.getBeatPercent(),
						doExamModel.getQuestionPrompt());
				// Unlike the overall card, accuracies reach the bars without a cap; own accuracy
				// is index 0 and the average index 1, each labelled as a truncated percent.
				BarChart.BarData selfData = new BarChart(getActivity()).new BarData(doExamModel
						.getAccuracy(), Color.parseColor("#A2E280"),
						new StringBuilder(String.valueOf(((int) (doExamModel
								.getAccuracy() * 100)))).append("%").toString());
				BarChart.BarData peerData = new BarChart(
						getActivity()).new BarData(doExamModel.getAvgAccuracy(), Color
						.parseColor("#F25258"), new StringBuilder(
						String.valueOf(((int) (doExamModel.getAvgAccuracy() * 100))))
						.append("%").toString());
				BarChart.BarData datas[] = new BarChart.BarData[2];
				datas[0] = selfData;
				datas[1] = peerData;
				barChart.setBar(datas);
				updateCorrectRateText(doExamModel.getAccuracy(),
						doExamModel.getAvgAccuracy());
				// The value is multiplied by 100 before it is handed over, e.g. 0.6 becomes 60.
				proficiencyView.setUpView(doExamModel.getProficiency() * 100);
				// The three charts are invalidated after their data is set so that they redraw
				// with it.
				pieChart.invalidate();
				barChart.invalidate();
				proficiencyView.invalidate();
			}
		}
	}
}

/*
 * Shows the overall report card: a circular score gauge, a score label, the teacher's name, prompt
 * and photo, and a two-bar chart of own and peer values. It observes a ReportInfo. update runs on
 * the notifying thread, so it stores the model and posts RefreshAllRunnable to the UI thread.
 * There, refreshView copies the model into the views found in onCreateView.
 */
package com.obdera.chinaacc.caishui.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.report.model.ReportInfo;
import com.obdera.chinaacc.caishui.report.widget.BarChart;
import com.obdera.chinaacc.caishui.report.widget.CircleProgressBar;
import com.obdera.frame.log.Logger;

import java.util.Observable;
import java.util.Observer;

public class AllReportFragment extends Fragment implements Observer {

	private static final String TAG = AllReportFragment.class.getSimpleName();
	private TextView techWordView;
	private TextView techNameView;
	private ImageView techIconView;
	private TextView scoreView;
	private BarChart barChart;
	private ReportInfo allReport;

	private CircleProgressBar scoreCircle;

	// fragment被加载时初始化UI
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger.log(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.layout_all_report, container,
				false);
		scoreCircle = (CircleProgressBar) rootView
				.findViewById(R.id.all_report_circle);
		barChart = (BarChart) rootView.findViewById(R.id.all_report_barchart);
		scoreView = (TextView) rootView.findViewById(R.id.all_report_fen);
		techIconView = (ImageView) rootView
				.findViewById(R.id.all_report_techicon);
		techNameView = (TextView) rootView
				.findViewById(R.id.all_report_techname);
		techWordView = (TextView) rootView
				.findViewById(R.id.all_report_techword);
		scoreCircle.setDownTextColor("#8c8c8c");
		return rootView;
	}

	/**
	 * Lets the host hand over the model at setup; update later replaces it with the instance that
	 * notified.
	 */
	public void setAllReport(ReportInfo report) {
		this.allReport = report;
	}

	// 数据更新时刷新UI布局
	@Override
	public void update(Observable observable, Object data) {
		// Notifications are skipped while detached, since getActivity is then null and there is no
		// UI thread to post to.
		if (this != null && getActivity() != null
				&& observable instanceof ReportInfo) {
			this.allReport = (ReportInfo) observable;
			getActivity().runOnUiThread(new RefreshAllRunnable(this));
		}
	}

	protected void refreshView() {
		// getScore must hold a numeric string; parseFloat throws on null or other text.
		float score = Float.parseFloat(allReport.getScore());

		// Maps a 0–100 score to degrees of arc, e.g. 85 gives 306.
		scoreCircle.setProgress((int) ((score / 100) * 360));
		// Floor and int cast drop the fraction, so 85.7 becomes the text "85分".
		String fen = new StringBuilder(String.valueOf(((int) Math.floor(score))))
				.append("分").toString();
		SpannableString msp = new SpannableString(fen);
		int number_size = getActivity()
				.getResources().getDimensionPixelSize(R.dimen.allreport_circle_numbersize);
		int fen_size = getActivity()
				.getResources().getDimensionPixelSize(R.dimen.allreport_circle_fensize);
		// Every character but the last (the digits) gets the number size and the last one the fen
		// size; for "85分" the spans cover 0–2 and 2–3.
		msp.setSpan(new AbsoluteSizeSpan(number_size), 0, fen.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(fen_size), fen.length() - 1,
				fen.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		scoreView.setText(msp);
		String techName = allReport.getTeacherName();
		// A missing or empty teacher name falls back to a fixed default label.
		if (techName == null || "".equals(techName)) {
			techName = "网校老师";
		}
		techNameView.setText(techName);

		techWordView.setText(allReport.getPrompt());

		ImageLoader.getInstance().displayImage(allReport.getImgUrl(), techIconView);

		float self = allReport.getOwnValue();
		float peer = allReport.getPeerValue();
		// Values are capped at 1.0 so no bar value or label passes 100%; values below zero are
		// left as they are.
		if (self >=  1) {
			self = (float) 1.0;
		}
		if (peer >= 1) {
			peer = (float) 1.0;
		}
		// Labels truncate to whole percents, e.g. 0.634 gives "63%"; the array puts the own value
		// first and the peer value second.
		BarChart.BarData selfData = new BarChart(getActivity()).new BarData(self,
				Color.parseColor("#A2E280"), (int) (self * 100) + "%");
		BarChart.BarData peerData = new BarChart(getActivity()).new BarData(
				peer, Color.parseColor("#F25258"), (int) (peer * 100) + "%");

		BarChart.BarData datas[] = new BarChart.BarData[2];
		datas[0] = selfData;
		datas[1] = peerData;

		barChart.setBar(datas);
		barChart.invalidate();
	}

}

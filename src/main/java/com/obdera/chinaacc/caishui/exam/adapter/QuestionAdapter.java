/*
 * Turns a list of question ids into exam pages. getView inflates a page once, caches its views in
 * a ViewHolder and loads the Question from AnswerStore. bindQuestion then fills the parent text,
 * stem, options or answer field, and bindContent shows or hides the reference answer and
 * explanation. While activity.started is true, the activity's shortAnswers and optionAnswers maps
 * hold live answers, written by AnswerTextWatcher and onItemClick; once it is false,
 * doneQuestionIds and results show saved outcomes. Text containing a table or image tag is shown
 * in an ExamView rather than a TextView.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.exam.database.AnswerStore;
import com.obdera.chinaacc.caishui.exam.entity.Option;
import com.obdera.chinaacc.caishui.exam.entity.Question;
import com.obdera.chinaacc.caishui.exam.entity.QuestionInfo;
import com.obdera.chinaacc.caishui.exam.entity.QuestionResult;
import com.obdera.chinaacc.caishui.exam.task.ExamView;
import com.obdera.chinaacc.caishui.exam.ui.ExamActivity;
import com.obdera.chinaacc.caishui.exam.ui.QuestionListBuilder;
import com.obdera.frame.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	/**
	 * Page order: position n shows the question whose id is at index n; getItem returns that id
	 * and getItemId the position.
	 */
	private ArrayList<String> questionIds;
	/**
	 * Numbering and section data per question id; bindQuestion reads its entry without a null
	 * check for every non-type-5 question it binds.
	 */
	private HashMap<String, QuestionInfo> questionMap;
	/**
	 * Holds the exam state shared by this adapter and its listeners: started, the answer maps,
	 * results and answerShownIndex.
	 */
	ExamActivity activity;
	/**
	 * Handed to every ExamView this adapter creates for rich content.
	 */
	ExamView.ExamTouchListener touchListener;
	/**
	 * Cache directory for network images used by HtmlImageGetter2: the external storage root
	 * joined with the configured imagepath property.
	 */
	String imagePath;

	public QuestionAdapter(ArrayList<String> questionIds, ExamActivity activity,
			HashMap<String, QuestionInfo> questionMap,
			ExamView.ExamTouchListener listener) {
		this.questionIds = questionIds;
		this.activity = activity;
		this.questionMap = questionMap;
		repository = new AnswerStore(activity);
		touchListener = listener;
		imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ AppConfig.getInstance().getProperties().getProperty("imagepath");
		imageGetter = new HtmlImageGetter2(this);
	}

	/**
	 * Queried on every bind, so each getView call reloads the question.
	 */
	private AnswerStore repository;
	/**
	 * Shared by all pages; each bind copies it into the page's check box, and onItemClick reads it
	 * to decide whether to advance.
	 */
	public boolean autoNext = true;

	public int getCount() {
		return questionIds.size();
	}

	public Object getItem(int position) {
		return questionIds.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Header, footer and scroll listener are added only on first inflate, since addHeaderView
		// on a recycled list would add another header each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.exam_viewflow_item, null);
			ListView optionListView = (ListView) convertView
					.findViewById(R.id.question_opions_list);
			View headerView = LayoutInflater.from(activity).inflate(
					R.layout.exam_header_layout, null);
			View footerView = LayoutInflater.from(activity).inflate(
					R.layout.exam_footer_layout, null);
			// This header makes the option list's first row the header, which onItemClick corrects
			// for with id - 1.
			optionListView.addHeaderView(headerView);
			optionListView.addFooterView(footerView);
			optionListView.setOnScrollListener(new ListScrollListener(this));
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Listeners are attached once per holder and read the current question from tags reset on
		// every bind, so a recycled page acts for the question it now shows.
		if (holder == null) {
			holder = new ViewHolder();
			holder.optionsList = (ListView) convertView
					.findViewById(R.id.question_opions_list);
			holder.partNameText = (TextView) convertView
					.findViewById(R.id.paperPartNameTextView);

			holder.topicText = (TextView) convertView
					.findViewById(R.id.questionTopicTextView);

			holder.parentTopicText = (TextView) convertView
					.findViewById(R.id.parentQuestionTopicTextView);
			holder.answerInput = (EditText) convertView
					.findViewById(R.id.inputAnswerEditText);
			holder.userAnswerText = (TextView) convertView
					.findViewById(R.id.userAnswerTextView);
			holder.answerText = (TextView) convertView
					.findViewById(R.id.questionanswerTextView);
			holder.resolveText = (TextView) convertView
					.findViewById(R.id.questionResolveTextView);
			holder.answerLayout = convertView.findViewById(R.id.answerLayout);
			holder.resolveLayout = convertView.findViewById(R.id.resolveLayout);
			holder.autoNextCheckBox = (CheckBox) convertView
					.findViewById(R.id.autoNextCheckBox);
			holder.autoNextLayout = convertView.findViewById(R.id.autoNextLinearLayout);
			holder.parentTopicLayout = (LinearLayout) convertView
					.findViewById(R.id.parentQuestionTopicLayout);
			holder.topicLayout = (LinearLayout) convertView
					.findViewById(R.id.questionTopicLayout);
			holder.answerTextLayout = (LinearLayout) convertView
					.findViewById(R.id.questionanswerLayout);
			holder.resolveTextLayout = (LinearLayout) convertView
					.findViewById(R.id.questionResolveLayout);
			holder.parentTitleButton = (Button) convertView
					.findViewById(R.id.showParentTitle);
			// Hidden by default; bindQuestion shows it only when the question has parent text.
			holder.parentTitleButton.setVisibility(View.GONE);
			holder.parentTitleButton.setOnClickListener(new ParentTitleClickListener(this));

			holder.optionsList.setOnItemClickListener(this);
			holder.answerInput.addTextChangedListener(new AnswerTextWatcher(this, holder.answerInput));
			holder.autoNextCheckBox
					.setOnCheckedChangeListener(new AutoNextCheckListener(this));
			// ParentTitleClickListener finds the holder through this tag.
			holder.parentTitleButton.setTag(holder);
			convertView.setTag(holder);
		}
		String id = (String) questionIds.get(position);
		Question question = repository.getQuestion(id);
		// onItemClick reads the Question from this tag; its option objects are the ones passed to
		// OptionListAdapter, so state changes show after a refresh.
		holder.optionsList.setTag(question);
		bindQuestion(holder, id, question);

		// Answer and explanation are always shown outside an exam, and during one only on the page
		// at answerShownIndex.
		if (!activity.started || activity.answerShownIndex == position) {
			bindContent(holder, question, true);
		} else {
			bindContent(holder, question, false);
		}

		// A change here fires AutoNextCheckListener, which writes back the same value, so this
		// only syncs the box.
		if (autoNext) {
			holder.autoNextCheckBox.setChecked(true);
		} else {
			holder.autoNextCheckBox.setChecked(false);
		}
		return convertView;
	}

	/**
	 * Type 5 skips all stem, option and heading work and only sets the auto-next row. Other types
	 * fill the parent text, then an answer field (type 4) or option states, then the section
	 * heading and numbered stem.
	 */
	public void bindQuestion(ViewHolder holder, String id, Question question) {
		// Hidden by default; the branches below show it when there is something to show.
		holder.userAnswerText.setVisibility(View.GONE);
		// The answer field belongs to this question now (AnswerTextWatcher saves under the tag).
		holder.answerInput.setTag(id);
		QuestionInfo questionInfo = (QuestionInfo) questionMap.get(id);
		if (question.getType() != 5) {
			String parentId = question.getParentId();
			String parentContent = repository.getQuestion(parentId).getContent();
			// The parent block appears only when there is a parent id and its content is not null.
			if (parentId == null || parentContent == null) {
				holder.parentTopicLayout.setVisibility(View.GONE);
				holder.parentTitleButton.setVisibility(View.GONE);
			} else {
				// Table or image markup goes to a new ExamView; plain HTML goes into the reused
				// TextView. Either way the layout's children are replaced, since it may hold a
				// view from the previously bound question.
				if (parentContent.contains("<table") || parentContent.contains("<img")
						|| parentContent.contains("<TABLE")
						|| parentContent.contains("<IMG")) {

					ExamView webView = new ExamView(activity);
					webView.setOnExamViewTouchEvent(touchListener);
					webView.loadParent(questionInfo.getNumber() + "."
							+ parentContent);
					holder.parentTopicLayout.removeAllViews();
					holder.parentTopicLayout.addView(webView);
				} else {
					holder.parentTopicText
							.setText(Html.fromHtml(
									questionInfo.getNumber() + "."
											+ parentContent,
									imageGetter, null));
					holder.parentTopicLayout.removeAllViews();
					holder.parentTopicLayout.addView(holder.parentTopicText);

				}
				holder.parentTopicLayout.setVisibility(View.VISIBLE);
				// Only the first sub-question (sub-number 1) opens with the parent text expanded;
				// later ones start collapsed with the show caption.
				if (questionInfo.getSubNumber() == 1) {
					holder.parentTopicLayout.setVisibility(View.VISIBLE);
					holder.parentTitleButton.setText("隐藏题干");

				} else {
					holder.parentTopicLayout.setVisibility(View.GONE);
					holder.parentTitleButton.setText("显示题干");
				}
				holder.parentTitleButton.setVisibility(View.VISIBLE);
			}
			if (question.getType() == 4) { // 简答题
				if (activity.started) {
					// Restoring text fires AnswerTextWatcher under this id: a stored answer is
					// written back unchanged, and "" removes an entry that is absent anyway.
					if (activity.shortAnswers.get(id) != null) {
						holder.answerInput
								.setText((CharSequence) activity.shortAnswers
										.get(id));
					} else {
						holder.answerInput.setText("");
					}
					holder.answerInput.setVisibility(View.VISIBLE);
				} else {
					holder.answerInput.setVisibility(View.GONE);
					// results runs parallel to doneQuestionIds, so the id's index in one picks its
					// QuestionResult in the other; an id not found leaves the line hidden.
					int index = activity.doneQuestionIds.indexOf(id);
					if (index >= 0) {
						QuestionResult result = (QuestionResult) activity.results
								.get(index);
						if (result.getUserAnswer() != null) {
							holder.userAnswerText.setVisibility(View.VISIBLE);
							holder.userAnswerText.setText("您的答案："
									+ result.getUserAnswer());
							holder.userAnswerText.setTextColor(-13207270);
						} else {
							holder.userAnswerText.setVisibility(View.GONE);
						}
					}
				}
				// An empty option adapter ensures no options from the previously bound question
				// remain in the list.
				OptionListAdapter optionAdapter = new OptionListAdapter(
						activity, new ArrayList(), question.getType());
				holder.optionsList.setAdapter(optionAdapter);
			} else {
				ArrayList<Option> options = (ArrayList<Option>) question
						.getOptions();
				// During an exam, states are rebuilt from optionAnswers, which stores chosen
				// indexes: with [0, 2] stored, options 0 and 2 get state 3 and the rest 0.
				if (activity.started) {
					for (int i = 0; i < options.size(); ++i) {
						Option option = options.get(i);
						if (activity.optionAnswers.get(id) != null) {
							if (activity.optionAnswers.get(id).contains(i)) {
								option.setState(3);
							} else {
								option.setState(0);
							}
						} else
							option.setState(0);
					}
				} else {
					// After the exam, an option gets state 3 when its label occurs in the stored
					// answer string, e.g. answer "AC" marks labels A and C.
					int index = activity.doneQuestionIds.indexOf(id);
					if (index >= 0) {
						QuestionResult result = activity.results
								.get(index);
						for (int i = 0; i < options.size(); ++i) {
							Option option = options.get(i);
							if (result.getUserAnswer() != null
									&& result.getUserAnswer().contains(option.getLabel())) {
								option.setState(3);
							} else {
								option.setState(0);
							}
						}
						holder.userAnswerText.setVisibility(View.VISIBLE);
						// getCorrect 1 and 0 give the right and wrong captions; any other value
						// shows the raw user answer, or hides the line when there is none.
						if (result.getCorrect() == 1) {
							holder.userAnswerText.setText("回答正确");
							holder.userAnswerText.setTextColor(-13207270);
						} else {
							if (result.getCorrect() == 0) {
								holder.userAnswerText.setText("回答错误");
								holder.userAnswerText.setTextColor(-2079972);
							} else {
								if (result.getUserAnswer() != null) {
									holder.userAnswerText.setText(result
											.getUserAnswer());
									holder.userAnswerText.setTextColor(-13207270);
								} else {
									holder.userAnswerText.setVisibility(View.GONE);
								}
							}
						}
					}
				}
				// Clearing fires AnswerTextWatcher, which removes this id from shortAnswers.
				holder.answerInput.setVisibility(View.GONE);
				holder.answerInput.setText("");
				OptionListAdapter optionAdapter = new OptionListAdapter(
						activity, options, question.getType());
				holder.optionsList.setAdapter(optionAdapter);
			}
			// A negative part index shows the part name alone; otherwise the name is prefixed with
			// toChineseNumber of the index and a 、 separator.
			if (questionInfo.getPartIndex() < 0) {
				holder.partNameText.setText(questionInfo.getPartName());
			} else {
				holder.partNameText
						.setText(QuestionListBuilder.toChineseNumber(questionInfo
								.getPartIndex())
								+ "、"
								+ questionInfo.getPartName());
			}
			// 题目
			String content;
			if (question.getContent() != null) {
				try {
					// With no parent id or one of 0 or less, the stem is numbered like "12."; a
					// positive parent id numbers it by sub-number like "<2>.", the entities
					// rendering as angle brackets. A non-numeric parent id makes Integer.valueOf
					// throw, reaching the catch below.
					if (parentId == null || Integer.valueOf(parentId) <= 0) {
						content = questionInfo.getNumber()
								+ "."
								+ question.getContent();
						holder.topicText
								.setText(Html.fromHtml(content, imageGetter, null));

					} else {
						content = "&lt;" + questionInfo.getSubNumber()
								+ "&gt;." + question.getContent();
						holder.topicText.setText(Html.fromHtml(content,
								imageGetter, null));
					}
					
					// The stem is always set into topicText first and is swapped for an ExamView
					// only when it has table or image markup.
					if (content.contains("<table") || content.contains("<img")
						|| content.contains("<TABLE")
						|| content.contains("<IMG")) {

						ExamView webView = new ExamView(activity);
						webView.setOnExamViewTouchEvent(touchListener);
						webView.loadContent(content);
						holder.topicLayout.removeAllViews();
						holder.topicLayout.addView(webView);
					} else {
						holder.topicLayout.removeAllViews();
						holder.topicLayout.addView(holder.topicText);
					}
				} catch (Exception e) {
					// On any failure, the stem is set again as a plain numbered TextView text.
					e.printStackTrace();
					holder.topicText
							.setText(Html.fromHtml(questionInfo.getNumber()
									+ "."
									+ question.getContent(), imageGetter, null));
				}

			}
		}
		// The auto-next row appears only during an exam and only for types 1 and 3, the types
		// onItemClick treats as single choice.
		if (activity.started && (question.getType() == 1 || question.getType() == 3))
			holder.autoNextLayout.setVisibility(View.VISIBLE);
		else
			holder.autoNextLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs after bindQuestion, so hiding here overrides the user answer line that bindQuestion may
	 * have shown. Setting answer to null after a plain-text answer lets an empty explanation fall
	 * back to 无.
	 */
	private void bindContent(ViewHolder holder, Question question,
			boolean isVisiable) {
		if (isVisiable) {
			holder.answerLayout.setVisibility(View.VISIBLE);
			holder.resolveLayout.setVisibility(View.VISIBLE);
		} else {
			holder.userAnswerText.setVisibility(View.GONE);

			holder.answerLayout.setVisibility(View.GONE);
			holder.resolveLayout.setVisibility(View.GONE);

		}
		if (question != null) {
			String answer = question.getAnswer();
			// An empty answer or the literal string "null" is shown as 无.
			if (TextUtils.isEmpty(answer) || "null".equals(answer)) {
				answer = "无";
			}
			if (answer.contains("<table") || answer.contains("<img")
					|| answer.contains("<TABLE") || answer.contains("<IMG")) {
				ExamView webView = new ExamView(activity);
				webView.setOnExamViewTouchEvent(touchListener);
				webView.loadContent(answer);
				holder.answerTextLayout.removeAllViews();
				holder.answerTextLayout.addView(webView);
			} else {
				holder.answerText.setText(Html.fromHtml(answer, imageGetter,
						null));
				holder.answerTextLayout.removeAllViews();
				holder.answerTextLayout.addView(holder.answerText);
				answer = null;
			}
			String resolve = question.getResolve();
			if (!TextUtils.isEmpty(resolve) && !"null".equals(resolve)) {
				answer = resolve;
			} else if (answer == null) {
				answer = "无";
			}
			if (answer.contains("<table") || answer.contains("<img")
					|| answer.contains("<TABLE") || answer.contains("<IMG")) {
				ExamView webView = new ExamView(activity);
				webView.setOnExamViewTouchEvent(touchListener);
				webView.loadContent(answer);
				holder.resolveTextLayout.removeAllViews();
				holder.resolveTextLayout.addView(webView);
			} else {
				holder.resolveText.setText(Html.fromHtml(answer, imageGetter,
						null));
				holder.resolveTextLayout.removeAllViews();
				holder.resolveTextLayout.addView(holder.resolveText);
			}
		}
	}

	/**
	 * The int parameter id is the row position, counting the header as row 0. So index = id - 1
	 * maps row 1 to option 0, and header or footer clicks fall outside the option range and are
	 * ignored.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int id,
			long position) {
		Question question = (Question) parent.getTag();
		if (question == null) {
			return;
		}
		int index = id - 1;
		if (index < 0 || index >= question.getOptions().size()) {
			return;
		}
		// After the exam, clicks change nothing.
		if (!activity.started) {
			return;
		}
		// optionAnswers maps a question id to its chosen indexes. Tapping a chosen option removes
		// it, dropping the entry once empty; tapping another adds it, and types 1 and 3 first
		// clear the earlier choice. E.g. type 1 holding [0], tap option 2: option 0 goes to state
		// 0 and the list becomes [2].
		if (activity.optionAnswers.get(question.getId()) != null) {
			if (activity.optionAnswers.get(question.getId()).contains(index)) {
				// Integer.valueOf selects remove(Object), removing the value index; remove(int)
				// would remove by list position.
				activity.optionAnswers.get(question.getId()).remove(
						Integer.valueOf(index));
				((Option) question.getOptions().get(index)).setState(0);
				if (activity.optionAnswers.get(question.getId()).isEmpty()) {
					activity.optionAnswers.remove(question.getId());
				}
			} else {
				if ((question.getType() == 1 || question.getType() == 3)
						&& !activity.optionAnswers.get(question.getId())
								.isEmpty()) { // 单选：先清除已选项
					int answerindex = (int) activity.optionAnswers.get(question
							.getId()).get(0);
					((Option) question.getOptions().get(answerindex)).setState(0);
					activity.optionAnswers.get(question.getId()).clear();
				}
				activity.optionAnswers.get(question.getId()).add(
						Integer.valueOf(index));
				((Option) question.getOptions().get(index)).setState(3);
			}
		} else {
			ArrayList<Integer> choice = new ArrayList<Integer>();
			choice.add(Integer.valueOf(index));
			activity.optionAnswers.put(question.getId(), choice);
			((Option) question.getOptions().get(index)).setState(3);
		}
		// Because a header was added, the ListView wraps OptionListAdapter in a
		// HeaderViewListAdapter; unwrapping reaches the adapter to refresh.
		OptionListAdapter optionListAdapter = (OptionListAdapter) ((HeaderViewListAdapter) parent
				.getAdapter()).getWrappedAdapter();

		optionListAdapter.notifyDataSetChanged();

		// Advances only when an option was just chosen, not cleared, by sending message 1 to
		// uiHandler after 300 ms.
		if (autoNext && ((Option) question.getOptions().get(index)).getState() != 0
				&& (question.getType() == 1 || question.getType() == 3))
			activity.uiHandler.sendEmptyMessageDelayed(1, 300L);
	}

	/**
	 * One page's views, found once and kept as the page view's tag; the same holder is also the
	 * parent button's tag.
	 */
	class ViewHolder {
		public ListView optionsList;
		public TextView partNameText;
		public TextView topicText;
		public TextView parentTopicText;
		public EditText answerInput;
		public TextView answerText;
		public TextView userAnswerText;
		public TextView resolveText;
		public View answerLayout;
		public View resolveLayout;
		public CheckBox autoNextCheckBox;
		public LinearLayout parentTopicLayout;
		public LinearLayout topicLayout;
		public LinearLayout answerTextLayout;
		public LinearLayout resolveTextLayout;
		public View autoNextLayout;
		public Button parentTitleButton;

		ViewHolder() {
		}
	}

	/**
	 * A single HtmlImageGetter2, created in the constructor, serves every Html.fromHtml call in
	 * this adapter.
	 */
	private Html.ImageGetter imageGetter;
}

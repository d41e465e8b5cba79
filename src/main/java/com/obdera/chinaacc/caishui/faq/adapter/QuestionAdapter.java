/*
 * Renders question-and-answer rows: each shows the question's title, time and HTML text, and, when
 * an Answer exists, the teacher's text and time below it. Question and answer text are scanned for
 * one image tag. The URL between the tag and its closing quote or bracket is pulled out, the text
 * before the tag is shown, and the image is fetched into a row ImageView through Universal Image
 * Loader. One QuestionImageLoadListener serves every load; it fades an image in the first time its
 * URL is shown and then makes it clickable through ImagePreviewClickListener.
 */
package com.obdera.chinaacc.caishui.faq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Answer;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private int pendingCount = 0;
	Context context;
	/**
	 * Shared across calls and reassigned on every getView; it only holds the holder of the row
	 * being bound.
	 */
	QuestionViewHolder holder = null;
	private List<Question> questions;
	private LayoutInflater inflater;
	final ArrayList<String> loadedUrls = new ArrayList<String>();
	final ArrayList<String> imageUrls = new ArrayList<String>();
	private int imageSize;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private QuestionImageLoadListener loadingListener;

	public QuestionAdapter(Context context, List<Question> questions,
			int imageSize, ImageLoader imageLoader) {
		this.context = context;
		this.imageSize = imageSize;
		this.imageLoader = imageLoader;
		this.questions = questions;
		this.inflater = LayoutInflater.from(context);
		// One option set serves all images. The loading drawable stands in while loading, for an
		// empty URI and on failure. Results are cached in memory and on disk, and the view is
		// cleared before each load so a recycled row does not show an old bitmap.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.faq_loading).showImageForEmptyUri(R.drawable.faq_loading)
				.showImageOnFail(R.drawable.faq_loading).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
		// Created once, so its shownUrls record survives across rows and scrolling.
		loadingListener = new QuestionImageLoadListener();

	}

	public class QuestionImageLoadListener extends
			com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		/**
		 * Holds the URIs that have already faded in; a later load of the same URI shows without
		 * the animation.
		 */
		public final List<String> shownUrls = Collections
				.synchronizedList(new LinkedList<String>());
		// 外部Adapter的引用，供点击预览时取得Context
		final QuestionAdapter questionAdapter = QuestionAdapter.this;

		/**
		 * 图片需要显示在哪个控件
		 * 图片存储到哪个地方
		 * image保存图片的Bitmap对象
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// The fade plays only once per URI, so a row scrolled back into view shows its
				// image at once.
				boolean firstDisplay = !shownUrls.contains(imageUri);
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					shownUrls.add(imageUri);
				}
				// URL所对应的bitmap载入完成后注册预览事件
				imageView.setOnClickListener(new ImagePreviewClickListener(
						this, imageUri));
			}
		}
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class QuestionViewHolder {
		public TextView titleView;// 问题标题
		public TextView timeView;// 提问时间
		public TextView contentView;// 问题内容
		public ImageView imageView;// 问题备注图标
		public RelativeLayout answerLayout;
		public TextView teacherContentView;
		public ImageView teacherImageView;
		public TextView teacherAnsweredView;
		public TextView teacherTimeView;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_question_item, null);
			holder = new QuestionViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.question_title_qa);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.question_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.question_content);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.question_image);
			holder.answerLayout = (RelativeLayout) convertView.findViewById(R.id.answer_ll);
			holder.teacherContentView = (TextView) convertView
					.findViewById(R.id.teacher_content);
			holder.teacherImageView = (ImageView) convertView
					.findViewById(R.id.teacher_image);
			holder.teacherAnsweredView = (TextView) convertView
					.findViewById(R.id.teacher_is_answer);
			holder.teacherTimeView = (TextView) convertView
					.findViewById(R.id.teacher_time);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		Question item = questions.get(position);
		holder.titleView.setText(item.getTitle());
		holder.timeView.setText(item.getTime()); // 时间
		String questioncontent = item.getContent();
		if (questioncontent == null) {
			questioncontent = "";
		}
		// Reset before binding because rows are recycled: without it, a row with no image could
		// show the previous row's picture or open its preview.
		holder.imageView.setVisibility(View.GONE);
		holder.imageView.setOnClickListener(null);
		if (questioncontent.contains("<img")) {
			// Quoted form, for example Hi<img src="a.jpg"/>. Here "<img" is at index 2, the start
			// skips the 9 characters of <img src= plus the quote to reach 12, and the last quote
			// is at 17, which gives a.jpg.
			if (questioncontent.contains("/>")) {
				int sNum = questioncontent.indexOf("<img");
				int eNum = questioncontent.lastIndexOf("\"");
				String img_info = questioncontent.substring(sNum
						+ "<img src=".length() + 1, eNum);
				if (img_info != null && !"".equals(img_info)
						&& !"(null)".equals(img_info)) {
					item.setImagePath(img_info);
				}
			} else {
				// Unquoted form, for example <img src=a.jpg>: the start is 0+9=9 and the end is
				// the last > at 14, which gives a.jpg. Empty or "(null)" results are not stored.
				int sNum = questioncontent.indexOf("<img");
				int eNum = questioncontent.lastIndexOf(">");
				String img_info = questioncontent.substring(sNum
						+ "<img src=".length(), eNum);
				if (img_info != null && !"".equals(img_info)
						&& !"(null)".equals(img_info)) {
					item.setImagePath(img_info);
				}
			}
			String newContent = questioncontent.substring(0,
					questioncontent.indexOf("<img"));
			holder.contentView.setText(Html.fromHtml(newContent));
			// The path is stored on the item only to carry it to loadImage and is cleared right
			// after, so the next bind extracts it again from the content.
			if (item.getImagePath() != null) {
				holder.imageView.setVisibility(View.VISIBLE);
				loadImage(holder.imageView, item.getImagePath());
				item.setImagePath(null);
			}
		} else if (questioncontent.contains("<cdel_voice>")) {
			// 问题中包含音频
			String newContent = questioncontent.substring(0,
					questioncontent.indexOf("<cdel_voice>"));
			holder.contentView.setText(Html.fromHtml(newContent));
		} else {
			// 问题中无图片
			holder.contentView.setText(Html.fromHtml(questioncontent));
		}
		// 老师的回答
		Answer answer = item.getAnswer();
		if (answer == null) { // 无回答
			holder.answerLayout.setVisibility(View.GONE);
		} else {
			holder.answerLayout.setVisibility(View.VISIBLE);
			// Hidden first and shown again only when the answer carries an image.
			holder.teacherImageView.setVisibility(View.GONE);
			holder.teacherTimeView.setText(answer.getTime());
			String teachercontent = answer.getContent();
			if (teachercontent != null && !"".equals(teachercontent)) {
				// Applies the same extraction as for the question to the teacher's answer.
				if (teachercontent.contains("<img")) {
					if (teachercontent.contains("/>")) {
						int sNum = teachercontent.indexOf("<img");
						int eNum = teachercontent.lastIndexOf("\"");
						String img_info = teachercontent.substring(sNum
								+ "<img src=".length() + 1, eNum);
						answer.setImagePath(img_info);
					} else {
						int sNum = teachercontent.indexOf("<img");
						int eNum = teachercontent.lastIndexOf(">");
						String img_info = teachercontent.substring(sNum
								+ "<img src=".length(), eNum);
						answer.setImagePath(img_info);
					}
					String newContent = teachercontent.substring(0,
							teachercontent.indexOf("<img"));
					holder.teacherContentView.setText(Html.fromHtml(newContent));
					if (answer.getImagePath() != null) {
						holder.teacherImageView.setVisibility(View.VISIBLE);
						loadImage(holder.teacherImageView, answer.getImagePath());
						answer.setImagePath(null);
					}
				} else {
					// 答案中无图片
					holder.teacherContentView.setText(Html
							.fromHtml(teachercontent));
				}
			}
		}
		return convertView;
	}

	/**
	 * Skips the literal "(null)" and anything BitmapUtil.isImageFile rejects. Any exception from
	 * displayImage is printed and swallowed, so one bad URL does not break the row.
	 */
	private void loadImage(final ImageView imageView, String imageUrl) {
		String newImagePath = imageUrl;
		if (!newImagePath.equals("(null)")) {
			if (BitmapUtil.isImageFile(newImagePath)) {
				try {
					imageLoader.displayImage(newImagePath, imageView,
							displayOptions, loadingListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

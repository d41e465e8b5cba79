/*
 * Lets the user ask a question during a lecture, from text typed in contentEdit plus an optional
 * picture shown on the CameraWidget button. setupContent turns the intent extras into request
 * params. submitQuestion later adds title and content to those params before FaqManager.uploadFaq
 * sends the Question, reporting back to AskLandscapeHandler. Picked images come back through
 * onActivityResult, are decoded and saved under a new JPEG name via ImageUtils, and the Question
 * carries that saved file's path. The photo bitmap lives until onDestroy recycles it.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.ui.widget.FaqManager;
import com.obdera.chinaacc.caishui.faq.ui.widget.ImagePicker;
import com.obdera.chinaacc.caishui.faq.util.CameraWidget;
import com.obdera.chinaacc.caishui.faq.util.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.faq.util.ImageUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * 听课提问界面
 */

public class FaqAskLandscapeActivity extends BaseUIActivity {
	private ImageButton photoButton;
	private EditText contentEdit;
	private Bitmap photo;
	CameraWidget photoSelector;
	ImagePicker pictureChooser;
	Question question = new Question();
	String siteCourseId;
	/**
	 * Fixed when the activity is constructed, so the create time sent is when the screen opened,
	 * not when the question was submitted.
	 */
	private String time = DateUtil.format(new Date());
	/**
	 * Built in setupContent. submitQuestion writes into it without a null check, so setupContent
	 * must have run first.
	 */
	private HashMap<String, String> params;
	private FaqManager uploader;
	private String pageId;
	private Handler handler = new AskLandscapeHandler(this);
	ImagePicker.SelectListener chooserListener = new LandscapePickListener(this);

	@Override
	protected View createBodyView() {
		return inflater.inflate(R.layout.faq_from_listen_layout, null);
	}

	@Override
	protected void loadData() {
		pageId = PageExtra.getToken();
		pictureChooser = new ImagePicker(activity);
		uploader = new FaqManager(activity);
	}

	@Override
	protected void initView() {
		photoButton = (ImageButton) findViewById(R.id.faq_from_photo);
		photoSelector = new CameraWidget(photoButton);
		contentEdit = (EditText) findViewById(R.id.faq_from_content);
		contentEdit.setFocusable(true);
		contentEdit.requestFocus();
		// Passes whether requestFocus succeeded, so the delayed toggle matches the field's actual
		// focus.
		setEditFocus(contentEdit.isFocused(), contentEdit);
	}

	@Override
	protected void bindListeners() {
		leftButton.setOnClickListener(new AskLandscapeCloseClickListener(this));
		rightButton.setOnClickListener(new AskLandscapeSubmitClickListener(this));
		photoSelector.setListener(new AskLandscapeCaptureListener(this));
	}

	final void submitQuestion() {
		// Checks run in order: network, non-empty trimmed text, then a course id. Each failure
		// shows a toast and uploads nothing.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(activity, R.string.global_no_internet);
			return;
		}
		String input = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			ToastUtil.showToast(activity, R.string.please_input_content);
			return;
		}
		if (siteCourseId == null || "".equals(siteCourseId)) {
			ToastUtil.showToast(activity, R.string.faq_ask_fault_boardid_error);
			return;
		}
		// Inputs of up to 20 characters become the title whole, and longer ones keep the first 19,
		// so 20 characters stay 20 but 21 become 19.
		if (input.length() > 20) {
			question.setTitle(input.substring(0, 19));
			params.put("title", input.substring(0, 19));
		} else {
			question.setTitle(input);
			params.put("title", input);
		}
		question.setContent(input);
		question.setUserId(pageId);
		question.setOrigin("16");
		question.setSiteCourseId(siteCourseId);
		question.setCreateTime(time);
		params.put("content", input);
		// The keyboard is hidden and the dialog shown before the upload starts.
		hideKeyboard();
		showProgressDialog(getResources().getString(
				R.string.global_uploading));
		uploader.uploadFaq(handler, question, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled before the superclass call, and cancelled results skip picture
		// handling entirely.
		if (resultCode == RESULT_OK) {
			handlePickResult(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handlePickResult(int requestCode, Intent data) {
		Uri imageUri = null;
		// Request code 2 carries the image URI in the result Intent; any other code uses the URI
		// held by pictureChooser.
		if (requestCode == 2) {
			if (data == null) {
				ToastUtil.showToast(activity, R.string.faq_select_pic_error);
				return;
			}
			imageUri = data.getData();
			if (imageUri == null) {
				ToastUtil.showToast(activity, R.string.faq_select_pic_error);
				return;
			}
		} else {
			imageUri = pictureChooser.getImageUri();
		}
		loadPictureFromUri(imageUri);
	}

	private void loadPictureFromUri(Uri uri) {
		Bitmap loaded = null;
		// Any exception while decoding is printed and treated like a null bitmap, ending in the
		// same error toast.
		try {
			loaded = ImageUtils.loadBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (loaded == null) {
			ToastUtil.showToast(activity, R.string.faq_select_pic_error);
			return;
		}
		photo = loaded;
		// The bitmap is saved under a timestamp name such as <millis>.jpg, and the Question points
		// at that saved file rather than the source URI.
		String imageName = createImageName();
		ImageUtils.saveBitmap(imageName, photo, activity);
		question.setPicturePath(ImageUtils.getImageFile(imageName, activity).getPath());
		showPicture();
	}

	private void showPicture() {
		// Rotation uses the degree read from the saved file's path, and the rotated bitmap then
		// becomes the button background.
		Drawable background = ImageUtils.toDrawable(ImageUtils.rotateBitmap(
				ImageUtils.readPictureDegree(question.getPicturePath()), photo));
		photoSelector.setBackgroundDrawable(background);
		photoSelector.setRecordMode(true);
	}

	private String createImageName() {
		// A millisecond timestamp plus .jpg, so two picks within the same millisecond would get
		// the same name.
		StringBuilder builder = new StringBuilder(String.valueOf(System
				.currentTimeMillis()));
		builder.append(".jpg");
		return builder.toString();
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled after super.onDestroy; the bitmap must not be drawn after this.
		if (photo != null) {
			photo.recycle();
		}
	}

	@Override
	protected void setupContent() {
		this.setRightButtonText("发送");
		this.setTitleText("提问");
		Intent intent = getIntent();
		// A missing siteCourseID extra leaves siteCourseId null, which submitQuestion rejects with
		// the board-id error toast.
		siteCourseId = intent.getStringExtra("siteCourseID");
		String qno = intent.getStringExtra("QNo");
		String num = intent.getStringExtra("url");
		String origin = intent.getStringExtra("from");
		FaqRequestBuilder requestBuilder = new FaqRequestBuilder();
		// The page token is passed as the user id, together with the user name and the QNo, url
		// and from extras.
		params = requestBuilder.buildLectureParams(pageId, PageExtra.getUserName(), siteCourseId, qno, num, origin);
	}
}

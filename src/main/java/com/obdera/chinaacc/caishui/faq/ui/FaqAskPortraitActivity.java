/*
 * Composes, edits or saves as a draft a question with an optional picture. The int extra type,
 * read in setupContent, decides where the Question and request params come from. Type 0 takes the
 * question with no params. Type 1 restores a draft's text, picture, create time and the params
 * kept in the examtemp preferences. Type 2 takes params from the maps extra and writes them to
 * those preferences, and any other value takes only the question. From there, submitQuestion
 * uploads through FaqManager, saveQuestionDraft offers a save dialog, and submitEditedQuestion
 * stores the question through QuestionDao, while the two picture views change role according to
 * hasPhoto.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.ui.widget.FaqManager;
import com.obdera.chinaacc.caishui.faq.ui.widget.ImagePicker;
import com.obdera.chinaacc.caishui.faq.util.BitmapUtil;
import com.obdera.chinaacc.caishui.faq.util.ImageUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FaqAskPortraitActivity extends BaseUIActivity {
	private ImageView photoView;
	ImageView pictureView;
	private EditText contentEdit;
	private Bitmap photo;
	Question question;
	private String siteId;
	private String pageId;
	private String time = DateUtil.format(new Date());
	/**
	 * Receives FaqManager's upload results; it is created with the instance, before setupContent
	 * fills question and params.
	 */
	private Handler handler = new AskPortraitHandler(this);
	private HashMap<String, String> params;
	private SharedPreferences tempPrefs;
	private String origin;
	private FaqManager uploader;
	private ImagePicker photoChooser;
	/**
	 * Static, so the latest value read in setupContent is shared by every instance and readable
	 * from other classes.
	 */
	public static int type;
	/**
	 * Set by showPicture and restoreDraft. It decides whether photo taps choose an image and
	 * whether picture taps open the select dialog.
	 */
	boolean hasPhoto = false;
	private QuestionDao questionDao;

	@Override
	protected View createBodyView() {
		return inflater.inflate(R.layout.faq_ask_layout, null);
	}

	@Override
	protected void loadData() {
		pageId = PageExtra.getToken();
		questionDao = new QuestionDao(activity);
		photoChooser = new ImagePicker(activity);
		uploader = new FaqManager(activity);
	}

	@Override
	protected void initView() {
		contentEdit = (EditText) findViewById(R.id.faq_ask_content);
		contentEdit.setFocusable(true);
		contentEdit.requestFocus();
		setEditFocus(contentEdit.isFocused(), contentEdit);
		photoView = (ImageView) findViewById(R.id.faq_ask_photo);
		pictureView = (ImageView) findViewById(R.id.faq_ask_picture);
	}

	@Override
	protected void bindListeners() {
		// Both views route their clicks to onClick below.
		setClickListeners(photoView, pictureView);
		leftButton.setOnClickListener(new AskPortraitSaveDraftClickListener(this));
		rightButton.setOnClickListener(new AskPortraitSubmitClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faq_ask_picture:
			deletePicture();
			break;
		case R.id.faq_ask_photo:
			choosePicture();
			break;
		}
		super.onClick(v);
	}

	/**
	 * Opens the select dialog only when storage is available and a picture exists. Without storage
	 * it shows a toast, and with no picture it does nothing.
	 */
	private void deletePicture() {
		if (SDCardUtil.isAvailable()) {
			if (hasPhoto) {
				hideKeyboard();
				photoChooser.showSelectDialog();
				photoChooser.setSelectListener(chooserListener);
			}
		} else {
			ToastUtil.showToast(activity,
					R.string.global_please_insert_sdcard);
		}
	}

	/**
	 * Offers image sources only while no picture is attached, so a second picture cannot be picked
	 * over the first.
	 */
	private void choosePicture() {
		if (SDCardUtil.isAvailable()) {
			if (!hasPhoto) {
				hideKeyboard();
				photoChooser.showImageSourceDialog();
			}
		} else {
			ToastUtil.showToast(activity,
					R.string.global_please_insert_sdcard);
		}
	}

	final void submitQuestion() {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showToast(activity, R.string.global_no_internet);
			return;
		}
		String input = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			ToastUtil.showToast(activity, R.string.please_input_content);
			return;
		}
		// Inputs under 20 characters become the title whole, and 20 or more keep the first 19, so
		// a 20-character text gets a 19-character title. params stays null for type 0, so every
		// write into it is guarded.
		if (input.length() < 20) {
			question.setTitle(input);
			if (params != null) {
				params.put("title", input);
			}
		} else {
			question.setTitle(input.substring(0, 19));
			if (params != null) {
				params.put("title", input.substring(0, 19));
			}
		}
		if (params != null) {
			params.put("content", input);
		}
		question.setContent(input);
		// Unlike submitEditedQuestion, this leaves user id, course id and origin as the incoming
		// Question had them.
		question.setCreateTime(time);
		hideKeyboard();
		showProgressDialog(getResources().getString(
				R.string.global_uploading));
		uploader.uploadFaq(handler, question, params);
	}

	/**
	 * Field initializers run at construction in textual order, so both listener fields exist
	 * before any dialog uses them.
	 */
	private ImagePicker.ActionListener chooserCallback = new AskPortraitActionListener(this);

	/**
	 * Empty text exits without saving. Otherwise the title follows the same under-20 rule as
	 * submitQuestion, and the save dialog is offered only when AppPreferences.isSubject accepts
	 * the current token; if it does not, the screen just closes.
	 */
	final void saveQuestionDraft() {
		String input = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			exitActivity();
		} else {
			if (AppPreferences.getInstance().isSubject(
					PageExtra.getToken())) {
				if (input.length() < 20) {
					question.setTitle(input);
				} else {
					question.setTitle(input.substring(0, 19));
				}
				question.setContent(input);
				hideKeyboard();
				photoChooser.showSaveDialog();
				photoChooser.setActionListener(chooserCallback);
			} else {
				exitActivity();
			}
		}
	}

	private void exitActivity() {
		hideKeyboard();
		finish();
		// overridePendingTransition must directly follow finish(); 0 means no enter animation for
		// the screen returned to.
		overridePendingTransition(0, R.anim.activity_down_out);
	}

	private ImagePicker.SelectListener chooserListener = new AskPortraitSelectListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			handlePickResult(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handlePickResult(int requestCode, Intent data) {
		Uri imageUri = null;
		// Request code 2 reads the URI from the result Intent; any other code uses the URI held by
		// photoChooser.
		if (requestCode == 2) {
			if (data == null) {
				ToastUtil.showToast(activity,
						R.string.faq_select_pic_error);
				return;
			}
			imageUri = data.getData();
			if (imageUri == null) {
				ToastUtil.showToast(activity,
						R.string.faq_select_pic_error);
				return;
			}
		} else {
			imageUri = photoChooser.getImageUri();
		}
		loadPictureFromUri(imageUri);
	}

	private void loadPictureFromUri(Uri uri) {
		// An exception leaves the previous photo in place, while a null result overwrites it; both
		// end in the error toast.
		try {
			photo = ImageUtils.loadBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(activity,
					R.string.faq_select_pic_error);
			return;
		}
		if (photo == null) {
			ToastUtil.showToast(activity,
					R.string.faq_select_pic_error);
			return;
		}
		// Saved under a <millis>.jpg name, and the Question records that saved file's path rather
		// than the picked URI.
		String imageName = createImageName();
		ImageUtils.saveBitmap(imageName, photo, activity);
		question.setPicturePath(ImageUtils.getImageFile(imageName, activity).getPath());
		showPicture();
	}

	private void showPicture() {
		// Rotated by the degree read from the saved path, then set as the picture view's
		// background.
		Drawable background = ImageUtils.toDrawable(ImageUtils.rotateBitmap(
				ImageUtils.readPictureDegree(question.getPicturePath()), photo));
		pictureView.setBackgroundDrawable(background);
		hasPhoto = true;
	}

	private String createImageName() {
		StringBuilder builder = new StringBuilder(String.valueOf(System
				.currentTimeMillis()));
		builder.append(".jpg");
		return builder.toString();
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	protected void setupContent() {
		setTitleText("提问");
		setRightButtonText("发送");
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		tempPrefs = getSharedPreferences("examtemp", 0);
		// Every branch requires a Question in the question extra; a missing one throws at
		// getSiteCourseId.
		if (type == 0) {
			question = (Question) intent.getSerializableExtra("question");
			siteId = question.getSiteCourseId();
			origin = question.getOrigin();
			params = null;
		}
		else if (type == 1) {
			question = (Question) intent.getSerializableExtra("question");
			siteId = question.getSiteCourseId();
			origin = question.getOrigin();
			// Keeps the draft's own create time, so submitEditedQuestion deletes and saves under
			// that same time.
			time = question.getCreateTime();
			restoreDraft();
			SharedPreferences tempPrefs = this.tempPrefs;
			Map<String, ?> _params = tempPrefs.getAll();
			// Every preference entry becomes a param, including queTime written by type 2. Values
			// are taken as Strings, so the stored entries must be strings.
			if (_params != null && _params.size() > 0) {
				params = new HashMap<String, String>();
				Set<?> set = _params.entrySet();
				Iterator<?> iterator = set.iterator();
				while (iterator.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
							.next();
					params.put(entry.getKey(), entry.getValue());
				}
			}
		} 
		else if (type == 2) {
			question = (Question) intent.getSerializableExtra("question");
			siteId = question.getSiteCourseId();
			origin = question.getOrigin();
			@SuppressWarnings("unchecked")
			HashMap<String, String> maps = (HashMap<String, String>) intent
					.getSerializableExtra("maps");
			// Type 2 requires the maps extra. params refers to the same map, and the preferences
			// are cleared and refilled so a later type 1 opening can rebuild the same params.
			params = maps;
			SharedPreferences.Editor tempEditor = this.tempPrefs.edit();
			tempEditor.clear();
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				tempEditor.putString(entry.getKey(), entry.getValue());
			}
			// queTime stores this instance's construction time alongside the params.
			tempEditor.putString("queTime", time);
			tempEditor.commit();
		} else {
			question = (Question) intent.getSerializableExtra("question");
			siteId = question.getSiteCourseId();
			origin = question.getOrigin();
		}
	}

	private void restoreDraft() {
		contentEdit.setText(question.getContent());
		String path = question.getPicturePath();
		if (path != null) {
			// Restored pictures are downsampled and given rounded corners of radius 20 but, unlike
			// in showPicture, are not rotated. pictureView must already have been found in
			// initView.
			photo = BitmapUtil.decodeSampledBitmap(path);
			photo = ImageUtils.toRoundCorner(photo, 20.0F);
			Drawable bg = ImageUtils.toDrawable(photo);
			pictureView.setBackgroundDrawable(bg);
			hasPhoto = true;
		}
	}

	final void submitEditedQuestion() {
		// Resets the question to state 2 with no answer and zero replies, and fills user, course
		// and origin from this screen.
		question.setState("2");
		question.setAnswer(null);
		question.setReplyCount(0);
		if (question.getPicturePath() != null) {
			question.setPicturePath(question.getPicturePath());
		}
		question.setCreateTime(time);
		question.setUserId(pageId);
		question.setSiteCourseId(siteId);
		question.setOrigin(origin);
		// The delete runs before the save and is keyed on the user token and the create time just
		// set, the same time the saved question carries.
		QuestionDao queDao = new QuestionDao(activity);
		queDao.deleteByUserIdAndCreateTime(PageExtra.getToken(),
				question.getCreateTime(), "2", "1");
		questionDao.saveQuestion(question, "2");
		// If DraftActivity started this screen for a result, it finishes on this RESULT_OK as
		// well.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// photo may hold a picked, or a sampled and rounded, bitmap; it is recycled once the
		// activity is destroyed.
		if (photo != null) {
			photo.recycle();
		}
	}
}

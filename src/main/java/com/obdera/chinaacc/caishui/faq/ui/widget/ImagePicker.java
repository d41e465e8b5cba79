/*
 * Shows the question screen's action dialogs and starts the camera or gallery for an image. Each
 * show method builds a new dialog and stores it, so the listeners always close the latest one.
 * Choosing a source leads to takePhoto with request code 1 or pickFromGallery with code 2, and the
 * calling activity gets the result. The save and select dialogs report through actionListener and
 * selectListener, which must be set before those dialogs are used.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.view.FaqActionDialog;

/**
 * 图片来源及保存问题的对话框
 *
 */
public class ImagePicker {
	private Activity activity;
	/**
	 * This is replaced on each show call, and the click listeners cancel whatever dialog is stored
	 * here when clicked.
	 */
	FaqActionDialog dialog;
	private Uri imageUri;
	ActionListener actionListener;
	public SelectListener selectListener;

	public interface ActionListener {
		public void onConfirm();

		public void onDraft();
	}

	public interface SelectListener {
		public void onSelect(View view);
	}

	/**
	 * @param activity
	 */
	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/** 显示图片源Dialog */
	public void showImageSourceDialog() {
		dialog = new FaqActionDialog(activity, R.style.MyDialogStyle, R.layout.faq_camera_dialog);
		dialog.show();
		dialog.setPhotoOptions(new PickerItemClickListener(this), "", "");
		dialog.setCancelOption(new CameraDialogCancelListener(this), "");
	}

	public void showSelectDialog() {
		dialog = new FaqActionDialog(activity, R.style.MyDialogStyle, R.layout.faq_camera_dialog);
		dialog.show();
		// The two options are labelled 查看 and 删除. The clicked view is handed to selectListener.
		dialog.setPhotoOptions(new TakePhotoClickListener(this), "查看", "删除");
		dialog.setCancelOption(new GalleryDialogCancelListener(this), "");
	}

	public void showSaveDialog() {
		dialog = new FaqActionDialog(activity, R.style.MyDialogStyle, R.layout.faq_save_question_layout);
		dialog.show();
		// Both options close the dialog and then call actionListener, so it must be set first.
		dialog.setConfirmOption(new SaveQuestionConfirmListener(this), "");
		dialog.setDraftOption(new SaveQuestionDraftListener(this), "");
	}

	/**
	 * 照相上传
	 */
	public void takePhoto() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		// An empty MediaStore row is inserted first so the camera has a target URI. The URI is
		// kept so the captured image can be found through getImageUri.
		this.imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 从相册中选图
	 */
	public void pickFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");// 设置文件类型
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Gallery results come back under request code 2, with no stored URI.
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Returns null until takePhoto has run, and the URI from the latest capture afterwards.
	 */
	public Uri getImageUri() {
		return imageUri;
	}
}

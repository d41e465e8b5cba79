/*
 * Runs the personal centre. It shows the login state and avatar, routes taps to other screens,
 * handles logout, and lets the user pick and upload a new avatar. On each resume, loadHead shows
 * the default avatar when logged out. When logged in, it tries a locally stored image, then a
 * network image request, then the default. A photo from the camera or gallery is extracted into
 * newHead and handed to an upload loader. The avatar bitmaps are recycled in releaseResources.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.app.ui.RegisterActivity;
import com.obdera.chinaacc.caishui.push.ui.MsgActivity;
import com.obdera.chinaacc.caishui.user.data.FaqLoader;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;
import com.obdera.chinaacc.caishui.user.view.BaseView;
import com.obdera.chinaacc.caishui.user.view.PersonalView;
import com.obdera.chinaacc.caishui.user.view.PhotoChoiceDialog;
import com.obdera.frame.cwarepackage.download.DownloadService;
import com.obdera.lib.util.NetworkUtil;

/**
 * 个人中心 1. 头像展示，登陆 注册等功能，依赖PageExtra对象 2. 头像上传功能，默认头像 3. 头像URL获取
 */
public class PersonalActivity extends BaseInjectActivity {
    /**
     * Set in createContentView; every change to the display goes through this view.
     */
    PersonalView personalView;

    @Override
    protected BaseView createContentView() {
        personalView = new PersonalView();
        return personalView;
    }

    /**
     * 默认的头像
     */
    private Bitmap defaultHead;

    /**
     * 当前显示的头像和新选择的头像
     */
    Bitmap currentHead, newHead;

    /**
     * 头像的地址
     */
    String headUrl = "";

    /**
     * 头像加载监听器
     */
    private Response.Listener<Bitmap> imageListener = new PersonalAvatarLoadListener(this);
    /**
     * Passed with imageListener to the avatar ImageRequest in loadHead.
     */
    private Response.ErrorListener imageErrorListener = new PersonalAvatarLoadErrorListener(this);

    @Override
    protected void loadData() {
        // Decoded once and reused whenever no other avatar is available.
        defaultHead = BitmapFactory
                .decodeResource(getResources(),R.drawable.peronal_head_default);
    }

    private void loadHead() {
        // The logged-in branch runs only while isPaid is true; clearUserData sets it to false on
        // logout.
        if (PageExtra.isPaid()) {
            String uid = PageExtra.getToken();
            // Starts from the default avatar, so currentHead is never null in the logged-in branch
            // until a better image replaces it.
            currentHead = defaultHead;
            personalView.switchLayout(true);
            personalView.setTitle(PageExtra.getUserName());
            // The avatar URL is looked up by user token, and an empty result means the user has no
            // avatar.
            headUrl = appDataManager.getImageUrl(uid);
            try {
                if (!TextUtils.isEmpty(headUrl)) {// 有头像时
                    // 读取本地头像
                    Bitmap local = BitmapManager.getInstance().loadBitmap(
                            headUrl, this);
                    // A cached image takes priority over the network. It is rounded into
                    // currentHead and displayed, and the original local bitmap is then recycled.
                    if (local != null) {
                        currentHead = BitmapManager.getInstance().toRoundBitmap(
                                local);
                        personalView.setHeadImage(currentHead);
                        local.recycle();
                    } else if (NetworkUtil.isNetworkAvailable(this)
                            && headUrl.startsWith("http")) {
                        // 通过网络请求头像
                        ImageRequest request = new ImageRequest(headUrl,
                                imageListener, 0, 0, Bitmap.Config.RGB_565,
                                imageErrorListener);
                        // The request uses 0 and 0 for the maximum size, meaning no downscaling,
                        // and RGB_565 decoding. The results arrive through the image listener
                        // fields.
                        requestQueue.add(request);
                    } else {
                        // 加载默认头像
                        personalView.setHeadImage(currentHead);
                    }
                } else {
                    // 当没有头像时,加载默认头像
                    personalView.setHeadImage(currentHead);
                }
            } catch (Exception e) {
                // Any failure while loading the avatar is printed and not rethrown, so whatever
                // image was set last stays on screen.
                e.printStackTrace();
            }
        } else {
            // 未登陆时
            personalView.switchLayout(false);
            personalView.setTitle("");
            personalView.setHeadImage(defaultHead);
        }

    }

    @Override
    protected void bindListeners() {
        // The activity itself receives every click through onClick.
        personalView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Customer and news require a login or a network, which is checked before opening. Nearby
        // and messages open without any check.
        int i = v.getId();
        if (i == R.id.rl_customer) {
            if (!PageExtra.isPaid()) {
                showResToast(R.string.global_please_login);
            } else {
                openActivity(CustomerActivity.class);
            }

        } else if (i == R.id.rl_near) {
            openActivity(NearbyUserActivity.class);
        } else if (i == R.id.rl_information) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                openActivity(NewsListActivity.class);
            } else {
                showResToast(R.string.global_no_internet);
            }
        } else if (i == R.id.rl_msg) {
            openActivity(MsgActivity.class);
        } else if (i == R.id.upload) {// 用户点击了上传头像
            // The photo choice dialog opens only when a network is available, because a picked
            // photo is uploaded straight away.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                showPickDialog();
            } else {
                showResToast(R.string.global_no_internet);
            }
        } else if (i == R.id.login) {// 用户点击了注销

            logout();
        } else if (i == R.id.btn_login) {// 用户点击了登录
            openActivity(LoginActivity.class);
        } else if (i == R.id.register) {// 用户点击了免费注册
            openActivity(RegisterActivity.class);
        }
    }

    private void logout() {
        // Logout here only shows a confirmation dialog; the reset of stored state is done in
        // clearUserData.
        DialogHelper.showExitDialog(this, new PersonalLoginRequiredListener(this));
    }

    final void clearUserData() {
        // Each stored login field is reset to empty or false, and the download service is stopped,
        // so the next loadHead shows the logged-out layout.
        PageExtra.setVisible(false);
        PageExtra.setSchoolId("");
        PageExtra.setSid("");
        PageExtra.setCourseId("");
        PageExtra.setToken("");
        PageExtra.setSiteId("");
        PageExtra.setPaid(false);
        stopService(new Intent(activity, DownloadService.class));
    }

    /**
     * 请求码: 拍照
     */
    private final static int CAMERA_WITH_DATA = 9528;
    /**
     * 请求码: 从相册里面选取
     */
    private final static int PHOTO_PICKED_WITH_DATA = 28;


    final void openCamera() {
        // The photo comes back under CAMERA_WITH_DATA (9528) in onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    final void openGallery() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    private void showPickDialog() {
        PhotoChoiceDialog pickDialog = new PhotoChoiceDialog(this);
        // Cancel has no listener. The two items, camera and gallery, go to a listener that also
        // holds the dialog.
        pickDialog.setNegativeButton("取消", null)
                .setItems(new PersonalPhotoPickerClickListener(this, pickDialog), "拍照",
                        "从相册选择").showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes share one path, which depends on whether a bitmap can be extracted
        // rather than on resultCode.
        switch (requestCode) {
            case CAMERA_WITH_DATA:// 相机里面返回
            case PHOTO_PICKED_WITH_DATA:// 相册里面返回
                newHead = BitmapManager.getInstance().extractBitmap(
                        PageExtra.getToken(), data, activity);
                // With no bitmap, the current avatar is shown again and nothing is uploaded.
                if (newHead != null) {
                    uploadHead();
                } else {
                    personalView.setHeadImage(currentHead);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadHead() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The file uploaded is the token's cache file path, not the newHead bitmap itself.
            String fileName = BitmapManager.getInstance().getCacheFile(
                    PageExtra.getToken(), this).toString();
            FaqLoader faqLoader = new FaqLoader(new PersonalPhotoPickListener(this));
            faqLoader.execute(fileName);
        } else {
            // Offline, the picked photo stays in newHead and is not sent.
            showResToast(R.string.global_no_internet);
        }

    }

    /** 上传头像的回调监听器 */
    Response.Listener<String> uploadListener = new PersonalAvatarUploadResultListener(this);

    Response.ErrorListener uploadErrorListener = new PersonalAvatarUploadErrorListener(this);

    @Override
    protected void onResume() {
        // Reloading on every resume picks up logins and logouts made on the login, register or
        // other screens.
        loadHead();
        super.onResume();
    }

    @Override
    protected void releaseResources() {
        // All three bitmaps are recycled together, including the shared defaultHead.
        recycleBitmaps(currentHead, newHead, defaultHead);
    }

    private void recycleBitmaps(Bitmap... loggings) {
        // Null or empty arrays are skipped, as are null entries such as newHead before any photo
        // has been picked.
        if (loggings != null && loggings.length > 0) {
            for (int i = 0; i < loggings.length; i++) {
                Bitmap log = loggings[i];
                if (log != null) {
                    log.recycle();
                }
            }
        }
    }

}

/*
 * Full-screen popup that shares a News item to QQ through the Umeng service or to WeChat through
 * its own SDK. The constructor inflates and configures the window, then runs initShare, initViews
 * and bindListeners in that order. initShare sets up the Umeng service and registers a content
 * observer; initViews finds the buttons and bindListeners wires them. A click checks the network
 * and routes by view id. QQ results go to SharePostListener, which dismisses the window, and
 * dismiss unregisters the observer. SharePostListener and ShareDismissObserver use the
 * package-private activity and resources fields.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.wxapi.WXEntryActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetworkUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socom.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 分享弹出窗口
 *
 */
@SuppressLint("ViewConstructor")
public class SharePopupWindow extends PopupWindow implements
        View.OnClickListener {

    /**
     * 微信appid
     */
    private static final String WX_APP_ID = AppConfig.getInstance().getProperties()
            .getProperty("wxappid");

    /**
     * QQappid
     */
    private static final String QQ_APP_ID = AppConfig.getInstance().getProperties()
            .getProperty("qqappid");
    /**
     * 分享xml
     */
    private View contentView;

    /**
     * 微信分享按钮
     */
    private View weixinFriendView;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * qq按钮
     */
    private View qqFriendView;

    /**
     * 上下文
     */
    Activity activity;

    /**
     * 分享内容实体
     */
    private News news;

    /**
     * Resources实体
     */
    Resources resources;

    /**
     * umeng分享控制器
     */
    private UMSocialService shareService;

    /**
     * 分享结果监听器
     */
    private SocializeListeners.SnsPostListener postListener = new SharePostListener(this);

    /**
     * 以注册的监听器
     */
    private ContentObserver shareObserver = new ShareDismissObserver(this,
            new Handler());

    /**
     * @param context
     * @param newsEntry 要分享的内容实体
     */
    public SharePopupWindow(Activity context, News newsEntry, int type) {
        super(context);
        this.activity = context;
        this.news = newsEntry;
        // newsEntry must not be null: it is logged here and read by every share path.
        Logger.info("SharePopupWindow", newsEntry.toString());
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; the width and height set on the window below size it.
        contentView = inflater.inflate(R.layout.share_popup, null);
        setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x44000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Together with the background drawable set above, this lets a touch outside the content
        // dismiss the window.
        this.setOutsideTouchable(true);
        // 设置里面的控件可以点击
        this.setTouchable(true);
        // 设置可以获取焦点
        this.setFocusable(true);
        // initShare needs activity and news set above, and bindListeners needs the views that
        // initViews finds.
        initShare();
        initViews();
        bindListeners();
    }

    /**
     * 初始化分享按钮
     */
    private void initShare() {
        // Cached for the click handlers and for SharePostListener. The observer registered next
        // stays registered until dismiss runs.
        resources = activity.getResources();
        // 注册分享dismiss 监听
        registerObserver(activity);
        Log.LOG = true;
        SocializeConstants.SHOW_ERROR_CODE = true;
        Logger.info("sharepopupWindow", "weixinappkey----" + WX_APP_ID);
        // Default share data: text is the title and content joined by two spaces (e.g. "A" and "B"
        // give "A  B"), the image is the launcher icon and the site is the news URL; the click
        // paths override parts of it.
        shareService = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.SOCIAL);
        shareService.setShareContent(news.getTitle() + "  "
                + news.getContent());
        shareService.setShareMedia(new UMImage(activity,
                R.drawable.ic_launcher));
        shareService.setAppWebSite(news.getUrl());
    }

    /**
     * 初始化分享Views
     */
    private void initViews() {
        qqFriendView = contentView.findViewById(R.id.QQ_friend);
        weixinFriendView = contentView.findViewById(R.id.weixin_friend);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
    }

    /**
     * 绑定点击监听器
     */
    private void bindListeners() {
        qqFriendView.setOnClickListener(this);
        weixinFriendView.setOnClickListener(this);
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // Without network only a warning appears, nothing is shared and the popup stays open.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastHelper.showMessage(activity,
                    ToastHelper.MessageType.WARNING,
                    R.string.global_no_internet);
        } else {
            // The web_site string stays as the site on the WeChat path; the QQ path replaces it
            // with the news URL before posting.
            shareService.setAppWebSite(resources
                    .getString(R.string.web_site));
            // The cancel button has its own listener, so only the QQ and WeChat ids arrive here;
            // any other id does nothing.
            switch (v.getId()) {
                case R.id.QQ_friend:
                    // When QQ is not found, a warning shows and the popup stays open.
                    if (isQqInstalled()) {
                        UMImage qqImage = new UMImage(activity,
                                R.drawable.ic_launcher);
                        QQShareContent qq = new QQShareContent(qqImage);
                        qq.setShareContent(news.getContent());
                        qq.setTitle(news.getTitle());
                        // QQ content with title, text and icon replaces the generic media set in
                        // initShare.
                        shareService.setShareMedia(qq);
                        // A configured QQ app id goes to the three-argument platform setup;
                        // without one, only the activity and URL are passed.
                        if (!TextUtils.isEmpty(QQ_APP_ID)) {
                            shareService.getConfig().supportQQPlatform(
                                    activity, QQ_APP_ID,
                                    news.getUrl());
                        } else {
                            shareService.getConfig().supportQQPlatform(activity, news.getUrl());
                        }
                        shareService.setAppWebSite(news.getUrl());
                        // The result reaches postListener, which dismisses the popup whatever the
                        // outcome.
                        shareService.postShare(activity, SHARE_MEDIA.QQ, postListener);
                    } else {
                        ToastHelper.showMessage(activity,
                                ToastHelper.MessageType.WARNING,
                                R.string.share_qq_fail);
                    }
                    break;
                // This path does not use postListener, so the popup stays open unless it is closed
                // another way, such as by shareObserver or the cancel button.
                case R.id.weixin_friend:
                    // 0: 分享给微信好友
                    shareToWeixin(0);
                    break;
            }

        }

    }

    /**
     * 分享到微信
     *
     * @param scene 是微信好友还是微信朋友圈
     */
    private void shareToWeixin(int scene) {
        // The API is created with WX_APP_ID whether or not WeChat is installed; registerApp runs
        // only when it is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // 将应用的appId注册到微信

        if (api.isWXAppInstalled()) {
            api.registerApp(WX_APP_ID);
            WXWebpageObject webpage = new WXWebpageObject();
            // The message is a web page: the news URL, the title, the content as description, and
            // the launcher icon as PNG thumbnail bytes.
            webpage.webpageUrl = news.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = news.getTitle();
            msg.description = news.getContent();
            Bitmap thumb = BitmapFactory.decodeResource(resources,
                    R.drawable.ic_launcher);
            // Passing true recycles the decoded bitmap once its bytes are taken, since nothing
            // here uses it again.
            msg.thumbData = bitmapToBytes(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "webpage" followed by the current time in milliseconds, so
            // requests sent in different milliseconds get distinct ids.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        } else {
            // When WeChat is not installed, a warning shows and nothing is sent.
            ToastHelper.showMessage(activity,
                    ToastHelper.MessageType.WARNING,
                    R.string.share_vsins_fail);
        }

    }

    /**
     * 注册消息
     */
    private void registerObserver(Context context) {
        // notifyForDescendants is false, so only a change to exactly SHARE_NOTIFY_URI triggers
        // shareObserver.
        context.getContentResolver().registerContentObserver(
                WXEntryActivity.SHARE_NOTIFY_URI, false, shareObserver);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the registration in initShare so the observer stops firing once the window is
        // gone; the cancel button, shareObserver and postListener all close the window through
        // here.
        activity.getContentResolver().unregisterContentObserver(shareObserver);
    }

    /**
     * bitmap转换为字节数组
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression must come before recycling, because a recycled bitmap cannot be compressed;
        // bmp must not be null. PNG is lossless, so the quality value 100 does not change the
        // output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before closing, and a failure while closing is only printed.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 检查QQ软件是否安装
     *
     * @return
     */
    @SuppressLint("SdCardPath")
    private boolean isQqInstalled() {
        // QQ counts as installed when the directory /data/data/<package> exists, with the package
        // name taken from the qq_package_name resource.
        String packageName = resources.getString(R.string.qq_package_name);
        File file = new File("/data/data/" + packageName);
        return file.exists();

    }

    /**
     * 构造微信请求的transaction标识
     *
     * @param type
     * @return
     */
    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count; otherwise the type is a prefix, as in
        // "webpage" followed by those digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

}

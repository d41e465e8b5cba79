/*
 * Order page of the purchase flow. It reads the chosen course id from the intent, loads the order
 * details through an EventDispatcher, and wires account, Alipay, UnionPay and card pay buttons.
 * The activity itself is the callback for every payment type and for the loader; onResult fills
 * the OrderWidget and uses the price to choose which pay buttons appear. After a successful
 * payment it shows an opening-course loading state and posts a delayed message to its handler.
 * requestOrder fetches the user's subjects, and SubjectsResponseListener and VolleyErrorListener
 * handle the reply. Three views (content, loading and error) are switched so that one is visible
 * at a time.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.request.MyCourseRequest;
import com.obdera.chinaacc.caishui.shopping.entity.ItemDetail;
import com.obdera.chinaacc.caishui.shopping.request.CardInfoLoader;
import com.obdera.chinaacc.caishui.shopping.async.EventDispatcher;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.chinaacc.caishui.shopping.widget.OrderWidget;
import com.obdera.chinaacc.caishui.shopping.widget.PayBtnsBar;
import com.obdera.chinaacc.caishui.user.view.LoadErrLayout;
import com.obdera.chinaacc.caishui.user.view.LoadingLayout;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.pay.AccountPay;
import com.obdera.pay.AliPay;
import com.obdera.pay.CardPay;
import com.obdera.pay.UnionPay;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/***
 * 购物流程之“填写订单”页面
 */
public class OrderActivity extends BaseActivity implements AccountPay.Callback,AliPay.Callback,
        CardPay.Callback,UnionPay.Callback,EventDispatcher.EventListener{
    static final String TAG=OrderActivity.class.getSimpleName();
    /**
     * Used as the negative button of the tip dialog; it sends the user to the main tab.
     */
    private DialogInterface.OnClickListener myCourseListener =new GoMainTabListener(this) ;
    private ProgressDialog progressDialog;
    private View contentView;
    private LoadingLayout loadingLayout;
    private LoadErrLayout loadErrLayout;
    private TextView titleText;
    private Button backButton;
    private PayBtnsBar payButtonsBar;
    protected  UnionPay payPresenter;
    private OrderWidget orderWidget;
    /**
     * Set to this in loadData; showProgress and dismissProgress do nothing while it is still null.
     */
    OrderActivity hostActivity;
    String selectedCourse;
    String price;
    /**
     * Starts empty and is replaced by the order id of the loaded ItemDetail in onResult.
     */
    String orderId = "";
    private Response.Listener<Map<String, Object>> subjectsListener =new SubjectsResponseListener(this);
    private Response.ErrorListener errorListener = new VolleyErrorListener(this); ;
    private AlertDialog tipDialog;
    private ProgressDialog loadingDialog=null;
    private AlertDialog resourceDialog;
    private DialogInterface.OnClickListener resourceDialogListener=new GoMainTabDialogListener(this) ;
    /**
     * Created in setupContent as an OrderActivityHandler. It receives the delayed status-check
     * message and the message sent when subjects are found.
     */
    Handler handler;
    @Override
    protected void initArguments() {
        setContentView(R.layout.shopping_order_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSelectedCourse();
    }

    private void loadSelectedCourse(){
        selectedCourse=getIntent().getStringExtra("selectCourse");
        // An empty or missing extra skips loading and shows the error view, whose retry button
        // rereads the extra.
        if (!"".equals(selectedCourse)&&selectedCourse!=null) {
            loadCourse(selectedCourse);
        }else{
            showError(null);
        }
    }

    void loadCourse(String uid){
        if(NetworkUtil.isNetworkAvailable(this)){
            // The network check comes first, so with no network even an empty id produces the
            // warning toast. With a network, an empty id returns silently and the current view
            // stays as it is.
            if (uid== null || uid.length() <= 0) {
                return;
            }
            showLoading(null);
            // The loader is given the session token and the course id, and this activity's
            // onResult or onError receives the outcome.
            EventDispatcher dispatcher=new EventDispatcher(new CardInfoLoader(PageExtra.getToken(),uid));
            dispatcher.setListener(this);
            dispatcher.execute();
        } else{
            PurchaseToast.showWarning(getApplicationContext(), PurchaseToast.WarnType.NET_WARN);
        }
    }

    @Override
    protected void setupContent() {
        handler=new OrderActivityHandler(this);
    }

    @Override
    protected void bindListeners() {
        // Each pay button gets its own listener holding this activity; the card button's listener
        // ignores rapid repeat clicks.
        backButton.setOnClickListener(new OrderBackClickListener(this));
        payButtonsBar.setAccountPayListener(new OrderCheckoutClickListener(this));
        payButtonsBar.setAliPayListener(new OrderPaymentClickListener(this));
        payButtonsBar.setUnionPayListener(new OrderQueryClickListener(this));
        payButtonsBar.setCardPayListener(new CardPayClickListener(this));

    }

    @Override
    protected void initView() {
        orderWidget=(OrderWidget)findViewById(R.id.order_view);
        payButtonsBar=(PayBtnsBar)findViewById(R.id.paybtnbar);
        // The shared title bar's right button is hidden, and its left button acts as back.
        findViewById(R.id.rightButton).setVisibility(View.GONE);
        backButton= (Button) findViewById(R.id.leftButton);
        backButton.setVisibility(View.VISIBLE);
        titleText= (TextView) findViewById(R.id.titlebarTextView);
        titleText.setText("去交费");
        titleText.setVisibility(View.VISIBLE);
        contentView=findViewById(R.id.content);
        loadingLayout=(LoadingLayout)findViewById(R.id.loading);
        loadErrLayout=(LoadErrLayout)findViewById(R.id.loading_err);
    }

    @Override
    protected void loadData() {
        // Setting hostActivity here is what enables the progress-dialog helpers below.
        hostActivity=this;
    }
      /**
       * 显示页面内容
       */
    final void showContent() {
        loadErrLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

     void showLoading(String text){
        loadingLayout.setLoadImage(R.drawable.common_load);
        // A null text falls back to the global loading string resource.
        if(text == null){
            loadingLayout.setLoadText(R.string.global_loading);
        }else{
            loadingLayout.setLoadText(text);
        }
        // Only the loading layout is left visible; error and content are hidden.
        loadErrLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }
    /***
     * 取消我的Dialog
     */
   private void dismissProgress(){
       // Cancelling and clearing the field means a second call, or a later showProgress, sees no
       // open dialog.
       if(hostActivity!=null&&progressDialog!=null){
           progressDialog.cancel();
           progressDialog=null;
       }
   }

    /****
     * 显示我的Dialog
     * @param msg
     */
    final void showProgress(String msg){
        if(hostActivity!=null){
            // Any dialog already showing is cancelled first, so only one progress dialog is ever
            // tracked.
            if(progressDialog!=null) {
                progressDialog.cancel();
                progressDialog =null;
            }
            progressDialog = DialogUtil.createProgressDialog(this,msg);
            progressDialog.show();
        }
    }

    /**
     * 显示错误
     *
     * @param prompt 界面默认提示语
     */
    final void showError(String prompt) {
        // A fresh ReloadClickListener is attached on each call; retry rereads the course id from
        // the intent.
        loadErrLayout.setRetryListener(new ReloadClickListener(this));
        loadErrLayout.setLoadImage(R.drawable.load_err);
        if (prompt == null) {
            loadErrLayout.setErrText(R.string.global_loading_error_retry);
        } else {
            loadErrLayout.setErrText(prompt);
        }
        loadErrLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }
    /**
     * 开通课程错误提示框
     */
    final void showTipDialog(String title){
        // The dialog is built only once. Later calls reuse it and keep the first title, even when
        // a different title is passed.
        if(tipDialog==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setNegativeButton("我的课程", myCourseListener);
            tipDialog = builder.create();
        }
            tipDialog.show();
    }

    final void requestOrder(){
        MyCourseRequest request;
        String url;
        Map<String, String> params = new HashMap<String, String>();
        Properties properties = AppConfig.getInstance().getProperties();
        String time = DateUtil.formatDate(new Date());
        // pkey is EncryptUtil's result over the PERSONAL_KEY4 property, the formatted current time
        // and the session id, joined in that order; the same time string is also sent as its own
        // parameter.
        params.put("pkey", EncryptUtil.encrypt(properties
                .getProperty("PERSONAL_KEY4") + time + PageExtra.getSid()));
        params.put("time", time);
        params.put("sid", PageExtra.getSid());
        params.put("platformSource", "1");
        // Each request carries a fresh random long.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("version", DeviceInfo.getVersion(this) + "");
        // The URL is the courseapi base followed by the COURSE_MYSUBJECT_INTERFACE path, with the
        // parameters appended by StringUtil.buildUrl.
        url = StringUtil.buildUrl(
                properties.getProperty("courseapi")
                        + properties.getProperty("COURSE_MYSUBJECT_INTERFACE"),
                params);
        request=new MyCourseRequest(url, errorListener, subjectsListener);
        // On success Volley calls subjectsListener (SubjectsResponseListener), and on failure
        // errorListener (VolleyErrorListener).
        BaseApplication.getInstance().getRequestQueue().add(request);
    }
    /**
     * 开始支付状态检查
     */
    private void scheduleStatusCheck() {
        // Message code 10 reaches the handler after 1500 ms, which is 1.5 seconds.
        Message message=new Message();
        message.what=10;
        handler.sendMessageDelayed(message,1500L);
    }
    /**
     * 开通课程错误提示框
     */
    void showResourceDialog(int msgid){
        // Like showTipDialog, the dialog is built once, and the first message id stays as its
        // title.
        if(resourceDialog==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(msgid);
            builder.setCancelable(false);
            builder.setNegativeButton("我的课程", resourceDialogListener);
            resourceDialog = builder.create();
        }
        resourceDialog.show();
    }
    /**
     * 开始开通课程
     */
    private void startOpenCourse() {
         // showContent first hides the error view. showLoading then replaces the content with the
         // opening-course text, and only after that is the delayed check scheduled.
         showContent();
         showLoading(getResources().getString(R.string.buy_opening_course));
         scheduleStatusCheck();
     }
    private void showPayError(){
         showContent();
         Toast.makeText(getApplicationContext(), getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG).show();
     }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //  银联
        if (data != null) {
            // Only result intents that carry a pay_result extra are handled, and the value is
            // compared ignoring case.
            Bundle bundle = data.getExtras();
            String pay_result = bundle.getString("pay_result");
            if (pay_result != null) {
                dismissProgress();
                if (pay_result.equalsIgnoreCase("success")){
                    // On success, the payment is checked with the session id while the
                    // union-verification loading text is shown.
                    showLoading(getResources().getString(R.string.buy_verify_union));
                    payPresenter.checkPayResult(PageExtra.getSid());
                }else if (pay_result.equalsIgnoreCase("fail")){
                    onPayFail();
                }else if (pay_result.equalsIgnoreCase("cancel")){
                    onPayFail();
                }
            }
        }
    }

    @Override
    public void onPaySuccess() {
        // The progress dialog is closed first; then the opening-course loading state and the
        // delayed status check follow.
        dismissProgress();
        startOpenCourse();

    }

    @Override
    public void onPayCancel() {
        dismissProgress();
    }

    @Override
    public void onPayFail() {
        dismissProgress();
        showPayError();
    }

    @Override
    public void onPayFinished() {
        // Unlike onPaySuccess, this goes straight to the opening-course state without dismissing
        // the progress dialog.
        startOpenCourse();
    }

    @Override
    public void onPayDismiss() {
       dismissProgress();
    }

    @Override
    public void onPayError() {
        showPayError();
    }

    @Override
    public void onOrderPaid() {
        startOpenCourse();
    }

    @Override
    public void onOrderPayFailed() {
        showPayError();
    }

    @Override
    public void onReloadOrder() {
        // Reuses the id already held in selectedCourse instead of rereading the intent, as
        // ReloadClickListener does.
        showContent();
        if (!"".equals(selectedCourse)&&selectedCourse!=null) {
            loadCourse(selectedCourse);
        }else{
            showError(null);
        }
    }

    @Override
    public void onPayClosed() {
        showContent();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onResult(Object data) {
        // showContent runs first, so even a null result leaves the content view showing.
        showContent();
        if(data!=null){
            ItemDetail orderInfo=(ItemDetail)data;
            orderWidget.setData(orderInfo);
            price=orderInfo.getPrice();
            orderId=orderInfo.getOrderId();
            // The price picks the pay buttons. For example, "0" or "0.00" parses to 0.0 and shows
            // only the account pay button, while "12.5" shows the other pay buttons. An empty or
            // null price changes neither.
            if (!"".equals(price)&&price!=null) {
                if (Double.parseDouble(price)==0.0) {
                    payButtonsBar.showAccountPayButton();
                }else  {
                    payButtonsBar.showOtherPayButton();
                }
            }
        }
    }

    @Override
    public void onError(Object data) {
        // The content view is immediately replaced by the error view with the order-fault text,
        // whose retry button reloads the course.
        showContent();
        showError(this.getResources().getString(R.string.buy_order_fault));
    }

}

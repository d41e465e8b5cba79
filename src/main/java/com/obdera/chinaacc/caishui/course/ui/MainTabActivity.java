/*
 * Hosts the bottom tab bar and swaps child activities into one container through ActivityGroup's
 * LocalActivityManager. Each tab tap clears the container, starts the child activity under a fixed
 * id and adds that child's window decor view, then recolors the tab texts and icons. The faqText
 * tab opens only when PageExtra.isPaid() is true; otherwise it launches LoginActivity as a
 * separate screen. onCreate reads the fromSplash flag before showing the home tab, and the back
 * key leads to a double-press exit.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.app.ui.SettingActivity;
import com.obdera.chinaacc.caishui.faq.ui.FaqMainActivity;
import com.obdera.chinaacc.caishui.user.ui.PersonalActivity;
import com.obdera.frame.util.DoubleClickChecker;
import com.obdera.lib.util.AppExitUtil;
import com.obdera.lib.widget.ToastUtil;

public class MainTabActivity extends ActivityGroup implements View.OnClickListener {

    private LinearLayout container;
    // 课程、常用问答、我的、更多
    private TextView courseTab, faqTab, msgTab, settingTab;
    /**
     * Static so that HomeMainActivity can read and clear it; it holds the launching intent's
     * fromSplash extra, which defaults to false.
     */
    public static boolean fromSplash = false;
    public MainTabActivity selfActivity;
    private DoubleClickChecker exitGuard;
    AlertDialog exitDialog;

    private DialogInterface.OnClickListener confirmListener = new MainTabLoginListener(this);

    private DialogInterface.OnClickListener cancelListener = new MainTabDismissListener(this);

    private DialogInterface.OnClickListener extraListener = new MainTabElectiveListener(this);

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        // The flag must be read before showHomeTab starts HomeMainActivity, whose showMyCourses
        // reads and clears it.
        readSplashFlag();
        initFields();
        initTabs();
        showHomeTab();
    }

    private void initFields() {
        selfActivity = this;
        exitGuard = new DoubleClickChecker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readSplashFlag() {
        fromSplash = getIntent().getBooleanExtra("fromSplash", false);
    }

    /**
     * 初始化底部菜单
     */
    private void initTabs() {
        container = (LinearLayout) findViewById(R.id.container);
        courseTab = (TextView) findViewById(R.id.courseText);
        courseTab.setOnClickListener(this);
        faqTab = (TextView) findViewById(R.id.faqText);
        faqTab.setOnClickListener(this);
        msgTab = (TextView) findViewById(R.id.msgText);
        msgTab.setOnClickListener(this);
        settingTab = (TextView) findViewById(R.id.settingText);
        settingTab.setOnClickListener(this);
    }

    /**
     * 首页，默认显示首页
     */
    private void showHomeTab() {
        // The home tab starts its child under the id "course", the same id the course tab uses, so
        // both paths refer to one child entry.
        container.removeAllViews();
        Intent intent = new Intent(this, HomeMainActivity.class);
        Window window = getLocalActivityManager().startActivity("course", intent);
        container.addView(window.getDecorView());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.courseText) {
            // Each tab removes the current child's view first, so the container holds only the
            // selected tab's window.
            container.removeAllViews();
            container.setBackgroundColor(getResources().getColor(R.color.faq_backgrond));
            Intent intent = new Intent(this, HomeMainActivity.class);
            // startActivity returns the child's Window; its decor view is what goes into the
            // container.
            Window window = getLocalActivityManager().startActivity("course", intent);
            container.addView(window.getDecorView());
            // 更新底端菜单的颜色
            updateTabColors(v.getId());
        } else if (id == R.id.faqText) {
            if (PageExtra.isPaid()) {
                container.removeAllViews();
                container.setBackgroundColor(getResources().getColor(R.color.faq_backgrond));
                Intent intent = new Intent(this, FaqMainActivity.class);
                Window window = getLocalActivityManager().startActivity("faq", intent);
                container.addView(window.getDecorView());
                updateTabColors(v.getId());
            } else {
                // Without PageExtra.isPaid() the login screen opens as a normal activity, and the
                // container and tab colors stay as they were.
                startActivity(new Intent(selfActivity, LoginActivity.class));
            }

        } else if (id == R.id.msgText) {
            container.removeAllViews();
            // Only this tab uses a white background; the other three use faq_backgrond.
            container.setBackgroundColor(Color.WHITE);
            Intent intent = new Intent(this, PersonalActivity.class);
            Window window = getLocalActivityManager().startActivity("msg", intent);
            container.addView(window.getDecorView());
            updateTabColors(v.getId());
        } else if (id == R.id.settingText) {
            container.removeAllViews();
            container.setBackgroundColor(getResources().getColor(R.color.faq_backgrond));
            Intent intent = new Intent(this, SettingActivity.class);
            Window window = getLocalActivityManager().startActivity("setting", intent);
            container.addView(window.getDecorView());
            updateTabColors(v.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with null data never reach super.onActivityResult; the switch has only a default
        // branch.
        if (data != null) {
            switch (resultCode) {
            default:
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 更新底端菜单的颜色
     * 
     * @param id
     */
    private void updateTabColors(int id) {
        // All four tabs are first reset to the shared selector colors and icons, then only the tab
        // matching id gets the pressed color and icon; an id matching no tab leaves all four
        // reset.
        ColorStateList csl = getResources().getColorStateList(R.drawable.bottom_color_selector);
        courseTab.setTextColor(csl);
        courseTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_selector, 0, 0);
        faqTab.setTextColor(csl);
        faqTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.faq_selector, 0, 0);
        msgTab.setTextColor(csl);
        msgTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_selector, 0, 0);
        settingTab.setTextColor(csl);
        settingTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_selector, 0, 0);

        if (id == R.id.courseText) {
            courseTab.setTextColor(getResources().getColor(R.color.botton_txt_press));
            courseTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_normal, 0, 0);
        } else if (id == R.id.faqText) {
            faqTab.setTextColor(getResources().getColor(R.color.botton_txt_press));
            faqTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.faq_press, 0, 0);
        } else if (id == R.id.msgText) {
            msgTab.setTextColor(getResources().getColor(R.color.botton_txt_press));
            msgTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.me_press, 0, 0);
        } else if (id == R.id.settingText) {
            settingTab.setTextColor(getResources().getColor(R.color.botton_txt_press));
            settingTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_press, 0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is consumed and handled as a double-press exit; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void handleBackPress() {
        // The first press shows a toast and marks the click; a press the checker counts as a
        // double click saves the app use time and exits.
        if (exitGuard.isDoubleClick()) {
            AppPreferences.getInstance().setAppUseTime();
            AppExitUtil.exitApp(this);
        } else {
            ToastUtil.showToast(selfActivity, R.string.click_back_button);
            exitGuard.markClick();
        }
    }

}

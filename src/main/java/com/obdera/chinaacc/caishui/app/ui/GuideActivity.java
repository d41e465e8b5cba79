/*
 * Shows a four-page swipe guide: three full-screen images, then an inflated last page that holds a
 * start button. loadData builds the page list and the start button, initView finds the pager,
 * bindListeners wires the button and setupContent hands the pages to ViewPagerAdapter. Because
 * startButton is created in loadData, bindListeners depends on loadData having run before it.
 * Pressing start calls enterApp, which clears the guide flag and opens the activity class that was
 * passed in the launching intent.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.adapter.ViewPagerAdapter;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页，首次安装程序打开后的页面
 * 
 */
public class GuideActivity extends BaseActivity{

    private List<View> pageViews;
    private ViewPager viewPager;
    private View startButton;//开启程序按钮
    /**
     * Read from the launching intent as a Serializable Class object under the key "goto_activity".
     * It is the activity that enterApp opens.
     */
    private Class<?> targetActivity;//跳转目标对象

    /**
     * 设置布局
     */
    @Override
    protected void initArguments() {
        setContentView(R.layout.guide_layout);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // The extra must hold a Class instance; any other Serializable would make this cast throw.
        targetActivity = (Class<?>) getIntent().getSerializableExtra("goto_activity");
        ImageView imageViewOne = new ImageView(this);
        ImageView imageViewTwo = new ImageView(this);
        ImageView imageViewThree = new ImageView(this);
        // Only the fourth page is a real layout, because it is the one that carries the start
        // button. The first three pages are plain ImageViews with drawable backgrounds.
        View viewFour = View.inflate(this, R.layout.guide_four_layout, null);
        startButton = viewFour.findViewById(R.id.start_btn);

        imageViewOne.setBackgroundResource(R.drawable.guide01);
        imageViewTwo.setBackgroundResource(R.drawable.guide02);
        imageViewThree.setBackgroundResource(R.drawable.guide03);
        // List order is page order in the pager, so the page with the start button is always the
        // last one reached by swiping.
        pageViews = new ArrayList<View>();
        pageViews.add(imageViewOne);
        pageViews.add(imageViewTwo);
        pageViews.add(imageViewThree);
        pageViews.add(viewFour);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
    }

    /**
     * 注册监听器
     */
    @Override
    protected void bindListeners() {
        // The listener receives this activity; enterApp is package-private, so the handler can
        // call it.
        startButton.setOnClickListener(new GuideStartClickListener(this));
    }

    /**
     * 设置activity内容,填充数据
     */
    @Override
    protected void setupContent() {
        // The adapter is set only after the page list and the pager both exist; it takes the page
        // views directly.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
    }

    /**
     * 释放资源
     */
    @Override
    protected void releaseResources() {
    }

    final void enterApp() {
        // The guide flag is cleared before leaving, so the guide is not requested again on the
        // next launch.
        AppPreferences.getInstance().setShowGuide(false);
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back in the target activity
        // does not return here.
        this.finish();
    }

}

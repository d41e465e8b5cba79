/*
 * Prompt page that shows the intent's content extra inside a fixed HTML greeting and closes when
 * the user confirms. loadData reads the content and course id extras, initView turns the content
 * into styled text, and bindListeners wires the confirm button. onActivityResult finishes the page
 * when request code 462 returns and passes result 759 on to this page's caller.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.activity.BaseActivity;

/***
 * 提示页面
 */
public class PromptActivty extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = PromptActivty.class.getSimpleName();
    private Button confirmButton;
    private TextView contentText;
    private String content;
    String selectedCourse;;
    @Override
    protected void initArguments() {
        setContentView(R.layout.shopping_prompt);
    }
    @Override
    protected void setupContent() {

    }
    @Override
    protected void loadData() {
        content=getIntent().getStringExtra("content");
        selectedCourse=getIntent().getStringExtra("selectCourse");
    }
    @Override
    protected void initView() {
        // 加载视图引用
        confirmButton = (Button) findViewById(R.id.i_know);
        contentText=(TextView)findViewById(R.id.content);
        // The HTML is a heading with the user name between two fixed strings, then the content, then
        // two fixed lines.
        if(content!=null){
            StringBuffer strBuffer=null;
            strBuffer = new StringBuffer();
            strBuffer.append("<h2>"+getString(R.string.shopping_prompt_content1)+PageExtra.getUserName()+getString(R.string.shopping_prompt_content2)+"</h2>");
            strBuffer.append(content+"<br />");
            strBuffer.append("</div>");
            strBuffer.append(getString(R.string.shopping_prompt_content3)+"<br/>");
            strBuffer.append(getString(R.string.shopping_prompt_content4)+"</p>");
            // Html.fromHtml converts the assembled markup into styled text for the TextView.
            contentText.setText(Html.fromHtml(strBuffer.toString()));
        }
    }
    /**
     * 绑定监听
     */
    @Override
    protected void bindListeners() {
        // The confirm button's click is handled by PromptSubmitClickListener, which holds this
        // activity.
        confirmButton.setOnClickListener(confirmListener);
    }
    @Override
    protected void releaseResources() {
    }
    private View.OnClickListener dismissListener=new PromptBackClickListener(this);
    private View.OnClickListener confirmListener=new PromptSubmitClickListener(this);
    /**
     * 返回最开始界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 462 is acted on. For it the page finishes in every case, and it sets
        // result 759 for its own caller only when the child returned 759.
        if (requestCode==462) {
            if (resultCode==759) {
                setResult(759);
            }
            finish();
        }
    }
}

/*
 * First screen of publishing: it reads the title and body, rejects blank input with a toast, and
 * passes both on in an EditArticleVo. The back arrow just finishes the screen. Nothing is saved
 * here, so leaving this screen drops the typed text.
 */
package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.VO.EditArticleVo;
import com.gartavo.cyx_android.util.Tools;

/**
 * 发布文章第一步：标题和正文，然后在 EditArticleActivity2 选择品牌、栏目等并发布。
 */
public class EditArticleActivity1 extends BaseActivity {
    private Activity activity;
    private EditText etTitle;
    private EditText etContent;
    private TextView txtNextStep;

    public static void gotoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EditArticleActivity1.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article1);
        // Kept so the click listener can reach the activity for the keyboard, the toasts and the
        // next screen.
        activity = this;
        ((TextView) findViewById(R.id.txt_title)).setText("编辑文章");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        txtNextStep = findViewById(R.id.txt_next_step);
        initWidgetEvent();
    }

    private void initWidgetEvent() {
        txtNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first, so the toast or the next screen is not covered by
                // it.
                Tools.closeInputWindow(activity);
                String title = Tools.safeString(etTitle);
                String content = Tools.safeString(etContent);
                // Only the trimmed text is checked for emptiness; the text is sent untrimmed. For
                // example, "  abc " passes and goes on with its spaces, while "   " gets this
                // message.
                if (title.trim().length() == 0) {
                    showMsg("请输入文章标题");
                    return;
                }
                // The title is checked before the body, so with both blank only the title message
                // shows.
                if (content.trim().length() == 0) {
                    showMsg("请输入文章内容");
                    return;
                }
                // This screen stays below step 2, so back from there returns to the text. A
                // successful publish opens MainActivity with a cleared task.
                EditArticleVo obj = new EditArticleVo();
                obj.setTitle(title);
                obj.setContent(content);
                EditArticleActivity2.gotoActivity(activity, obj);
            }
        });
    }

    /**
     * All validation messages go through this short toast.
     */
    private void showMsg(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}

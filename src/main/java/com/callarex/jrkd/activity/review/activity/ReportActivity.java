/*
 * Feedback form: it shows a toolbar titled 反馈, the time the screen was built, a text box and a
 * commit button. On commit it only checks that some text was entered. It then thanks the user with
 * a toast and closes; with an empty box it asks for input and stays open.
 */
package com.callarex.jrkd.activity.review.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportActivity extends BaseActivity {

    private TextView titleText; //界面标题

    private ImageView backButton; //关闭返回按钮

    private Button commitButton; //提交按钮

    private EditText reportContent; //反馈内容

    private TextView reportTimeText; //反馈的时间

    @Override
    protected int getLayoutView() {
        return R.layout.activity_review_report;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.tv_tool_bar_title);
        backButton = findViewById(R.id.image_tool_bar_menu1);

        commitButton = findViewById(R.id.review_report_commit);
        reportContent = findViewById(R.id.review_report_content);
        reportTimeText = findViewById(R.id.review_report_time);
        titleText.setText("反馈");

        // The pattern gives a 24-hour time with seconds. It is formatted once here, so the shown
        // time is when the screen opened, not when the user commits.
        SimpleDateFormat formatter =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date();
        String nowDate = formatter.format(date);

        reportTimeText.setText(nowDate);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.this.finish();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an entirely empty box is rejected; text made only of spaces counts as
                // feedback and closes the screen.
                if(!reportContent.getText().toString().equals("")){
                    DeviceUtils.showToast("感谢您的反馈,我们会尽快处理提交意见...");
                    ReportActivity.this.finish();
                }else{
                    DeviceUtils.showToast("请输入您要反馈的意见或问题~");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickView(View v) {

    }
}

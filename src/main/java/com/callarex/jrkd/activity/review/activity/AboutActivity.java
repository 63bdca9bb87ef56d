/*
 * Static about screen: it shows a toolbar titled 关于 with a back button that finishes the activity,
 * and a logo image that depends on the build's channel string.
 */
package com.callarex.jrkd.activity.review.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    private TextView titleText; //界面标题

    private ImageView backButton; //关闭返回按钮

    private ImageView logoImage; //关于app图标

    @Override
    protected int getLayoutView() {
        return R.layout.activity_review_about;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.tv_tool_bar_title);
        backButton = findViewById(R.id.image_tool_bar_menu1);

        logoImage = findViewById(R.id.review_image_about_logo);

        // When the app_channel string equals the is_oppo_channel string, Glide loads qwz_logo; for
        // any other channel it loads the default logo.
        if(getString(R.string.app_channel).equals(getString(R.string.is_oppo_channel))){
            Glide.with(AboutActivity.this).load(R.mipmap.qwz_logo).into(logoImage);
        }else{
            Glide.with(AboutActivity.this).load(R.mipmap.logo).into(logoImage);
        }

        titleText.setText("关于");
        backButton.setVisibility(View.VISIBLE);
        // The back button gets its own listener here, so onClickView is never needed for it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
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

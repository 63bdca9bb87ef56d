/*
 * Screen that only inflates activity_review_video_detail. Its view, data and click hooks are all
 * empty, so the layout alone defines what appears.
 */
package com.callarex.jrkd.activity.review.activity;

import android.view.View;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;

public class VideoDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutView() {
        return R.layout.activity_review_video_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickView(View v) {

    }
}

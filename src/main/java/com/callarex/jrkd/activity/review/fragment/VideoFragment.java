/*
 * Shows the video tab of the review screen, which only sets its toolbar title. initView finds the
 * title view and initData writes "视频" into it, so initView has to run before initData.
 */
package com.callarex.jrkd.activity.review.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.ReViewMainActivity;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.listener.OnItemClickListener;

/**
 * @说明 视频界面
 */
public class VideoFragment extends BaseFragment implements OnItemClickListener {

    private final String TAG = "VideoFragment";
    private Context mContext;
    private ReViewMainActivity reviewActivity;

    private TextView titleView;
    private int pageSize = 20;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // This cast ties the fragment to a ReViewMainActivity host; any other activity throws
        // ClassCastException.
        reviewActivity = (ReViewMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_review_video;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_tool_bar_title);
    }

    @Override
    protected void initData() {
        titleView.setText("视频");

    }

    @Override
    public void onItemClick(View view, int position) {

    }



}

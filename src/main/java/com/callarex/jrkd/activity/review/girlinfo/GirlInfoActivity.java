/*
 * Shows one picture and lets the user share it. initData reads a serialized
 * GirlListEntity.GirlImage from the intent extra "girlUrl" and loads its URL into the image view
 * with Glide. The toolbar's first button finishes the activity and the second starts
 * downloadAndShareImage. That method downloads the picture with xUtils to a file under
 * AppPaths.ROOT_PATH and, once it is saved, passes the file path to DeviceUtils.shareImage.
 * girlInfo is set in initData, read by the share click and cleared in onDestroy.
 */
package com.callarex.jrkd.activity.review.girlinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.entity.GirlListEntity;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @说明 美女图片详情
 */
public class GirlInfoActivity extends BaseActivity {

    private final String TAG = "GirlInfoActivity";
    private ImageView girlImage; //显示美女图片
    private ImageView backButton; //返回按钮
    private ImageView shareButton; //分享按钮
    private TextView titleView; //标题

    private GirlListEntity.GirlImage girlInfo = null;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_girl_info;
    }

    @Override
    protected void initView() {
        girlImage = findViewById(R.id.image_review_girl_info);
        backButton = findViewById(R.id.image_tool_bar_menu1);
        shareButton = findViewById(R.id.image_tool_bar_menu2);
        titleView = findViewById(R.id.tv_tool_bar_title);

        shareButton.setImageResource(R.drawable.ico_fenxiang);
        backButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        // Both buttons use this activity as their listener; onClickView below tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("悦图");
        // Without this extra, girlInfo stays null: no image loads and the share button does
        // nothing.
        girlInfo = (GirlListEntity.GirlImage) getIntent().getSerializableExtra("girlUrl");
        if (girlInfo != null) {
            Glide.with(this).asBitmap().load(girlInfo.getUrl())
                    .into(girlImage);
        }
    }

    //下载分享图片
    private void downloadAndShareImage(String imageUrl) {

        Logger.logDebug(TAG, "imageUrl = " + imageUrl);
        RequestParams requestParams = new RequestParams(imageUrl);
        requestParams.setConnectTimeout(10 * 1000);
        // Every share downloads to this same file name under the ShareImage folder.
        requestParams.setSaveFilePath(AppPaths.ROOT_PATH + "ShareImage/" + "abcd.jpg");
        // Passing a File callback along with a save path makes xUtils hand the saved file to
        // onSuccess.
        x.http().get(requestParams, new Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File file) {
                onImageDownloaded(file);
            }

            public void onImageDownloaded(File file) {
                Logger.logDebug(TAG, "下载分享图片成功," + file.getAbsolutePath());
                // Sharing starts only after the file is on disk, using its absolute path.
                DeviceUtils.shareImage(file.getAbsolutePath(), "漂亮吗", GirlInfoActivity.this);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "下载分享图片失败," + ex.getMessage());
                // The toast tells the user to grant SD card read/write permission, since the file
                // is saved under AppPaths.ROOT_PATH.
                DeviceUtils.showToast("分享图片获取失败!请在设置中打开读写SD卡权限!\n下载分享图片失败," + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and picture references once the activity is destroyed.
        girlImage = null;
        girlInfo = null;
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.image_tool_bar_menu1:
                finish();
                break;
            case R.id.image_tool_bar_menu2:
                // This reads the girlInfo that initData took from the intent; without one there
                // is no picture to share.
                if (girlInfo != null) {
                    downloadAndShareImage(girlInfo.getUrl());
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Detail screen for one joke item passed in by the caller. It fills the author, time, text and
 * counter views, and lets the user toggle like and dislike, which changes the counts shown.
 * initView reads the DuanziBean and its list position from the intent and builds detailUrl from
 * the topic id. initData, which needs that bean, fills the views. The running counts live only as
 * TextView text; they are parsed when toggled and written back into the bean when the user leaves.
 * Both the toolbar back button and the hardware back key return the bean, the position and the
 * like/dislike flags with RESULT_OK.
 */
package com.callarex.jrkd.activity.review.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.entity.DuanziListEntity;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;

public class DuanZiDetailActivity extends BaseActivity {
    private final String TAG = "DuanZiDetailActivity";

    /**
     * Prefix for detailUrl: the topic id, then "/0/", then a fixed path segment ending in
     * "0-20.json".
     */
    private final String BASE_URL = "http://c.api.budejie.com/topic/comment_list/";

    private ImageView backButton; //返回按钮
    private TextView titleText; //标题

    private ImageView userHeaderImage; //用户头像

    private TextView userNameText; //用户名称

    private TextView publishTimeText; //用户发表的时间

    private TextView contentInfoText; //用户发表的内容信息

    private TextView likeText,unlikeText,shareText,commentText; //点赞、不喜欢、分享、评论按钮

    private RecyclerView commentList; //评论列表信息

    /**
     * Stays null when the intent carries no bean, and detailUrl then stays empty.
     */
    private String topicId = null;

    private String detailUrl = ""; //加载段子详情的url

    /**
     * List position from the caller, 0 by default. It is sent back unchanged as selectPos so the
     * caller can find the item to update.
     */
    private int position = 0;

    /**
     * Seeded from the bean's isUpAdd and isDownAdd in initData, flipped by taps, and returned as
     * the "up" and "down" extras. The two flags are independent, so both can be true at once.
     */
    private boolean isLiked = false;
    private boolean isDisliked = false;

    private DuanziListEntity.DuanziBean duanziBean = null;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_review_duanzi_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The bean must arrive as a Serializable extra named duanziBean; if it is missing this is
        // null and initData fills nothing.
        duanziBean = (DuanziListEntity.DuanziBean) intent.getSerializableExtra("duanziBean");
        position = intent.getIntExtra("position",0);
        if (duanziBean != null) {
            topicId = duanziBean.getId();
            detailUrl = BASE_URL + topicId + "/" + "0" + "/" + "bs0315-iphone-4.5.6/0-20.json";
            Logger.logDebug(TAG,"获取加载的段子详情url = " + detailUrl);
        }

        backButton = findViewById(R.id.image_tool_bar_menu1);

        titleText = findViewById(R.id.tv_tool_bar_title);

        userHeaderImage = findViewById(R.id.review_duanzi_image_user_header);

        userNameText = findViewById(R.id.review_duanzi_tv_user_name);

        publishTimeText = findViewById(R.id.review_duanzi_tv_user_publish_time);

        contentInfoText = findViewById(R.id.review_duanzi_tv_content_info);
        likeText = findViewById(R.id.review_duanzi_tv_like);
        unlikeText = findViewById(R.id.review_duanzi_tv_unlike);
        shareText = findViewById(R.id.review_duanzi_tv_share);
        commentText = findViewById(R.id.review_duanzi_tv_comment);
        commentList = findViewById(R.id.review_duanzi_rv_comment_info_listview);
        commentList.setLayoutManager(new LinearLayoutManager(this));

        // These five views use the activity as their click listener; onClickView tells them apart
        // by view id.
        backButton.setOnClickListener(this);
        likeText.setOnClickListener(this);
        unlikeText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        commentText.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Without a bean, nothing below runs, so the title text and the back button's visibility
        // also stay as the layout defines them.
        if(duanziBean == null) return;

        titleText.setText("评论");
        backButton.setVisibility(View.VISIBLE);
        // Uses the first entry of the author's header list, so that list must not be empty. The
        // loaded bitmap is wrapped in a circular RoundedBitmapDrawable, and the default user icon
        // covers both loading and failure.
        Glide.with(this).asBitmap().load(duanziBean.getU().getHeader().get(0))
                .apply(new RequestOptions().placeholder(R.drawable.ico_user_img_load_default)
                .error(R.drawable.ico_user_img_load_default))
                .into(new BitmapImageViewTarget(userHeaderImage) {
            @Override
            protected void setResource(Bitmap bitmap) {
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                        DuanZiDetailActivity.this.getResources(), bitmap);
                roundedBitmapDrawable.setCircular(true);
                userHeaderImage.setImageDrawable(roundedBitmapDrawable);
            }
        });

        userNameText.setText(duanziBean.getU().getName());
        publishTimeText.setText(duanziBean.getPasstime());
        contentInfoText.setText(duanziBean.getText());

        // The ""+ prefix turns each count into text. That text then becomes the running count that
        // the like and dislike taps parse and change.
        likeText.setText(""+duanziBean.getUp());
        unlikeText.setText(""+duanziBean.getDown());
        shareText.setText(""+duanziBean.getForward());
        commentText.setText(""+duanziBean.getComment());

        //设置点赞按钮图
        if (duanziBean.isUpAdd()) {
            isLiked = true;
            Drawable drawableLike = getResources().getDrawable(R.drawable.timeline_icon_like);
            drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
            likeText.setCompoundDrawables(drawableLike, null, null, null);
            likeText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            isLiked = false;
            Drawable drawableLike = getResources().getDrawable(R.drawable.timeline_icon_unlike);
            drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
            likeText.setCompoundDrawables(drawableLike, null, null, null);
            likeText.setTextColor(getResources().getColor(R.color.textview_bg));
        }

        //设置不喜欢按钮图
        if (duanziBean.isDownAdd()) {

            isDisliked = true;
            Drawable drawableUnlike = getResources().getDrawable(R.drawable.icon_unlike_h);
            drawableUnlike.setBounds(0, 0, drawableUnlike.getMinimumWidth(), drawableUnlike.getMinimumHeight());
            unlikeText.setCompoundDrawables(drawableUnlike, null, null, null);
            unlikeText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {

            isDisliked = false;
            Drawable drawableUnlike = getResources().getDrawable(R.drawable.icon_unlike_normal);
            drawableUnlike.setBounds(0, 0, drawableUnlike.getMinimumWidth(), drawableUnlike.getMinimumHeight());
            unlikeText.setCompoundDrawables(drawableUnlike, null, null, null);
            unlikeText.setTextColor(getResources().getColor(R.color.textview_bg));
        }
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()){
            case R.id.image_tool_bar_menu1:
                // Copies the current on-screen counts into the bean as strings before returning
                // it, so the caller sees any toggles made here.
                duanziBean.setUp(likeText.getText().toString());
                duanziBean.setDown(unlikeText.getText().toString());
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selectPos",position);
                resultIntent.putExtra("duanziBean",duanziBean);
                resultIntent.putExtra("up",isLiked);
                resultIntent.putExtra("down",isDisliked);
                DuanZiDetailActivity.this.setResult(RESULT_OK, resultIntent);
                DuanZiDetailActivity.this.finish();
                break;
            case R.id.review_duanzi_tv_like:
                // Example: text "15" and not liked; a tap sets liked and shows "16", and a second
                // tap unsets it and shows "15". If the text is not an integer, the icon and colour
                // still change but the count stays as it is.
                if (!isLiked) {
                    isLiked = true;
                    Drawable drawableLike = getResources().getDrawable(R.drawable.timeline_icon_like);
                    drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
                    likeText.setCompoundDrawables(drawableLike, null, null, null);
                    likeText.setTextColor(getResources().getColor(R.color.colorPrimary));

                    try {
                        int currentLikeNum = Integer.parseInt(likeText.getText().toString());
                        Logger.logDebug(TAG,"点赞要+1 = " + currentLikeNum);
                        likeText.setText("" + (currentLikeNum + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isLiked = false;
                    Drawable drawableLike = getResources().getDrawable(R.drawable.timeline_icon_unlike);
                    drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
                    likeText.setCompoundDrawables(drawableLike, null, null, null);
                    likeText.setTextColor(getResources().getColor(R.color.textview_bg));

                    try {
                        int currentLikeNum = Integer.parseInt(likeText.getText().toString());
                        Logger.logDebug(TAG,"取消点赞要-1 = " + currentLikeNum);
                        likeText.setText("" + (currentLikeNum - 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.review_duanzi_tv_unlike:
                // Works the same way as like, on its own flag and count. Disliking does not undo a
                // like.
                if (!isDisliked) {
                    isDisliked = true;
                    Drawable drawableUnlike = getResources().getDrawable(R.drawable.icon_unlike_h);
                    drawableUnlike.setBounds(0, 0, drawableUnlike.getMinimumWidth(), drawableUnlike.getMinimumHeight());
                    unlikeText.setCompoundDrawables(drawableUnlike, null, null, null);
                    unlikeText.setTextColor(getResources().getColor(R.color.colorPrimary));

                    try {
                        int currentDislikeNum = Integer.parseInt(unlikeText.getText().toString());
                        Logger.logDebug(TAG,"用户不喜欢+1 = " + currentDislikeNum);
                        unlikeText.setText(""+(currentDislikeNum + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isDisliked = false;
                    Drawable drawableUnlike = getResources().getDrawable(R.drawable.icon_unlike_normal);
                    drawableUnlike.setBounds(0, 0, drawableUnlike.getMinimumWidth(), drawableUnlike.getMinimumHeight());
                    unlikeText.setCompoundDrawables(drawableUnlike, null, null, null);
                    unlikeText.setTextColor(getResources().getColor(R.color.textview_bg));

                    try {
                        int currentDislikeNum = Integer.parseInt(unlikeText.getText().toString());
                        Logger.logDebug(TAG,"用户喜欢-1 = " + currentDislikeNum);
                        unlikeText.setText(""+(currentDislikeNum - 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.review_duanzi_tv_share:
                // Shares the item's text followed by a line naming the app, using
                // DeviceUtils.share.
                DeviceUtils.share(DuanZiDetailActivity.this,"趣闻赚-段子","",
                        duanziBean.getText() + "\n\t\t 分享来自\t \"" +
                                getString(R.string.app_name) +
                                "\"\tapp",null);
                break;
            case R.id.review_duanzi_tv_comment:
                // The comment button only shows a waiting toast.
                DeviceUtils.showToast("正在努力添加评论~请稍等");
                break;
        }
    }

    /**
     * Back returns the updated like and dislike counts and states with RESULT_OK instead of a
     * plain cancel; without a bean it closes the screen as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && duanziBean != null){
            duanziBean.setUp(likeText.getText().toString());
            duanziBean.setDown(unlikeText.getText().toString());
            // Uses the same extras as the toolbar back path, so the caller handles both ways of
            // leaving alike.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("up",isLiked);
            resultIntent.putExtra("down",isDisliked);
            resultIntent.putExtra("selectPos",position);
            resultIntent.putExtra("duanziBean",duanziBean);
            DuanZiDetailActivity.this.setResult(RESULT_OK, resultIntent);
            DuanZiDetailActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

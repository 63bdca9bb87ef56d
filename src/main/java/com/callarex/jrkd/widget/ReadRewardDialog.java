/*
 * A reward popup shown as a dialog fragment. onCreate reads the reward text and a show type from
 * the arguments and turns the text into HTML. onCreateDialog builds a centered, non-cancelable
 * window 70% of the display wide, fills the image and text, and plays a sound. Each onStart
 * schedules a dismissal 1.5 seconds later through a handler that holds the fragment only weakly.
 * The sound is paused in onPause, stopped in onStop, and released in onDestroy.
 */
package com.callarex.jrkd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.jrkd.R;
import com.callarex.jrkd.entity.ColorValueEntity;
import com.callarex.jrkd.util.Logger;

import java.lang.ref.WeakReference;

public class ReadRewardDialog extends DialogFragment  {

    private final String TAG = "ReadRewardDialog";

    private Context mContext;
    private Activity mActivity;
    /**
     * mShowRawardTxt is the raw "rewardTxt" argument; mShowHtmlText is the markup that
     * onCreateDialog passes to Html.fromHtml.
     */
    private String mShowRawardTxt = "";
    private String mShowHtmlText = "";
    
    /**
     * 1 selects PopupAnimation and any other value OtherPopupAnimation; Bundle.getInt returns 0
     * for a missing key, so no showType means the other animation.
     */
    private int mShowType = 1;

    private Dialog dialog = null;
    private MediaPlayer mediaPlayer = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.logWarn(TAG, "dialog == null ? :" + (getDialog() == null));
        Logger.logWarn(TAG, "getActivity == null ? :" + (getActivity() == null));
        // Tests this class's own dialog field, not the getDialog() value logged above.
        if (dialog == null || getActivity() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 获取参数 */
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowRawardTxt = bundle.getString("rewardTxt");
            mShowType = bundle.getInt("showType");

            // JSON input is built into value_pre, then value wrapped in a font tag with the given
            // color, then value_next. Example: pre "got ", color "#ff0000", value "10", next "
            // coins" gives "got <font color='#ff0000'>10</font> coins".
            if (mShowRawardTxt != null && mShowRawardTxt.startsWith("{")){
                Gson gson = new Gson();
                ColorValueEntity colorValueEntity = gson.fromJson(mShowRawardTxt, new TypeToken<ColorValueEntity>(){}.getType());
                if (colorValueEntity != null){
                    mShowHtmlText = colorValueEntity.getValue_pre() + "<font color='" + colorValueEntity.getColor() + "'>" + colorValueEntity.getValue() + "</font>" + colorValueEntity.getValue_next();
                    Logger.logVerbose(TAG, "mShowHtmlText = " + mShowHtmlText);
                }
            }else{
                // Plain input goes after a fixed label; a null argument leaves the label alone.
                mShowHtmlText = "奖励金币" + (mShowRawardTxt == null ? "" : mShowRawardTxt);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing sound is paused.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logDebug(TAG, "viewCreate---------");
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.logError("onCreateDialog_创建了");
        dialog = new Dialog(mContext, R.style.dialog_custom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.read_raward_dialog_layout, null);
        dialog.setContentView(view);
        // Neither outside touches nor back dismiss the dialog; the delayed dismissal from onStart
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams mLayoutParams = window.getAttributes();

            if(mShowType == 1){
                //加上动画效果
                mLayoutParams.windowAnimations = R.style.PopupAnimation;
            }else{
                //加上动画效果
                mLayoutParams.windowAnimations = R.style.OtherPopupAnimation;
            }

            // 70% of the display width; a 1080-pixel-wide display gives 756.
            mLayoutParams.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            mLayoutParams.gravity = Gravity.CENTER;
            // No dimming and a transparent background, so only the layout's own drawing shows.
            mLayoutParams.dimAmount = 0;
            window.setAttributes(mLayoutParams);
            //设置透明背景
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        ImageView bgImage = view.findViewById(R.id.raward_bg);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ico_reward_read)
                .error(R.drawable.ico_reward_read);
        // Placeholder, error and loaded image are the same drawable, so the view shows it whatever
        // Glide reports.
        Glide.with(mContext).load(R.drawable.ico_reward_read).apply(requestOptions).into(bgImage);

        TextView showTxt = view.findViewById(R.id.tv_read_reward_txt);
        showTxt.setText(Html.fromHtml(mShowHtmlText));
        if (mActivity != null) {
            try {
                // The player is made once and reused while it exists. MediaPlayer.create returns
                // null on failure; start then throws, and the catch logs it so the dialog still
                // shows without sound.
                if(mediaPlayer == null){
                    Log.i(TAG, "onCreateDialog: 重新创建音效");
                    mediaPlayer = MediaPlayer.create(mActivity, R.raw.diaoluo_da);
                }else{
                    Log.i(TAG, "onCreateDialog: 不需要重新创建音效");
                }
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWarn(TAG, "获取音效失败 == " + e.getMessage());
            }
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
        // A new handler is made and one dismissal scheduled on each onStart.
        MyWeakHandler myWeakHandler = new MyWeakHandler(this);
        myWeakHandler.postDelayedDismiss();
    }

    public static class MyWeakHandler extends Handler{

        /**
         * The weak reference keeps the pending runnable from holding the fragment; if the fragment
         * was collected, the runnable does nothing.
         */
        private WeakReference<ReadRewardDialog> mWeakDialog = null;

        public MyWeakHandler(ReadRewardDialog dialog){
            mWeakDialog = new WeakReference<>(dialog);
        }

        public void postDelayedDismiss(){
            // 1.5秒后自动关闭
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReadRewardDialog readRewardDialog = mWeakDialog.get();
                    if(readRewardDialog != null){
                        // Allowing state loss lets the timed dismissal work even after the host
                        // has saved its state.
                        readRewardDialog.dismissAllowingStateLoss();
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logWarn(TAG, "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logWarn(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logWarn(TAG, "onDestroy");
        if (dialog != null) {
            dialog = null;
        }
        
        if (mContext != null) {
            mContext = null;
        }
        // Stopping first if playing, then releasing, frees the player; nulling it makes
        // onCreateDialog create a fresh one.
        if (mediaPlayer != null) {
            Log.i(TAG, "mediaPlayer 不为空");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }else{
            Log.i(TAG, "mediaPlayer 为空");
        }
    }

}

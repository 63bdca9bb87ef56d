/*
 * Shows a full-width bottom sheet with a title, an animated header image, six share rows and a
 * cancel row. Each share row passes the clicked view and a fixed tag string to the listener
 * registered through setOnShareBoardClickListener, if one is set, and then dismisses the sheet;
 * cancel only shows a toast and dismisses. The title text comes from the "shareText" argument read
 * in onCreate. The dialog captured in onCreateView is reused in onStart to pin the window to the
 * bottom edge, so its layout settings depend on onCreateView having run first. The host activity
 * must be a BaseActivity.
 */
package com.callarex.jrkd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.ViewHelper;

/**
 * 底部分享对话框
 */
public class ShareBottomDialog extends DialogFragment {
    private final String TAG = "ShareBottomDialog";
    private Context mContext;
    /**
     * May stay null: every share row checks it before calling, so taps still dismiss the sheet
     * without notifying anyone.
     */
    private OnShareBoardClickListener mListener = null;
    private BaseActivity mActivity;
    private String shareText = null;
    private Dialog dialog = null;

    /**
     * The tag identifies the row: "weixin", "weixintmline", "qq", "qzone", "system" or "copylink".
     */
    public interface OnShareBoardClickListener {
        void onShareTargetClick(View view, String tag);
    }

    public void setOnShareBoardClickListener(OnShareBoardClickListener listener) {
        mListener = listener;
    }

    /**
     * The cast throws ClassCastException if the fragment is attached to an activity that is not a
     * BaseActivity; mActivity is later used as the Glide context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (BaseActivity) mContext;
    }

    /**
     * When there is no dialog or activity, setShowsDialog(false) must come before super, so the
     * base class does not try to put the view into a dialog that does not exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null || getActivity() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * With an arguments bundle, a missing or empty "shareText" falls back to the default sentence;
     * with no bundle at all shareText stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareText = bundle.getString("shareText");
            if (shareText == null || shareText.equals("")) {
                shareText = "好文章就要与好友一起分享~";
            }
        }
    }

    /**
     * Runs after the dialog exists and is shown; gravity BOTTOM plus MATCH_PARENT width makes it
     * span the screen at the bottom, and the transparent background lets the layout's own
     * background show.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            Window dialogWindow = this.dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(params);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Captures the dialog for onStart and removes its title bar; the feature request has to happen
     * here, before the base class sets the inflated view as the dialog's content.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.layout_share_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView share_gif = view.findViewById(R.id.share_gif);
        LinearLayout llshareWx = view.findViewById(R.id.ll_share_wx);
        LinearLayout llshareWXPYQ = view.findViewById(R.id.ll_share_wx_pyq);
        LinearLayout llshareQQ = view.findViewById(R.id.ll_share_qq);
        LinearLayout llshareQZone = view.findViewById(R.id.ll_share_qzone);

        LinearLayout llshareSystem = view.findViewById(R.id.ll_share_system);
        LinearLayout llshareLink = view.findViewById(R.id.ll_share_copy_link);

        TextView cancleBtn = view.findViewById(R.id.tv_share_cancle);
        TextView tvShareTitle = view.findViewById(R.id.ll_share_title);
        tvShareTitle.setText(shareText);

        // Loads the header drawable as an animated GIF, with the request tied to the host
        // activity.
        Glide.with(mActivity)
                .asGif()
                .load(R.drawable.ico_bottom_share_top)
                .into(share_gif);

        llshareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logWarn(TAG, "分享微信");
                if (mListener != null) {
                    mListener.onShareTargetClick(view, "weixin");
                }
                // dismissAllowingStateLoss avoids an IllegalStateException when the tap arrives
                // after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        llshareWXPYQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logWarn(TAG, "分享微信朋友圈");
                if (mListener != null) {
                    mListener.onShareTargetClick(view, "weixintmline");
                }
                dismissAllowingStateLoss();
            }
        });

        llshareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logWarn(TAG, "分享QQ");
                if (mListener != null) {
                    mListener.onShareTargetClick(view, "qq");
                }
                dismissAllowingStateLoss();
            }
        });

        llshareQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logWarn(TAG, "分享QQ空间");
                if (mListener != null) {
                    mListener.onShareTargetClick(view, "qzone");
                }
                dismissAllowingStateLoss();
            }
        });

        // Cancel never calls the listener, so callers cannot tell a cancel apart from the user
        // closing the sheet by other means.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUtils.showToast("分享取消啦~");
                dismissAllowingStateLoss();
            }
        });

        llshareSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onShareTargetClick(view, "system");
                }
                dismissAllowingStateLoss();
            }
        });

        // 复制链接
        llshareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onShareTargetClick(view, "copylink");
                }
                dismissAllowingStateLoss();
            }
        });

        ViewHelper.initView(view);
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
        // Clears Glide's shared in-memory cache, which covers every image Glide holds in memory,
        // not only this sheet's GIF.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logWarn(TAG, "onDestroy");
    }
}

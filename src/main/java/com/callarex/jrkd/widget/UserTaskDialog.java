/*
 * Shows a full-width, centered popup containing one image loaded from the "picUrl" argument.
 * Tapping the image records an analytics event, opens "linkUrl" in the app's web view when it is
 * non-empty, and dismisses. Tapping the surrounding layout or the close icon only dismisses. The
 * dialog captured in onCreateView is reused in onStart for window layout, and the host must be a
 * MainActivity.
 */
package com.callarex.jrkd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.UIHelper;

public class UserTaskDialog extends DialogFragment {
    /**
     * Holds the inflated layout returned from onCreateView.
     */
    View viewRoot;
    private MainActivity mActivity;
    private Context mContext;
    private Dialog dialog;
    String linkUrl = "";
    String picUrl = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException for any host that is not a MainActivity; mActivity is
        // needed by UIHelper.toWebView.
        mActivity = (MainActivity) mContext;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must precede super so the base class does not set content on a dialog that does not
        // exist.
        if (getDialog() == null || getActivity() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys make getString return null, replacing the empty-string defaults; the click
        // handler checks linkUrl with TextUtils.isEmpty, which covers both.
        Bundle bundle = getArguments();
        if (bundle != null) {
            linkUrl = bundle.getString("linkUrl");
            picUrl = bundle.getString("picUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        viewRoot = inflater.inflate(R.layout.pop_user_task_layout, container, false);
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout rlPopLayout = view.findViewById(R.id.rl_user_task_pop_layout);
        ImageView ivUserTaskPopImage = view.findViewById(R.id.image_user_task_pop_content);
        ImageView ivUserTaskPopClose = view.findViewById(R.id.image_user_task_pop_close);
        // Binding Glide to this fragment ties the request to the fragment's lifecycle, so the load
        // stops when the fragment is destroyed.
        Glide.with(this).load(picUrl).into(ivUserTaskPopImage);

        rlPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        ivUserTaskPopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, AppConfig.userTaskClickEvent);
                // The analytics event is sent on every image tap, even when there is no link to
                // open.
                if (!TextUtils.isEmpty(linkUrl)) {
                    UIHelper.Companion.getInstance().toWebView(mActivity, linkUrl);
                }
                dismissAllowingStateLoss();
            }
        });
        ivUserTaskPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Runs after the dialog is shown; centered gravity with MATCH_PARENT width makes it span the
     * screen horizontally, and the transparent background leaves only the layout's own drawing
     * visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            Window dialogWindow = this.dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(params);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the host activity once the fragment is destroyed; mContext is
        // left set.
        if (mActivity != null) {
            mActivity = null;
        }
    }
}

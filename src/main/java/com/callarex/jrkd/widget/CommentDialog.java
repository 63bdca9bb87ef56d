/*
 * A bottom-anchored, full-width dialog fragment for typing a comment. The caller gives a comment
 * type, a hint and a SendListener through the constructor. onCreateDialog builds the window and
 * wires the text watcher and the two buttons. Each edit updates a character counter and the send
 * button's enabled state. Send trims the text: empty text shows a toast, and other text goes to
 * the listener before the dialog closes. On every dismissal the keyboard is hidden and, 200 ms
 * later, toggled.
 */
package com.callarex.jrkd.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.util.Logger;

public class CommentDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    /**
     * Set in onAttach; the cast means the host must be a BaseActivity or attaching throws
     * ClassCastException.
     */
    private BaseActivity activity;

    private Dialog dialog;
    private View contentView;
    private LinearLayout llTest;
    private EditText et_content;
    private TextView tv_count;
    private TextView tv_cancle;
    private TextView tv_send;
    private CheckBox iv_emoji;
    private TextView mBiaoQingParentView;
    private ViewPager mFaceViewPager;
    private LinearLayout mLLFaceParent;

    /**
     * Passed back unchanged to SendListener.sendComment; stays 1 when the no-argument constructor
     * is used.
     */
    private int commentType = 1;
    private String hintText;

    public CommentDialog() {
    }

    @SuppressLint("ValidFragment")
    public CommentDialog(int commentType, String hintText, SendListener sendListener) {
        this.hintText = hintText;
        this.commentType = commentType;
        this.sendListener = sendListener;
    }

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        this.context = context;
    }

    public SendListener sendListener;

    /**
     * Receives the type given at construction and the trimmed, non-empty comment text.
     */
    public interface SendListener {
        void sendComment(int commentType, String content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If no dialog was built or there is no activity, switching off showsDialog before super
        // makes the base class skip the dialog setup it would otherwise do.
        if (getDialog() == null || getActivity() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Before onAttach there is no activity to build the dialog on. A dialog that the system
        // recreated has no sendListener to post to, so it is not shown again.
        if(activity == null || sendListener == null){
            return null;
        }
        dialog = new Dialog(activity, R.style.Comment_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, R.layout.dialog_comment, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams mLayoutParams = window.getAttributes();

            // Bottom gravity and MATCH_PARENT width make the box span the screen's lower edge;
            // FLAG_DIM_BEHIND with dimAmount 0 leaves the content behind undimmed.
            mLayoutParams.gravity = Gravity.BOTTOM;
            mLayoutParams.alpha = 1f;
            mLayoutParams.dimAmount = 0;
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(mLayoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        et_content = contentView.findViewById(R.id.dialog_comment_content);
        et_content.setHint(hintText);
        tv_count = contentView.findViewById(R.id.tv_comment_text_count);
        tv_cancle = contentView.findViewById(R.id.dialog_comment_cancle);
        tv_send = contentView.findViewById(R.id.dialog_comment_send);

        // This fragment is both the text watcher and the click listener; afterTextChanged and
        // onClick below do the work.
        et_content.addTextChangedListener(this);
        tv_cancle.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        // Focusing the input lets the soft keyboard target it as soon as it appears.
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();

        // Created on the thread that builds the dialog, so the delayed toggle runs on that same
        // thread.
        final Handler handler = new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                Logger.logWarn("TAG", "评论框 消失...");
                // hideInput acts only when getView() is non-null.
                hideInput(context, getView());
                //延迟200毫秒切换软键盘
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleInput(context);
                    }
                }, 200);

            }
        });

        return dialog;
    }

    /**
     * -----------------键盘显示隐藏-----------------------
     */
    public void toggleInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard: it shows it if hidden and hides it if shown,
            // with HIDE_NOT_ALWAYS as the hide flag.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 软键盘。关闭
     *
     * @param context  上下文
     * @param rootView 当前界面的根View
     */
    public void hideInput(Context context, View rootView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (rootView != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * Only valid after onCreateDialog has assigned et_content.
     */
    public void cleanText() {
        et_content.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button stays visible in both branches; only its enabled state follows the
        // length. The counter shows the raw length, for example 12 characters gives "12/250".
        if (s.length() > 0) {
            tv_send.setEnabled(true);
            tv_send.setVisibility(View.VISIBLE);
        } else {
            tv_send.setEnabled(false);
            tv_send.setVisibility(View.VISIBLE);
        }
        tv_count.setText(s.length() + "/250");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_comment_cancle:  //取消发布评论
                // Allowing state loss lets the dismissal go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_comment_send:  //发布评论
                checkContent();
                break;
            default:

                break;
        }
    }

    private void checkContent() {
        CharSequence sequence = et_content.getText();
        // Trimming makes whitespace-only input, such as three spaces, count as empty, so it shows
        // the toast and the dialog stays open.
        String content = sequence.toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // sendListener is set here: only a dialog made by the three-argument constructor is
            // shown.
            sendListener.sendComment(commentType, content);
            // The keyboard is toggled here, and the dismiss listener then hides and toggles it
            // again as part of closing.
            toggleInput(getContext());
            dismissAllowingStateLoss();
        }
    }

}

/*
 * Stateless cancel handler, shared through a single instance by the confirm dialog of the
 * alternate bottom item layout; it dismisses the dialog unless it is null.
 */
package com.callarex.jrkd.activity.fragment;

import android.content.DialogInterface;

/**
 * 底部菜单（type3 条目）对话框中的取消按钮点击事件监听器
 */
final class BottomFallbackDismissListener implements DialogInterface.OnClickListener {
    public static final BottomFallbackDismissListener INSTANCE = new BottomFallbackDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 隐藏对话框
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

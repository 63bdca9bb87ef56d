/*
 * Stateless cancel handler, used through one shared instance by the confirm dialog opened from the
 * grid menu; it closes the passed dialog and ignores null.
 */
package com.callarex.jrkd.activity.fragment;

import android.content.DialogInterface;

/**
 * 中间菜单对话框中的取消按钮点击事件监听器
 */
final class CenterDismissListener implements DialogInterface.OnClickListener {
    public static final CenterDismissListener INSTANCE = new CenterDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 隐藏对话框
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * Turns an APP_UPDATE reply into the update prompt. The reply's fields are copied into a Bundle,
 * which becomes the dialog's arguments. The dialog is then added as a fragment of the activity
 * given at construction.
 */
package com.callarex.jrkd.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.callarex.jrkd.net.response.CheckAPKVersionResponse;
import com.callarex.jrkd.widget.UpdateAppDialog;

/**
 * The review screens' form of the update prompt: shows widget.UpdateAppDialog with the reply's
 * message, APK address and force flag.
 */
public class UpdateDialog {

    private final FragmentActivity activity;

    public UpdateDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show(CheckAPKVersionResponse response) {
        // Nothing is shown while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        Bundle data = new Bundle();
        // Prefixing with "" turns a null message or path into the text "null" rather than a null
        // argument.
        data.putString("updateMsg", "" + response.getDatas().getMessage());
        data.putString("updateNewApkPath", "" + response.getDatas().getNewapkpath());
        // Only the exact string "1" forces the update; null, "" and "0" all give 0, because equals
        // is called on the literal.
        data.putInt("updateForce", "1".equals(response.getDatas().getForce()) ? 1 : 0);
        UpdateAppDialog dialog = new UpdateAppDialog();
        dialog.setArguments(data);
        // commitAllowingStateLoss lets the add go through after the activity has saved its state,
        // where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "updateAppDialog").commitAllowingStateLoss();
    }
}

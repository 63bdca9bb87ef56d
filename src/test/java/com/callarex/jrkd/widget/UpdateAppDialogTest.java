/*
 * Shows UpdateAppDialog from LoginActivity or MainActivity. The optional prompt's update button
 * downloads the apk from TestSupport's server, compares signatures with the installed app and
 * starts the installer through the app's file provider. The forced prompt hides its close image
 * and stays up after back. MainActivity adds the prompt only once MainFunctions.updateVersion is
 * set to "36". show builds each dialog from a Bundle and commits it at once, and reset clears the
 * version between tests.
 */
package com.callarex.jrkd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.stub.MainFunctions;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The update prompt: the download with its check and installer, the forced form, the menu's version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    static {
        TestSupport.server();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the arguments the dialog reads (message, apk url on the test server, force flag) and
     * commits it under the "updateAppDialog" tag. commitNow means its view exists when this
     * returns.
     */
    private UpdateAppDialog show(LoginActivity host, int force) throws Exception {
        Bundle data = new Bundle();
        data.putString("updateMsg", "新版本");
        data.putString("updateNewApkPath", TestSupport.server().base() + "/files/jrkd-update.apk");
        data.putInt("updateForce", force);
        UpdateAppDialog dialog = new UpdateAppDialog();
        dialog.setArguments(data);
        host.getSupportFragmentManager().beginTransaction().add(dialog, "updateAppDialog").commitNow();
        return dialog;
    }

    @After
    public void reset() {
        // Clears the static version after each test, so a version set in one test cannot open the
        // prompt in another.
        MainFunctions.updateVersion = null;
    }

    @Test
    public void updateNowDownloadsChecksTheSignatureAndStartsTheInstaller() throws Exception {
        // The download is written under AppPaths.DOWNLOAD_DIR, so write storage permission is
        // granted before the click.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the package manager reads the downloaded archive as this app, signed with its key
        Signature key = new Signature("0102030405");
        // The installed package and the archive get the same package name and the same Signature,
        // so the comparison of the downloaded file with the app can match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{key};
        // This name differs from the server file jrkd-update.apk because the dialog saves the
        // download under its own name. The archive info is registered for that saved path.
        String apk = AppPaths.DOWNLOAD_DIR + "jkd-update-mobile.apk";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive);

        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UpdateAppDialog dialog = show(host, 0);
        dialog.getView().findViewById(R.id.btn_update_now).performClick();
        // The download does not finish within the click, so the test polls until an activity start
        // is recorded.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the apk MIME type and a uri from the app's file provider, not a plain
        // file uri.
        assertEquals("com.callarex.jrkd.fileprovider", install.getData().getAuthority());
        // A non-empty file shows that the bytes were saved where the archive info was registered.
        assertTrue(new File(apk).length() > 0);
    }

    @Test
    public void forcedUpdateStaysUpAndAnotherCanBeClosed() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UpdateAppDialog forced = show(host, 1);
        assertEquals(View.GONE, forced.getView().findViewById(R.id.image_update_cancle).getVisibility());
        // A down then up of KEYCODE_BACK is the pair the dialog handles as a back press. The
        // forced prompt must still be showing afterwards.
        forced.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.getDialog().isShowing());
        // Dismissed by hand so the optional prompt is added to the same host on its own.
        forced.dismissAllowingStateLoss();

        UpdateAppDialog optional = show(host, 0);
        optional.getView().findViewById(R.id.image_update_cancle).performClick();
        // The dismissal after the close click is not immediate, so the test polls until the
        // fragment is gone.
        TestSupport.waitFor(() -> !optional.isAdded());
    }

    @Test
    public void menuVersionNewerThanTheAppOpensThePrompt() throws Exception {
        PreferencesUtil.putString2(app, "username", "openid-1001");
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until bottomMenuData is stored, which shows the menu has loaded, before checking
        // that no prompt was added while no version was set.
        TestSupport.waitFor(() -> !PreferencesUtil.getString2(app, "bottomMenuData", "").isEmpty());
        assertNull(same.getSupportFragmentManager().findFragmentByTag("updateAppDialog"));

        // With the menu now giving version "36", a second MainActivity must add the prompt, show
        // its dialog and stay open.
        MainFunctions.updateVersion = "36";
        MainActivity newer = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> newer.getSupportFragmentManager().findFragmentByTag("updateAppDialog") != null);
        assertNotNull(((UpdateAppDialog) newer.getSupportFragmentManager().findFragmentByTag("updateAppDialog")).getDialog());
        assertFalse(newer.isFinishing());
    }
}

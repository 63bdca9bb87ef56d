/*
 * Shows a centered update prompt whose text, download URL and force flag come from the fragment
 * arguments. When the user taps "update now", the dialog closes. If storage permission is granted,
 * the APK is downloaded with xUtils to the fixed path apkpath, with progress shown in a
 * ProgressDialog. The installer is launched only if the downloaded package has the same name and
 * signatures as this app. Without the permission, the URL opens in a browser. The force flag 1
 * hides the close button and blocks back, outside-touch and cancel. apkpath ties the steps
 * together: onCreate deletes any old copy, downloadApk writes to it, and installAPK reads it.
 */
package com.callarex.jrkd.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.UIHelper;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateAppDialog extends DialogFragment implements View.OnClickListener {
    private final String TAG = "UpdateAppDialog";
    private Context mContext;
    private Activity mActivity;
    private ProgressDialog progressDialog = null;
    private Dialog dialog = null;

    private TextView mUpdateContent;
    private Button mUpdateNow;
    private ImageView mUpdateCancle;
    private String updateStr = "升级获取更多福利收益~";
    /**
     * Only the value 1 means a forced update; any other value, including the default 0 when the
     * argument is missing, gives a closable dialog.
     */
    private int isFourceUpdate = 0;
    private String mNewApkpath = "";
    /**
     * Shared by onCreate, downloadApk and installAPK; all three must agree on this one path.
     */
    private String apkpath = AppPaths.DOWNLOAD_DIR + "jkd-update-mobile.apk";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) mContext;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when a key is absent, so updateStr and mNewApkpath can both
            // become null here; onClick checks mNewApkpath for null or empty.
            updateStr = bundle.getString("updateMsg");
            mNewApkpath = bundle.getString("updateNewApkPath");
            isFourceUpdate = bundle.getInt("updateForce");
        }
        // Removing a leftover file means the auto-resuming download below starts from zero instead
        // of appending to an older package.
        File apkFile = new File(apkpath);
        if (apkFile.exists()) {
            boolean result = apkFile.delete();
            Logger.logWarn(TAG, "版本更新，发现本地有apk,删除 : " + result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setShowsDialog(false) has to precede super so the base class does not set content on a
        // missing dialog.
        if (getDialog() == null || getActivity() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onViewCreated configures cancelability, the back-key handler and
        // window layout through it; the title feature must be requested before content is set.
        dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.update_app_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUpdateContent = view.findViewById(R.id.tv_update_content);
        mUpdateNow = view.findViewById(R.id.btn_update_now);
        mUpdateCancle = view.findViewById(R.id.image_update_cancle);

        mUpdateContent.setText(updateStr);

        mUpdateCancle.setOnClickListener(this);
        mUpdateNow.setOnClickListener(this);

        if (isFourceUpdate == 1) {
            if (dialog != null) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            mUpdateCancle.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        // Returning true consumes both the down and up events of the back key, so
                        // back cannot close a forced update; other keys pass through.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        } else {
            if (dialog != null) {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
            mUpdateCancle.setVisibility(View.VISIBLE);
        }

        if (dialog != null) {
            Window dialogWindow = this.dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                // Centers the window and applies the UpdateAppDialog style as its open/close
                // animation; the transparent background lets the layout draw its own shape.
                params.gravity = Gravity.CENTER;
                params.windowAnimations = R.style.UpdateAppDialog;
                dialogWindow.setAttributes(params);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * With no URL, a forced update keeps the dialog open and shows an error toast. Otherwise the
     * dialog is dismissed first and the update proceeds. mContext is never cleared by this class,
     * so updateApp and the download callbacks can still use it after dismissal.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_now:
                if (mNewApkpath == null || "".equals(mNewApkpath)) {
                    // A forced update stays on screen until its download starts.
                    if (isFourceUpdate != 1) {
                        dismissAllowingStateLoss();
                    }
                    DeviceUtils.showToast("版本升级失败...更新下载apk地址为空,请联系客服");
                    return;
                }
                dismissAllowingStateLoss();
                updateApp(mNewApkpath);
                break;
            case R.id.image_update_cancle:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the path by storage permission. Granted: download in the app and install. Not granted:
     * hand the URL to a browser, which requires the host to be a BaseActivity for the cast.
     */
    private void updateApp(String urlPath) {
        ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadApk(urlPath);
        } else {
            BaseActivity mActivity = (BaseActivity) mContext;
            UIHelper.Companion.getInstance().openBrowser(mActivity, urlPath);
        }
    }

    private void downloadApk(String urlPath) {
        RequestParams params = new RequestParams(urlPath);
        // Auto-resume lets xUtils continue a partial file at apkpath; onCreate's delete means this
        // only applies within one run.
        params.setAutoResume(true);
        params.setSaveFilePath(apkpath);
        Log.e("info", "params..." + params);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                Log.e(TAG, "onWaiting...");
            }

            @Override
            public void onStarted() {
                Log.e(TAG, "onStarted...");
                // The progress dialog is created only once the request starts; onLoading and
                // onFinished use this instance.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle("更新中...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // Showing a dialog on a finishing activity would fail, so a toast is shown instead
                // while the download continues.
                if (mActivity != null && !mActivity.isFinishing()) {
                    progressDialog.show();
                } else {
                    DeviceUtils.showToast("正在更新中...");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.e(TAG, "onLoading..." + current + "/" + total);
                // Values are shown in kilobytes: a 2,097,152-byte file halfway done gives progress
                // 1024 out of a max of 2048.
                progressDialog.setProgress((int) current / 1024);
                progressDialog.setMax((int) total / 1024);
            }

            @Override
            public void onSuccess(File result) {
                Log.e(TAG, "onSuccess..." + result);
                DeviceUtils.showToast("下载成功");
                // The file saved by xUtils is apkpath itself, which installAPK reopens by path
                // rather than using result.
                installAPK();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellations are only logged; xUtils still calls onFinished
                // afterwards, which closes the progress dialog.
                Log.e(TAG, "onError..." + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cause) {
                Log.e(TAG, "onCancelled..." + cause.toString());
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished...");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing if the file is missing. A package that fails the signature check is deleted and
     * reported with a toast, and no installer is started.
     */
    private void installAPK() {
        File file = new File(apkpath);
        if (file.exists()) {
            if (!isSignedLikeCurrentApp(file)) {
                boolean deleted = file.delete();
                Logger.logWarn(TAG, "安装包校验失败,删除 : " + deleted);
                DeviceUtils.showToast("安装包校验失败");
                return;
            }
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
                data = FileProvider.getUriForFile(mContext, "com.callarex.jrkd.fileprovider", file);
                installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                data = Uri.fromFile(file.getAbsoluteFile());
                installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            }
            ((Activity) mContext).startActivity(installIntent);
        }
    }

    /**
     * Returns true only when the archive parses, its package name equals this app's, it carries at
     * least one signature, and its signature array equals the installed app's element by element
     * and in the same order. Any other case, including a NameNotFoundException, returns false.
     */
    private boolean isSignedLikeCurrentApp(File file) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a progress dialog that is still showing, so its window is not left attached when
        // this fragment's view goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

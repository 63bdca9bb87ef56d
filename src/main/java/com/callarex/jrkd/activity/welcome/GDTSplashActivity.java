/*
 * Shows a full-screen splash ad from the com.qq.e SplashAD SDK, then sends the user to the login
 * or main screen. onCreate sets up the window and reads the report URL. On API 23+ it first asks
 * for the missing runtime permissions, and only loadSplashAd creates the ad, with this activity as
 * the listener. The SDK then drives the listener callbacks: onADTick rewrites the skip label,
 * onADClicked sends a GET to reportUrl, and onADDismissed or onNoAD leads to routing. The resumed
 * flag is shared by next, onPause and onResume, so a dismissal that happens while an ad landing
 * page covers the splash waits until the user returns.
 */
package com.callarex.jrkd.activity.welcome;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.callarex.jrkd.R;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开屏广告页：全屏广告 + 自定义倒计时
 */
public class GDTSplashActivity extends Activity implements SplashADListener {

    /**
     * appId and posId are only read by the loadSplashAd calls, which pass them straight to the
     * SplashAD constructor.
     */
    private final String appId = "YOUR_GDT_APP_ID";
    private final String posId = "YOUR_GDT_POS_ID";
    private String reportUrl = "";

    private SplashAD splashAD;
    private ViewGroup splashContainer;
    private TextView skipView;

    //  用于广告点击的判断
    public boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdt_splash);
//      4.4与5.0之间的全透明状态栏，5.0以上版本为实现沉浸式透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            //注意就是这行,设置透明度,这会让你的状态栏变的透明
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Replaces the empty default with the "reportUrl" extra; getStringExtra yields null when
        // the launching intent has no such extra.
        reportUrl = getIntent().getStringExtra("reportUrl");
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);

        // Runtime permission checks exist only from API 23 (M); on older releases the ad loads at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            requestRequiredPermissions();
        } else {
            loadSplashAd(this, splashContainer, skipView, appId, posId, this, 0);
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions() {
        List<String> permissionStringArraryList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionStringArraryList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionStringArraryList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionStringArraryList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // If all three permissions are already granted, the ad loads now; otherwise the request
        // goes out with code 1024, which onRequestPermissionsResult matches before loading.
        if (permissionStringArraryList.size() == 0) {
            loadSplashAd(this, splashContainer, skipView, appId, posId, this, 0);
        } else {
            String[] permissionStrings = new String[permissionStringArraryList.size()];
            permissionStringArraryList.toArray(permissionStrings);
            requestPermissions(permissionStrings, 1024);
        }
    }

    /**
     * Returns false as soon as one entry is PERMISSION_DENIED; a null or empty array counts as all
     * granted, so an empty result still loads the ad.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean flag = true;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied permission, goes to the else branch: a toast, the
        // system app-details settings page for this package, and finish().
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {  // 1024: 请求权限时传入的请求码
            loadSplashAd(this, splashContainer, skipView, appId, posId, this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG)
                    .show();
            // 跳转到应用详情界面，让用户手动赋予权限
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName())); // 设置包名
            startActivity(intent);
            finish();
        }
    }

    /**
     * 加载开屏广告
     * @param skipContainer: 展示自定义跳过栏的 container，如果是不可跳过广告传 null
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer,
                              View skipContainer, String appId, String posId,
                              SplashADListener adListener, int fetchDelay) {
        // Every call site passes skipView as the skip container and this activity as the listener,
        // which lets onADTick write the countdown into the same view.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener,
                fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        reportAd();
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest whole second, e.g. 4600 ms → 4.6 → "点击跳过 5", and 400 ms → 0.4 →
        // "点击跳过 0".
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Routing goes through next() rather than directly, so a landing page opened by a click is
        // not cut short.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // A missing stored username reads as the default "" and sends the user to login; any other
        // value goes to main. The activity then finishes in both cases.
        if(PreferencesUtil.getString2(MyApplication.getAppContext(), "username" , "").equals("")){
            UIHelper.getInstance().toLogin(this);
        }else{
            UIHelper.getInstance().toMain(this);
        }
        finish();
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的 App 主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的 App 主页；当开屏广告是App类广告时只会下载App。
     */
    private void next() {
        // Case 1, no click: onResume has set resumed to true, so dismissal routes at once. Case 2,
        // click opens a landing page: onPause clears the flag, dismissal only sets it back to
        // true, and onResume on return sees true and calls next() again, which then routes.
        if (resumed) {
            if(PreferencesUtil.getString2(MyApplication.getAppContext(), "username" , "").equals("")){
                UIHelper.getInstance().toLogin(this);
            }else{
                UIHelper.getInstance().toMain(this);
            }
            finish();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here marks the splash as covered, so a dismissal arriving before the
        // user returns is deferred rather than routed.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is true here only if a dismissal was deferred while paused; on the first resume
        // it is still false and is simply set below.
        if (resumed) {
            next();
        }
        resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the back key from leaving the splash before it routes on its
        // own.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reportAd(){
        // The click report is a plain GET to reportUrl; the response is only logged and affects no
        // navigation.
        RequestParams params = new RequestParams(reportUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {
            }
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }
            @Override
            public void onSuccess(String result) {
                Log.d("GDT广告","onSuccess: 上报成功 "+" result = " + result);
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.d("GDT广告","onSuccess: 上报失败 ex="+throwable.getMessage());
            }
        });
    }
}

/*
 * Requests one splash ad for a fixed code id and 1080×1920 images, with the activity itself as the
 * listener for the result. When the SDK reports an error, it logs the code and message and sends
 * the user on. The user goes to login when no username is stored, otherwise to main.
 */
package com.callarex.jrkd.activity.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.callarex.jrkd.R;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.manager.AdSdkManager;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.UIHelper;

/**
 * 穿山甲开屏广告页: asks the ByteDance SDK for a splash ad; without one it leads on to login or
 * main at once, as GDTSplashActivity does for GDT.
 */
public class TTSplashActivity extends Activity implements TTAdNative.SplashAdListener {

    private final String codeId = "YOUR_TT_SPLASH_CODE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdt_splash);
        // The slot is built with the code id and accepted image size before loading; the SDK
        // answers through this activity's listener methods.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(1080, 1920).build();
        AdSdkManager.getInstance(this).createAdNative(this).loadSplashAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        Log.i("AD_DEMO", "TTSplashAD error " + code + ": " + message);
        // An empty stored username, or none at all (the default ""), counts as logged out.
        if (PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "").equals("")) {
            UIHelper.getInstance().toLogin(this);
        } else {
            UIHelper.getInstance().toMain(this);
        }
    }
}

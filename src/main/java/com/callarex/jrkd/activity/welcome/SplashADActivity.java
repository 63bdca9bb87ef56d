/*
 * Shows a server-supplied splash image for five seconds with a tappable skip label, then routes to
 * login or main. onCreate reads the click-report URL and a serialized SysBean from the intent,
 * loads its image with Glide, and starts the shared CountDownTimer. Tapping the image reports the
 * click and opens its link; tapping skip cancels the timer and routes at once. onDestroy cancels
 * the timer so that no tick or finish runs after the activity is gone.
 */
package com.callarex.jrkd.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.web.OpenWebActivity;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.net.response.SplashAdResponseEntity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashADActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "SplashADActivity";
    private String reportUrl;
    private ImageView adImage;
    private TextView skipText;

    private SplashAdResponseEntity.DatasBean.SysBean splashData = null;
    /**
     * 5000 ms total with a 1000 ms interval. The label uses integer division, so e.g. 3990 ms left
     * shows "跳过广告 3S".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            skipText.setText("跳过广告 " + millisUntilFinished / 1000 + "S");
            Logger.logDebug(TAG, "倒计时--");
        }

        @Override
        public void onFinish() {
            // toLogin and toMain finish this activity, so main or login starts once.
            skipText.setText("即将跳转");
            if (PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "").equals("")) {
                UIHelper.getInstance().toLogin(SplashADActivity.this);
            } else {
                UIHelper.getInstance().toMain(SplashADActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and the setFlags call on the next line makes the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splsh_ad);
        Intent intent = getIntent();
        reportUrl = intent.getStringExtra("clickUrl");
        // Both extras may be absent. With a null splashData no image is loaded and an image tap
        // only sends the report.
        splashData = (SplashAdResponseEntity.DatasBean.SysBean) intent.getSerializableExtra("datas");

        adImage = findViewById(R.id.image_splash_ad);
        skipText = findViewById(R.id.tv_splash_ad_skip);
        adImage.setOnClickListener(this);
        skipText.setOnClickListener(this);

        if (splashData != null) {
            String url = splashData.getPicUrl();
            Glide.with(this)
                    .load(url)
                    .apply(RequestOptions.skipMemoryCacheOf(true)) //设置跳过内存缓存
                    .into(adImage);
        }
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_splash_ad:
                // The report is sent before the splashData check, so every image tap is reported
                // even when there is no link to open.
                reportAd();
                if (splashData != null) {
                    // An openType of "0" opens the link in the web page screen; any other value
                    // opens it in OpenWebActivity and closes the splash.
                    if (splashData.getOpenType().equals("0")) {
                        // This branch leaves the splash open and the countdown running, so
                        // onFinish still routes to login or main when the five seconds end.
                        UIHelper.getInstance().toWebView(this,splashData.getPicLink());
                    } else {
                        Intent intent = new Intent(this, OpenWebActivity.class);
                        intent.putExtra("url", splashData.getPicLink());
                        intent.putExtra("isADEnter", 1);
                        startActivity(intent);
                        // Finishing here triggers onDestroy, which cancels the countdown before it
                        // can route.
                        finish();
                    }
                }
                break;
            case R.id.tv_splash_ad_skip:
                // Cancelling first keeps onFinish from routing a second time after this manual
                // skip.
                countDownTimer.cancel();
                if (PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "").equals("")) {
                    UIHelper.getInstance().toLogin(this);
                } else {
                    UIHelper.getInstance().toMain(this);
                }
                break;
        }
    }

    private void reportAd() {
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
                Log.d("GDT广告", "onSuccess: 上报成功 " + " result = " + result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.d("GDT广告", "onSuccess: 上报失败 ex=" + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Cancel stops any pending onTick or onFinish callbacks, so none of them touches skipText
        // or starts another screen after destruction.
        countDownTimer.cancel();
        countDownTimer = null;
    }
}

package com.callarex.jrkd.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.widget.BackgroundAppManager;

import org.xutils.BuildConfig;
import org.xutils.x;

/**
 * The process-wide Application. It publishes itself and the social SDK handles through static
 * fields, which are read via Companion.
 */
public final class MyApplication extends Application {

    private BackgroundAppManager backgroundAppManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set before any other setup, so code started by later steps can
        // already read them.
        appContext = this;
        myApplication = this;
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG);
        Logger.init(BuildConfig.DEBUG);

        registerWX();

        Log.i("MyApplication", "初始化完成....");

        // The same manager is both told about listeners and registered for activity callbacks.
        // Without the registration on the next step, neither callback would fire.
        backgroundAppManager = BackgroundAppManager.init(this);
        backgroundAppManager.addListener(new BackgroundAppManager.Listener() {
            @Override
            public void onBecameForeground() {
                Log.i("MyApplication", "进入前台----");
            }

            @Override
            public void onBecameBackground() {
                Log.i("MyApplication", "进入后台----");
            }
        });
        registerActivityLifecycleCallbacks(backgroundAppManager);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    /**
     * Creates the QQ and WeChat handles and stores them in static fields. Calling it again
     * replaces both.
     */
    public final void registerWX(){
        Log.i("MyApplication", "注册微信...");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        String wxId = "YOUR_WECHAT_APP_ID";
        mWXApi = WXAPIFactory.createWXAPI(this, wxId, true);
        IWXAPI wxapi = mWXApi;
        // registerApp runs only when the factory returned a handle.
        if (wxapi != null) {
            wxapi.registerApp(wxId);
        }
    }


    /**
     * Static-style accessors over MyApplication's fields. Values read before onCreate are null, or
     * -1 for the pop count.
     */
    public static final class Companion {

        public final Context getAppContext() {
            return MyApplication.appContext;
        }

        public final void setAppContext(Context context) {
            MyApplication.appContext = context;
        }

        public final MyApplication getMyApplication() {
            return MyApplication.myApplication;
        }

        public final void setMyApplication(MyApplication application) {
            MyApplication.myApplication = application;
        }

        public final IWXAPI getMWXApi() {
            return MyApplication.mWXApi;
        }

        public final void setMWXApi(IWXAPI api) {
            MyApplication.mWXApi = api;
        }

        public final Tencent getMTencent() {
            return MyApplication.mTencent;
        }

        public final void setMTencent(Tencent tencent) {
            MyApplication.mTencent = tencent;
        }

        public final int getMMineFragmentPopCount() {
            return MyApplication.mMineFragmentPopCount;
        }

        public final void setMMineFragmentPopCount(int count) {
            MyApplication.mMineFragmentPopCount = count;
        }

        private Companion() {
        }
    }

    public static final MyApplication.Companion Companion = new MyApplication.Companion();

    public static Context getAppContext() {
        return appContext;
    }

    public static Context appContext;

    private static IWXAPI mWXApi;

    private static Tencent mTencent;
    /**
     * -1 is the start value until something sets the count.
     */
    private static int mMineFragmentPopCount = -1;
    private static MyApplication myApplication;
}

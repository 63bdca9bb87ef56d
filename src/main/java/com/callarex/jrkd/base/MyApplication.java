/*
 * Application subclass that initialises app-wide services when the process starts and keeps shared
 * state in static fields. onCreate stores itself as the static context and singleton, sets up
 * xUtils and Logger, creates the Tencent and IWXAPI clients, and adds foreground/background
 * logging. It then registers an activity tracker and starts crash reporting. Static methods and
 * the Companion object read and write the same fields, which hold their values only after onCreate
 * has run. removeAllActivity finishes every activity tracked by ActivityList, and runOnOtherThread
 * queues work on one shared background thread.
 */
package com.callarex.jrkd.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.widget.BackgroundAppManager;

import org.xutils.BuildConfig;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MyApplication extends Application {

    /**
     * Kept in a field so that the listener added and the lifecycle registration in onCreate use
     * the same instance.
     */
    private BackgroundAppManager backgroundAppManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static references are set before any other step, so code run during the later
        // initialisation can already use getAppContext or getSingleton.
        appContext = this;
        myApplication = this;
        x.Ext.init(this);
        // The debug flag passed here and to Logger is read from org.xutils.BuildConfig.
        x.Ext.setDebug(BuildConfig.DEBUG);
        Logger.init(BuildConfig.DEBUG);

        registerWX();

        Log.i("MyApplication", "初始化完成....");

        // init returns the manager that is also registered for activity callbacks below; the
        // listener it gets only writes log lines.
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
        // ActivityList fills the static activities list that removeAllActivity relies on, so it
        // must be registered before any activity opens.
        registerActivityLifecycleCallbacks(new ActivityList());

        // The last argument passes false for the crash reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    /**
     * Each call creates new clients and overwrites mTencent and mWXApi, so calling it again
     * replaces both. The same id creates and registers the IWXAPI, and registration is skipped if
     * creation returned null.
     */
    public final void registerWX(){
        Log.i("MyApplication", "注册微信...");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        String wxId = "YOUR_WECHAT_APP_ID";
        mWXApi = WXAPIFactory.createWXAPI(this, wxId, true);
        if (mWXApi != null) {
            mWXApi.registerApp(wxId);
        }
    }


    /**
     * Its getters and setters act on the same static fields as MyApplication's own static methods.
     * A value set through Companion is therefore seen by getAppContext and getSingleton too.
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

        /**
         * This field reads -1 until some caller sets it.
         */
        public final int getMMineFragmentPopCount() {
            return MyApplication.mMineFragmentPopCount;
        }

        public final void setMMineFragmentPopCount(int count) {
            MyApplication.mMineFragmentPopCount = count;
        }

        /**
         * The private constructor leaves the static Companion field below as the only instance.
         */
        private Companion() {
        }
    }

    public static final MyApplication.Companion Companion = new MyApplication.Companion();

    public static MyApplication getSingleton() {
        // Returns null if onCreate has not run yet.
        return myApplication;
    }

    /**
     * Runs the task on the app's background thread.
     */
    public void runOnOtherThread(Runnable task) {
        // Tasks run one at a time, in the order submitted, on a single thread. A slow task
        // therefore delays every task queued after it.
        worker.execute(task);
    }

    public ShareConfig getConfig() {
        // getConfig and getShareConfig return the same ShareConfig instance.
        return shareConfig;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * 1 while the main screen shows the menu's float; the logouts set 0.
     */
    public static void setIsShowFloatX(int isShow) {
        isShowFloatX = isShow;
    }

    public static int getIsShowFloatX() {
        // The field starts at 0 until setIsShowFloatX changes it.
        return isShowFloatX;
    }

    /**
     * Finishes every activity still open.
     */
    public static void removeAllActivity() {
        // The loop runs over a copy because finishing an activity can lead to onActivityDestroyed
        // removing entries from the list being iterated. clear then drops any entries still
        // listed.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Keeps the list of open activities for removeAllActivity.
     */
    private static final class ActivityList implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities are added on creation and removed on destruction, so the list holds those
            // created and not yet destroyed, in creation order.
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /**
     * This single thread is shared by every runOnOtherThread call on this instance.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ShareConfig shareConfig = new ShareConfig();
    /**
     * The list is static and shared across the process, and it is changed only through
     * ActivityList and removeAllActivity.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static int isShowFloatX = 0;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * This field is public as well as exposed through getters and setters, so code can assign it
     * directly.
     */
    public static Context appContext;

    private static IWXAPI mWXApi;

    private static Tencent mTencent;
    /**
     * The count starts at -1 until a caller sets it.
     */
    private static int mMineFragmentPopCount = -1;
    private static MyApplication myApplication;
}

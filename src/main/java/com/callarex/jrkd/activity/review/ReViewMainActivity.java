/*
 * Main review screen: a five-tab bottom radio group swaps content fragments, a version check runs
 * at startup, and the back key exits the app only on a second press within one second. initView
 * wires the radio group to this activity and gets the shared ReviewFragmentManager, which draws
 * into fl_review_main_content and shows tab 0 first. initData posts the version request. Its
 * callback parses the JSON reply, compares the remote version code with the local one, and passes
 * the result to handler, which shows UpdateDialog. onDestroy calls the manager's static onDestroy
 * as the counterpart of getInstance.
 */
package com.callarex.jrkd.activity.review;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.review.fragment.ReviewFragmentManager;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.dialog.UpdateDialog;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.requst.AutoCheckAPKVersionEntity;
import com.callarex.jrkd.net.response.CheckAPKVersionResponse;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReViewMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private final String TAG = "ReViewMainActivity";

    private LinearLayout bottomMenuLayout;

    private RadioGroup tabGroup;
    private RadioButton tab1Button,tab2Button,tab3Button,tab4Button,tab5Button;

    /**
     * Null until initView runs, which is why every tab case in onCheckedChanged checks it before
     * switching.
     */
    private ReviewFragmentManager fragmentManager = null ;//主要内容布局

    /**
     * Zero-based index of the selected tab, from 0 to 4, always equal to the index last passed to
     * showFragment from a tab change.
     */
    private int currentTabIndex = 0;

    /**
     * 获取布局文件
     * @return 布局id
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_review;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        bottomMenuLayout = findViewById(R.id.ll_review_bottom_menu_layout);
        tabGroup = findViewById(R.id.rg_review_main_tab);
        tab1Button = findViewById(R.id.rb_review_main_tab_1);
        tab2Button = findViewById(R.id.rb_review_main_tab_2);
        tab3Button = findViewById(R.id.rb_review_main_tab_3);
        tab4Button = findViewById(R.id.rb_review_main_tab_4);
        tab5Button = findViewById(R.id.rb_review_main_tab_5);

        tabGroup.setOnCheckedChangeListener(this);

        // Tab 0 is shown here directly, so content appears before the user touches the radio
        // group.
        fragmentManager = ReviewFragmentManager.getInstance(this,R.id.fl_review_main_content,true);
        fragmentManager.showFragment(0);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //获取是否有最新版本信息
        loadLatestVersion();
    }

    //处理控件点击事件
    @Override
    protected void onClickView(View v) {

    }

    /**
     * Sends opttype APP_UPDATE and the Gson JSON of a new AutoCheckAPKVersionEntity as POST body
     * fields. The reply is handled in onVersionResponse.
     */
    private void loadLatestVersion() {

        AutoCheckAPKVersionEntity checkAPKVersionEntity = new AutoCheckAPKVersionEntity();
        String jDataJson = new Gson().toJson(checkAPKVersionEntity);
        // The logged URL only shows the request in readable form; the request itself carries both
        // values in the POST body.
        Logger.logDebug(TAG,"检测版本: url = " + AppUrl.APP_LOG_URL + "?opttype=APP_UPDATE" + "&jdata=" + jDataJson );

        RequestParams requestParams = new RequestParams(AppUrl.APP_LOG_URL);
        requestParams.addBodyParameter("opttype", "APP_UPDATE");
        requestParams.addBodyParameter("jdata", jDataJson);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelled) {

            }

            @Override
            public void onSuccess(String result) {
                onVersionResponse(result);
            }

            public void onVersionResponse(String result) {
                Logger.logDebug(TAG,"获取版本返回result = " + result);
                CheckAPKVersionResponse response = new Gson().fromJson(result,
                        new TypeToken<CheckAPKVersionResponse>() {
                        }.getType());

                // Stops silently when parsing gives null, as Gson does for empty input, or when
                // ret is anything other than "ok".
                if (response == null || !response.getRet().equals("ok")) return;

                String version = response.getDatas().getVersion();
                if(version == null || "".equals(version)){
                    return;
                }
                try {
                    // The version must be a plain integer code. For example, "12" against a local
                    // code of 11 sends what=1. "1.2.0" throws NumberFormatException, which the
                    // catch below swallows, so no dialog appears.
                    int versionCode = Integer.parseInt(version);
                    int localVersionCode = DeviceUtils.getVersionCode();
                    if (versionCode > localVersionCode) {
                        Logger.logDebug(TAG,"可以版本更新");
                        Message msg = new Message();
                        msg.obj = response;
                        msg.what = 1;
                        // The parsed response travels in msg.obj so that handler can give it to
                        // UpdateDialog.
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        // handler has no case for 2, so an app that is already up to date shows
                        // nothing.
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed check is only logged; it is not retried and the user sees nothing.
                Logger.logDebug(TAG,"版本检测失败: error : " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to a fixed fragment index from 0 to 4; any other id falls through and
        // nothing happens.
        switch (checkedId){
            case R.id.rb_review_main_tab_1:
                if(fragmentManager != null){
                    currentTabIndex = 0;
                    fragmentManager.showFragment(0);
                }
                break;
            case R.id.rb_review_main_tab_2:
                if(fragmentManager != null){
                    currentTabIndex = 1;
                    fragmentManager.showFragment(1);
                }
                break;
            case R.id.rb_review_main_tab_3:
                if(fragmentManager != null){
                    currentTabIndex = 2;
                    fragmentManager.showFragment(2);
                }
                break;
            case R.id.rb_review_main_tab_4:
                if(fragmentManager != null){
                    currentTabIndex = 3;
                    fragmentManager.showFragment(3);
                }
                break;
            case R.id.rb_review_main_tab_5:
                if(fragmentManager != null){
                    currentTabIndex = 4;
                    fragmentManager.showFragment(4);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logDebug(TAG,"onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(TAG,"onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logDebug(TAG,"onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug(TAG,"onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logDebug(TAG,"onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ReviewFragmentManager.onDestroy is called statically on the class, not on the
        // fragmentManager field.
        ReviewFragmentManager.onDestroy();
        Logger.logDebug(TAG,"onDestroy");
    }

    /**
     * This Handler is created while the activity is constructed, so it is bound to that thread's
     * looper. Only what=1 is acted on, and it expects a CheckAPKVersionResponse in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CheckAPKVersionResponse response = (CheckAPKVersionResponse)msg.obj;
                    UpdateDialog updateDialog = new UpdateDialog(ReViewMainActivity.this);
                    updateDialog.show(response);
                    break;
            }
        }
    };

    /**
     * Starts at 0, so the first back press is always more than 1000 ms later and shows the toast.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击间隔在1秒内，退出程序，其他在提示即将退出
            long curTime = System.currentTimeMillis();
            // Example: a press at 5000 ms shows the toast and records 5000. A press at 5800 ms
            // (gap 800) exits. A press at 6200 ms instead (gap 1200) shows the toast again and
            // records 6200.
            if (curTime - lastBackPressTime > 1000) {
                Toast.makeText(MyApplication.getAppContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = curTime;
            } else {
                // Activities tracked by MyApplication are removed first, then System.exit(0) ends
                // the process.
                MyApplication.removeAllActivity();

                System.exit(0);
            }
            // Back is consumed in both branches, so the default back handling never finishes this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Login screen with WeChat authorisation and a way into phone login. The WeChat button sends an
 * auth request through the app's WeChat API object. The code that comes back is read from the
 * launching intent in initData and from any later intent in onNewIntent. A non-empty code is sent
 * with device details as LOGIN_WX through the static post, which PhoneLoginActivity also uses for
 * LOGIN_MB.
 */
package com.callarex.jrkd.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.requst.LoginWXData;
import com.callarex.jrkd.net.response.LoginResponseEntity;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.UIHelper;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录: WeChat or phone number. WeChat's answer comes back through wxapi.WXEntryActivity, which
 * hands the code to this screen (extra "wxcode"); the code is then sent to the server.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
        findViewById(R.id.tv_login_phone).setOnClickListener(this);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_login_wx:
                // snsapi_userinfo asks WeChat for profile access; WeChat returns the state string
                // unchanged in its reply.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "jrkd_wx_login";
                MyApplication.Companion.getMWXApi().sendReq(req);
                break;
            case R.id.tv_login_phone:
                UIHelper.getInstance().toPhoneLogin(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        onWeChatCode(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the open screen receives a new intent, its wxcode extra is checked again.
        onWeChatCode(intent);
    }

    private void onWeChatCode(Intent intent) {
        String code = intent.getStringExtra("wxcode");
        // A null or empty code does nothing, so a plain start of the screen sends no login.
        if (code != null && !"".equals(code)) {
            loginByWeChat(code);
        }
    }

    private void loginByWeChat(String code) {
        LoginWXData data = new LoginWXData(code, DeviceUtils.getDeviceModel(), DeviceUtils.getAndroidId(this), "",
                DeviceUtils.getAppChannel(this));
        // WeChat login passes "" as the password, so post stores an empty password.
        post(this, "LOGIN_WX", new Gson().toJson(new BaseRequest<>(data)), "");
    }

    /**
     * Posts a login and, when the server accepts it, stores the user and opens the main screen;
     * otherwise shows the server's message and stays.
     */
    static void post(final Activity activity, String opttype, String jdata, final String password) {
        // Static, so it keeps no screen state and both login screens can share it; the given
        // activity is used for storage and navigation.
        Logger.logDebug(TAG, "登录: url = " + AppUrl.APP_REQUEST_URL + "?opttype=" + opttype + "&jdata=" + jdata);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader(AppConfig.headerName, AppConfig.headerValue);
        params.addBodyParameter(AppConfig.optTypeKey, opttype);
        params.addBodyParameter("jdata", jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginResponseEntity response = new Gson().fromJson(result, LoginResponseEntity.class);
                // An unparsable reply, a ret other than "ok", or missing datas ends here; the
                // toast shows the server's return_msg, or "登录失败" when nothing was parsed.
                if (response == null || !"ok".equals(response.getRet()) || response.getDatas() == null) {
                    DeviceUtils.showToast(response == null ? "登录失败" : response.getReturn_msg());
                    return;
                }
                LoginResponseEntity.DatasBean user = response.getDatas();
                // openid, password, phone_token and token are all stored before the main screen
                // opens.
                PreferencesUtil.putString2(activity, AppConfig.Companion.getOpenIdKey(), user.getOpenid());
                PreferencesUtil.putString2(activity, "password", password);
                PreferencesUtil.putString2(activity, "phone_token", user.getPhone_token());
                PreferencesUtil.putString2(activity, AppConfig.getTokenKey(), user.getToken());
                UIHelper.getInstance().toMain(activity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logWarn(TAG, "登录失败 ex = " + ex);
                // Transport failures only log and show the network error; the screen stays.
                DeviceUtils.showNetworkError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

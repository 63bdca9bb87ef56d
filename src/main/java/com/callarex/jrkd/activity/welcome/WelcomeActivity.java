/*
 * Posts one splash request on start and routes by the reply. The ad type and own-splash data
 * decide which splash screen follows. Every other outcome falls back to next(), which picks login
 * or main from the stored username. The request carries the configured header, an operation-type
 * field and a jdata field. The cancel and finish callbacks are empty, so only success and error
 * move the user on.
 */
package com.callarex.jrkd.activity.welcome;

import android.app.Activity;
import android.os.Bundle;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.request.BaseRequestParent;
import com.callarex.jrkd.net.response.SplashAdResponseEntity;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.UIHelper;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Launcher: asks the server for the splash data and hands on to the splash that apiType names
 * ("1" GDT, "5" ByteDance, else the own ad); without splash data it goes on to login or main.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader(AppConfig.headerName, AppConfig.headerValue);
        params.addBodyParameter(AppConfig.optTypeKey, AppConfig.splashOptType);
        // The body is sent as form fields: the whole request object is serialised by Gson into the
        // single jdata field.
        params.addBodyParameter("jdata", new Gson().toJson(new BaseRequest<>(new BaseRequestParent())));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for an empty reply, which is why entity is checked before
                // getDatas().
                SplashAdResponseEntity entity = new Gson().fromJson(result, SplashAdResponseEntity.class);
                SplashAdResponseEntity.DatasBean datas = entity == null ? null : entity.getDatas();
                // A missing datas block or a ret other than "ok" goes straight on. A null entity
                // also makes datas null, so getRet() is only reached with a non-null entity.
                if (datas == null || !"ok".equals(entity.getRet())) {
                    next();
                } else if ("1".equals(datas.getApiType())) {
                    UIHelper.getInstance().toGdtSplash(WelcomeActivity.this);
                } else if ("5".equals(datas.getApiType())) {
                    UIHelper.getInstance().toTtSplash(WelcomeActivity.this);
                } else if (datas.getSys() != null) {
                    UIHelper.getInstance().toSplash(WelcomeActivity.this, datas.getClickUrl(), datas.getSys());
                } else {
                    next();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server failure does not stop startup: it is logged and the user
                // goes on.
                Logger.logWarn("WelcomeActivity", "splash data failed: " + ex);
                next();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shared fallback, using the same rule as TTSplashActivity: an empty stored username means
     * login, otherwise main.
     */
    private void next() {
        if (PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "").equals("")) {
            UIHelper.getInstance().toLogin(this);
        } else {
            UIHelper.getInstance().toMain(this);
        }
    }
}

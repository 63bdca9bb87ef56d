/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the incoming intent to the app's
 * shared IWXAPI, which calls onResp here, and the activity then finishes without showing anything.
 * A successful auth response brings LoginActivity forward with the code under "wxcode". A user
 * cancel, or any other result, shows a toast instead.
 */
package com.callarex.jrkd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.DeviceUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer to the login request: a granted auth hands its code to LoginActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.Companion.getMWXApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback intent.
        setIntent(intent);
        MyApplication.Companion.getMWXApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response that is not an auth response falls through to the toasts even when its
        // errCode is ERR_OK; it gets the failure toast because the cancel check is the only other
        // branch.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and removes the
            // activities above it, so the code arrives through its onNewIntent rather than in a
            // second instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("wxcode", ((SendAuth.Resp) resp).code);
            startActivity(intent);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            DeviceUtils.showToast("已取消微信登录");
        } else {
            DeviceUtils.showToast("微信登录失败");
        }
    }
}

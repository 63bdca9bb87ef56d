/*
 * Reads phone number and password, rejects either one left empty after trimming, and sends them as
 * LOGIN_MB through LoginActivity.post, which stores the user and opens the main screen on success.
 * Back, by key or by the back image, goes to the login screen through UIHelper instead of
 * finishing this one.
 */
package com.callarex.jrkd.activity.login;

import android.view.View;
import android.widget.EditText;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.net.requst.LoginRequestEntity;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.UIHelper;
import com.google.gson.Gson;

/**
 * 手机号登录: phone number and password.
 */
public class PhoneLoginActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {
        phoneEdit = findViewById(R.id.et_login_phone);
        passwordEdit = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_phone_login).setOnClickListener(this);
        findViewById(R.id.image_phone_login_back).setOnClickListener(this);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_login:
                String phone = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // The phone is checked first, so with both empty only the phone prompt shows.
                if ("".equals(phone)) {
                    DeviceUtils.showToast("请输入手机号");
                    return;
                }
                if ("".equals(password)) {
                    DeviceUtils.showToast("请输入密码");
                    return;
                }
                // The entity is serialised as is, without the BaseRequest wrapper that the WeChat
                // login uses.
                LoginRequestEntity request = new LoginRequestEntity("", "", new LoginRequestEntity.LoginMBData(phone, password));
                // The password is passed on so post can store it after a successful login.
                LoginActivity.post(this, "LOGIN_MB", new Gson().toJson(request), password);
                break;
            case R.id.image_phone_login_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        UIHelper.getInstance().toLogin(this);
    }
}

/*
 * Tests the login screens under Robolectric against the test server: phone number and password,
 * both the success and the refusal, and sign-in through a code handed back by WXEntryActivity.
 * phoneLogin() clicks the phone option on LoginActivity and builds PhoneLoginActivity from the
 * intent that click started, and submit() fills the two fields and presses the button. Outcomes
 * are read from the started intent, whether the screen is finishing, the stored preferences and
 * the latest toast.
 */
package com.callarex.jrkd.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.stub.WeChatStandIn;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login by phone number and password, and by WeChat's code (users of stubs/data/main-users.json). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static {
        // Started in the static initializer so the server is up before any login request is sent.
        TestSupport.server();
    }

    /**
     * The application context used to read what a login stored in the preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone login as LoginActivity opens it. */
    private PhoneLoginActivity phoneLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_phone).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The screen is built from the recorded intent so it receives the same extras
        // LoginActivity put in.
        return Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
    }

    private static void submit(PhoneLoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        // For complete input the login runs asynchronously, so callers wait for its result rather
        // than asserting at once.
        activity.findViewById(R.id.btn_phone_login).performClick();
    }

    @Test
    public void goodPasswordStoresTheUserAndOpensMain() throws Exception {
        PhoneLoginActivity activity = phoneLogin();
        // Credentials of the server's user 1001, whose openid and token are asserted below.
        submit(activity, "13812345678", "123456");
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("openid-1001", PreferencesUtil.getString2(app, "username", ""));
        assertEquals("token-1001", PreferencesUtil.getString2(app, "token", ""));
        assertEquals("123456", PreferencesUtil.getString2(app, "password", ""));
        // Only the prefix of the phone token is fixed, "pt-" plus the openid and a dash; the rest
        // differs between runs.
        assertTrue(PreferencesUtil.getString2(app, "phone_token", "").startsWith("pt-openid-1001-"));
    }

    @Test
    public void emptyFieldAndWrongPasswordShowTheirMessageAndStay() throws Exception {
        PhoneLoginActivity activity = phoneLogin();
        // An empty password is refused before any request, so the toast is there immediately with
        // no wait.
        submit(activity, "13812345678", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password does reach the server, so its message appears only after the reply and
        // must be waited for.
        submit(activity, "13812345678", "654321");
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A refused login must store no username.
        assertEquals("", PreferencesUtil.getString2(app, "username", ""));
    }

    @Test
    public void weChatCodeSignsInThroughWXEntryActivity() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.btn_login_wx).performClick();
        // WeChat (a stand-in here) answers the auth request with a code
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChatStandIn.authAnswer(app, "wx-code-1002")).setup().get();
        // WXEntryActivity hands the code back to the login screen in the "wxcode" extra.
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals("wx-code-1002", back.getStringExtra("wxcode"));
        // Delivering the intent to the existing login screen is what starts the exchange of the
        // code for the user.
        login.newIntent(back);
        TestSupport.waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("openid-1002", PreferencesUtil.getString2(app, "username", ""));
    }
}

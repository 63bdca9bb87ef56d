// Stand-in server functions: login, the main screen's bottom menu and the app update.
package com.callarex.jrkd.stub;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * LOGIN_MB (mobile + pwd) and LOGIN_WX (a WeChat code, good once) against stubs/data/main-users.json;
 * BOTTOM_MENU from main-menu.json with the update data as its version; APP_UPDATE from
 * main-update.json; the share settings (C003). Tests can set the update's version, the menu's popup flag and the share id.
 */
public final class MainFunctions {

    /** The update's version code; null keeps main-update.json's. */
    public static volatile String updateVersion;
    /** The menu popup's display flag; null keeps main-menu.json's. */
    public static volatile String popupDisplay;
    /** The share settings' app id; null keeps main-share.json's. */
    public static volatile String shareAppId;

    private static final Set<String> usedWxCodes = new HashSet<>();
    private static int logins;

    private MainFunctions() {
    }

    static void register(StubServer server) {
        // the mobile endpoint's share settings (code C003), from main-share.json
        server.registerGet("/api/mobile/call.action", call -> {
            if (!"C003".equals(call.get("code"))) {
                return StubServer.fail("unknown code " + call.get("code"));
            }
            Map<String, Object> share = StubServer.data("main-share.json", new TypeToken<Map<String, Object>>() { });
            if (shareAppId != null) {
                share.put("shareappid", shareAppId);
            }
            return share;
        });
        server.register("LOGIN_MB", call -> {
            String mobile = call.get("mobile");
            for (Map<String, Object> user : users()) {
                if (mobile.equals(user.get("mobile"))) {
                    return call.get("pwd").equals(user.get("pwd")) ? StubServer.ok(login(user)) : StubServer.fail("密码错误");
                }
            }
            return StubServer.fail("该手机号未注册");
        });
        server.register("LOGIN_WX", call -> {
            String code = call.get("wxcode");
            synchronized (usedWxCodes) {
                for (Map<String, Object> user : users()) {
                    if (code.equals(user.get("wxcode"))) {
                        return usedWxCodes.add(code) ? StubServer.ok(login(user)) : StubServer.fail("微信授权已失效，请重新授权");
                    }
                }
            }
            return StubServer.fail("微信授权失败");
        });
        server.register("BOTTOM_MENU", call -> {
            Map<String, Object> datas = StubServer.data("main-menu.json", new TypeToken<Map<String, Object>>() { });
            datas.put("version", update());
            if (popupDisplay != null) {
                ((Map<String, Object>) datas.get("popup")).put("display", popupDisplay);
            }
            return StubServer.ok(datas);
        });
        server.register("APP_UPDATE", call -> StubServer.ok(update()));
    }

    private static List<Map<String, Object>> users() {
        return StubServer.data("main-users.json", new TypeToken<List<Map<String, Object>>>() { });
    }

    /** The ids the app stores for a signed-in user; each login gets a new phone token. */
    private static synchronized Map<String, Object> login(Map<String, Object> user) {
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("openid", user.get("openid"));
        datas.put("token", user.get("token"));
        datas.put("phone_token", "pt-" + user.get("openid") + "-" + (++logins));
        return datas;
    }

    private static Map<String, Object> update() {
        Map<String, Object> update = StubServer.data("main-update.json", new TypeToken<Map<String, Object>>() { });
        if (updateVersion != null) {
            update.put("version", updateVersion);
        }
        return update;
    }
}

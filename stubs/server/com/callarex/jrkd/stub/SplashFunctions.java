// Stand-in server functions: the launcher's splash data.
package com.callarex.jrkd.stub;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** SPLASH_AD: the splash data of stubs/data/splash.json; apiType can be changed by a test. */
public final class SplashFunctions {

    /** "0" own ad, "1" GDT, "5" ByteDance; null keeps the data's own. */
    public static volatile String apiType;

    private SplashFunctions() {
    }

    static void register(StubServer server) {
        server.register("SPLASH_AD", call -> {
            Map<String, Object> datas = StubServer.data("splash.json", new TypeToken<Map<String, Object>>() { });
            if (apiType != null) {
                datas.put("apiType", apiType);
            }
            return StubServer.ok(datas);
        });
        server.registerGet("/report", call -> StubServer.ok(null));
    }
}

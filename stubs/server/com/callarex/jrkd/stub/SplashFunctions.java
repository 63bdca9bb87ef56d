// Stand-in server functions: the launcher's splash data.
package com.callarex.jrkd.stub;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** SPLASH_AD: the splash data of stubs/data/splash.json. */
public final class SplashFunctions {

    private SplashFunctions() {
    }

    static void register(StubServer server) {
        server.register("SPLASH_AD", call -> StubServer.ok(StubServer.data("splash.json", new TypeToken<Map<String, Object>>() { })));
        server.registerGet("/report", call -> StubServer.ok(null));
    }
}

// Stand-in server functions: the review screen's jokes and pictures, the user data (INF_TOP) and
// the mine tab (INF_ME).
package com.callarex.jrkd.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /api/review/duanzi/&lt;from&gt;-&lt;to&gt;.json: the jokes of review-duanzi.json in that range;
 * GET /api/review/girl/&lt;page&gt;: pages of 10 pictures of review-girl.json;
 * INF_TOP (pars.openid) and INF_ME (pars.openid carrying the user's token, resolved through the
 * sign-in data main-users.json): the user's data of review-users.json, INF_ME with the menus of
 * review-mine-menu.json; the review build's ART_LIST replies (ArticleFunctions) get their channel's
 * scroll pictures from review-scroll.json.
 */
public final class ReviewFunctions {

    static final int GIRL_PAGE_SIZE = 10;
    /** Test hooks: at most this many jokes are served; while picturesFail, the pictures answer with a server error. */
    public static volatile int jokesServed = Integer.MAX_VALUE;
    public static volatile boolean picturesFail;

    private ReviewFunctions() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer server) {
        server.registerGet("/api/review/duanzi/", call -> {
            List<Object> all = StubServer.data("review-duanzi.json", new TypeToken<Map<String, List<Object>>>() { }).get("list");
            String range = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".json", "");
            String[] bounds = range.split("-");
            int from = Math.max(0, Integer.parseInt(bounds[0]));
            int to = Math.min(Math.min(all.size(), jokesServed), Integer.parseInt(bounds[1]));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>());
            return reply;
        });
        server.registerGet("/api/review/girl/", call -> {
            if (picturesFail) {
                throw new IllegalStateException("pictures failing (test hook)");
            }
            List<Object> all = StubServer.data("review-girl.json", new TypeToken<Map<String, List<Object>>>() { }).get("results");
            Map<String, Object> reply = new LinkedHashMap<>();
            int page;
            try {
                page = Integer.parseInt(call.path.substring(call.path.lastIndexOf('/') + 1));
            } catch (NumberFormatException e) {
                page = 0;
            }
            int from = (page - 1) * GIRL_PAGE_SIZE;
            reply.put("error", page < 1);
            reply.put("results", page < 1 || from >= all.size() ? new ArrayList<>()
                    : new ArrayList<>(all.subList(from, Math.min(all.size(), from + GIRL_PAGE_SIZE))));
            return reply;
        });
        server.register("INF_TOP", call -> {
            Map<String, Object> user = user("openid", call.get("openid"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            // INF_TOP gives the balance and total income as plain figures
            Map<String, Object> account = (Map<String, Object>) user.remove("account");
            user.put("account", account.get("account"));
            user.put("income", account.get("income"));
            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("impArticle", user.remove("impArticle"));
            datas.put("userInfo", user);
            return StubServer.ok(datas);
        });
        server.register("INF_ME", call -> {
            Map<String, Object> login = find("main-users.json", "token", call.get("openid"));
            Map<String, Object> user = login == null ? null : user("openid", (String) login.get("openid"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("userInfo", user);
            datas.put("menu", StubServer.data("review-mine-menu.json", new TypeToken<Map<String, Object>>() { }));
            return StubServer.ok(datas);
        });
    }

    /** ART_LIST of the review build: the reply with the channel's scroll pictures of review-scroll.json. */
    static Map<String, Object> withScroll(String channel, Map<String, Object> reply) {
        List<Object> scroll = StubServer.data("review-scroll.json", new TypeToken<Map<String, List<Object>>>() { }).get(channel);
        reply.put("scroll", scroll == null ? new ArrayList<>() : scroll);
        return reply;
    }

    /** The user data whose key field equals value, or null. */
    private static Map<String, Object> user(String key, String value) {
        return find("review-users.json", key, value);
    }

    /** The entry of a data file's list whose key field equals value, or null. */
    private static Map<String, Object> find(String file, String key, String value) {
        for (Map<String, Object> entry : StubServer.data(file, new TypeToken<List<Map<String, Object>>>() { })) {
            if (!value.isEmpty() && value.equals(entry.get(key))) {
                return entry;
            }
        }
        return null;
    }
}

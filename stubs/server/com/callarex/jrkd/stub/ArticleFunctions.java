// Stand-in server functions: the channels and article/video lists of the home, video and ranking tabs.
package com.callarex.jrkd.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ART_TYPE (home channels, or the video channels when pars.video is "video"), ART_TYPE_TOP (ranking
 * channels with their sub-types), ART_LIST and VIDEO_LIST (newest first: touch_action "down" gives
 * what is newer than before_hour, "up" what is older than start_id; with ads[] rows and topFloat),
 * the ranked ART_LIST of a ranking type (sorted by its rank_by field, paged by page) and AD_UPLOAD
 * (the feed ads' show/click reports, counted here). Data: stubs/data/article-types.json,
 * article-list.json (articles 1-26, videos 101-110), article-feed.json (ads rows and topFloat).
 * Rows marked "fresh" are published to a list by its first refresh after the first load.
 */
public final class ArticleFunctions {

    /** The lists ("art:1", "video:202") whose fresh rows are published. */
    static final Set<String> PUBLISHED = new HashSet<>();
    /** The ad reports received: ad_type, image_model, ad_pos, ad_action, openid. */
    public static final List<Map<String, Object>> AD_REPORTS = new ArrayList<>();

    private ArticleFunctions() {
    }

    /** Forgets the published lists and ad reports (tests). */
    public static synchronized void reset() {
        PUBLISHED.clear();
        AD_REPORTS.clear();
    }

    static List<Map<String, Object>> rows() {
        return StubServer.data("article-list.json", new TypeToken<List<Map<String, Object>>>() { });
    }

    private static Map<String, Map<String, Object>> types() {
        return StubServer.data("article-types.json", new TypeToken<Map<String, Map<String, Object>>>() { });
    }

    static void register(StubServer server) {
        server.register("ART_TYPE", call -> types(call, "video".equals(call.get("video")) ? "video" : "home"));
        server.register("ART_TYPE_TOP", call -> types(call, "top"));
        server.register("ART_LIST", call -> {
            Map<String, Object> rank = rankType(call.get("art_type"));
            if (rank != null) {
                return ranked(call, rank);
            }
            String channel = call.get("art_type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : rows()) {
                if ("0".equals(r.get("articlevideo")) && ("1".equals(channel) || channel.equals(r.get("art_typeid")))) {
                    list.add(r);
                }
            }
            Map<String, Object> reply = feed(call, "art:" + channel, list);
            // the review build's lists (pars review "1") carry their channel's scroll pictures
            return "1".equals(call.get("review")) ? ReviewFunctions.withScroll(channel, reply) : reply;
        });
        server.register("VIDEO_LIST", call -> {
            String channel = call.get("video_type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : rows()) {
                if ("1".equals(r.get("articlevideo")) && ("201".equals(channel) || channel.equals(r.get("video_type")))) {
                    list.add(r);
                }
            }
            return feed(call, "video:" + channel, list);
        });
        server.register("AD_UPLOAD", call -> {
            synchronized (ArticleFunctions.class) {
                Map<String, Object> report = new LinkedHashMap<>();
                for (String key : new String[] {"ad_type", "image_model", "ad_pos", "ad_action", "openid"}) {
                    report.put(key, call.get(key));
                }
                AD_REPORTS.add(report);
                int shows = 0, clicks = 0;
                for (Map<String, Object> r : AD_REPORTS) {
                    if (r.get("ad_type").equals(report.get("ad_type"))) {
                        if ("1".equals(r.get("ad_action"))) clicks++; else shows++;
                    }
                }
                Map<String, Object> datas = new LinkedHashMap<>();
                datas.put("shows", shows);
                datas.put("clicks", clicks);
                return StubServer.ok(datas);
            }
        });
    }

    private static Map<String, Object> types(StubServer.Call call, String kind) {
        Map<String, Object> group = types().get(kind);
        Map<String, Object> reply = StubServer.ok(group.get("datas"));
        reply.put("displayindex", group.get("displayindex"));
        return reply;
    }

    /** The ranking type (or sub-type) with this id, else null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> rankType(String id) {
        for (Map<String, Object> top : (List<Map<String, Object>>) types().get("top").get("datas")) {
            if (id.equals(idOf(top.get("art_typeid")))) return top;
            for (Map<String, Object> child : (List<Map<String, Object>>) top.get("children")) {
                if (id.equals(idOf(child.get("art_typeid")))) return child;
            }
        }
        return null;
    }

    /** A ranking: the articles of its channel, highest rank_by first; "down" gives page 1. */
    private static Map<String, Object> ranked(StubServer.Call call, Map<String, Object> rank) {
        String channel = idOf(rank.get("channel"));
        String by = String.valueOf(rank.get("rank_by"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : rows()) {
            r.remove("fresh");
            if ("0".equals(r.get("articlevideo")) && ("1".equals(channel) || channel.equals(r.get("art_typeid")))) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingDouble((Map<String, Object> r) -> number(r.get(by))).reversed());
        int page = "down".equals(call.get("touch_action")) ? 1 : Math.max(1, call.getInt("page", 1));
        int size = Math.max(1, call.getInt("pagesize", 10));
        List<Map<String, Object>> slice = new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * size),
                Math.min(list.size(), page * size)));
        Map<String, Object> reply = StubServer.ok(slice);
        reply.put("next", next(String.valueOf(page + 1), "0", "0"));
        return reply;
    }

    /** A newest-first list: "down" = newer than before_hour (publishing fresh rows on a refresh), "up" = older than start_id. */
    private static synchronized Map<String, Object> feed(StubServer.Call call, String key, List<Map<String, Object>> all) {
        long newest = (long) number(call.get("before_hour"));
        String startId = call.get("start_id");
        boolean down = "down".equals(call.get("touch_action"));
        if (down && newest > 0) {
            PUBLISHED.add(key);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : all) {
            if (!Boolean.TRUE.equals(r.remove("fresh")) || PUBLISHED.contains(key)) list.add(r);
        }
        list.sort(Comparator.comparingDouble((Map<String, Object> r) -> number(r.get("art_time"))).reversed());
        int size = Math.max(1, call.getInt("pagesize", 10));
        List<Map<String, Object>> slice = new ArrayList<>();
        boolean older = "0".equals(startId) || startId.isEmpty();
        for (Map<String, Object> r : list) {
            if (slice.size() == size) break;
            if (down ? number(r.get("art_time")) > newest : older) slice.add(r);
            if (!down && idOf(r.get("art_id")).equals(startId)) older = true;
        }
        // the app sends next.last_time back as before_hour and next.start_id as start_id
        String last = down && !slice.isEmpty() ? idOf(slice.get(0).get("art_time")) : String.valueOf(newest);
        boolean keepStart = slice.isEmpty() || (down && !older);
        String start = keepStart ? startId : idOf(slice.get(slice.size() - 1).get("art_id"));
        int page = Math.max(1, call.getInt("page", 1));
        Map<String, Object> reply = StubServer.ok(slice);
        reply.put("next", next(String.valueOf(down ? page : page + 1), start, last));
        Map<String, Object> extras = StubServer.data("article-feed.json", new TypeToken<Map<String, Object>>() { });
        reply.put("ads", slice.isEmpty() ? new ArrayList<>() : extras.get("ads"));
        reply.put("topFloat", extras.get("topFloat"));
        return reply;
    }

    private static Map<String, Object> next(String page, String startId, String lastTime) {
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", page);
        next.put("start_id", startId);
        next.put("last_time", lastTime);
        return next;
    }

    private static String idOf(Object id) {
        return id instanceof Number ? String.valueOf(((Number) id).intValue()) : String.valueOf(id);
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

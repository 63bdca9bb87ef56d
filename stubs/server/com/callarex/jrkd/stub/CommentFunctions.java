// Stand-in server functions: the article page's counts, favourites, comments, likes and search.
package com.callarex.jrkd.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * zqCommentNum, zqArticleStore (favourite toggle), zqArticleStoreList (favourites, paged),
 * zqNewComment / zqNewComment3 (add a comment / a reply), zqCommentOneAll / zqCommentTwoAll
 * (comments and replies, paged, newest first), zqCommentUp (one like per user and comment),
 * HOT_WORD and ART_SEARCHTEXT (titles containing the text, paged). Articles come from
 * stubs/data/article-list.json (ArticleFunctions' data), hot words from
 * comment-hotwords.json; the rest is kept here.
 */
public final class CommentFunctions {

    /** A stored comment (topid 0 or less: first level) or reply. */
    static final class Comment {
        int cid;
        String articleid;
        int topid;
        String uname;
        String upic = "";
        String content;
        long intime;
        int allup;
        int allcomment;
        final Set<String> likers = new HashSet<>();
    }

    static final List<Comment> COMMENTS = new ArrayList<>();
    /** openid -> favourite article ids, newest last. */
    static final Map<String, List<String>> FAVOURITES = new LinkedHashMap<>();
    private static int nextCid = 1;

    private CommentFunctions() {
    }


    static List<Map<String, Object>> articles() {
        return ArticleFunctions.rows();
    }

    static Map<String, Object> article(String id) {
        for (Map<String, Object> a : articles()) {
            if (idOf(a).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static String idOf(Map<String, Object> a) {
        Object id = a.get("art_id");
        return id instanceof Number ? String.valueOf(((Number) id).intValue()) : String.valueOf(id);
    }

    static void register(StubServer server) {
        server.register("zqCommentNum", call -> {
            synchronized (CommentFunctions.class) {
                String id = call.get("article_id");
                int count = 0;
                for (Comment c : COMMENTS) {
                    if (c.articleid.equals(id)) count++;
                }
                Map<String, Object> a = article(id);
                Map<String, Object> datas = new LinkedHashMap<>();
                datas.put("coments", String.valueOf(count));
                datas.put("collection", favourites(call.get("openid")).contains(id) ? "1" : "0");
                datas.put("sharetitle", a == null ? "" : a.get("art_title"));
                datas.put("commentLinkUrl", "");
                return StubServer.ok(datas);
            }
        });
        server.register("zqArticleStore", call -> {
            synchronized (CommentFunctions.class) {
                List<String> list = favourites(call.get("openid"));
                String id = call.get("articleid");
                Map<String, Object> reply = StubServer.ok(null);
                if (list.remove(id)) {
                    reply.put("return_msg", "取消收藏");
                } else {
                    list.add(id);
                    reply.put("return_msg", "收藏成功");
                }
                return reply;
            }
        });
        server.register("zqArticleStoreList", call -> {
            synchronized (CommentFunctions.class) {
                List<Map<String, Object>> rows = new ArrayList<>();
                List<String> ids = favourites(call.get("openid"));
                for (int i = ids.size() - 1; i >= 0; i--) {
                    Map<String, Object> a = article(ids.get(i));
                    if (a != null) rows.add(a);
                }
                return paged(rows, call);
            }
        });
        server.register("zqNewComment", call -> add(call, 0, "commentOne"));
        server.register("zqNewComment3", call -> add(call, call.getInt("topid", 0), "commentTwo"));
        server.register("zqCommentOneAll", call -> list(call, call.get("articleid"), 0, "commentOnesArr"));
        server.register("zqCommentTwoAll", call -> list(call, null, call.getInt("topid", 0), "commentTwosArr"));
        server.register("zqCommentUp", call -> {
            synchronized (CommentFunctions.class) {
                int cid = call.getInt("commentid", -1);
                for (Comment c : COMMENTS) {
                    if (c.cid == cid) {
                        Map<String, Object> reply = StubServer.ok(null);
                        if (c.likers.add(call.get("openid"))) {
                            c.allup++;
                        } else {
                            reply.put("return_msg", "已经点过赞了");
                        }
                        return reply;
                    }
                }
                return StubServer.fail("no comment " + cid);
            }
        });
        server.register("HOT_WORD", call -> {
            List<Map<String, Object>> words = new ArrayList<>();
            for (String w : StubServer.data("comment-hotwords.json", new TypeToken<List<String>>() { })) {
                Map<String, Object> word = new LinkedHashMap<>();
                word.put("hot_word", w);
                words.add(word);
            }
            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("hotword", words);
            return StubServer.ok(datas);
        });
        server.register("ART_SEARCHTEXT", call -> {
            String text = call.get("searchText");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : articles()) {
                if (!text.isEmpty() && String.valueOf(a.get("art_title")).contains(text)) rows.add(a);
            }
            return paged(rows, call);
        });
    }

    private static List<String> favourites(String openid) {
        return FAVOURITES.computeIfAbsent(openid, k -> new ArrayList<>());
    }

    /** One page (page from 1, pagesize) of rows, with next {page, start_id} for the one after. */
    private static Map<String, Object> paged(List<Map<String, Object>> rows, StubServer.Call call) {
        int page = Math.max(1, call.getInt("page", 1));
        int size = Math.max(1, call.getInt("pagesize", 10));
        List<Map<String, Object>> slice = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        Map<String, Object> reply = StubServer.ok(new ArrayList<>(slice));
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("page", String.valueOf(page + 1));
        next.put("start_id", slice.isEmpty() ? call.get("start_id") : idOf(slice.get(slice.size() - 1)));
        reply.put("next", next);
        return reply;
    }

    private static synchronized Map<String, Object> add(StubServer.Call call, int topid, String key) {
        Comment c = new Comment();
        c.cid = nextCid++;
        c.articleid = call.get("articleid");
        c.topid = topid;
        String openid = call.get("openid");
        c.uname = "读者" + (openid.length() > 4 ? openid.substring(openid.length() - 4) : openid);
        c.content = call.get("content");
        c.intime = System.currentTimeMillis() / 1000;
        if (topid > 0) {
            for (Comment parent : COMMENTS) {
                if (parent.cid == topid) parent.allcomment++;
            }
        }
        COMMENTS.add(c);
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put(key, row(c, openid));
        return StubServer.ok(datas);
    }

    /** First-level comments of an article (articleid set) or replies to topid, newest first. */
    private static synchronized Map<String, Object> list(StubServer.Call call, String articleid, int topid, String key) {
        String openid = call.get("openid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = COMMENTS.size() - 1; i >= 0; i--) {
            Comment c = COMMENTS.get(i);
            boolean match = articleid != null ? c.topid <= 0 && c.articleid.equals(articleid) : c.topid == topid;
            if (match) rows.add(row(c, openid));
        }
        int page = Math.max(1, call.getInt("page", 1));
        int size = Math.max(1, call.getInt("pagesize", 10));
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put(key, new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        return StubServer.ok(datas);
    }

    private static Map<String, Object> row(Comment c, String openid) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cid", c.cid);
        row.put("uname", c.uname);
        row.put("upic", c.upic);
        row.put("content", c.content);
        row.put("intime", c.intime);
        row.put("allup", c.allup);
        row.put("allcomment", c.allcomment);
        row.put("isCommentUp", c.likers.contains(openid) ? 1 : 0);
        return row;
    }
}

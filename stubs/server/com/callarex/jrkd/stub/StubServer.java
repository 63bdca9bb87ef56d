// Stand-in for the app's API server (which can't be had here): a small working replacement on
// 127.0.0.1, keeping its state in memory and its data in stubs/data.
package com.callarex.jrkd.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST /api/minfo/call.action (and /api/mobile/call.action) with the form fields opttype and
 * jdata answers {"ret","err_code","return_msg","datas"} from the function registered for the
 * opttype; GET /files/... serves stubs/data/files. start() runs one server per JVM and points the
 * app at it through the system property jrkd.api.host.
 */
public final class StubServer {

    /** One API function: the reply object (see ok/fail) for a call. */
    public interface Function {
        Object handle(Call call) throws Exception;
    }

    /** A call: its opttype, its jdata, jdata's "pars" (empty when absent) and all form fields. */
    public static final class Call {
        public final String opttype;
        public final JsonObject jdata;
        public final JsonObject pars;
        public final Map<String, String> form;
        public final String path;

        Call(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
            this.opttype = form.get("opttype");
            JsonElement data = form.get("jdata") == null ? null : new JsonParser().parse(form.get("jdata"));
            this.jdata = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
            this.pars = jdata.has("pars") && jdata.get("pars").isJsonObject() ? jdata.getAsJsonObject("pars") : jdata;
        }

        /** A string from pars, then from the form, else "". */
        public String get(String name) {
            if (pars.has(name) && !pars.get(name).isJsonNull()) {
                return pars.get(name).getAsString();
            }
            return form.containsKey(name) ? form.get(name) : "";
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** Whole numbers of the data files (read as doubles) go out as integers, as ids and counts are sent. */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(Double.class, (JsonSerializer<Double>) (value, type, context)
            -> value == Math.rint(value) && !value.isInfinite() ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value)).create();
    private static StubServer running;

    private final HttpServer server;
    private final Map<String, Function> functions = new LinkedHashMap<>();
    private final Map<String, Function> getPaths = new LinkedHashMap<>();
    /** Every call received, in order, for tests that check what the app sent. */
    public final List<Call> calls = new CopyOnWriteArrayList<Call>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        SplashFunctions.register(this);
        ArticleFunctions.register(this);
        MainFunctions.register(this);
        ReviewFunctions.register(this);
        CommentFunctions.register(this);
        server.start();
    }

    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jrkd.api.host", "127.0.0.1:" + running.server.getAddress().getPort());
        }
        return running;
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void register(String opttype, Function function) {
        functions.put(opttype, function);
    }

    /** The function registered for an opttype, for a test that answers it otherwise for a while. */
    public Function function(String opttype) {
        return functions.get(opttype);
    }

    /** A GET path prefix answered by a function (its reply is sent as JSON). */
    public void registerGet(String pathPrefix, Function function) {
        getPaths.put(pathPrefix, function);
    }

    public static Map<String, Object> ok(Object datas) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", "ok");
        reply.put("err_code", "0");
        reply.put("return_msg", "");
        reply.put("datas", datas);
        return reply;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", "fail");
        reply.put("err_code", "1");
        reply.put("return_msg", message);
        return reply;
    }

    /** The data folder: system property stubData, else stubs/data. */
    public static File dataDir() {
        return new File(System.getProperty("stubData", "stubs/data"));
    }

    /** A JSON file of stubs/data read as maps and lists; each call gives a fresh copy. */
    public static <T> T data(String name, TypeToken<T> type) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
            return GSON.fromJson(text.replace("{base}", running == null ? "" : running.base()), type.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/files/")) {
                File file = new File(new File(dataDir(), "files"), path.substring("/files/".length()));
                if (file.isFile() && !path.contains("..")) {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Call call = new Call(path, form);
            calls.add(call);
            Function function = call.opttype == null ? null : functions.get(call.opttype);
            for (Map.Entry<String, Function> get : getPaths.entrySet()) {
                if (function == null && path.startsWith(get.getKey())) {
                    function = get.getValue();
                }
            }
            Object reply = function == null ? fail("unknown function " + call.opttype) : function.handle(call);
            send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".html")) return "text/html;charset=utf-8";
        if (name.endsWith(".js")) return "application/javascript";
        if (name.endsWith(".json")) return "application/json;charset=utf-8";
        return "application/octet-stream";
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

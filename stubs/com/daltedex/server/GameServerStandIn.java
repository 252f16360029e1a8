/* Stand-in for the game server, the upgrade server and the avatar object store (not rebuilt): an
 * in-process HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers every endpoint the app calls, in the
 * JSON shapes of the app's reply classes, computed from the request and a small in-memory state per
 * session token (Player). start() starts it once and points the app's hosts at it through
 * ServerAddress. Replies use the servers' envelope {is_ios, timestamp, err_msg, result, req_id,
 * result_code}; 2000 is success. Requests without a token get 4003; a signed request (one that
 * carries _sign, or a path that the app's interceptors sign) gets 4006 when its _ts is more than
 * five minutes from the server's clock and 4005 when its sign is not "v1" + md5(path + token + ts)
 * [0..10]. A PUT stores a file and a DELETE removes it; an APK put with its version_code is the release
 * that the upgrade server offers. */
package com.daltedex.server;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.net.ServerAddress;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameServerStandIn {

    static final int OK = 2000;
    static final int NO_TOKEN = 4003;
    static final int BAD_SIGN = 4005;
    static final int BAD_TS = 4006;
    static final int ALREADY_GOT = 20001;
    static final int TOO_SOON = 20051;
    static final int DAILY_LIMIT = 20052;
    static final int CATEGORY_LIMIT = 20062;
    static final int ALREADY_CLAIMED = 20065;
    private static final long TS_WINDOW = 300;

    static final String GENERAL = "/yellowpage_v3/matrix_general/";
    static final String VEGAS = GENERAL + "crazy_vegas/";
    static final String BENEFIT = GENERAL + "idiom_master/benefit/";

    /** The paths that the app's signing interceptors sign. */
    private static final Set<String> SIGNED = new HashSet<>(Arrays.asList(
            BENEFIT + "award", GENERAL + "idiom_master/zero/upload_fight",
            GENERAL + "idiom_master/common/upload_user_info", VEGAS + "award_chips", VEGAS + "signin",
            VEGAS + "watch_video", VEGAS + "request_withdraw", VEGAS + "upload_fight", VEGAS + "extra_cups",
            VEGAS + "send_coins", VEGAS + "coupon", VEGAS + "get_fight_reward", VEGAS + "finish_fight",
            VEGAS + "get_double_reward", VEGAS + "red_packet_rain", VEGAS + "red_packet_rain/add_lucky_value",
            VEGAS + "get_wheel_of_fortune", VEGAS + "play_wheel_of_fortune"));

    static final Gson GSON = new Gson();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, Player> PLAYERS = new ConcurrentHashMap<>();
    /** Files stored with PUT and served back by GET (the object store that the app uploads avatars to,
     * and where releases are published). */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();
    private static volatile long sClockOffset;
    private static HttpServer sServer;
    private static String sBaseUrl;

    private GameServerStandIn() {
    }

    /** Starts the server once and points every host of the app at it; returns its base URL. */
    public static synchronized String start() {
        if (sServer == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", GameServerStandIn::exchange);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "game-server-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                GameCentreApi.register();
                BenefitApi.register();
                server.start();
                sServer = server;
                sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        ServerAddress.set(sBaseUrl);
        return sBaseUrl;
    }

    /** Moves the server's clock against this machine's, as a server with its own clock would be. */
    public static void setClockOffset(long seconds) {
        sClockOffset = seconds;
    }

    static long now() {
        return System.currentTimeMillis() / 1000 + sClockOffset;
    }

    static Iterable<Player> players() {
        return PLAYERS.values();
    }

    interface Handler {
        Reply handle(Call call);
    }

    static void route(String key, Handler handler) {
        ROUTES.put(key, handler);
    }

    static final class Reply {
        final int code;
        final String message;
        final Object result;
        final boolean raw;

        private Reply(int code, String message, Object result, boolean raw) {
            this.code = code;
            this.message = message;
            this.result = result;
            this.raw = raw;
        }

        static Reply ok(Object result) {
            return new Reply(OK, "", result, false);
        }

        static Reply fail(int code, String message) {
            return new Reply(code, message, null, false);
        }

        /** A reply without the envelope (the upgrade server's own format, images). */
        static Reply raw(Object body) {
            return new Reply(200, "", body, true);
        }
    }

    static final class Call {
        final String method;
        final String path;
        final String host;
        final Map<String, String> query;
        final JsonObject body;
        final long now;
        Player player;

        Call(String method, String path, String host, Map<String, String> query, JsonObject body, long now) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.query = query;
            this.body = body;
            this.now = now;
        }

        boolean post() {
            return "POST".equals(method);
        }

        String q(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        String b(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        int bi(String name, int fallback) {
            try {
                String value = b(name);
                return value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** An absolute URL on this server, for images that the app loads. */
        String url(String file) {
            return "http://" + host + "/cdn/" + file;
        }
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath();
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + path;
            if ("PUT".equals(ex.getRequestMethod())) {
                FILES.put(path, bytes(ex.getRequestBody()));
                if (path.endsWith(".apk")) {
                    GameCentreApi.publish(url, query(ex.getRequestURI().getRawQuery()));
                }
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            if ("DELETE".equals(ex.getRequestMethod())) {
                FILES.remove(path);
                GameCentreApi.unpublish(url);
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    ex.getRequestHeaders().getFirst("Host"), query(ex.getRequestURI().getRawQuery()),
                    body(ex.getRequestBody()), now());
            Reply reply = answer(call);
            if (reply == null) {
                status = 404;
                out = new byte[0];
            } else if (reply.raw && reply.result instanceof byte[]) {
                type = "image/png";
                out = (byte[]) reply.result;
            } else {
                Object json = reply.raw ? reply.result : envelope(reply, call.now);
                out = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Reply answer(Call call) {
        byte[] stored = FILES.get(call.path);
        if (stored != null && !call.post()) {
            return Reply.raw(stored);
        }
        Handler handler = ROUTES.get(call.method + " " + call.path);
        if (handler == null) {
            handler = ROUTES.get(call.path);
        }
        if (handler == null && call.path.startsWith("/cdn/")) {
            return Reply.raw(Png.placeholder(call.path));
        }
        if (handler == null) {
            return null;
        }
        if (call.path.startsWith(GENERAL) && !call.path.endsWith("/visit_time")) {
            String token = call.q("_token");
            if (token.isEmpty()) {
                return Reply.fail(NO_TOKEN, "请先登录");
            }
            if (call.query.containsKey("_sign") || SIGNED.contains(call.path)) {
                long ts;
                try {
                    ts = Long.parseLong(call.q("_ts"));
                } catch (NumberFormatException e) {
                    ts = 0;
                }
                if (Math.abs(ts - call.now) > TS_WINDOW) {
                    return Reply.fail(BAD_TS, "时间戳错误");
                }
                String sign = "v1" + MD5Util.getMD5(call.path + token + ts).substring(0, 10);
                if (!sign.equals(call.q("_sign"))) {
                    return Reply.fail(BAD_SIGN, "签名错误");
                }
            }
            call.player = PLAYERS.computeIfAbsent(token, t -> new Player(t, call.now));
            synchronized (call.player) {
                return handler.handle(call);
            }
        }
        return handler.handle(call);
    }

    private static JsonObject envelope(Reply reply, long now) {
        JsonObject o = obj("is_ios", false, "timestamp", String.valueOf(now), "err_msg", reply.message,
                "req_id", REQUEST_IDS.incrementAndGet(), "result_code", reply.code);
        o.add("result", reply.result == null ? JsonNull.INSTANCE : GSON.toJsonTree(reply.result));
        return o;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static JsonObject body(InputStream in) throws IOException {
        String text = new String(bytes(in), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        return new JsonObject();
    }
}

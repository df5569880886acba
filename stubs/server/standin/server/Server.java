// Stand-in of the app's backend server: the HTTP side (dispatch, form and multipart parsing, replies, pictures).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Server {
    public static final int PORT = 8888;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> PICTURES = new HashMap<>();

    /** One endpoint: answers a JsonObject (sent as JSON) or a String (sent as an HTML page). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: its parameters, the uploaded file and the user its token names (null if unknown). */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        byte[] file;
        JsonObject user;

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        /** A parameter that is "" also when the app sent the text "null". */
        String opt(String k) {
            String v = p(k).trim();
            return "null".equals(v) ? "" : v;
        }

        String uid() {
            return user == null ? "" : Store.s(user, "userId");
        }
    }

    static {
        LoginApi.register(ROUTES);
        AddressApi.register(ROUTES);
        PersonApi.register(ROUTES);
        GoodsApi.register(ROUTES);
        CartApi.register(ROUTES);
        OrderApi.register(ROUTES);
        NewsApi.register(ROUTES);
        BrandApi.register(ROUTES);
        TicketApi.register(ROUTES);
        HtmlPages.register(ROUTES);
    }

    /** Starts the server once per JVM on port 8888 of the address the hosts file gives the app's host names
     *  (127.0.0.1 in stubs/hosts); later calls return at once. */
    public static synchronized void start() {
        if (http != null || System.getProperty("standin.server.running") != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), PORT), 0);
            s.createContext("/", Server::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            Store.get();
            s.start();
            http = s;
            System.setProperty("standin.server.running", "" + PORT);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in: cannot listen on port " + PORT
                    + " (another run has it? give each run its own 127.0.0.x through -Djdk.net.hosts.file=... (or the pom's hostsFile property))", e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", picture(last));
                return;
            }
            if (path.startsWith("/upload/")) {
                byte[] b = Store.get().uploads.get(last);
                send(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            String query = ex.getRequestURI().getRawQuery();
            query = query == null ? "" : query;
            String first = query.split("&", 2)[0];
            String key = last + "?" + (first.contains("=") ? "" : first);
            Handler h = ROUTES.get(key);
            if (h == null) {
                send(ex, 404, "application/json; charset=UTF-8", "{\"mag\":201,\"errmsg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            parseForm(query, r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            Object out;
            synchronized (Store.class) {
                Store store = Store.get();
                String token = r.p("token");
                r.user = store.userByToken(token);
                out = h.handle(r);
                boolean open = key.startsWith("loginController.do?") || out instanceof String;
                if (out instanceof JsonObject && r.user == null && !open) ((JsonObject) out).addProperty("loginStaus", "204");
            }
            if (out instanceof String) send(ex, 200, "text/html; charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Form pairs; a bare word without '=' (the method name) and empty names are skipped. */
    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, the part named "file" becomes Req.file. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                if (m.group(1).equals("file")) r.file = bytes;
            } else {
                r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A small solid-colour PNG whose colour follows the file name, made once per name. */
    private static synchronized byte[] picture(String name) throws IOException {
        byte[] b = PICTURES.get(name);
        if (b != null) return b;
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) im.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        b = out.toByteArray();
        PICTURES.put(name, b);
        return b;
    }

    // ---- reply helpers

    /** {"mag":200} with the given key/value pairs. */
    static JsonObject ok(String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("mag", 200);
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("mag", 201);
        o.addProperty("errmsg", msg);
        return o;
    }

    static JsonObject result(boolean done) {
        JsonObject o = ok();
        o.addProperty("result", done ? "1" : "0");
        return o;
    }
}

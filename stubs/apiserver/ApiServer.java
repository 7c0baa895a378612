// Stands in for the app's HTTP API server: a loopback HTTP server (JDK com.sun.net.httpserver) at
// http://127.0.0.1:18080 that answers the app's form and multipart POSTs with
// {"code":0,"message":"..","data":..} computed by ApiStore, and serves uploads at GET /files/<name>.
package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT;
    private static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
    private static HttpServer server;
    private static volatile ApiStore store = new ApiStore(URL);

    // starts the server once; its threads are daemons
    public static synchronized void start() {
        if (server != null) return;
        FutureTask<HttpServer> task = new FutureTask<>(() -> {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", ApiServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            s.start(); // the dispatcher thread inherits the daemon flag of the thread below
            return s;
        });
        Thread t = new Thread(task, "api-server-start");
        t.setDaemon(true);
        t.start();
        try {
            server = task.get();
        } catch (Exception e) {
            throw new IllegalStateException("API server cannot listen on " + URL, e);
        }
    }

    public static ApiStore store() {
        return store;
    }

    // a fresh, empty store (the old one is dropped)
    public static void reset() {
        store = new ApiStore(URL);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            ApiStore s = store;
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] data = path.startsWith("/files/") ? s.file(path.substring(7)) : null;
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type, data == null ? new byte[0] : data);
                return;
            }
            Map<String, String> params = new HashMap<>(), names = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (m.find()) {
                multipart(body, m.group(1), params, files, names);
            } else {
                for (String pair : new String(body, UTF8).split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            JSONObject reply = new JSONObject(true);
            String text;
            synchronized (s) {
                long me = s.caller(ex.getRequestHeaders().getFirst("userId"), ex.getRequestHeaders().getFirst("token"));
                try {
                    reply(reply, 0, "", s.handle(path, me, params, files, names));
                } catch (ApiStore.Reply r) {
                    reply(reply, r.code, r.getMessage(), r.data);
                } catch (RuntimeException e) {
                    reply(reply, 500, "服务器错误", null);
                }
                text = reply.toJSONString();
            }
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static void reply(JSONObject reply, int code, String message, Object data) {
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // multipart/form-data: text parts into params, file parts into files (their file names into names)
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files, Map<String, String> names) {
        String all = new String(body, ISO), delim = "--" + boundary;
        for (int pos = all.indexOf(delim), next; pos >= 0 && !all.startsWith("--", pos + delim.length()); pos = next) {
            int start = pos + delim.length() + 2, headEnd = all.indexOf("\r\n\r\n", start);
            next = all.indexOf(delim, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = all.substring(start, headEnd), name = attr(head, "name"), file = attr(head, "filename");
            byte[] data = all.substring(headEnd + 4, Math.max(headEnd + 4, next - 2)).getBytes(ISO);
            if (file != null) {
                names.put(name, file);
                files.put(name, data);
            } else if (name != null) {
                params.put(name, new String(data, UTF8));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?<!\\w)" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}

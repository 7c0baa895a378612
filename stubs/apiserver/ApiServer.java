// Stands in for the app's HTTP API server: a loopback HTTP server (JDK com.sun.net.httpserver) at
// http://127.0.0.1:18080 that answers the app's form and multipart POSTs with
// {"code":0,"message":"..","data":..} computed by ApiStore, and serves uploads at GET /files/<name>.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static HttpServer server;
    private static volatile ApiStore store = new ApiStore(URL);

    // starts the server once; its threads are daemons
    public static synchronized void start() {
        if (server != null) return;
        final Object[] out = new Object[1];
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                    s.createContext("/", new HttpHandler() {
                        public void handle(HttpExchange ex) throws IOException {
                            serve(ex);
                        }
                    });
                    s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "api-server");
                            t.setDaemon(true);
                            return t;
                        }
                    }));
                    s.start(); // the dispatcher thread inherits this thread's daemon flag
                    out[0] = s;
                } catch (IOException e) {
                    out[0] = e;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!(out[0] instanceof HttpServer)) throw new IllegalStateException("API server cannot listen on " + URL, (Throwable) out[0]);
        server = (HttpServer) out[0];
    }

    public static ApiStore store() {
        return store;
    }

    // a fresh, empty store (the old one is dropped)
    public static void reset() {
        store = new ApiStore(URL);
    }

    // for tests only: makes the billing service answer paid (default: unpaid)
    public static void setBillingPaid(boolean paid) {
        store.setPaid(paid);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            ApiStore s = store;
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] data = path.startsWith("/files/") ? s.file(path.substring(7)) : null;
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                send(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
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
                } catch (ApiStore.Ok ok) {
                    reply(reply, 0, ok.getMessage(), ok.data);
                } catch (ApiStore.Fail f) {
                    reply(reply, f.code, f.getMessage(), null);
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
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, UTF8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null && file != null) {
                files.put(name, data);
                names.put(name, file);
            } else if (name != null) {
                params.put(name, new String(data, UTF8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?<![\\w])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}

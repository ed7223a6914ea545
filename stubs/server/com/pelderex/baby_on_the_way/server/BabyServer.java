// Test-only replacement of the app's backend (written from the app's own calls, not the real service):
// HTTP on a free loopback port, routing of Service/BabywayService.svc/<Action>[/<arg>...] to the
// BabyStore method of that name, the {"code","msg","message","data"} envelope, the multipart
// Handle/Upload.ashx and Handle/MultiUpload.ashx, and the files and pages it serves back.
package com.pelderex.baby_on_the_way.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BabyServer {
    private static final String SVC = "/Service/BabywayService.svc/";
    private final HttpServer http;
    private volatile BabyStore store;

    private BabyServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new BabyStore(baseUrl());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server (empty store plus the seed data) on 127.0.0.1 and a free port. */
    public static BabyServer start() throws IOException {
        return new BabyServer();
    }

    /** "http://127.0.0.1:PORT/", the value for ServerConfig.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all that was saved: the seed data alone again, as on a new server. */
    public void reset() throws IOException {
        store = new BabyStore(baseUrl());
    }

    /** The verify code last handed out for this phone (there is no SMS here), or null. */
    public String verifyCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().baseUrl());
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        byte[] body = x.getRequestBody().readAllBytes();
        String type = "application/json; charset=utf-8";
        byte[] out;
        synchronized (store) {
            if (path.startsWith("/files/")) {
                out = store.files.get(path.substring(7));
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            } else if (path.startsWith("/page/")) {
                out = store.page(path.substring(6));
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/Handle/")) {
                out = reply(() -> upload(path, x.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.startsWith(SVC)) {
                out = call(path.substring(SVC.length()).split("/"), body);
            } else {
                out = null;
            }
        }
        String range = x.getRequestHeaders().getFirst("Range"); // "bytes=N-": the rest of a file (app update resumes)
        int from = out != null && range != null && path.startsWith("/files/") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        if (from > 0) out = java.util.Arrays.copyOfRange(out, Math.min(from, out.length), out.length);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(out == null ? 404 : from > 0 ? 206 : 200, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    /** GET or POST: the JSON body (if any) plus the path's extra segments as p1, p2... */
    private byte[] call(String[] seg, byte[] body) {
        Method m;
        try {
            m = BabyStore.class.getMethod(seg[0], JSONObject.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        return reply(() -> {
            String text = new String(body, UTF_8).trim();
            JSONObject q = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            for (int i = 1; i < seg.length; i++) q.put("p" + i, URLDecoder.decode(seg[i], UTF_8));
            return m.invoke(store, q);
        });
    }

    private static byte[] reply(Callable<Object> action) {
        JSONObject e = new JSONObject(true);
        try {
            Object data = action.call();
            e.put("code", "0");
            e.put("msg", "ok");
            e.put("message", "ok");
            if (data instanceof BabyStore.Counted) {
                e.put("count", ((BabyStore.Counted) data).count);
                data = ((BabyStore.Counted) data).data;
            }
            e.put("data", data);
        } catch (Exception ex) {
            Throwable t = ex instanceof InvocationTargetException ? ex.getCause() : ex;
            if (!(t instanceof BabyStore.Fail)) t.printStackTrace();
            String msg = String.valueOf(t.getMessage());
            e.put("code", String.valueOf(t instanceof BabyStore.Fail ? ((BabyStore.Fail) t).code : 1));
            e.put("msg", msg);
            e.put("message", msg);
            e.put("data", "");
        }
        return JSON.toJSONString(e, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
    }

    /** multipart/form-data: "file" parts (kept in order) and "zip" ("1" = keep a small copy too). */
    private Object upload(String path, String contentType, byte[] body) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        List<String[]> parts = new ArrayList<>();
        boolean zip = false;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4, part.length() - 2);
            if (head.contains("name=\"zip\"")) zip = "1".equals(data.trim());
            else if (head.contains("name=\"file\"")) parts.add(new String[]{head, data});
        }
        if (parts.isEmpty()) throw new BabyStore.Fail(1, "no file");
        JSONArray names = new JSONArray();
        for (String[] p : parts) {
            String ext = p[0].contains("image/png") || p[0].contains(".png\"") ? ".png" : ".jpg";
            names.add(new JSONObject().fluentPut("newname", store.saveFile(p[1].getBytes(ISO_8859_1), ext, zip)));
        }
        return path.endsWith("MultiUpload.ashx") ? names : names.getJSONObject(0).getString("newname");
    }
}

/*
 * Runs form POSTs against the server on a small pool of worker threads and turns each JSON reply
 * into a callback on the main thread. The three public entry points differ only in mode. request()
 * copies the params and reads the saved TGT on the caller's thread. execute() on a worker adds a
 * service ticket when the callback is a CheckLoginCallback, then posts, parses and classifies the
 * reply. Tickets come from serviceTicket(), which shares the cache in DataConstant across all
 * requests under ST_LOCK. Every outcome, success or error, reaches the caller through deliver().
 */
package com.zalnolix.android.commons.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.constants.HttpURLConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The network layer: each request is a form POST on a worker thread; every callback runs on the
 * main thread. Replies are {"success":bool,"code":"..","msg":"..","data":..}. A request with a
 * {@link CheckLoginCallback} carries the param "st", a service ticket for the saved TGT.
 */
public class ZalnolixHttpUtils {
    /**
     * The mode sets what success() receives: LOAD_DATA gets the data member, LOAD_ALL_DATA the
     * whole body, OPERATION the msg.
     */
    private static final int LOAD_DATA = 0, LOAD_ALL_DATA = 1, OPERATION = 2;
    /**
     * Result kinds that deliver() switches on; TGT_INVALID is the only kind that reaches its
     * default branch.
     */
    private static final int SUCCESS = 0, FAILURE = 1, FAILURE_CODE = 2, TGT_INVALID = 3;
    /**
     * In a reply to a login-carrying request, or in a refused ticket request, this code goes to
     * tgtInvalid instead of failure(code, msg).
     */
    private static final String CODE_LOGIN_INVALID = "40101";
    /**
     * Reported when no TGT is saved, in which case no request is sent.
     */
    private static final String MSG_LOGIN_INVALID = "Your login has expired, please log in again";
    /**
     * Applied to both connecting and reading, so each phase of a stalled request fails after 15 s.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Serialises ticket fetches, so concurrent requests for one TGT obtain a single ticket; the
     * requests that wait find it cached.
     */
    private static final Object ST_LOCK = new Object();
    /**
     * Four worker threads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "zalnolix-http");
            // Daemon threads do not keep the VM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Volatile because it is set on the caller's thread and read on pool threads; null leaves the
     * connection's default User-Agent.
     */
    private static volatile String userAgent;

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    /** success() gets the reply's data (a JSON string value as its plain text); success:false goes to failure(code, msg). */
    public static void loadData(Context context, String url, HashMap<String, String> params, BaseCallback callback) {
        request(context, url, params, callback, LOAD_DATA);
    }

    /** success() gets the whole reply body, success:false included. */
    public static void loadAllData(Context context, String url, HashMap<String, String> params, BaseCallback callback) {
        request(context, url, params, callback, LOAD_ALL_DATA);
    }

    /** Like loadData, but success() gets the reply's msg. */
    public static void operation(Context context, String url, HashMap<String, String> params, BaseCallback callback) {
        request(context, url, params, callback, OPERATION);
    }

    private static void request(Context context, final String url, HashMap<String, String> params,
                                final BaseCallback callback, final int mode) {
        // A copy, so the worker can add "st" without touching the caller's map; null params send
        // an empty form.
        final Map<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // Null marks a request without login; "" (no saved TGT) is turned into tgtInvalid by
        // execute().
        final String tgt = callback instanceof CheckLoginCallback ? DataConstant.getLocalTGT(context) : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(url, form, callback, mode, tgt);
            }
        });
    }

    private static void execute(String url, Map<String, String> form, BaseCallback callback, int mode, String tgt) {
        try {
            if (tgt != null) {
                // No saved TGT: reported as an expired login without any network call.
                if (tgt.isEmpty()) {
                    loginInvalid(callback, MSG_LOGIN_INVALID);
                    return;
                }
                // May first fetch a ticket from the passport; a refusal arrives as Refused in the
                // catch below.
                form.put("st", serviceTicket(tgt));
            }
            String body = post(url, form);
            JsonObject reply = parse(body);
            boolean success = isSuccess(reply);
            String code = text(reply, "code");
            // The login check comes before the mode, so even loadAllData reports 40101 through
            // tgtInvalid; a request without a TGT gets 40101 as an ordinary failure(code, msg).
            if (!success && tgt != null && CODE_LOGIN_INVALID.equals(code)) {
                loginInvalid(callback, message(reply));
            } else if (mode == LOAD_ALL_DATA) {
                deliver(callback, SUCCESS, body, null);
            } else if (!success) {
                deliver(callback, FAILURE_CODE, code, message(reply));
            } else {
                // Example: {"success":true,"msg":"ok","data":{"id":1}} gives "ok" in OPERATION
                // mode and {"id":1} in LOAD_DATA mode.
                deliver(callback, SUCCESS, mode == OPERATION ? message(reply) : text(reply, "data"), null);
            }
        } catch (Refused refused) {
            // Only serviceTicket throws Refused, and it runs only for login requests, so the
            // CheckLoginCallback cast in deliver() holds.
            if (CODE_LOGIN_INVALID.equals(refused.code)) {
                loginInvalid(callback, refused.getMessage());
            } else {
                deliver(callback, FAILURE_CODE, refused.code, refused.getMessage());
            }
        } catch (Exception e) {
            // Transport, HTTP and parse errors. An exception without a message is reported by
            // toString(), which gives at least its class name.
            deliver(callback, FAILURE, e.getMessage() != null ? e.getMessage() : e.toString(), null);
        }
    }

    /** The cached ST for this TGT, or a new one from the passport. */
    private static String serviceTicket(String tgt) throws IOException, Refused {
        synchronized (ST_LOCK) {
            // A cached ticket is reused only if it was obtained for this same TGT; a new TGT
            // forces a fresh fetch.
            String st = DataConstant.getST(tgt);
            if (st != null) {
                return st;
            }
            Map<String, String> form = new HashMap<>();
            form.put("tgt", tgt);
            // This nested post runs on the same worker thread, which holds the lock until the
            // passport answers or times out.
            JsonObject reply = parse(post(HttpURLConstant.baseHttpURL.getPassportUrl() + "/api/v1/service-ticket", form));
            if (!isSuccess(reply)) {
                throw new Refused(text(reply, "code"), message(reply));
            }
            JsonElement data = reply.get("data");
            // The ticket is read from data.st; a data member that is not an object counts as no
            // ticket.
            st = data != null && data.isJsonObject() ? text(data.getAsJsonObject(), "st") : "";
            if (st.isEmpty()) {
                throw new IOException("No service ticket in the reply");
            }
            // Kept for later requests until loginInvalid clears it.
            DataConstant.setST(tgt, st);
            return st;
        }
    }

    private static String post(String url, Map<String, String> form) throws IOException {
        StringBuilder query = new StringBuilder();
        // HashMap iteration sets the order of the parameters. Null keys are skipped and null
        // values are sent as empty.
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        // Encoded before connecting, because fixed-length streaming needs the byte count up front.
        byte[] out = query.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setFixedLengthStreamingMode(out.length);
            OutputStream os = connection.getOutputStream();
            os.write(out);
            os.close();
            int status = connection.getResponseCode();
            // Error statuses are read from the error stream, which can be null when there is no
            // body; that case gives "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in);
            // An error status with a JSON body is returned, so the server's code and msg reach the
            // callback. Any other error body becomes an IOException, e.g. "HTTP 502".
            if (status >= 400 && !body.trim().startsWith("{")) {
                throw new IOException("HTTP " + status);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the reply declares.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static JsonObject parse(String body) throws IOException {
        JsonElement element;
        try {
            element = JsonParser.parseString(body);
        } catch (JsonParseException e) {
            element = null;
        }
        // Arrays, primitives and malformed text all end in the same IOException, and so in
        // failure(message).
        if (element == null || !element.isJsonObject()) {
            throw new IOException("Unexpected reply from the server");
        }
        return element.getAsJsonObject();
    }

    private static boolean isSuccess(JsonObject reply) {
        JsonElement success = reply.get("success");
        // Accepts a boolean true or the string "true". Anything else counts as failure, including
        // 1, since its string is "1".
        return success != null && success.isJsonPrimitive() && "true".equals(success.getAsString());
    }

    /** The reply's msg (the passport's bind reply calls it message). */
    private static String message(JsonObject reply) {
        // When the key msg is present it is used, even if its value is null (then "").
        return reply.has("msg") ? text(reply, "msg") : text(reply, "message");
    }

    /** A member as text: a string or number as its plain text, an object or array as JSON, null or absent as "". */
    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Example: "data":"abc" gives abc, while "data":{"a":1} gives {"a":1}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The login is missing or refused: drops the cached ST and reports tgtInvalid. */
    private static void loginInvalid(BaseCallback callback, String message) {
        // Cleared first, so the next login request fetches a new ticket.
        DataConstant.clearST();
        deliver(callback, TGT_INVALID, message, null);
    }

    private static void deliver(final BaseCallback callback, final int kind, final String text, final String message) {
        // A null callback drops the result; the request has still run.
        if (callback == null) {
            return;
        }
        // This post is what puts every callback on the main thread, whichever pool thread produced
        // the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case SUCCESS:
                        callback.success(text);
                        break;
                    case FAILURE:
                        callback.failure(text);
                        break;
                    case FAILURE_CODE:
                        callback.failure(text, message);
                        break;
                    default:
                        ((CheckLoginCallback) callback).tgtInvalid(text);
                        break;
                }
            }
        });
    }

    /** A refusal of the service-ticket request. */
    private static class Refused extends Exception {
        /**
         * The passport's code, which execute() compares with 40101.
         */
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}

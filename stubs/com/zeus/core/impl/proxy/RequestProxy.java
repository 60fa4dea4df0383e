/*
 * Stand-in for the game platform's HTTP layer (the platform is not shipped with the project):
 * addresses on the server named by the setting server_url, and GET requests made off the main
 * thread whose answer is handed to the callback on the main thread.
 */
package com.zeus.core.impl.proxy;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.utils.IoUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public final class RequestProxy {

    private static final String TAG = "RequestProxy";
    private static final int TIMEOUT_MS = 10000;
    private static final Map<String, String> PATHS =
            Collections.singletonMap("load_ad_config", "/api/client/v1/direct/iaa/scene");

    private RequestProxy() {
    }

    /**
     * The address of path on the platform's server, or "" when no server is set.
     */
    public static String fixUrl(String path) {
        String server = ZeusSDK.getInstance().getSetting("server_url");
        return TextUtils.isEmpty(server) ? "" : server + path;
    }

    /**
     * The address of a named service on the server, or null for a name the platform lacks.
     */
    public static String getUrlByKey(String key) {
        String path = PATHS.get(key);
        return path != null ? fixUrl(path) : null;
    }

    public static void sendGetRequest(String url, RequestCallback callback) {
        sendGetRequest2(url, null, callback);
    }

    /**
     * A GET with the given request headers (may be null).
     */
    public static void sendGetRequest2(final String url, final Map<String, String> headers,
                                       final RequestCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    code = connection.getResponseCode();
                    in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = read(in);
                } catch (IOException e) {
                    body = e.toString();
                } finally {
                    IoUtils.close(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                LogUtils.d(TAG, "[GET] " + url + " -> " + code);
                final int status = code;
                final String result = body;
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 200) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(status, result);
                        }
                    }
                });
            }
        }, "zeus-request");
        thread.setDaemon(true);
        thread.start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry
 * serves: one form POST request, sent on its own thread; the reply reaches the listener on the
 * main thread.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {
    private final String url;
    private final Map<String, String> form;

    private ANRequest(String url, Map<String, String> form) {
        this.url = url;
        this.form = form;
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> form = new LinkedHashMap<>();

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addUrlEncodeFormBodyParameter(Map<String, String> params) {
            form.putAll(params);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, form);
        }
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject response = null;
            ANError error = null;
            try {
                response = new JSONObject(post());
            } catch (ANError e) {
                error = e;
            } catch (Exception e) {
                error = new ANError(e.toString(), e);
            }
            final JSONObject reply = response;
            final ANError failure = error;
            main.post(() -> {
                if (failure == null) {
                    listener.onResponse(reply);
                } else {
                    listener.onError(failure);
                }
            });
        }).start();
    }

    private String post() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        String text = in == null ? "" : read(in);
        conn.disconnect();
        if (code >= 400) {
            throw new ANError("HTTP " + code + ": " + text, null);
        }
        return text;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}

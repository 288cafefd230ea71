/*
 * Runs the token exchange on a new thread for each fetch call. request posts appId and token as a
 * URL-encoded form, reads the whole response and maps its JSON to an InitResult. fetch turns any
 * exception into code -1 and hands the result to the callback on that same background thread,
 * never the main thread.
 */
package com.landevik.util;

import com.landevik.callback.InitCallback;
import com.landevik.model.InitResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向验证地址换取连接服务器的ip、port和会话token
 */
public class TokenFetcher {
    public static void fetch(final String authUrl, final String appId, final String token,
                             final InitCallback<InitResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InitResult result;
                try {
                    result = request(authUrl, appId, token);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null"; the callback runs
                    // once per fetch, whether the request succeeded or failed.
                    result = new InitResult(-1, String.valueOf(e.getMessage()));
                }
                callback.onInit(result);
            }
        }).start();
    }

    private static InitResult request(String authUrl, String appId, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(authUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Each value is URL-encoded as UTF-8; for example "a b&c" becomes "a+b%26c".
            String form = "appId=" + URLEncoder.encode(appId, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For an HTTP error status getInputStream throws, so an error body is never parsed and
            // the result becomes code -1.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // code is required: a missing or non-numeric code throws and becomes -1. message, ip
            // and token fall back to empty and port to 0, and they are filled even when code is
            // not 0.
            InitResult result = new InitResult(json.getInt("code"), json.optString("message"));
            result.ip = json.optString("ip");
            result.port = json.optInt("port");
            result.token = json.optString("token");
            return result;
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}

/*
 * Encodes text for the game's server as Base64 of its UTF-8 bytes and decodes replies the same
 * way. It also sends one URL-encoded form POST and returns the reply text still encoded, for the
 * caller to decode. Every failure comes back as an empty string instead of an exception.
 */
package com.fkcq.common;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The protocol between the app and the game's server: its encoding (Base64 of the UTF-8 text)
 * and the form POST that carries it.
 */
public class J8Util {
    private static final String TAG = "J8Util";

    public static String encodeString(String text) {
        // NO_WRAP keeps the output on one line with its padding, so "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeString(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 gives the same empty string as an empty input, so callers cannot
            // tell the two apart.
            return "";
        }
    }

    public static String submitPostData(String url, Map<String, String> params, String encoding) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Only values are URL-encoded; keys go in as written, and pairs follow the map's
                // iteration order, so an empty map sends an empty body.
                form.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encoding));
            }
            byte[] body = form.toString().getBytes(encoding);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Must come before getOutputStream; it sends the exact Content-Length and streams the
            // body without buffering it.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toString(encoding);
        } catch (IOException e) {
            Log.e(TAG, "POST " + url + " failed", e);
            // An unknown encoding name, a refused connection and an error status such as 404,
            // which makes getInputStream throw, all end here.
            return "";
        }
    }
}

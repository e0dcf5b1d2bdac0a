package com.lorsaro.server;

import android.util.Log;

import com.fkcq.common.J8Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server, on 127.0.0.1. start() points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app's requests to the server's addresses reach it unchanged.
 */
public class GameServer {
    public static final String TAG = "GameServer";
    public static final String LOGIN_PATH = "/apil/a31100";
    public static final String PAY_TOKEN_PATH = "/apip/pay311S00/getToken";

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                try {
                    if (LOGIN_PATH.equals(path)) {
                        String uid = readRequest(exchange).getString("uid");
                        reply(exchange, 200, new JSONObject().put("code", 0).put("uid", uid).toString());
                    } else if (PAY_TOKEN_PATH.equals(path)) {
                        readRequest(exchange);
                        reply(exchange, 200, new JSONObject().put("token", UUID.randomUUID().toString()).toString());
                    } else {
                        reply(exchange, 404, "");
                    }
                } catch (JSONException e) {
                    reply(exchange, 400, "");
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Reads and logs the J8Util-encoded JSON of the form field data. */
    static JSONObject readRequest(HttpExchange exchange) throws IOException, JSONException {
        String data = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("data=")) {
                data = URLDecoder.decode(field.substring(5), "UTF-8");
            }
        }
        String request = J8Util.decodeString(data);
        Log.i(TAG, exchange.getRequestURI().getPath() + " " + request);
        return new JSONObject(request);
    }

    /** Answers with the J8Util encoding of a reply, or an empty body for an error status. */
    public static void reply(HttpExchange exchange, int status, String reply) throws IOException {
        byte[] body = (reply.isEmpty() ? "" : J8Util.encodeString(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

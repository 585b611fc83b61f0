// Stand-in for the game's member server, which can't be had here: an in-memory server on loopback.
package com.zenvabex.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the .sv endpoints that the login helpers post to, from the JSON in the "req" form
 * field: ERROR 0 with the account's fields, or ERROR below 0 with ERROR_MSG. Accounts live in
 * memory: the same src and srcuid give the same PUID, and a login name (a member's srcuid, or a
 * bound email or phone) belongs to one account.
 */
public class MemberServer {
    private static HttpServer server;
    private static final List<JSONObject> accounts = new ArrayList<JSONObject>();

    /**
     * Starts the server once, on the port of the domain setting (an http://127.0.0.1:port/ URL).
     */
    public static synchronized void start(String domain) throws IOException {
        if (server != null)
            return;
        URI uri = URI.create(domain);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", MemberServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject req = new JSONObject(formField(exchange.getRequestBody(), "req"));
            String path = exchange.getRequestURI().getPath();
            synchronized (accounts) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), req).toString();
            }
        } catch (JSONException ex) {
            answer = "{\"ERROR\":-99,\"ERROR_MSG\":\"" + ex.getMessage().replace('"', '\'') + "\"}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String formField(InputStream in, String name) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return "{}";
    }

    private static JSONObject answer(String endpoint, JSONObject req) throws JSONException {
        JSONObject acc;
        switch (endpoint) {
            case "RegisterQuickUserSv.sv":
                acc = find("src", req.getString("src"), "srcuid", req.optString("srcuid"));
                if (acc == null)
                    acc = create(req.getString("src"), req.optString("srcuid"));
                return ok(acc);
            case "UserLoginSv.sv":
                acc = find("login", req.getString("srcuid"), null, null);
                if (acc == null || !acc.getString("pwd").equals(req.optString("pwd")))
                    return error(-1, "帳號或密碼錯誤");
                return ok(acc);
            case "RegisterSv.sv":
                if (find("login", req.getString("srcuid"), null, null) != null)
                    return error(-2, "帳號已被使用");
                acc = create(req.getString("src"), req.getString("srcuid"));
                setLogin(acc, req, req.getString("srcuid"));
                return ok(acc);
            case "BindingUserSv.sv":
                acc = find("PUID", req.getString("PUID"), null, null);
                if (acc == null)
                    return error(-3, "查無此帳號");
                String login = req.optString(req.getString("type"));
                if (find("login", login, null, null) != null)
                    return error(-2, "帳號已被使用");
                setLogin(acc, req, login);
                return ok(acc);
            case "CheckPUIDData.sv":
                acc = find("PUID", req.getString("PUID"), null, null);
                return acc == null ? error(-3, "查無此帳號") : ok(acc);
            default:
                return error(-404, "Unknown service " + endpoint);
        }
    }

    private static JSONObject find(String key, String value, String key2, String value2) throws JSONException {
        for (JSONObject acc : accounts) {
            if (value.equals(acc.optString(key)) && (key2 == null || value2.equals(acc.optString(key2))))
                return acc;
        }
        return null;
    }

    private static JSONObject create(String src, String srcuid) throws JSONException {
        JSONObject acc = new JSONObject().put("src", src).put("srcuid", srcuid)
                .put("PUID", String.valueOf(100001 + accounts.size()));
        accounts.add(acc);
        return acc;
    }

    /** A member or bound account: its CUID, login name and password. */
    private static void setLogin(JSONObject acc, JSONObject req, String login) throws JSONException {
        acc.put("CUID", "C" + acc.getString("PUID")).put("type", req.getString("type"))
                .put("email", req.opt("email")).put("phone", req.opt("phone"))
                .put("pwd", req.getString("pwd")).put("login", login);
    }

    private static JSONObject ok(JSONObject acc) throws JSONException {
        JSONObject answer = new JSONObject(acc.toString()).put("ERROR", 0);
        answer.remove("pwd");
        answer.remove("login");
        return answer;
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("ERROR", code).put("ERROR_MSG", msg);
    }
}

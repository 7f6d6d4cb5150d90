// Stands in for the app's backend server (the API behind AppConfig.baseUrl and its profile files), which cannot be
// had: a small HTTP server on 127.0.0.1 answering each app.network.ApiService call from its data file
// (stubs/backend/backend.json), the server list encrypted with AES/CBC/PKCS5 under Secrets' key and IV as
// ServerDataCallback decrypts it, 401 to a server list without a token from a login with the data file's user.
package backend;

import com.dorrolin.app.Secrets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    private static final String PACKAGE = "com.dorrolin.app";
    private final HttpServer server;
    private final JsonObject data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /** Starts at a free port of 127.0.0.1; "{port}" in the data file becomes that port. */
    public BackendServer(Path dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String port = String.valueOf(server.getAddress().getPort());
        data = JsonParser.parseString(Files.readString(dataFile).replace("{port}", port)).getAsJsonObject();
        server.createContext("/api/", this::answer);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** The base URL the app's first request goes to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        int code = 200;
        try {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            switch (exchange.getRequestURI().getPath().substring("/api/".length())) {
                case "base-url":
                    body = data.getAsJsonObject("base").deepCopy();
                    break;
                case "application-version":
                    body.add("data", data.getAsJsonObject("versions").get(request.get("platform").getAsString()));
                    break;
                case "options":
                    body.add("data", wrap("system_settings", data.get("options")));
                    break;
                case "login":
                    JsonObject user = data.getAsJsonObject("user");
                    if (user.get("username").equals(request.get("username")) && user.get("password").equals(request.get("password"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.add(token);
                        body.add("data", wrap("token", new JsonPrimitive(token)));
                    } else {
                        code = 401;
                    }
                    break;
                case "servers":
                    if (request.has("Authorization") && tokens.contains(request.get("Authorization").getAsString())) {
                        body.addProperty("dataEncrypted", encrypt(wrap("items", data.get("servers")).toString()));
                    } else {
                        code = 401;
                    }
                    break;
                case "notifications":
                    body.add("data", wrap("items", data.get("notifications")));
                    break;
                case "notifications/read":
                    code = 404;
                    for (JsonElement item : data.getAsJsonArray("notifications")) {
                        if (item.getAsJsonObject().get("id").getAsLong() == request.get("notification_id").getAsLong()) {
                            item.getAsJsonObject().addProperty("read", true);
                            code = 200;
                        }
                    }
                    break;
                default:
                    code = 404;
            }
        } catch (Exception e) {
            code = 500;
            body.addProperty("message", String.valueOf(e));
        }
        body.addProperty("state", code == 200);
        send(exchange, code, body.toString());
    }

    /** The server profiles the server list names. */
    private void file(HttpExchange exchange) throws IOException {
        JsonElement text = data.getAsJsonObject("files").get(exchange.getRequestURI().getPath().substring("/files/".length()));
        send(exchange, text == null ? 404 : 200, text == null ? "" : text.getAsString());
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static String encrypt(String text) throws Exception {
        Secrets secrets = new Secrets();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secrets.getoTPPWDFs(PACKAGE).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(secrets.getmwhtIDZe(PACKAGE))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

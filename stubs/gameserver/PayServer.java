package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the pay server's subscription status service: HTTPS on port 8609 of this machine,
 * POST /PayServer/publish/querySubStatus.do with the app's query as JSON. Like any billing
 * stand-in it answers unpaid for every item asked about. Its key is the JVM's default key store
 * (javax.net.ssl.keyStore); the runs map pay.example to this machine (jdk.net.hosts.file) and
 * trust that key (javax.net.ssl.trustStore), see pom.xml.
 */
public class PayServer {
    private static HttpsServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8609), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/PayServer/publish/querySubStatus.do", PayServer::querySubStatus);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void querySubStatus(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            JsonObject query = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement item : query.getAsJsonArray("spList")) {
                JsonObject state = new JsonObject();
                state.add("sku", item.getAsJsonObject().get("sku"));
                state.addProperty("paid", false);
                items.add(state);
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("spList", items);
        } catch (RuntimeException e) {
            status = 400;
            answer.addProperty("msg", "bad query: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

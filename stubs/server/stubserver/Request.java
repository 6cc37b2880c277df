package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/** One request to the stub server: its path, query, form or JSON body and caller's token. */
final class Request {
    final String method;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final String authorization;
    final String text;
    Matcher match;
    boolean https;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        parse(exchange.getRequestURI().getRawQuery(), query);
        authorization = exchange.getRequestHeaders().getFirst("AUTHORIZATION");
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(text, form);
        }
    }

    /** A path group of the route's pattern. */
    String path(int group) {
        return match.group(group);
    }

    /** The JSON body, or JSON null when there is none. */
    JsonElement json() {
        return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    /** The token of "Token token=..." in the AUTHORIZATION header, or null. */
    String userToken() {
        String prefix = "Token token=";
        return authorization != null && authorization.startsWith(prefix) ? authorization.substring(prefix.length()) : null;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}

/*
 * Builds the stub server's answers: a status, body bytes, a content type and extra headers, with
 * JSON written through the server's shared Gson.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the stub server answers. Errors carry {"error": text}, as the app reads them. */
final class Response {
    final int status;
    final byte[] body;
    final String contentType;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    static Response json(JsonElement body) {
        return json(200, body);
    }

    static Response json(int status, JsonElement body) {
        return new Response(status, StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    static Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(status, body);
    }

    static Response html(String page) {
        return new Response(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static Response file(byte[] content, String contentType) {
        return new Response(200, content, contentType);
    }

    static Response redirect(String location) {
        Response response = new Response(302, new byte[0], "text/plain");
        response.headers.put("Location", location);
        return response;
    }
}

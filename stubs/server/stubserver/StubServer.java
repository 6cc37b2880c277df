package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server, which can't be had: a small HTTP server on this machine over
 * an in-memory store seeded from stubs/data.json. It serves the routes that the app's Retrofit
 * interface (service.ApiService) names, and computes each answer from the request and the store.
 */
public final class StubServer {
    public static final int PORT = 8089;

    private static StubServer running;

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private JsonObject store;

    private StubServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/", this::dispatch);
        Routes.register(this);
        http.start();
    }

    /** The server of this JVM, started on first use. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("The stub server could not start on port " + PORT, e);
            }
        }
        return running;
    }

    /** The store, as a test may change it. */
    public JsonObject store() {
        return store;
    }

    /** Puts the store back to the data file's contents. */
    public synchronized void reset() {
        Path data = Paths.get(System.getProperty("stub.data", "stubs/data.json"));
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("The stub data " + data.toAbsolutePath() + " could not be read", e);
        }
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Response response = Response.error(404, "Not found");
        try {
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(exchange.getRequestURI().getPath());
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    request.match = matcher;
                    synchronized (this) {
                        response = route.handler.handle(request, store);
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            response = Response.error(400, String.valueOf(e.getMessage()));
        }
        byte[] body = response.body;
        response.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        exchange.getResponseHeaders().add("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    interface Handler {
        Response handle(Request request, JsonObject store);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    static final Gson GSON = new Gson();

    static JsonElement copy(JsonElement element) {
        return element.deepCopy();
    }
}

/*
 * Runs two local servers, HTTP on PORT and HTTPS on SSO_PORT with the key from the PKCS12
 * keystore, and sends every request on both through dispatch. dispatch takes the first registered
 * route whose method, full-path regex and scheme all match, and runs its handler under the
 * server's lock against a JSON store parsed from the data file. An HttpError becomes its own
 * status, any other runtime exception becomes 400, and no match gives 404. start keeps one server
 * per JVM by putting its stop callback in the system properties, so a fresh class copy stops the
 * old servers before it binds the ports again. reset reloads the store.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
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
 * On a second, HTTPS port it also stands in for the sign-on provider (see SignOn).
 */
public final class StubServer {
    public static final int PORT = 8089;
    /** The sign-on provider's port: AppAuth talks to it over HTTPS only. */
    public static final int SSO_PORT = 8443;

    private static StubServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final List<Route> routes = new ArrayList<>();
    private JsonObject store;

    private StubServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/", this::dispatch);
        Routes.register(this);
        SignOn.register(this);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("localhost", SSO_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::dispatch);
        https.start();
    }

    /** TLS with the self-signed localhost key of stubs/sso-localhost.p12, which the test JVM trusts. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore", "stubs/sso-localhost.p12")))) {
            char[] password = "stubpass".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The server of this JVM, started on first use. Each Robolectric sandbox loads its own copy of
     * this class: the one that starts stops the server that another copy left on the ports.
     */
    public static synchronized StubServer start() {
        Object owner = System.getProperties().get(OWNER);
        if (running == null || owner != running.stopper) {
            if (owner instanceof Runnable) {
                ((Runnable) owner).run();
            }
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("The stub server could not start on port " + PORT, e);
            }
            System.getProperties().put(OWNER, running.stopper);
        }
        return running;
    }

    private static final String OWNER = "stubserver.running";

    private final Runnable stopper = this::stop;

    private void stop() {
        http.stop(0);
        https.stop(0);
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

    /** A file of stubs/files, beside the data file. */
    static byte[] file(String name) {
        Path files = Paths.get(System.getProperty("stub.data", "stubs/data.json")).toAbsolutePath().getParent().resolve("files");
        try {
            return Files.readAllBytes(files.resolve(name));
        } catch (IOException e) {
            throw new HttpError(404, "No such file");
        }
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler, false));
    }

    void signOnRoute(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler, true));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Response response = Response.error(404, "Not found");
        request.https = exchange instanceof com.sun.net.httpserver.HttpsExchange;
        try {
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(exchange.getRequestURI().getPath());
                if (route.method.equals(exchange.getRequestMethod()) && route.https == request.https && matcher.matches()) {
                    request.match = matcher;
                    synchronized (this) {
                        response = route.handler.handle(request, store);
                    }
                    break;
                }
            }
        } catch (HttpError e) {
            response = Response.error(e.status, e.getMessage());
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
        final boolean https;

        Route(String method, Pattern path, Handler handler, boolean https) {
            this.method = method;
            this.path = path;
            this.handler = handler;
            this.https = https;
        }
    }

    static final Gson GSON = new Gson();

    /** An answer other than 200, with the error text the app shows. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}

package stubserver;

/** The routes of the app's REST interface (service.ApiService), each computed from the store. */
final class Routes {
    private Routes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/v1/config", (request, store) -> Response.json(store.get("config")));
    }
}

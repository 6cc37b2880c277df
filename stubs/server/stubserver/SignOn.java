package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in for the sign-on provider (an OpenID Connect server): only what AppAuth and the app call.
 * Discovery; authorization, which answers at once with a code for the account that the browser is
 * signed in as (sso.browser_email in the data, or the login hint); the token endpoint, which checks
 * the code and its PKCE verifier and answers with an access token and an unsigned ID token that
 * carries the e-mail; and the end of the session.
 */
final class SignOn {
    private static final String REALM = "/auth/realms/em";
    private static final String OIDC = REALM + "/protocol/openid-connect";

    private SignOn() {
    }

    static void register(StubServer server) {
        server.signOnRoute("GET", REALM + "/\\.well-known/openid-configuration", (request, store) -> {
            String issuer = sso(store).get("issuer").getAsString();
            JsonObject discovery = new JsonObject();
            discovery.addProperty("issuer", issuer);
            discovery.addProperty("authorization_endpoint", issuer + "/protocol/openid-connect/auth");
            discovery.addProperty("token_endpoint", issuer + "/protocol/openid-connect/token");
            discovery.addProperty("end_session_endpoint", issuer + "/protocol/openid-connect/logout");
            discovery.addProperty("jwks_uri", issuer + "/protocol/openid-connect/certs");
            discovery.add("response_types_supported", StubServer.GSON.toJsonTree(new String[] {"code"}));
            discovery.add("subject_types_supported", StubServer.GSON.toJsonTree(new String[] {"public"}));
            discovery.add("id_token_signing_alg_values_supported", StubServer.GSON.toJsonTree(new String[] {"none"}));
            return Response.json(discovery);
        });
        server.signOnRoute("GET", OIDC + "/auth", SignOn::authorize);
        server.signOnRoute("POST", OIDC + "/token", SignOn::token);
        server.signOnRoute("GET", OIDC + "/logout", SignOn::logout);
        // Answers with an empty object, while a JSON Web Key Set as in RFC 7517 holds a "keys"
        // array.
        server.signOnRoute("GET", OIDC + "/certs", (request, store) -> Response.json(new JsonObject()));
    }

    private static JsonObject sso(JsonObject store) {
        return store.getAsJsonObject("sso");
    }

    private static Response authorize(Request request, JsonObject store) {
        if (!sso(store).get("client_id").getAsString().equals(request.query.get("client_id"))) {
            return Response.error(400, "unauthorized_client");
        }
        String hint = request.query.getOrDefault("login_hint", "");
        // A login_hint is taken as the signed-in account with no sign-in step, whereas a real
        // OpenID Connect provider authenticates the user and treats the hint only as a suggestion.
        String email = hint.isEmpty() ? sso(store).get("browser_email").getAsString() : hint;
        String code = UUID.randomUUID().toString();
        JsonObject grant = new JsonObject();
        grant.addProperty("email", email);
        grant.addProperty("client_id", request.query.get("client_id"));
        grant.addProperty("redirect_uri", request.query.get("redirect_uri"));
        grant.addProperty("nonce", request.query.getOrDefault("nonce", ""));
        grant.addProperty("code_challenge", request.query.getOrDefault("code_challenge", ""));
        // Codes stay in the table until they are redeemed and never expire, unlike the short-lived
        // codes of a real provider.
        Routes.table(store, "sso_codes").add(code, grant);
        String state = request.query.get("state");
        return Response.redirect(request.query.get("redirect_uri") + "?code=" + code + (state == null ? "" : "&state=" + state));
    }

    private static Response token(Request request, JsonObject store) {
        if (!"authorization_code".equals(request.form.get("grant_type"))) {
            return Response.error(400, "unsupported_grant_type");
        }
        JsonObject grant = (JsonObject) Routes.table(store, "sso_codes").remove(String.valueOf(request.form.get("code")));
        if (grant == null
                || !grant.get("redirect_uri").getAsString().equals(request.form.get("redirect_uri"))
                || !grant.get("client_id").getAsString().equals(request.form.get("client_id"))
                || !grant.get("code_challenge").getAsString().equals(challenge(request.form.getOrDefault("code_verifier", "")))) {
            return Response.error(400, "invalid_grant");
        }
        String email = grant.get("email").getAsString();
        String accessToken = UUID.randomUUID().toString();
        Routes.table(store, "sso_tokens").addProperty(accessToken, email);

        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", sso(store).get("issuer").getAsString());
        claims.addProperty("sub", email);
        claims.addProperty("aud", grant.get("client_id").getAsString());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 300);
        claims.addProperty("email", email);
        if (!grant.get("nonce").getAsString().isEmpty()) {
            claims.addProperty("nonce", grant.get("nonce").getAsString());
        }
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", accessToken);
        tokens.addProperty("token_type", "Bearer");
        tokens.addProperty("expires_in", 300);
        tokens.addProperty("id_token", base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".");
        tokens.addProperty("scope", "openid email profile");
        return Response.json(tokens);
    }

    /** Ends the sign-on session of the ID token's user: its access tokens stop signing in. */
    private static Response logout(Request request, JsonObject store) {
        String hint = request.query.get("id_token_hint");
        if (hint != null && hint.contains(".")) {
            String claims = new String(Base64.getUrlDecoder().decode(hint.split("\\.")[1]), StandardCharsets.UTF_8);
            String email = StubServer.GSON.fromJson(claims, JsonObject.class).get("email").getAsString();
            // A sign-on session that the provider no longer holds can't be ended.
            if (!Routes.table(store, "sso_tokens").entrySet().removeIf(token -> token.getValue().getAsString().equals(email))) {
                return Response.error(400, "invalid_id_token_hint");
            }
        }
        String back = request.query.get("post_logout_redirect_uri");
        return back == null ? Response.html("<p>Signed out</p>") : Response.redirect(back);
    }

    /** The e-mail whose sign-on issued this access token, or null. */
    static String emailOf(JsonObject store, String accessToken) {
        JsonObject tokens = Routes.table(store, "sso_tokens");
        return accessToken != null && tokens.has(accessToken) ? tokens.get(accessToken).getAsString() : null;
    }

    private static String challenge(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}

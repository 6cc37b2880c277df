/*
 * Serves the app's REST routes from one JSON store that the handlers read and change in place. A
 * sign-in stores a random token against the user's id in the store's "sessions" table. signedIn
 * then takes that token from a "Token token=" AUTHORIZATION header and gives back the user, or
 * throws a 401, so each route that acts for a user calls it before touching the store. Failures
 * are thrown as StubServer.HttpError with a status and a message, and byId throws a 404 for an id
 * its list lacks. Lists of records and units are cut into pages by page, and a record's status is
 * worked out on each request by comparing its expiration date with today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** The routes of the app's REST interface (service.ApiService), each computed from the store. */
public final class Routes {
    private Routes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/v1/config", (request, store) -> Response.json(store.get("config")));

        // Sign-in with the sign-on's access token, which must be one it issued for that e-mail.
        server.route("POST", "/api/v1/sessions/token", (request, store) -> {
            JsonObject body = request.json().getAsJsonObject();
            String email = body.get("email").getAsString();
            if (!email.equalsIgnoreCase(String.valueOf(SignOn.emailOf(store, text(body, "access_token"))))) {
                throw new StubServer.HttpError(401, "The sign-on token is not valid for " + email);
            }
            return signIn(store, find(store, "email", email), text(body, "language"));
        });
        server.route("POST", "/api/v1/sessions", (request, store) -> {
            JsonObject body = request.json().getAsJsonObject().getAsJsonObject("api");
            String login = text(body, "login");
            JsonObject user = find(store, "email", login);
            if (user == null) {
                user = find(store, "username", login);
            }
            if (user == null || !user.get("password").getAsString().equals(text(body, "password"))) {
                throw new StubServer.HttpError(401, "Invalid login or password");
            }
            return signIn(store, user, text(body, "language"));
        });
        server.route("DELETE", "/api/v1/sessions", (request, store) -> {
            signedIn(request, store);
            table(store, "sessions").remove(request.userToken());
            return Response.json(new JsonObject());
        });

        server.route("GET", "/api/v1/user_session", (request, store) -> sessionResponse(store, signedIn(request, store)));
        server.route("PUT", "/api/v1/user_session/business_unit", (request, store) -> {
            JsonObject user = signedIn(request, store);
            JsonElement id = request.json().getAsJsonObject().get("business_unit_id");
            if (!user.getAsJsonArray("business_unit_ids").contains(id)) {
                throw new StubServer.HttpError(422, "This business unit is not one of yours");
            }
            user.add("business_unit_id", id);
            return sessionResponse(store, user);
        });
        server.route("PUT", "/api/v1/user_session/access_mode", (request, store) -> {
            JsonObject user = signedIn(request, store);
            JsonElement id = request.json().getAsJsonObject().get("access_mode_id");
            if (!user.getAsJsonArray("access_mode_ids").contains(id)) {
                throw new StubServer.HttpError(422, "This access mode is not one of yours");
            }
            user.add("access_mode_id", id);
            return sessionResponse(store, user);
        });

        // A new account: its login must be free.
        server.route("POST", "/api/v1/users", (request, store) -> {
            JsonObject body = request.json().getAsJsonObject().getAsJsonObject("user");
            String login = text(body, "login");
            if (find(store, "email", login) != null || find(store, "username", login) != null) {
                throw new StubServer.HttpError(409, "This login is already taken");
            }
            JsonObject user = store.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
            int id = 1;
            for (JsonElement other : store.getAsJsonArray("users")) {
                id = Math.max(id, other.getAsJsonObject().get("id").getAsInt() + 1);
            }
            user.addProperty("id", id);
            user.addProperty("uid", "E-" + id);
            user.addProperty("username", login);
            user.addProperty("email", login.contains("@") ? login : login + "@example.test");
            user.addProperty("password", text(body, "password"));
            for (String field : new String[] {"first_name", "last_name", "job_title", "birth_date", "phone", "phone_ext", "address", "city", "postal_code"}) {
                user.addProperty(field, "");
            }
            user.add("business_unit_id", null);
            store.getAsJsonArray("users").add(user);
            JsonObject response = new JsonObject();
            response.add("user", profile(user));
            return Response.json(201, response);
        });

        // Forgot password: a reset link for the account's e-mail goes to the outbox.
        server.route("POST", "/api/v1/users/password", (request, store) -> {
            String email = text(request.json().getAsJsonObject().getAsJsonObject("user"), "email");
            JsonObject user = find(store, "email", email);
            if (user != null) {
                String token = UUID.randomUUID().toString();
                user.addProperty("reset_password_token", token);
                JsonObject mail = new JsonObject();
                mail.addProperty("to", email);
                mail.addProperty("link", "http://localhost:" + StubServer.PORT + "/users/password/edit?reset_password_token=" + token);
                if (!store.has("outbox")) {
                    store.add("outbox", new JsonArray());
                }
                store.getAsJsonArray("outbox").add(mail);
            }
            JsonObject response = new JsonObject();
            response.addProperty("message", "If an account exists for " + email + ", a reset link has been sent");
            return Response.json(response);
        });

        // Reset password with the link's token, which it spends.
        server.route("PUT", "/api/v1/users/password", (request, store) -> {
            JsonObject body = request.json().getAsJsonObject().getAsJsonObject("user");
            String token = text(body, "reset_password_token");
            JsonObject user = token == null ? null : find(store, "reset_password_token", token);
            JsonObject response = new JsonObject();
            if (user == null) {
                JsonObject errors = new JsonObject();
                errors.add("reset_password_token", StubServer.GSON.toJsonTree(new String[] {"The reset link is invalid or was already used"}));
                response.add("errors", errors);
                return Response.json(response);
            }
            if (!text(body, "password").equals(text(body, "password_confirmation"))) {
                throw new StubServer.HttpError(422, "The passwords do not match");
            }
            user.addProperty("password", text(body, "password"));
            user.remove("reset_password_token");
            response.add("user", profile(user));
            return Response.json(response);
        });

        // Change password: the current one must be right.
        server.route("PUT", "/api/v1/users/change_password", (request, store) -> {
            JsonObject user = signedIn(request, store);
            JsonObject body = request.json().getAsJsonObject().getAsJsonObject("user");
            if (!user.get("password").getAsString().equals(text(body, "current_password"))) {
                throw new StubServer.HttpError(422, "The current password is wrong");
            }
            if (!text(body, "password").equals(text(body, "password_confirmation"))) {
                throw new StubServer.HttpError(422, "The passwords do not match");
            }
            user.addProperty("password", text(body, "password"));
            user.addProperty("temporary_password", false);
            JsonObject response = new JsonObject();
            response.add("user", profile(user));
            return Response.json(response);
        });

        // The user's e-learning courses.
        server.route("GET", "/api/v1/elearning/courses", (request, store) -> {
            JsonObject user = signedIn(request, store);
            JsonArray courses = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("course_ids")) {
                courses.add(byId(store, "courses", id.getAsInt()));
            }
            return Response.json(courses);
        });

        // The web pages that the More tab opens, from the data file.
        server.route("GET", "/pages/(\\w+)", (request, store) -> {
            JsonObject page = store.getAsJsonObject("pages").getAsJsonObject(request.path(1));
            if (page == null) {
                throw new StubServer.HttpError(404, "No such page");
            }
            return Response.html("<html><head><title>" + text(page, "title") + "</title></head><body><h1>" + text(page, "title")
                    + "</h1><p>" + text(page, "body") + "</p></body></html>");
        });

        // The user's language, kept for the next sign-in.
        server.route("PUT", "/api/v1/users/language", (request, store) -> {
            JsonObject user = signedIn(request, store);
            String language = text(request.json().getAsJsonObject(), "language");
            if (language == null || !language.matches("[a-z]{2}")) {
                throw new StubServer.HttpError(422, "The language is not valid");
            }
            user.addProperty("language", language);
            JsonObject response = new JsonObject();
            response.add("user", profile(user));
            response.add("user_session", session(store, user));
            return Response.json(response);
        });

        // The course player's page of one of the user's courses.
        server.route("GET", "/elearning/courses/(\\d+)", (request, store) -> {
            JsonObject user = signedIn(request, store);
            int id = Integer.parseInt(request.path(1));
            if (!user.getAsJsonArray("course_ids").contains(new com.google.gson.JsonPrimitive(id))) {
                throw new StubServer.HttpError(403, "This course is not one of yours");
            }
            JsonObject course = byId(store, "courses", id);
            return Response.html("<html><head><title>" + text(course, "title") + "</title></head><body><h1>" + text(course, "title")
                    + "</h1><p>" + text(course, "duration") + " - " + text(course, "status") + "</p></body></html>");
        });

        // This device's push token, kept for the signed-in user.
        server.route("POST", "/api/v1/notification_tokens", (request, store) -> {
            JsonObject user = signedIn(request, store);
            String token = text(request.json().getAsJsonObject(), "token");
            if (token == null || token.isEmpty()) {
                throw new StubServer.HttpError(422, "The token is missing");
            }
            user.addProperty("notification_token", token);
            JsonObject response = new JsonObject();
            response.addProperty("token", token);
            return Response.json(201, response);
        });

        // The user's training certificates and professional qualifications, a page at a time, for one hiring client or all.
        server.route("GET", "/api/v1/training_certificates", (request, store) ->
                Response.json(page(request, records(request, store, "training_certificates", "training_certificate"), "training_certificates")));
        server.route("GET", "/api/v1/qualifications", (request, store) ->
                Response.json(page(request, records(request, store, "professional_qualifications", "professional_qualification_proof"), "professional_qualifications")));

        // A certificate's file, to a user who holds it.
        server.route("GET", "/files/([\\w.-]+)", (request, store) -> {
            JsonObject user = signedIn(request, store);
            String name = request.path(1);
            boolean held = false;
            for (String list : new String[] {"training_certificates", "professional_qualifications"}) {
                for (JsonElement record : store.getAsJsonArray(list)) {
                    JsonObject owned = record.getAsJsonObject();
                    held |= owned.get("user_id").equals(user.get("id")) && name.equals(text(owned, "file"));
                }
            }
            if (!held) {
                throw new StubServer.HttpError(403, "This file is not one of yours");
            }
            return Response.file(StubServer.file(name), name.endsWith(".pdf") ? "application/pdf" : "image/png");
        });

        // The user's hiring clients whose name holds the search text, a page at a time.
        server.route("GET", "/api/v1/hiring_clients", (request, store) ->
                Response.json(page(request, searched(request, store, "hiring_client_ids", "name"), "business_units")));

        // The signed-in user's profile, and its change: the form is checked as the server checks it.
        server.route("GET", "/api/v1/profile", (request, store) -> profileResponse(store, signedIn(request, store)));
        server.route("PUT", "/api/v1/profile", (request, store) -> {
            JsonObject user = signedIn(request, store);
            JsonObject form = request.json().getAsJsonObject().getAsJsonObject("user");
            for (String field : new String[] {"first_name", "last_name", "email"}) {
                if (text(form, field) == null || text(form, field).trim().isEmpty()) {
                    throw new StubServer.HttpError(422, field.replace('_', ' ') + " can't be blank");
                }
            }
            String email = text(form, "email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new StubServer.HttpError(422, "email is invalid");
            }
            JsonObject owner = find(store, "email", email);
            if (owner != null && owner != user) {
                throw new StubServer.HttpError(422, "email has already been taken");
            }
            String birthDate = text(form, "birth_date");
            if (birthDate != null && !birthDate.isEmpty()) {
                try {
                    java.time.LocalDate.parse(birthDate);
                } catch (java.time.format.DateTimeParseException e) {
                    throw new StubServer.HttpError(422, "birth date is invalid");
                }
            }
            JsonElement country = form.get("country_id");
            JsonElement state = form.get("state_id");
            if (country != null && !country.isJsonNull()) {
                byId(store, "countries", country.getAsInt());
            }
            if (state != null && !state.isJsonNull() && (country == null || country.isJsonNull()
                    || !province(store, state.getAsInt()).get("country_id").equals(country))) {
                throw new StubServer.HttpError(422, "state is not in the country");
            }
            for (String field : new String[] {"first_name", "last_name", "job_title", "birth_date", "email", "username", "phone",
                    "phone_ext", "address", "city", "postal_code", "country_id", "state_id"}) {
                if (form.has(field)) {
                    user.add(field, form.get(field));
                }
            }
            user.addProperty("email", email);
            return profileResponse(store, user);
        });

        // The countries, and the provinces of one.
        server.route("GET", "/api/v1/countries", (request, store) -> Response.json(store.get("countries")));
        server.route("GET", "/api/v1/countries/(\\d+)/states", (request, store) -> {
            JsonElement country = new com.google.gson.JsonPrimitive(Integer.parseInt(request.path(1)));
            byId(store, "countries", country.getAsInt());
            JsonArray states = new JsonArray();
            for (JsonElement state : store.getAsJsonArray("provinces")) {
                if (state.getAsJsonObject().get("country_id").equals(country)) {
                    states.add(state);
                }
            }
            return Response.json(states);
        });

        // A new avatar, as a data URI of a picture; it is served at its own address.
        server.route("POST", "/api/v1/users/avatar", (request, store) -> {
            JsonObject user = signedIn(request, store);
            String data = String.valueOf(text(request.json().getAsJsonObject().getAsJsonObject("avatar_attributes"), "base64"));
            byte[] picture;
            try {
                picture = java.util.Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                throw new StubServer.HttpError(422, "avatar is not a picture");
            }
            boolean jpeg = picture.length > 3 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8;
            boolean png = picture.length > 8 && (picture[0] & 0xff) == 0x89 && picture[1] == 'P' && picture[2] == 'N' && picture[3] == 'G';
            if (!data.startsWith("data:image/") || !(jpeg || png)) {
                throw new StubServer.HttpError(422, "avatar is not a picture");
            }
            JsonObject avatars = table(store, "avatars");
            int version = avatars.size() + 1;
            avatars.addProperty(user.get("id").getAsString(), data);
            JsonObject avatar = new JsonObject();
            avatar.addProperty("id", version);
            avatar.addProperty("url", "http://localhost:" + StubServer.PORT + "/avatars/" + user.get("id").getAsString() + "?v=" + version);
            user.add("avatar", avatar);
            JsonObject response = new JsonObject();
            response.add("result", avatar);
            return Response.json(201, response);
        });
        server.route("GET", "/avatars/(\\d+)", (request, store) -> {
            JsonObject avatars = table(store, "avatars");
            if (!avatars.has(request.path(1))) {
                throw new StubServer.HttpError(404, "No avatar");
            }
            String data = avatars.get(request.path(1)).getAsString();
            return Response.file(java.util.Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1)),
                    data.substring("data:".length(), data.indexOf(';')));
        });

        // A scanned employee's compliance, as the scanner's business unit sees it: the employee is
        // the user whose id and uid the QR code holds.
        server.route("GET", "/api/v1/employees/scan", (request, store) -> {
            signedIn(request, store);
            String unit = request.query.getOrDefault("business_unit_id", "");
            JsonObject employee = null;
            for (JsonElement user : store.getAsJsonArray("users")) {
                JsonObject candidate = user.getAsJsonObject();
                if (candidate.get("id").getAsString().equals(request.query.get("user_id"))
                        && candidate.get("uid").getAsString().equals(request.query.get("employee_id"))) {
                    employee = candidate;
                }
            }
            if (employee == null) {
                throw new StubServer.HttpError(404, "No employee matches this QR code");
            }
            JsonObject info = new JsonObject();
            for (String field : new String[] {"first_name", "last_name", "birth_date", "uid", "avatar"}) {
                if (employee.has(field)) {
                    info.add(field, employee.get(field));
                }
            }
            info.add("user_id", employee.get("id"));
            JsonArray banishments = employee.has("banishments") ? employee.getAsJsonArray("banishments") : new JsonArray();
            boolean banished = false;
            for (JsonElement banishment : banishments) {
                banished |= banishment.getAsJsonObject().get("buyer_id").getAsString().equals(unit);
            }
            info.addProperty("banished", banished);
            info.add("banishments", banishments);
            JsonArray units = new JsonArray();
            if (employee.has("employee_units")) {
                for (JsonElement element : employee.getAsJsonArray("employee_units")) {
                    JsonObject membership = element.getAsJsonObject();
                    JsonObject copy = byId(store, "business_units", membership.get("business_unit_id").getAsInt()).deepCopy();
                    copy.add("status", membership.get("status"));
                    copy.add("specific_qualifications", membership.has("specific_qualifications") ? membership.get("specific_qualifications") : new JsonArray());
                    units.add(copy);
                }
            }
            info.add("business_units", units);
            JsonObject result = new JsonObject();
            result.add("employee", info);
            result.add("current_tasks", employee.has("tasks") ? employee.get("tasks") : new JsonArray());
            result.add("trainings", StubServer.GSON.toJsonTree(records(store, employee, null, "training_certificates", "training_certificate")));
            result.add("certifications", StubServer.GSON.toJsonTree(records(store, employee, null, "professional_qualifications", "professional_qualification_proof")));
            return Response.json(result);
        });

        // The user's business units whose path holds the search text, a page at a time.
        server.route("GET", "/api/v1/business_units", (request, store) -> {
            List<JsonElement> units = new ArrayList<>();
            for (JsonElement unit : searched(request, store, "business_unit_ids", "resolved_path")) {
                units.add(businessUnit(store, unit.getAsJsonObject()));
            }
            return Response.json(page(request, units, "business_units"));
        });
    }

    /**
     * The signed-in user's records of the list, for the "business_unit_id" asked for if any: each
     * validated or expired by its expiration date, with its file's address under the given name.
     */
    private static List<JsonElement> records(Request request, JsonObject store, String list, String fileField) {
        return records(store, signedIn(request, store), request.query.get("business_unit_id"), list, fileField);
    }

    private static List<JsonElement> records(JsonObject store, JsonObject user, String unit, String list, String fileField) {
        String today = java.time.LocalDate.now().toString();
        List<JsonElement> records = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray(list)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("user_id").equals(user.get("id")) && (unit == null || unit.equals(record.get("business_unit_id").getAsString()))) {
                JsonObject copy = record.deepCopy();
                copy.addProperty("status", text(record, "expiration").compareTo(today) < 0 ? "expired" : "validated");
                if (record.has("file")) {
                    copy.addProperty(fileField, "http://localhost:" + StubServer.PORT + "/files/" + text(record, "file"));
                }
                records.add(copy);
            }
        }
        return records;
    }

    private static Response profileResponse(JsonObject store, JsonObject user) {
        JsonObject response = new JsonObject();
        response.add("user", profile(user));
        response.add("user_session", session(store, user));
        return Response.json(response);
    }

    private static JsonObject province(JsonObject store, int id) {
        return byId(store, "provinces", id);
    }

    /** The signed-in user's business units listed under idsField whose textField holds the "search" text. */
    private static List<JsonElement> searched(Request request, JsonObject store, String idsField, String textField) {
        JsonObject user = signedIn(request, store);
        String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JsonElement> units = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray(idsField)) {
            JsonObject unit = byId(store, "business_units", id.getAsInt());
            if (unit.get(textField).getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                units.add(unit);
            }
        }
        return units;
    }

    private static Response signIn(JsonObject store, JsonObject user, String language) {
        if (user == null) {
            throw new StubServer.HttpError(401, "No account for this sign-in");
        }
        if (language != null && !language.isEmpty()) {
            user.addProperty("language", language);
        }
        String token = UUID.randomUUID().toString();
        table(store, "sessions").addProperty(token, user.get("id").getAsInt());
        JsonObject response = new JsonObject();
        response.addProperty("token", token);
        response.add("user", profile(user));
        response.add("temporary_password", user.get("temporary_password"));
        response.add("user_session", session(store, user));
        return Response.json(response);
    }

    /** The user of the request's token; 401 without a valid one. */
    static JsonObject signedIn(Request request, JsonObject store) {
        JsonObject sessions = table(store, "sessions");
        String token = request.userToken();
        if (token == null || !sessions.has(token)) {
            throw new StubServer.HttpError(401, "Your session has expired, please sign in again");
        }
        return byId(store, "users", sessions.get(token).getAsInt());
    }

    static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String field : new String[] {"first_name", "last_name", "job_title", "birth_date", "username", "email", "phone",
                "phone_ext", "address", "city", "postal_code", "country_id", "state_id", "language", "avatar"}) {
            if (user.has(field)) {
                profile.add(field, user.get(field));
            }
        }
        return profile;
    }

    static JsonObject session(JsonObject store, JsonObject user) {
        JsonObject session = new JsonObject();
        session.add("id", user.get("id"));
        session.add("uid", user.get("uid"));
        session.add("scanner", user.get("scanner"));
        JsonElement unitId = user.get("business_unit_id");
        if (unitId != null && !unitId.isJsonNull()) {
            session.add("business_unit", businessUnit(store, byId(store, "business_units", unitId.getAsInt())));
        }
        JsonArray modes = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("access_mode_ids")) {
            JsonObject mode = byId(store, "access_modes", id.getAsInt()).deepCopy();
            mode.addProperty("current", id.equals(user.get("access_mode_id")));
            modes.add(mode);
        }
        session.add("access_mode", modes);
        return session;
    }

    private static Response sessionResponse(JsonObject store, JsonObject user) {
        JsonObject response = new JsonObject();
        response.add("user_session", session(store, user));
        return Response.json(response);
    }

    private static JsonObject businessUnit(JsonObject store, JsonObject unit) {
        JsonObject copy = unit.deepCopy();
        copy.add("access_modes", store.get("access_modes"));
        return copy;
    }

    /** The page that "page" and "per_page" ask for (from 1), with the totals. */
    static JsonObject page(Request request, List<JsonElement> items, String name) {
        int perPage = Math.max(1, Integer.parseInt(request.query.getOrDefault("per_page", "20")));
        int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
            slice.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add(name, slice);
        result.addProperty("page", page);
        result.addProperty("total_pages", (items.size() + perPage - 1) / perPage);
        result.addProperty("total_records", items.size());
        return result;
    }

    public static JsonObject find(JsonObject store, String field, String value) {
        for (JsonElement user : store.getAsJsonArray("users")) {
            JsonElement found = user.getAsJsonObject().get(field);
            if (found != null && !found.isJsonNull() && found.getAsString().equalsIgnoreCase(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject byId(JsonObject store, String list, int id) {
        for (JsonElement item : store.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new StubServer.HttpError(404, "Not found");
    }

    static JsonObject table(JsonObject store, String name) {
        if (!store.has(name)) {
            store.add(name, new JsonObject());
        }
        return store.getAsJsonObject(name);
    }

    static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : null;
    }
}

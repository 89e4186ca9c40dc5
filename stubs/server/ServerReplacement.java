// Stand-in for the app's own API server (https://server.example/) and for Google's geocoding
// (https://maps.googleapis.com/), which can't be reached here; run by the tests and by hand, see
// README.
//
// Usage: java ServerReplacement <keystore.p12> <static folder> [port]
// The PKCS12 keystore has password "changeit" and alias "server". State lives in memory only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServerReplacement {

    static class User {
        long id;
        String uid, provider, phone, email, country, token;
        List<Object> toasts = new ArrayList<>();
    }

    /** Thrown to end a request with the given status. */
    static class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // The server's default executor runs every exchange on one thread, so no locking is needed.
    private final List<User> users = new ArrayList<>();
    private final Path staticDir;

    ServerReplacement(Path staticDir) {
        this.staticDir = staticDir;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java ServerReplacement <keystore.p12> <static folder> [port]");
            System.exit(2);
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ServerReplacement app = new ServerReplacement(Paths.get(args[1]));
        server.createContext("/", app::handle);
        server.start();
        System.out.println("ServerReplacement listening on https://127.0.0.1:" + port + "/");
    }

    void handle(HttpExchange ex) {
        try {
            try {
                ex.getRequestBody().readAllBytes();
                route(ex);
            } catch (Status s) {
                sendJson(ex, s.code, obj("detail", s.getMessage()));
            } catch (IllegalArgumentException e) {
                sendJson(ex, 400, obj("detail", "Bad request: " + e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendJson(ex, 500, obj("detail", "Server error"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // A target such as "//static/a.png" parses as authority "static" plus path "/a.png", so
        // without a scheme the path is taken from the text as received.
        String rawPath = uri.getRawPath();
        if (uri.getScheme() == null) {
            rawPath = uri.toString().replaceAll("[?#].*", "");
        }
        // Each segment is decoded after the split, so an encoded "%2F" stays inside its segment;
        // runs of slashes count as one.
        String path = rawPath.replaceAll("/+", "/");
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String[] seg = path.substring(1).split("/", -1);
        for (int i = 0; i < seg.length; i++) {
            seg[i] = URLDecoder.decode(seg[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        if (seg.length == 3 && seg[0].equals("static")
                && (seg[1].equals("toast_pics") || seg[1].equals("toast_effects"))) {
            serveStatic(ex, seg[1], seg[2]);
            return;
        }
        if (path.equals("/maps/api/geocode/json")) {
            sendJson(ex, 200, geocode(query.getOrDefault("address", "")));
            return;
        }
        if (!seg[0].equals("api")) throw new Status(404, "Not found");

        // API paths end with "/", which leaves an empty last segment.
        int n = seg[seg.length - 1].isEmpty() ? seg.length - 1 : seg.length;
        if (n == 3 && seg[1].equals("register-by-token")) {
            sendJson(ex, 200, register(seg[2], query));
            return;
        }
        User caller = authorize(ex);
        if (n == 2 && seg[1].equals("searchmany")) {
            sendJson(ex, 200, searchMany(query.get("phdata")));
        } else if (n == 3 && seg[1].equals("users")) {
            sendJson(ex, 200, profile(findUser(seg[2])));
        } else if (n == 4 && seg[1].equals("users") && seg[3].equals("toasts")) {
            User u = findUser(seg[2]);
            sendJson(ex, 200, obj("info", obj("phone", u.phone), "toasts", u.toasts));
        } else if (n == 2 && seg[1].equals("savetoasts")) {
            sendJson(ex, 200, saveToasts(caller, query.get("toasts")));
        } else {
            throw new Status(404, "Not found");
        }
    }

    private Map<String, Object> register(String backend, Map<String, String> query) {
        String accessToken = query.getOrDefault("access_token", "");
        if (accessToken.isEmpty()) throw new Status(400, "access_token is required");
        // The Facebook stand-in hands out tokens of the form "fb-<facebookId>".
        String uid = accessToken.substring(accessToken.lastIndexOf('-') + 1);
        if (uid.isEmpty()) throw new Status(400, "access_token has no user id");

        User user = null;
        for (User u : users) {
            if (u.uid.equals(uid)) user = u;
        }
        if (user == null) {
            user = new User();
            user.id = users.size() + 1;
            user.uid = uid;
            user.token = UUID.randomUUID().toString().replace("-", "");
            users.add(user);
        }
        user.provider = backend;
        user.phone = query.getOrDefault("phonestring", "");
        user.email = query.getOrDefault("email", "");
        user.country = query.getOrDefault("country", "");
        return obj("token", user.token, "id", user.id);
    }

    private User authorize(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Token ")) {
            String token = header.substring("Token ".length()).trim();
            for (User u : users) {
                if (u.token.equals(token)) return u;
            }
        }
        throw new Status(401, "Authentication credentials were not provided or are invalid");
    }

    private User findUser(String id) {
        for (User u : users) {
            if (Long.toString(u.id).equals(id)) return u;
        }
        throw new Status(404, "No such user");
    }

    private List<Object> searchMany(String phdata) {
        List<Object> phones = asList(Json.parse(phdata));
        List<Object> found = new ArrayList<>();
        for (User u : users) {
            if (phones.contains(u.phone)) found.add(List.of(u.id, u.phone, u.uid));
        }
        return found;
    }

    private Map<String, Object> profile(User u) {
        String username = u.email.contains("@") ? u.email.substring(0, u.email.indexOf('@')) : u.email;
        return obj("id", u.id, "username", username, "email", u.email,
                "info", obj("phone", u.phone, "region", u.country), "uid", u.uid, "provider", u.provider);
    }

    private Map<String, Object> saveToasts(User caller, String toasts) {
        List<Object> items = asList(Json.parse(toasts));
        for (Object item : items) {
            if (!(item instanceof Map)) throw new IllegalArgumentException("toasts must be objects");
        }
        caller.toasts = items;
        return obj("saved", items.size());
    }

    /**
     * Google's Geocoding API behaves differently in several ways. It rejects a request without a
     * key with REQUEST_DENIED and answers INVALID_REQUEST when the address is missing. It also
     * geocodes the whole address into results that carry formatted_address, geometry, place_id and
     * types. This stub instead ignores every parameter but address and matches only the text after
     * the last comma against English country names. It returns at most one result holding a single
     * country component, and anything else, including an empty address, gives ZERO_RESULTS.
     */
    private Map<String, Object> geocode(String address) {
        String country = address.substring(address.lastIndexOf(',') + 1).trim();
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
            if (name.equalsIgnoreCase(country)) {
                Object component = obj("long_name", name, "short_name", code,
                        "types", List.of("country", "political"));
                return obj("results", List.of(obj("address_components", List.of(component))), "status", "OK");
            }
        }
        return obj("results", List.of(), "status", "ZERO_RESULTS");
    }

    private void serveStatic(HttpExchange ex, String folder, String name) throws IOException {
        if (name.isEmpty() || name.contains("..") || name.contains("\\")) throw new Status(404, "Not found");
        Path file = staticDir.resolve(folder).resolve(name);
        if (!Files.isRegularFile(file)) throw new Status(404, "Not found");
        byte[] body = Files.readAllBytes(file);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        send(ex, 200, type, body);
    }

    /** A JSON object with the given keys and values, in that order. */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) {
            map.put((String) keysAndValues[k], keysAndValues[k + 1]);
        }
        return map;
    }

    private static List<Object> asList(Object json) {
        if (!(json instanceof List)) throw new IllegalArgumentException("expected a JSON array");
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) json;
        return list;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of 0 would mean chunked; -1 means no body.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}

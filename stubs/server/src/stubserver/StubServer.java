/*
 * Stands in for the building's backend: the app's main API (paths after /api/v1/), the Dralania
 * access API (paths after /api/v7/) and the asset host (a GET of a .png path answers the file of
 * that path in the class-path folder /assets/, beside the data file). A small HTTP server on
 * 127.0.0.1 whose in-memory state is seeded from the class-path resource /stub-server-data.json on
 * every start; answers are computed from that state and the request, a request with an unknown
 * Access-Token gets 401, and changes (delete, cancel, release, issue, activate, revoke) change what
 * later answers show.
 */
package stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class StubServer {

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private final HttpServer server;
    private Map<String, Object> data;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http);
        stub.reset();
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    /** Drops every change: the state is the data file's again. */
    public synchronized void reset() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-server-data.json")) {
            data = (Map<String, Object>) whole(JSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** Moshi reads every number as a Double; whole ones become Longs so they are written back as 17, not 17.0. */
    private static Object whole(Object value) {
        if (value instanceof Map) ((Map<String, Object>) value).replaceAll((k, v) -> whole(v));
        if (value instanceof List) ((List<Object>) value).replaceAll(StubServer::whole);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return ((Double) value).longValue();
        return value;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A status and a JSON body (null: none), or the bytes of a PNG file. */
    private static final class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static final Reply NO_CONTENT = new Reply(204, null);
    private static final Reply NOT_FOUND = new Reply(404, Map.of("error", "not found", "user_message", "Not found"));
    private static final Reply UNAUTHORIZED = new Reply(401, Map.of("error", "unauthorized", "user_message", "Please sign in again"));

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            int api = path.indexOf("/api/");
            String[] route = (api < 0 ? path.substring(1) : path.substring(api + 5)).split("/");
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
            String token = exchange.getRequestHeaders().getFirst("Access-Token");
            Map<String, Object> account = token == null ? null : account(token);
            InputStream asset = "GET".equals(exchange.getRequestMethod()) && path.endsWith(".png")
                    ? StubServer.class.getResourceAsStream("/assets" + path) : null;
            if (asset != null) {
                try (asset) {
                    reply = ok(asset.readAllBytes());
                }
            } else if (token != null && account == null) {
                reply = UNAUTHORIZED;
            } else {
                reply = route(exchange.getRequestMethod(), route, query, account);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, Map.of("error", String.valueOf(e)));
        }
        boolean image = reply.body instanceof byte[];
        byte[] out = image ? (byte[]) reply.body : reply.body == null ? new byte[0] : JSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", image ? "image/png" : "application/json");
        exchange.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> account(String token) {
        for (Object a : list(data, "accounts")) {
            if (token.equals(((Map<String, Object>) a).get("token"))) return (Map<String, Object>) a;
        }
        return null;
    }

    private static List<Object> list(Map<String, Object> map, String key) {
        return (List<Object>) map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static Map<String, Object> user(Map<String, Object> account) {
        return (Map<String, Object>) account.get("user");
    }

    private static Map<String, Object> find(List<Object> items, String key, String value) {
        for (Object o : items) {
            Map<String, Object> item = (Map<String, Object>) o;
            if (value.equals(String.valueOf(item.get(key)))) return item;
        }
        return null;
    }

    private static boolean remove(List<Object> items, String key, String value) {
        return items.removeIf(o -> value.equals(String.valueOf(((Map<String, Object>) o).get(key))));
    }

    private Reply route(String method, String[] r, Map<String, String> query, Map<String, Object> account) {
        String key = method + " " + String.join("/", r);
        if (key.equals("GET v1/settings")) return ok(data.get("settings"));
        if (key.startsWith("GET v1/dashboards/") && r.length == 4) return ok(widgets(r[2], account));
        if (key.equals("GET v1/transport/departures")) return ok(data.get("departures"));
        if (account == null) return UNAUTHORIZED;
        if (key.equals("GET v1/users/me")) return ok(user(account));
        if (key.startsWith("DELETE v1/invitations/")) return remove(list(account, "invitations"), "uuid", r[2]) ? NO_CONTENT : NOT_FOUND;
        if (key.startsWith("POST v1/invitations/") && key.endsWith("/resend")) {
            Map<String, Object> invitation = find(list(account, "invitations"), "uuid", r[2]);
            if (invitation == null) return NOT_FOUND;
            invitation.put("resentAt", Instant.now().toString());
            return NO_CONTENT;
        }
        if (key.startsWith("DELETE v1/reservations/")) return remove(list(account, "reservations"), "uuid", r[2]) ? NO_CONTENT : NOT_FOUND;
        if (key.startsWith("DELETE v1/parking/reservations/")) return remove(list(account, "parkingReservations"), "uuid", r[3]) ? NO_CONTENT : NOT_FOUND;
        if (key.startsWith("POST v1/parking/reservations/") && key.endsWith("/release")) {
            Map<String, Object> reservation = find(list(account, "parkingReservations"), "uuid", r[3]);
            if (reservation == null) return NOT_FOUND;
            // Released until the end of today, or of this week (Sunday); the spot returns to the pool meanwhile.
            Instant dayEnd = Instant.now().atZone(ZoneOffset.UTC).toLocalDate().plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant();
            Instant until = "week".equals(query.get("period"))
                    ? dayEnd.atZone(ZoneOffset.UTC).with(TemporalAdjusters.nextOrSame(java.time.DayOfWeek.MONDAY)).toInstant()
                    : dayEnd;
            reservation.put("releasedUntil", until.toString());
            return NO_CONTENT;
        }
        return accessRoute(key, r, account);
    }

    private static boolean released(Map<String, Object> reservation) {
        Object until = reservation.get("releasedUntil");
        return until != null && Instant.parse((String) until).isAfter(Instant.now());
    }

    private List<Object> activeParking(Map<String, Object> account) {
        List<Object> result = new ArrayList<>();
        for (Object o : list(account, "parkingReservations")) {
            if (!released((Map<String, Object>) o)) result.add(o);
        }
        return result;
    }

    /**
     * The widgets of one dashboard: the account's own layout, else the signed-in layout, else (no
     * token) the public one; per-user content is filled in from the state.
     */
    private List<Object> widgets(String dashboardType, Map<String, Object> account) {
        Map<String, Object> layouts = (Map<String, Object>) data.get(account == null ? "publicWidgets" : "widgets");
        if (account != null && account.get("widgets") != null) {
            Map<String, Object> own = (Map<String, Object>) account.get("widgets");
            if (own.containsKey(dashboardType)) layouts = own;
        }
        List<Object> result = new ArrayList<>();
        for (Object o : (List<Object>) layouts.getOrDefault(dashboardType, List.of())) {
            Map<String, Object> widget = new LinkedHashMap<>((Map<String, Object>) o);
            Map<String, Object> user = account == null ? null : user(account);
            Map<String, Object> permissions = user == null ? null : (Map<String, Object>) user.get("permissions");
            switch ((String) widget.get("name")) {
                case "PROFILE":
                    widget.put("content", user == null ? List.of() : List.of(user));
                    break;
                case "ACCESS":
                    if (permissions == null || !Boolean.TRUE.equals(permissions.get("appAccess"))) continue;
                    break;
                case "INVITATIONS":
                case "MY_INVITATIONS":
                    widget.put("content", account == null ? List.of() : list(account, "invitations"));
                    break;
                case "RESERVATIONS_ACTIVE":
                case "MY_RESERVATIONS":
                    widget.put("content", account == null ? List.of() : list(account, "reservations"));
                    break;
                case "PARKING_USER_RESERVATIONS": {
                    List<Object> items = new ArrayList<>();
                    if (account != null) {
                        for (Object p : activeParking(account)) items.add(Map.of("parkingReservation", p));
                    }
                    widget.put("content", items);
                    break;
                }
                case "PARKING": {
                    int total = ((Number) data.get("parkingSpotsTotal")).intValue();
                    int taken = 0;
                    for (Object a : list(data, "accounts")) taken += activeParking((Map<String, Object>) a).size();
                    widget.put("content", List.of(Map.of("total", total, "poolFree", Math.max(0, total - taken))));
                    break;
                }
                default:
                    break;
            }
            result.add(widget);
        }
        return result;
    }

    /** The access API (v1, the app's AccessApi) and the Dralania access SDK's API (v7). */
    private Reply accessRoute(String key, String[] r, Map<String, Object> account) {
        Map<String, Object> user = user(account);
        List<Object> cards = list(account, "virtualCards");
        if (key.startsWith("GET v1/users/") && key.endsWith("/virtual-cards")) {
            return ok(r[2].equals(user.get("uuid")) ? cards : List.of());
        }
        if (key.equals("GET v1/access/available-cards")) return ok(account.get("availableCards"));
        if (key.equals("GET v1/access/black-listed-device")) return ok(Map.of("blackListed", account.get("blackListedDevice")));
        if (key.equals("GET v1/access/acs-user-photo")) return account.get("acsUserPhoto") == null ? NOT_FOUND : ok(account.get("acsUserPhoto"));
        if (key.startsWith("POST v1/users/") && key.endsWith("/access-permission-request")) {
            if (Boolean.TRUE.equals(account.get("accessRequested"))) {
                return new Reply(409, Map.of("error", "already_requested", "user_message", "Your request is already pending"));
            }
            account.put("accessRequested", true);
            return ok(Map.of("success", true));
        }
        if (key.equals("GET v7/virtual-cards/number")) {
            return ok(cards.isEmpty() ? Map.of("success", false)
                    : Map.of("success", true, "virtual_card_number", ((Map<String, Object>) cards.get(0)).get("card_number")));
        }
        if (key.equals("POST v7/virtual-cards/issue")) {
            int issued = ((Number) data.getOrDefault("issuedCards", 0)).intValue() + 1;
            data.put("issuedCards", issued);
            String number = String.valueOf(100200300 + issued);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_number", number);
            card.put("type", "MOBILE");
            card.put("state", "ISSUED");
            card.put("provider", "HID");
            card.put("created_at", Instant.now().toString());
            cards.add(card);
            return ok(Map.of("success", true, "invitation_code", "INV-" + number));
        }
        if (key.startsWith("GET v7/virtual-cards/") && r.length == 3) {
            Map<String, Object> card = find(cards, "card_number", r[2]);
            if (card == null) return ok(Map.of());
            return ok(Map.of("user_id", user.get("accessUserId"), "card_state", card.get("state")));
        }
        if (key.startsWith("POST v7/virtual-cards/") && key.endsWith("/activate")) {
            Map<String, Object> card = find(cards, "card_number", r[2]);
            if (card == null) return ok(Map.of("success", false));
            card.put("state", "ACTIVE");
            return ok(Map.of("success", true));
        }
        if (key.startsWith("POST v7/virtual-cards/") && key.endsWith("/cancel")) {
            return ok(Map.of("success", remove(cards, "card_number", r[2])));
        }
        if (key.equals("GET v7/salto/binary-key")) {
            Object binaryKey = account.get("saltoBinaryKey");
            return ok(binaryKey == null ? new HashMap<>() : Map.of("data", Map.of("binaryKey", binaryKey)));
        }
        if (key.equals("POST v7/salto/binary-key")) {
            account.put("saltoBinaryKey", java.util.UUID.randomUUID().toString().replace("-", ""));
            return ok(Map.of("data", Map.of("binaryKey", account.get("saltoBinaryKey"))));
        }
        return NOT_FOUND;
    }
}

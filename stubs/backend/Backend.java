/*
 * Stand-in for the SDK's back end (the real server can't be had here), on the JDK alone.
 * It reads provinces, cities, cameras, activities and users from data.txt beside it, keeps
 * comments, favourites, shares and play records in memory, and answers each path that the SDK
 * posts its form to with JSON computed from that data and the fields sent. It also stands in
 * for the cameras' PTZ servers: it listens for UDP on each camera's vauptzport and prints every
 * command it gets.
 * Run: java stubs/backend/Backend.java [port, default 8080] [data file]
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every map below is kept on one instance. answer is synchronized, so requests read and change the
 * lists one at a time, while the UDP threads add to ptzCommands outside that lock, which is why
 * that list is copy-on-write.
 */
public class Backend {

    /**
     * One entry per data line: its fields plus "kind". Filled only in start and only read after
     * that.
     */
    private final List<Map<String, String>> records = new ArrayList<>();
    /**
     * Entries in these stores are the request field maps themselves, with the target's "name"
     * added by record.
     */
    private final List<Map<String, String>> comments = new ArrayList<>();
    private final List<Map<String, String>> favourites = new ArrayList<>();
    private final List<Map<String, String>> shares = new ArrayList<>();
    private final List<Map<String, String>> plays = new ArrayList<>();
    /** Every PTZ command received, as "port command". */
    public final List<String> ptzCommands = new CopyOnWriteArrayList<>();
    /**
     * Set in start; port() must not be called before start has created it.
     */
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/data.txt");
        System.out.println("back end on http://localhost:" + backend.port());
    }

    /** Starts the back end on the port (0 for a free one) with the data file. */
    public static Backend start(int port, String dataFile) throws IOException {
        Backend backend = new Backend();
        // A line "camera|geyeId=7|name=Bay" becomes {kind=camera, geyeId=7, name=Bay}. Each value
        // is cut at the first '=', so it may hold more '='. A field with no '=' makes substring(0,
        // -1) throw, which fails start.
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            record.put("kind", fields[0]);
            for (int i = 1; i < fields.length; i++) {
                record.put(fields[i].substring(0, fields[i].indexOf('=')), fields[i].substring(fields[i].indexOf('=') + 1));
            }
            backend.records.add(record);
        }
        // Cameras are grouped by vauptzport, keeping the first, so each port gets one socket,
        // bound to the first camera's vauptzadd. A bind that fails throws before the HTTP server
        // exists.
        for (Map<String, String> ptz : backend.kind("camera").collect(Collectors.toMap(
                c -> c.get("vauptzport"), c -> c, (a, b) -> a)).values()) {
            backend.listenPtz(new DatagramSocket(Integer.parseInt(ptz.get("vauptzport")), InetAddress.getByName(ptz.get("vauptzadd"))));
        }
        // Binds to loopback only. Port 0 lets the system choose, and port() reads back the real
        // number.
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", exchange -> {
            Map<String, String> q = new LinkedHashMap<>();
            // The body is read as a URL-encoded form. Pairs without '=' (an empty body included)
            // are dropped, and a repeated key keeps its last value.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            String path = exchange.getRequestURI().getPath();
            // Errors also go out as HTTP 200, so a client can tell success only from returnCode
            // "1" or "0" in the body.
            byte[] reply = json(backend.answer(path, q)).getBytes(StandardCharsets.UTF_8);
            System.out.println(path + " " + q + " -> " + new String(reply, StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The length is the UTF-8 byte count, which is why the reply is encoded before the
            // headers are sent.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void listenPtz(DatagramSocket socket) {
        // One daemon thread per socket, so the listeners never keep the JVM alive. The loop ends
        // when receive throws, for example when the socket is closed.
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    return;
                }
                // The text is copied out before the buffer is reused. A datagram "left" on port
                // 9000 is kept as "9000 left". Datagrams over 1024 bytes are cut short.
                String command = socket.getLocalPort() + " " + new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                System.out.println("PTZ " + command);
                ptzCommands.add(command);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Several cases change q (putIfAbsent, put, remove), and record stores q itself, so each
     * request must pass a fresh map, as the HTTP handler does.
     */
    synchronized Map<String, Object> answer(String path, Map<String, String> q) {
        switch (path) {
            case "/area/list":
            case "/area/listOfInterface":
            case "/area/listOfCity":
                return list(find("city", q, "typeCode", "provinceId"));
            case "/area/listOfProvince": {
                // Only provinces with at least one city matching typeCode are listed.
                List<String> ids = find("city", q, "typeCode").map(c -> c.get("provinceId")).collect(Collectors.toList());
                return list(kind("province").filter(p -> ids.contains(p.get("provinceId"))));
            }
            case "/geye/list": {
                // typeCodes stands in only when typeCode is absent. The name filter is a
                // case-insensitive substring test, and an empty puName matches every camera.
                q.putIfAbsent("typeCode", q.getOrDefault("typeCodes", ""));
                String name = q.getOrDefault("puName", "").toLowerCase();
                return list(find("camera", q, "cityId", "typeCode", "countyId").filter(c -> c.get("name").toLowerCase().contains(name)));
            }
            case "/geye/getByLatitudeLongitude": {
                double lat, lng;
                // A missing value (null) or a non-number throws, and both are caught here as
                // RuntimeException.
                try {
                    lat = Double.parseDouble(q.get("latitude"));
                    lng = Double.parseDouble(q.get("longitude"));
                } catch (RuntimeException e) {
                    return error("latitude and longitude must be numbers");
                }
                // Unlike /geye/list, this overwrites any typeCode with typeCodes.
                q.put("typeCode", q.getOrDefault("typeCodes", ""));
                // Sorted nearest first by flat distance in degrees. From (0,0), a camera at (1,1),
                // about 1.41 away, comes before one at (3,4), 5 away.
                return list(find("camera", q, "typeCode").sorted(Comparator.comparingDouble(c ->
                        Math.hypot(Double.parseDouble(c.get("latitude")) - lat, Double.parseDouble(c.get("longitude")) - lng))));
            }
            case "/geye/share":
                // The geyeId field may hold either a geyeId or a puidAndChannelno, because camera
                // checks both.
                return record(shares, camera(q.get("geyeId")), q);
            case "/geye/playStatistics":
                return record(plays, camera(q.get("geyeId")), q);
            case "/geye/play": {
                // reqFlag "2" looks the camera up by puidAndChannelno; any other value or none
                // uses geyeId.
                String key = "2".equals(q.get("reqFlag")) ? "puidAndChannelno" : "geyeId";
                Map<String, String> camera = kind("camera").filter(c -> c.get(key).equals(q.get(key))).findFirst().orElse(null);
                if (camera == null) return error("no such camera");
                Map<String, Object> reply = reply("1", "ok");
                reply.put("geye", strip(camera));
                return reply;
            }
            case "/geye/geyecommentlist":
                return list(comments.stream().filter(c -> c.get("puidAndChannelno").equals(q.get("puidAndChannelno"))));
            case "/geye/geyecommentadd":
                // A blank comment is rejected before the lookup. target also accepts an activity
                // id.
                if (q.getOrDefault("content", "").isBlank()) return error("empty comment");
                return record(comments, target(q.get("puidAndChannelno")), q);
            case "/geyeUser/reqAuthorization":
            case "/geyeUser/requeyGeyeList": {
                // username, password and areaCode must all equal one user record.
                Map<String, String> user = kind("user").filter(u -> u.get("username").equals(q.get("username"))
                        && u.get("password").equals(q.get("password")) && u.get("areaCode").equals(q.get("areaCode"))).findFirst().orElse(null);
                if (user == null) return error("wrong username, password or area");
                if (path.endsWith("reqAuthorization")) {
                    // Authorization answers a one-item list holding only userId, username and
                    // areaCode, so the password is left out.
                    return list(Stream.of(user).map(u -> Map.of("userId", u.get("userId"), "username", u.get("username"), "areaCode", u.get("areaCode"))));
                }
                return list(cameras(user));
            }
            case "/action/listBest":
                return list(find("action", q, "cityId", "typeCode", "countyId").filter(a -> "1".equals(a.get("best"))));
            case "/action/listNormal":
                return list(find("action", q, "cityId", "typeCode", "countyId"));
            case "/action/showMult": {
                Map<String, String> action = find("action", q, "actionId").findFirst().orElse(null);
                // An empty actionId would match every activity in find, so it is checked here to
                // give an error instead of the first activity.
                return action == null || q.getOrDefault("actionId", "").isEmpty() ? error("no such activity") : list(cameras(action));
            }
            case "/geye/collectList":
                // typeCode is compared with the typeCode that was sent when the favourite was
                // added. An empty value, "ALL" or "0" lists all of the user's favourites.
                return list(favourites.stream().filter(f -> f.get("userId").equals(q.get("userId")) && matches(f, q, "typeCode")));
            case "/geye/collectAddOrDel": {
                List<Map<String, String>> same = favourites.stream().filter(f -> f.get("userId").equals(q.get("userId"))
                        && f.get("geyeId").equals(q.get("geyeId"))).collect(Collectors.toList());
                // isDel "1" removes every favourite for this user and camera, and answers with an
                // error if there were none.
                if ("1".equals(q.get("isDel"))) {
                    favourites.removeAll(same);
                    return same.isEmpty() ? error("not a favourite") : reply("1", "removed");
                }
                // isDel is dropped so the stored favourite does not carry it. A second add for the
                // same pair is refused.
                q.remove("isDel");
                return same.isEmpty() ? record(favourites, target(q.get("geyeId")), q) : error("already a favourite");
            }
            default:
                return error("unknown path " + path);
        }
    }

    private Stream<Map<String, String>> kind(String kind) {
        return records.stream().filter(r -> r.get("kind").equals(kind));
    }

    /** The records of a kind whose keys match the fields sent; an empty field, ALL or a typeCode 0 matches all. */
    private Stream<Map<String, String>> find(String kind, Map<String, String> q, String... keys) {
        return kind(kind).filter(r -> matches(r, q, keys));
    }

    /**
     * Every key must pass. A key missing from q counts as empty and matches. Because && binds
     * tighter than ||, the "0" wildcard applies to typeCode alone. A record without the key
     * matches only a wildcard.
     */
    private static boolean matches(Map<String, String> r, Map<String, String> q, String... keys) {
        for (String key : keys) {
            String v = q.getOrDefault(key, "");
            if (!(v.isEmpty() || v.equals("ALL") || key.equals("typeCode") && v.equals("0") || v.equals(r.get(key)))) return false;
        }
        return true;
    }

    private Map<String, String> camera(String id) {
        // The first matching camera in data-file order wins.
        return kind("camera").filter(c -> c.get("geyeId").equals(id) || c.get("puidAndChannelno").equals(id)).findFirst().orElse(null);
    }

    /** A camera, by id or PU id, or an activity, by id. */
    private Map<String, String> target(String id) {
        // Cameras are searched before activities, so an id that names both resolves to the camera.
        Map<String, String> camera = camera(id);
        return camera != null ? camera : kind("action").filter(a -> a.get("actionId").equals(id)).findFirst().orElse(null);
    }

    private Stream<Map<String, String>> cameras(Map<String, String> owner) {
        // geyeIds is a comma-separated list. Matching cameras come back in data-file order, not in
        // the order of the list.
        List<String> ids = List.of(owner.get("geyeIds").split(","));
        return kind("camera").filter(c -> ids.contains(c.get("geyeId")));
    }

    /** Keeps the fields sent about an existing camera or activity and tells how many there are of it. */
    private Map<String, Object> record(List<Map<String, String>> store, Map<String, String> target, Map<String, String> q) {
        // The count is taken per name, not per id. The second share of a camera named "Bay"
        // answers "2 for Bay", and two targets with the same name share one count.
        if (target == null) return error("no such camera or activity");
        q.put("name", target.get("name"));
        store.add(q);
        return reply("1", store.stream().filter(r -> r.get("name").equals(target.get("name"))).count() + " for " + target.get("name"));
    }

    private static Map<String, Object> list(Stream<? extends Map<String, String>> list) {
        Map<String, Object> reply = reply("1", "ok");
        // Each item is a copy without "kind", so stored records are never changed by a reply.
        reply.put("list", list.map(Backend::strip).collect(Collectors.toList()));
        return reply;
    }

    private static Map<String, String> strip(Map<String, String> record) {
        Map<String, String> copy = new LinkedHashMap<>(record);
        copy.remove("kind");
        return copy;
    }

    private static Map<String, Object> error(String message) {
        return reply("0", message);
    }

    private static Map<String, Object> reply(String returnCode, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("returnCode", returnCode);
        reply.put("message", message);
        return reply;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(Backend::json).collect(Collectors.joining(",", "[", "]"));
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return s.append('"').toString();
    }
}

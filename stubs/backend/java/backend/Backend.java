// Stand-in for the app's web backend (user accounts, massage/ECG records, info items, web addresses)
// and for the cloud store's form upload, whose host also serves the stored files. Reached as an HTTP
// proxy, and for HTTPS through a CONNECT tunnel on a second port: answers by the request path only.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Plays the whole backend in one process: every user, sent code, upload token, massage session,
 * heart-rate record, feedback and uploaded file is kept only in this object's maps and lists, so
 * nothing survives a restart. handle() picks the operation from the last path segment alone,
 * whatever the host or method. A GET whose path matches a stored upload key returns those bytes,
 * and a path ending in an empty segment, such as "/", is taken as the form upload.
 */
public class Backend implements HttpHandler {
    static class User {
        String userType;
        int userId;
        String name;
        transient String password;
        transient String openId;
        int age;
        int sex = -1;
        int height;
        int weight;
        int state;
        long registerDate;
        String headImage;
        String nickname;
    }

    static class Session {
        int userId, partId;
        long time;
        LocalDate day;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject data;
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Map<String, String>> ecgs = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    /** The uploaded files by key, and the address of the upload host that serves them. */
    private final Map<String, byte[]> files = new HashMap<>();
    private String uploadHost;

    /** The hosts that the app reaches over HTTPS; the key made at start is theirs. */
    static final String[] TLS_HOSTS = {"api.example", "app.backend.example", "app.vendor.example", "app.massage-service.example"};
    /** Set by {@link #start}: the port that tunnels an HTTPS proxy's CONNECT, and a context that trusts its key. */
    public static int tunnelPort;
    public static SSLContext tls;

    Backend(JsonObject data) {
        this.data = data;
    }

    /** Serves on the port (0 picks a free one); the data file is -Dbackend.data or stubs/backend/data.json. */
    public static HttpServer start(int port) throws IOException {
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(data);
        server.createContext("/", backend);
        server.start();
        try {
            startTls(backend);
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.out.println("[backend] listening on " + server.getAddress().getPort() + ", HTTPS proxy on " + tunnelPort);
        return server;
    }

    /** Serves over HTTPS too, with a self-signed key that keytool makes once, behind a CONNECT tunnel. */
    private static void startTls(Backend backend) throws Exception {
        if (tls == null) tls = selfSigned();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", backend);
        https.start();
        tunnel(https);
    }

    /** A key for {@link #TLS_HOSTS} and a context that serves with it and trusts it. */
    private static SSLContext selfSigned() throws Exception {
        Path store = Files.createTempFile("backend", ".p12");
        Files.delete(store);
        store.toFile().deleteOnExit();
        StringBuilder names = new StringBuilder();
        for (String host : TLS_HOSTS) names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "backend",
                "-alias", "backend", "-keyalg", "RSA", "-dname", "CN=backend", "-ext", names.toString())
                .redirectErrorStream(true).start();
        byte[] said = readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0) throw new IOException("keytool: " + new String(said, StandardCharsets.UTF_8));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "backend".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "backend".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    private static void tunnel(HttpsServer https) throws IOException {
        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    // The CONNECT request's head ends with an empty line; then the client speaks TLS.
                    InputStream in = client.getInputStream();
                    for (int b, run = 0; run < 4 && (b = in.read()) >= 0; ) run = b == '\r' || b == '\n' ? run + 1 : 0;
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort());
                    pipe(in, server.getOutputStream(), server);
                    pipe(server.getInputStream(), client.getOutputStream(), client);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "backend-tunnel");
        accept.setDaemon(true);
        accept.start();
        tunnelPort = tunnel.getLocalPort();
    }

    /** Copies on its own thread until the input ends, then closes the other side's socket. */
    private static void pipe(InputStream in, OutputStream out, Socket other) {
        Thread copy = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
                // the other side closed
            }
            try {
                other.close();
            } catch (IOException ignored) {
            }
        }, "backend-pipe");
        copy.setDaemon(true);
        copy.start();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        byte[] file = ex.getRequestMethod().equals("GET") ? files.get(path.substring(1)) : null;
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, file.length);
            ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        Object[] answer;
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (op.isEmpty()) uploadHost = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            answer = op.isEmpty() ? upload(type, body) : answer(op, form(new String(body, StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = reply(500, e.toString());
        }
        byte[] out = gson.toJson(answer[1]).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders((Integer) answer[0], out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object[] answer(String op, Map<String, String> p) {
        User user = users.get(toInt(p.get("userId")));
        String name = p.get("name");
        switch (op) {
            case "login":
                if (empty(name) || empty(p.get("password"))) return reply(502, "field missing");
                user = byName(name);
                if (user == null) return reply(504, "no such user");
                if (!p.get("password").equals(user.password)) return reply(501, "wrong password");
                return reply(200, user);
            case "loginbyother":
                if (empty(p.get("openId"))) return reply(502, "field missing");
                for (User u : users.values()) {
                    if (p.get("openId").equals(u.openId)) return reply(200, u);
                }
                user = newUser(p.get("userType"), name, empty(p.get("nickname")) ? name : p.get("nickname"));
                user.openId = p.get("openId");
                user.headImage = p.get("headImage");
                return reply(200, user);
            case "creIdentcodetoregist":
            case "creIdentcodetomodify":
                if (empty(name)) return reply(502, "field missing");
                boolean register = op.equals("creIdentcodetoregist");
                if (register && byName(name) != null) return reply(501, "already registered");
                if (!register && byName(name) == null) return reply(504, "no such user");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(op + name, code);
                // No SMS is sent: the code is only printed to standard output, where it must be
                // read to register or reset a password.
                System.out.println("[backend] SMS to " + name + ": code " + code);
                return reply(200, p);
            case "userregister":
            case "setnewpassword":
                if (empty(name) || empty(p.get("password")) || empty(p.get("identcode"))) return reply(502, "field missing");
                register = op.equals("userregister");
                user = byName(name);
                if (register && user != null) return reply(501, "already registered");
                if (!register && user == null) return reply(504, "no such user");
                String sent = (register ? "creIdentcodetoregist" : "creIdentcodetomodify") + name;
                if (!p.get("identcode").equals(codes.get(sent))) return reply(503, "wrong code");
                codes.remove(sent);
                if (register) user = newUser("1", name, name);
                user.password = p.get("password");
                return reply(200, user);
            case "getUserInfoById":
                return user == null ? reply(504, "no such user") : reply(200, user);
            case "modifyUserInfo":
            case "completemyinfo":
                if (user == null) return reply(502, "no such user");
                String before = gson.toJson(user);
                if (!empty(p.get("nickname"))) user.nickname = p.get("nickname");
                // A stored upload's key is kept as the address at which the upload host serves it.
                if (!empty(p.get("headImage"))) user.headImage = files.containsKey(p.get("headImage")) ? uploadHost + p.get("headImage") : p.get("headImage");
                if (!empty(p.get("sex"))) user.sex = toInt(p.get("sex"));
                if (!empty(p.get("age"))) user.age = toInt(p.get("age"));
                if (!empty(p.get("height"))) user.height = toInt(p.get("height"));
                if (!empty(p.get("weight"))) user.weight = toInt(p.get("weight"));
                if (op.equals("modifyUserInfo") && before.equals(gson.toJson(user))) return reply(501, "nothing changed");
                return reply(200, user);
            case "gettoken":
                JsonObject token = new JsonObject();
                token.addProperty("token", Long.toHexString(random.nextLong()) + ":" + Long.toHexString(random.nextLong()));
                tokens.add(token.get("token").getAsString());
                return reply(200, token);
            case "feedBackIdea":
                if (empty(p.get("content"))) return reply(502, "field missing");
                feedbacks.add(p);
                System.out.println("[backend] feedback: " + p);
                return reply(200, p);
            case "startTripsis":
                if (user == null || empty(p.get("partId")) || empty(p.get("time"))) return reply(502, "field missing");
                Session s = new Session();
                s.userId = user.userId;
                s.partId = toInt(p.get("partId"));
                s.time = Long.parseLong(p.get("time"));
                s.day = LocalDate.now();
                sessions.add(s);
                return reply(200, p);
            case "getTripsisDate":
                if (user == null) return reply(502, "no such user");
                Map<Integer, Long> parts = new TreeMap<>();
                long total = 0;
                for (Session t : sessions) {
                    if (t.userId != user.userId) continue;
                    total += t.time;
                    parts.put(t.partId, parts.getOrDefault(t.partId, 0L) + t.time);
                }
                JsonObject stat = new JsonObject();
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, Long> e : parts.entrySet()) {
                    JsonObject part = new JsonObject();
                    part.addProperty("partId", e.getKey());
                    part.addProperty("userTime", e.getValue());
                    list.add(part);
                }
                stat.addProperty("useredTime", total);
                stat.add("menPartList", list);
                return reply(200, stat);
            case "getEveydayTripsisDate":
                if (user == null || empty(p.get("time"))) return reply(502, "field missing");
                LocalDate from = LocalDate.parse(p.get("time").substring(0, 10));
                JsonObject days = new JsonObject();
                for (int i = 0; i < 7; i++) {
                    long sum = 0;
                    for (Session t : sessions) {
                        if (t.userId == user.userId && t.day.equals(from.plusDays(i))) sum += t.time;
                    }
                    days.addProperty("time" + i, sum);
                }
                return reply(200, days);
            case "startTelepathy":
                if (user == null) return reply(502, "no such user");
                ecgs.add(p);
                System.out.println("[backend] heart rate record: " + p);
                return reply(200, p);
            case "getItemInfo":
                JsonArray items = new JsonArray();
                for (JsonElement item : data.getAsJsonArray("items")) {
                    if (item.getAsJsonObject().get("itemId").getAsString().equals(p.get("itemId"))) items.add(item);
                }
                return reply(200, items);
            case "getOfficialJianuo":
            case "getOfficialMarket":
            case "getAfterService":
                JsonObject url = new JsonObject();
                url.add("url", data.getAsJsonObject("urls").get(op));
                return reply(200, url);
            default:
                return reply(404, "no such path");
        }
    }

    /** The form upload: multipart token, key, file; the token must be one that gettoken issued. */
    private Object[] upload(String type, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
        }
        if (!tokens.contains(parts.get("token"))) return reply(401, "bad token");
        if (parts.get("file") == null) return reply(400, "file missing");
        JsonObject answer = new JsonObject();
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
            answer.addProperty("hash", Base64.getUrlEncoder().encodeToString(sha1));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String key = parts.get("key");
        answer.addProperty("key", key == null ? answer.get("hash").getAsString() : new String(key.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        files.put(answer.get("key").getAsString(), parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
        System.out.println("[backend] stored " + answer.get("key").getAsString() + " (" + parts.get("file").length() + " bytes)");
        return reply(200, answer);
    }

    private User newUser(String userType, String name, String nickname) {
        User user = new User();
        user.userId = users.size() + 1;
        user.userType = userType;
        user.name = name;
        user.nickname = nickname;
        user.registerDate = System.currentTimeMillis();
        users.put(user.userId, user);
        return user;
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (name.equals(u.name) && u.openId == null) return u;
        }
        return null;
    }

    private static Object[] reply(int code, Object body) {
        if (body instanceof String) {
            JsonObject error = new JsonObject();
            error.addProperty("error", (String) body);
            body = error;
        }
        return new Object[]{code, body};
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return p;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        return empty(s) ? 0 : Integer.parseInt(s);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

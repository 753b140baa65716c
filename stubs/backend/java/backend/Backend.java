package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * A stand-in for the maker's server, which can't be had. It answers the app's MyApi routes on the
 * loopback address only (127.0.0.1), keeps all its state in memory and starts from the seed files
 * in resources/seed. Nothing is saved: every start begins from the seed again.
 *
 * Start it with `java -cp <classes>:gson.jar backend.Backend` (port from -Dmarket.port, default
 * 8765), or in-process from a test with Backend.start(0).
 *
 * Each area of the app has its own class with `static void register(Backend b)`, which adds its
 * routes with route(path, handler) and keeps its own state (see state(), Seed.load). Add the class
 * to the list in the constructor. Routes run one at a time, so a handler may read and change the
 * shared state without locks.
 *
 * The wire format is the app's own (common/CryptoCustom, see Wire): a body is decrypted with the
 * caller's key, the first 16 characters of its bearer token, and a handler's result is encrypted
 * with the same key. See Request and Reply.
 */
public final class Backend {
    public static final Gson GSON = new Gson();

    public final Store store = new Store();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> fixedKeys = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> states = new HashMap<>();

    private Backend(int port) throws IOException {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);

        AccountRoutes.register(this);
        CatalogRoutes.register(this);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        WalletRoutes.register(this);
        BillRoutes.register(this);
        FlightRoutes.register(this);
        InsuranceRoutes.register(this);
        RegisterCodeRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.getInteger("market.port", 8765));
        System.out.println("Backend listening on " + b.url());
    }

    /** Starts a server on the port; 0 picks any free port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Adds a route. Bodies and replies use the caller's key. */
    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** Adds a route whose bodies and replies use a fixed key whatever the caller's token. */
    public void route(String path, String key, Route r) {
        routes.put(path, r);
        fixedKeys.put(path, key);
    }

    /** The one state object of this type on this server, made on first use. */
    public synchronized <T> T state(Class<T> type, Supplier<T> make) {
        return type.cast(states.computeIfAbsent(type, t -> make.get()));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            String path = routePath(raw);
            Route r = routes.get(path);
            if (raw.startsWith("/img/")) {
                reply = Reply.bytes(placeholderPng(raw), "image/png");
            } else if (!method.equals("POST") && !method.equals("GET")) {
                reply = Reply.error(405, "Metode tidak didukung");
            } else if (r == null) {
                reply = Reply.error(404, "Rute tidak dikenal: " + path);
            } else {
                String body;
                try (InputStream in = ex.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                String token = bearer(ex.getRequestHeaders().getFirst("Authorization"));
                String key = fixedKeys.getOrDefault(path, Wire.keyOf(token));
                reply = call(r, path, body, token, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Reply call(Route r, String path, String body, String token, String key)
            throws Exception {
        Request req = new Request(path, body, token, key, store.accountFor(token));
        Object result;
        try {
            result = r.handle(req);
        } catch (Reply thrown) {
            return thrown;
        }
        if (result instanceof Reply) {
            return (Reply) result;
        }
        if (result == null) {
            return Reply.plain("");
        }
        String text = result instanceof String ? (String) result : GSON.toJson(result);
        return Reply.plain(Wire.encrypt(text, req.key));
    }

    /** The exact path when a route has it, else its last segment, so a base address may carry a prefix. */
    private String routePath(String raw) {
        if (routes.containsKey(raw)) {
            return raw;
        }
        return raw.substring(raw.lastIndexOf('/'));
    }

    /**
     * The images the seed data names are not drawn: each path gets a small solid square whose
     * colour comes from the path, so that different images tell apart.
     */
    static byte[] placeholderPng(String path) throws IOException {
        int rgb = (path.hashCode() & 0x7f7f7f) + 0x404040;
        int side = 32;
        byte[] raw = new byte[side * (1 + side * 3)];
        for (int y = 0, i = 0; y < side; y++) {
            raw[i++] = 0;
            for (int x = 0; x < side; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(side).putInt(side);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        pngChunk(png, "IHDR", header.array());
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(data)) {
            z.write(raw);
        }
        pngChunk(png, "IDAT", data.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String token = header.substring(7).trim();
        return token.isEmpty() ? null : token;
    }
}

/*
 * Answers requests for the app's back-end hosts on 127.0.0.1. start() loads the seed JSON into a
 * shared Backend, then tries to bind each port from a daemon thread. A port that fails to bind is
 * only logged. For each request, the query fields and any POST form fields are merged into one
 * map, with POST values replacing query values of the same name. Backend.handle answers from that
 * map, except on port 8094, which draws a flat 48x48 PNG coloured by a hash of the path. Failures
 * still go out as status 200 with a "Server error" body. reset() reloads the seed through the
 * running server's /stub-reset path.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's servers. Listens on 127.0.0.1: 8095 (shop), 8094 (shop images), 5082 (recharge wallet
 * and DMT, every host name), 80 (DTH, api.topup.example) over HTTP and 443 (www.freecharge.in) over HTTPS.
 * The host names reach 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file). Seed data: -Dstub.data
 * (default stubs/data.json); HTTPS key: -Dstub.keystore (JKS, password "changeit", alias "stub").
 */
public final class BackendStub {
    private static final int[] HTTP_PORTS = {8095, 8094, 5082, 80};
    private static boolean started;
    private static volatile Backend backend;

    private BackendStub() {
    }

    /** Starts the servers once per JVM; a port already bound (an earlier start in another class loader) is taken as running. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        backend = load();
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        // Servers started from a daemon thread get daemon dispatcher threads, so the JVM can still exit.
        Thread starter = new Thread(() -> {
            for (int port : HTTP_PORTS) {
                listen(port, pool);
            }
            listen(443, pool);
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Puts the state back to the seed of data.json (through the running server, whichever class loader started it). */
    public static void reset() throws IOException {
        start();
        try (InputStream in = new URL("http://127.0.0.1:8095/stub-reset").openStream()) {
            in.readAllBytes();
        }
    }

    private static Backend load() {
        String path = System.getProperty("stub.data", "stubs/data.json");
        try {
            return new Backend(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("backend stub: cannot read " + path + ": " + e, e);
        }
    }

    private static void listen(int port, ExecutorService pool) {
        try {
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
            HttpServer server;
            if (port == 443) {
                HttpsServer https = HttpsServer.create(address, 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                server = https;
            } else {
                server = HttpServer.create(address, 0);
            }
            server.createContext("/", exchange -> serve(exchange, port));
            server.setExecutor(pool);
            server.start();
        } catch (BindException e) {
            System.err.println("backend stub: port " + port + " already bound (" + e.getMessage() + "), taken as running");
        } catch (Exception e) {
            System.err.println("backend stub: port " + port + " not served: " + e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", "target/stub-server.jks");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // Every answer is HTTP 200 with a one-line body.
    private static void serve(HttpExchange exchange, int port) throws IOException {
        byte[] body;
        String type;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), q);
            if ("POST".equals(exchange.getRequestMethod())) {
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            }
            if (port == 8094) {
                body = png(path);
                type = "image/png";
            } else {
                String text;
                if (path.equals("/stub-reset")) {
                    backend = load();
                    text = "reset";
                } else {
                    text = backend.handle(path, q).replace('\n', ' ').replace('\r', ' ');
                }
                type = text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain";
                body = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            body = ("Server error: " + e).replace('\n', ' ').getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // a=1&b=2, with empty pieces ("?&Mob=") skipped; %xx and '+' decoded.
    private static void parse(String s, Map<String, String> q) {
        if (s == null) {
            return;
        }
        for (String piece : s.split("&")) {
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            q.put(decode(eq < 0 ? piece : piece.substring(0, eq)), eq < 0 ? "" : decode(piece.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s.replace('+', ' ');
        }
    }

    // A 48x48 PNG of one colour, taken from the file name.
    static byte[] png(String name) throws IOException {
        int size = 48, h = name.hashCode();
        byte[] rgb = {(byte) (64 + (h >>> 16 & 0x7f)), (byte) (64 + (h >>> 8 & 0x7f)), (byte) (64 + (h & 0x7f))};
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}

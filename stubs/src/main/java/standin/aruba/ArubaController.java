/*
 * Stand-in for an Aruba mobility controller: its HTTPS API on 127.0.0.1 port 4343 (login, GRE
 * tunnel create and delete, write memory), with a self-signed key made at start and the tunnels
 * held in memory.
 */
package standin.aruba;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The controller's API: a form login at /screens/wms/wms.login sets a session cookie whose value
 * the other calls carry as the UIDARUBA query parameter; /v1/configuration/object/int_tun creates
 * the tunnel a JSON body describes, or deletes it for "_action":"delete";
 * /v1/configuration/object/write_memory saves the tunnels. Failures answer a text holding "Error".
 */
public class ArubaController {

    public static final int PORT = 4343;

    /** A tunnel as its create request described it, and the ifIndex it got ("tunnel" + id). */
    public record Tunnel(int id, String source, String destination, String vlan, String configPath,
            long ifIndex) {
        public String name() {
            return "tunnel" + id;
        }
    }

    private final String username;
    private final String password;
    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Sessions are kept until the object is gone. This stub has no logout call and no idle
     * timeout, unlike a real controller, whose API offers a logout and ends idle sessions.
     */
    private final Set<String> sessions = new HashSet<>();
    private final Map<Integer, Tunnel> tunnels = new TreeMap<>();
    private Map<Integer, Tunnel> saved = new TreeMap<>();
    private HttpsServer server;
    private Certificate certificate;

    public ArubaController(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** Makes a self-signed key and listens on 127.0.0.1 port 4343. */
    public synchronized void start() throws IOException, GeneralSecurityException {
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
        s.createContext("/screens/wms/wms.login", ex -> answer(ex, this::login));
        s.createContext("/v1/configuration/object/int_tun", ex -> answer(ex, this::intTun));
        s.createContext("/v1/configuration/object/write_memory", ex -> answer(ex, this::writeMemory));
        s.start();
        server = s;
    }

    public synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The self-signed certificate made at start, for a caller's trust store. */
    public synchronized Certificate certificate() {
        return certificate;
    }

    /** The tunnels now configured, by id (a copy). */
    public synchronized Map<Integer, Tunnel> tunnels() {
        return new TreeMap<>(tunnels);
    }

    /** The tunnels as the last write memory saved them, by id (a copy). */
    public synchronized Map<Integer, Tunnel> savedTunnels() {
        return new TreeMap<>(saved);
    }

    private interface Call {
        String handle(HttpExchange ex, String body) throws IOException;
    }

    private void answer(HttpExchange ex, Call call) throws IOException {
        String reply;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = call.handle(ex, body);
            }
        } catch (IOException | RuntimeException e) {
            reply = result("Error", e.toString());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(reply.contains("Error") ? 400 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String login(HttpExchange ex, String body) {
        Map<String, String> form = params(body);
        if (!username.equals(form.get("uid")) || !password.equals(form.get("passwd")))
            return result("Error", "Authentication failed");
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.add(sid);
        ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + sid + "; Path=/; Secure");
        return result("Success", "Logged in");
    }

    private String intTun(HttpExchange ex, String body) throws IOException {
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        if (!sessions.contains(query.get("UIDARUBA")))
            return result("Error", "Invalid session");
        JsonNode req = mapper.readTree(body);
        if (req == null || !req.path("id").canConvertToInt())
            return result("Error", "Missing tunnel id");
        int id = req.get("id").asInt();
        if ("delete".equals(req.path("_action").asText())) {
            if (tunnels.remove(id) == null)
                return result("Error", "Tunnel " + id + " does not exist");
            return result("Success", "Tunnel " + id + " deleted");
        }
        if (tunnels.containsKey(id))
            return result("Error", "Tunnel " + id + " already exists");
        Set<Long> used = new HashSet<>();
        tunnels.values().forEach(t -> used.add(t.ifIndex()));
        long ifIndex = 1;
        while (used.contains(ifIndex))
            ifIndex++;
        tunnels.put(id, new Tunnel(id, req.path("int_tun__source").path("ipaddr").asText(null),
                req.path("int_tun__dest").path("ipaddr").asText(null),
                req.path("int_tun__vlan").path("WORD").asText(null), query.get("config_path"), ifIndex));
        return result("Success", "Tunnel " + id + " created");
    }

    private String writeMemory(HttpExchange ex, String body) {
        if (!sessions.contains(params(ex.getRequestURI().getRawQuery()).get("UIDARUBA")))
            return result("Error", "Invalid session");
        saved = new TreeMap<>(tunnels);
        return result("Success", "Configuration saved");
    }

    private String result(String status, String text) {
        return mapper.createObjectNode().put("status", status).put("status_str", text).toString();
    }

    /** Decodes name=value pairs joined by '&' (a form body or a query string). */
    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null)
            return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A TLS context with a new RSA key and self-signed certificate, made by the JDK's keytool. */
    private SSLContext selfSignedContext() throws IOException, GeneralSecurityException {
        Path dir = Files.createTempDirectory("aruba-key");
        Path store = dir.resolve("key.p12");
        String pass = UUID.randomUUID().toString();
        try {
            ProcessBuilder pb = new ProcessBuilder(
                    Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "controller", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "30",
                    "-storetype", "PKCS12", "-keystore", store.toString(),
                    "-storepass:env", "KEYPASS").redirectErrorStream(true);
            pb.environment().put("KEYPASS", pass);
            Process p = pb.start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0)
                throw new IOException("keytool failed: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                ks.load(in, pass.toCharArray());
            }
            certificate = ks.getCertificate("controller");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while making the key", e);
        } finally {
            Files.deleteIfExists(store);
            Files.delete(dir);
        }
    }
}

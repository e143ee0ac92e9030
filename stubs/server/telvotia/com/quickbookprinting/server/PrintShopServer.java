/*
 * Stand-in for the print shop's server (ServerClass's host cannot be reached from here): a small
 * HTTPS server on 127.0.0.1 that answers Frames, Charges, RefArn, AddRefcode, Registration and
 * GetOrders from its own data file (printshop/printshop.json) and what it is sent. Its certificate,
 * for ServerClass's host, is made with the JDK's keytool on first use. The app reaches it unchanged:
 * useAsProxy() points the JVM's https.proxyHost/https.proxyPort at a tunnel in front of it and makes
 * the JVM trust that certificate.
 */
package telvotia.com.quickbookprinting.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import telvotia.com.quickbookprinting.photoq.utility.ServerClass;

public class PrintShopServer {

    /** An order as the shop keeps it: the decoded photos and their print quantities. */
    public static class Order {
        public final String mobile, frameId, grandTotal;
        public final List<byte[]> photos;
        public final List<Integer> quantities;

        Order(Map<String, String> form, List<byte[]> photos, List<Integer> quantities) {
            this.mobile = form.get("Mobile");
            this.frameId = form.get("FrameId");
            this.grandTotal = form.get("GrandTotal");
            this.photos = photos;
            this.quantities = quantities;
        }
    }

    private final JSONObject data;
    private static final char[] STORE_PASSWORD = "printshop".toCharArray();
    private static SSLContext tls;
    private final HttpsServer server;
    private final ServerSocket tunnel;
    public final Map<String, Map<String, String>> users = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** The endpoints asked, in order. */
    public final List<String> requests = new ArrayList<>();
    private final Map<String, String> codeByMobile = new HashMap<>();
    private final Set<String> mobilesThatApplied = new HashSet<>();
    /** How long GetOrders takes to answer, as a large upload would. */
    public volatile long orderDelayMillis;

    public PrintShopServer() throws Exception {
        data = new JSONObject(new String(resource("printshop.json"), StandardCharsets.UTF_8));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(this::acceptTunnels);
        accepting.setDaemon(true);
        accepting.start();
    }

    /** The tunnel's port: the proxy that this JVM's HTTPS goes through. */
    public int port() {
        return tunnel.getLocalPort();
    }

    /** Sends this JVM's HTTPS through this server and trusts its certificate, so ServerClass's URLs land here. */
    public PrintShopServer useAsProxy() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        SSLContext.setDefault(tls());
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    /** A key and certificate for ServerClass's host, made once a JVM; the same store is the trust store. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = File.createTempFile("printshop", ".p12");
            store.delete();
            String host = new URI(ServerClass.BASE_URL).getHost();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(STORE_PASSWORD),
                    "-alias", "printshop", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=" + host, "-ext", "SAN=dns:" + host).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, STORE_PASSWORD);
            }
            store.delete();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, STORE_PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            tls = context;
        }
        return tls;
    }

    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                Thread passing = new Thread(() -> tunnel(client));
                passing.setDaemon(true);
                passing.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Answers the client's CONNECT, then passes the bytes both ways between it and the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket shop = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0, b; matched < end.length(); matched = b == end.charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0)) {
                if ((b = in.read()) < 0) {
                    return;
                }
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> pipe(in, shop));
            up.setDaemon(true);
            up.start();
            pipe(shop.getInputStream(), c);
            up.join();
        } catch (Exception closed) {
            // either side went away
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            from.transferTo(out);
            to.shutdownOutput();
        } catch (IOException closed) {
            // either side went away
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = PrintShopServer.class.getResourceAsStream("/printshop/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json";
        int status = 200;
        Object answer;
        try {
            Map<String, String> form = form(exchange);
            synchronized (this) {
                requests.add(endpoint);
                answer = answer(endpoint, form);
            }
        } catch (Exception e) {
            answer = e;
            status = 500;
        }
        if (answer != null) {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if ((body = resource(endpoint.replaceAll("[^A-Za-z0-9_.-]", ""))) != null) {
            type = "image/png";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String raw = (query == null ? "" : query + "&") + out.toString("UTF-8");
        Map<String, String> form = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private Object answer(String endpoint, Map<String, String> form) throws Exception {
        switch (endpoint) {
            case "Frames": {
                JSONArray frames = new JSONArray(data.getJSONArray("Frames").toString());
                for (int i = 0; i < frames.length(); i++) {
                    JSONObject frame = frames.getJSONObject(i);
                    frame.put("Image", ServerClass.BASE_URL + frame.getString("Image"));
                }
                return frames;
            }
            case "Charges":
                return data.getJSONObject("Charges");
            case "Registration":
                return register(form);
            case "RefArn":
                return new JSONObject().put("Refcode", referralCode(form.get("Mobile")));
            case "AddRefcode":
                return applyReferralCode(form.get("Mobile"), form.get("Refcode"));
            case "GetOrders":
                return order(form);
            default:
                return null;
        }
    }

    private JSONObject register(Map<String, String> form) throws Exception {
        Map<String, String> user = new HashMap<>();
        for (String field : new String[]{"Name", "Mobile", "Address", "City", "State", "Pincode"}) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty()) {
                return new JSONObject().put("status", false).put("Message", field + " is missing");
            }
            user.put(field, value.trim());
        }
        users.put(user.get("Mobile"), user);
        return new JSONObject().put("status", true).put("Message", "Registered");
    }

    /** The mobile's own referral code, made on the first request and kept. */
    public synchronized String referralCode(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return "";
        }
        String code = codeByMobile.get(mobile);
        if (code == null) {
            code = "QB" + (1001 + codeByMobile.size());
            codeByMobile.put(mobile, code);
        }
        return code;
    }

    private JSONObject applyReferralCode(String mobile, String code) throws Exception {
        String owner = null;
        for (Map.Entry<String, String> entry : codeByMobile.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(code == null ? "" : code.trim())) {
                owner = entry.getKey();
            }
        }
        String message;
        if (owner == null) {
            message = "Invalid Refcode";
        } else if (owner.equals(mobile)) {
            message = "Own Refcode";
        } else if (mobile == null || mobile.isEmpty() || !mobilesThatApplied.add(mobile)) {
            message = "Already Applied";
        } else {
            return new JSONObject().put("Amount", data.getInt("ReferralAmount")).put("Message", "Success Apply");
        }
        return new JSONObject().put("Amount", 0).put("Message", message);
    }

    /** Keeps the order when every photo decodes to an image and each photo has its quantity. */
    private JSONObject order(Map<String, String> form) throws Exception {
        Thread.sleep(orderDelayMillis);
        List<byte[]> photos = new ArrayList<>();
        List<Integer> quantities = new ArrayList<>();
        try {
            for (String photo : form.getOrDefault("Photos", "").split(",")) {
                byte[] bytes = Base64.getMimeDecoder().decode(photo.trim());
                if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
                    return new JSONObject().put("status", false);
                }
                photos.add(bytes);
            }
            for (String quantity : form.getOrDefault("Quanity", "").split(",")) {
                quantities.add(Integer.parseInt(quantity.trim()));
            }
        } catch (IllegalArgumentException notBase64OrNumber) {
            return new JSONObject().put("status", false);
        }
        if (photos.size() != quantities.size()) {
            return new JSONObject().put("status", false);
        }
        orders.add(new Order(form, photos, quantities));
        return new JSONObject().put("status", true).put("OrderId", orders.size());
    }
}

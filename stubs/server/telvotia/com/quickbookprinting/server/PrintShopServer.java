/*
 * Stand-in for the print shop's server (ServerClass's host cannot be reached from here): a small
 * HTTP server on 127.0.0.1 that answers Frames, Charges, RefArn, AddRefcode, Registration and
 * GetOrders from its own data file (printshop/printshop.json) and what it is sent. The app reaches it
 * unchanged: useAsProxy() points the JVM's http.proxyHost/http.proxyPort at it.
 */
package telvotia.com.quickbookprinting.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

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
    private final HttpServer server;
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's plain HTTP through this server, so ServerClass's URLs land here. */
    public PrintShopServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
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

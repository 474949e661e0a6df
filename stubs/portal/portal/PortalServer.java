// Stand-in for the sales portal's JSON API (the real server can't be had): an in-process HttpsServer over seed.json, kept in memory.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes are the part of the path after {@code /api/index.php/}, e.g. {@code main/applogin}.
 * The app reaches it through the JVM's https.proxyHost/https.proxyPort, which {@link #start()} points
 * at a tunnel in front of it, and trusts it through a key for portal.example made for the run.
 */
public final class PortalServer {
    private static final String PREFIX = "/api/index.php/";
    private static final List<String> ROUTES = Arrays.asList("main/applogin", "main/appLogout",
            "app/sale_mobile", "app/rt_valid_imei", "app/rt_invalid_imei", "app/rt_passbook",
            "app/date_range", "app/dse_display_retailers", "app/dse_checkEntries", "app/dse_passbook");
    private static final String[] RETAILER_FIELDS =
            {"login_id", "user_type", "name", "outlet_name", "address", "city", "governorate", "mobile"};
    private static final String[] PASSBOOK_FIELDS = {"id", "month", "btl_incentive", "front_end_margin",
            "retailer_login_id", "sell_out_incentive", "total", "other_scheme", "remarks"};

    private enum State { VALID, INVALID, UNCHECKED }

    private static final class Entry {
        final String retailer, imei, time, type;
        Entry(String retailer, String imei, String time, String type) {
            this.retailer = retailer; this.imei = imei; this.time = time; this.type = type;
        }
    }

    /**
     * Users, login keys and sale entries live only in this instance, so each start() begins again
     * from seed.json: a login_key from an earlier run gets error_code 3.
     */
    private final Map<String, JSONObject> users = new HashMap<>();   // login_id -> user
    private final Map<String, String> models = new HashMap<>();      // imei -> model_name
    private final JSONArray passbook;
    private final JSONArray priceDrops;
    private final Map<String, String> keys = new HashMap<>();        // login_key -> login_id
    private final List<Entry> entries = new ArrayList<>();
    private HttpsServer server;
    private ServerSocket tunnel;
    private volatile CountDownLatch held = new CountDownLatch(0);
    private static SSLContext tls;

    private PortalServer(JSONObject seed) throws JSONException {
        JSONArray u = seed.getJSONArray("users");
        for (int i = 0; i < u.length(); i++) {
            users.put(u.getJSONObject(i).getString("login_id"), u.getJSONObject(i));
        }
        JSONArray d = seed.getJSONArray("devices");
        for (int i = 0; i < d.length(); i++) {
            models.put(d.getJSONObject(i).getString("imei"), d.getJSONObject(i).getString("model_name"));
        }
        passbook = seed.getJSONArray("passbook");
        priceDrops = seed.getJSONArray("price_drops");
    }

    /** Loads seed.json, listens on 127.0.0.1 at free ports and points the JVM's HTTPS proxy at it. */
    public static PortalServer start() throws IOException {
        PortalServer portal;
        try (InputStream in = PortalServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("portal/seed.json is not on the class path");
            portal = new PortalServer(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad seed.json", e);
        }
        portal.server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        portal.server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        portal.server.createContext("/", portal::serve);
        portal.server.start();
        portal.tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) {
                    Socket client = portal.tunnel.accept();
                    daemon(() -> portal.connect(client));
                }
            } catch (IOException closed) {
                // stop() closed the tunnel
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.tunnel.getLocalPort()));
        return portal;
    }

    public void stop() throws IOException {
        release();
        tunnel.close();
        server.stop(0);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Keeps every answer back until {@link #release()}, as a slow network would. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    /**
     * A new self-signed key for portal.example, made once per run with the JDK's keytool; the JVM's
     * HTTPS connections trust it alone.
     */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        File store = File.createTempFile("portal", ".p12");
        store.delete();
        store.deleteOnExit();
        String password = "stand-in";
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "portal", "-keyalg", "EC", "-dname", "CN=portal.example",
                "-ext", "san=dns:portal.example", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", password).redirectErrorStream(true).start();
        String said = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + said);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password.toCharArray());
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("portal", keys.getCertificate("portal"));
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, password.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            return tls = context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers a client's CONNECT, then relays bytes both ways between it and the HTTPS server. */
    private void connect(Socket client) {
        try (Socket c = client; Socket https = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            // The CONNECT line is read only to find where the request head ends and is then
            // dropped, so whatever host the client names, the tunnel always reaches this server.
            for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) { // the request head ends in a blank line
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> relay(https, c));
            relay(c, https);
            back.join();
        } catch (IOException | InterruptedException e) {
            // either side went away
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side went away
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            held.await();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf(PREFIX);
        String route = at < 0 ? path : path.substring(at + PREFIX.length());
        // An unknown route still goes through handle(), so it gets a 404 whose body is that
        // route's error object; a body that is not JSON gets 400 instead.
        int status = ROUTES.contains(route) ? 200 : 404;
        String reply;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            reply = handle(route, new JSONObject(body.isEmpty() ? "{}" : body)).toString();
        } catch (JSONException e) {
            status = 400;
            reply = "{\"error\":true,\"message\":\"The body is not a JSON object\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The whole API: answers one request body for a route such as {@code app/sale_mobile}. */
    public synchronized JSONObject handle(String route, JSONObject body) {
        try {
            return answer(route, body);
        } catch (JSONException e) { // only a broken seed or a bug gets here
            throw new IllegalStateException(e);
        }
    }

    private JSONObject answer(String route, JSONObject body) throws JSONException {
        if (!ROUTES.contains(route)) return error("Unknown route: " + route);
        if (route.equals("main/applogin")) return login(body.optString("login_id"), body.optString("password"));
        if (route.equals("app/date_range")) return months();
        String me = keys.get(body.optString("login_key"));
        if (me == null) return error("Login expired").put("error_code", 3);
        JSONArray data = new JSONArray();
        String type = body.optString("type");
        switch (route) {
            case "main/appLogout":
                keys.remove(body.optString("login_key"));
                return ok().put("message", "Logged out");
            case "app/sale_mobile":
                return sale(me, body.optString("imei"), body.optString("time"), type);
            case "app/rt_valid_imei":
            case "app/rt_invalid_imei":
                State wanted = route.equals("app/rt_valid_imei") ? State.VALID : State.INVALID;
                for (Entry e : entries) {
                    if (e.retailer.equals(me) && e.type.equals(type) && state(e.imei) == wanted) {
                        data.put(new JSONObject().put("imei", e.imei)
                                .put("model_name", models.getOrDefault(e.imei, "")).put("time", e.time));
                    }
                }
                return ok().put("data", data);
            case "app/rt_passbook":
                return ok().put("data", passbookRows(me, null));
            case "app/dse_display_retailers":
            case "app/dse_checkEntries":
                for (JSONObject r : retailersOf(me)) {
                    JSONObject row = copy(r, RETAILER_FIELDS);
                    if (route.equals("app/dse_display_retailers")) {
                        String month = YearMonth.now().toString();
                        row.put("mtd_tertiary", count(r.getString("login_id"), "SellOut", State.VALID, month));
                    } else {
                        row.put("valid_imeis", count(r.getString("login_id"), type, State.VALID, ""));
                        row.put("invalid_imeis", count(r.getString("login_id"), type, State.INVALID, ""));
                        row.put("unChecked_imeis", count(r.getString("login_id"), type, State.UNCHECKED, ""));
                    }
                    data.put(row);
                }
                return ok().put("data", data);
            default: // app/dse_passbook
                return dsePassbook(me, body.optString("retailer_login_id"), body.optString("month"),
                        body.optString("payout"));
        }
    }

    private JSONObject login(String loginId, String password) throws JSONException {
        JSONObject user = users.get(loginId);
        if (user == null || !user.getString("password").equals(password)) {
            return error("Invalid login id or password");
        }
        String key = UUID.randomUUID().toString();
        keys.put(key, loginId);
        return copy(user, "login_id", "user_type", "name", "outlet_name", "address", "mobile")
                .put("error", false).put("login_key", key);
    }

    private JSONObject sale(String retailer, String imei, String time, String type) throws JSONException {
        for (Entry e : entries) {
            if (e.imei.equals(imei)) return error("IMEI already entered").put("error_code", 6);
        }
        if (time.isEmpty()) time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        entries.add(new Entry(retailer, imei, time, type));
        return ok().put("error_code", 0).put("message", "IMEI entered");
    }

    private JSONObject months() throws JSONException {
        TreeSet<String> months = new TreeSet<>(Collections.reverseOrder());
        for (int i = 0; i < passbook.length(); i++) months.add(passbook.getJSONObject(i).getString("month"));
        JSONArray date = new JSONArray();
        for (String month : months) date.put(month);
        return ok().put("date", date);
    }

    private JSONObject dsePassbook(String dse, String retailer, String month, String payout) throws JSONException {
        boolean mine = users.containsKey(retailer) && users.get(retailer).optString("dse").equals(dse);
        if (payout.equals("Monthly Scheme")) {
            return ok().put("data", mine ? passbookRows(retailer, month) : new JSONArray());
        }
        if (!payout.equals("Price Drop")) return error("Unknown payout: " + payout);
        JSONArray data = new JSONArray();
        for (int i = 0; mine && i < priceDrops.length(); i++) {
            JSONObject drop = priceDrops.getJSONObject(i);
            if (!drop.getString("month").equals(month)) continue;
            int stocked = 0, valid = 0;
            for (Entry e : entries) {
                if (e.retailer.equals(retailer) && e.type.equals("Stock")
                        && drop.getString("model_name").equals(models.get(e.imei))) {
                    stocked++;
                    if (monthOf(e.time).compareTo(month) <= 0) valid++;
                }
            }
            data.put(copy(drop, "id", "month", "model_name").put("number_of_imei", stocked)
                    .put("valid_imei", valid).put("payout", valid * Integer.parseInt(drop.optString("amount"))));
        }
        return ok().put("data", data);
    }

    /** The retailer's passbook rows, of one month or (month null) all, as the app reads them. */
    private JSONArray passbookRows(String retailer, String month) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject owner = users.get(retailer);
        for (int i = 0; i < passbook.length(); i++) {
            JSONObject p = passbook.getJSONObject(i);
            if (p.getString("retailer_login_id").equals(retailer) && (month == null || p.getString("month").equals(month))) {
                rows.put(copy(p, PASSBOOK_FIELDS).put("owner_name", owner.getString("name"))
                        .put("retailer_outlet_name", owner.getString("outlet_name")));
            }
        }
        return rows;
    }

    private List<JSONObject> retailersOf(String dse) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (u.getString("user_type").equals("retailer") && u.optString("dse").equals(dse)) list.add(u);
        }
        Collections.sort(list, (a, b) -> a.optString("login_id").compareTo(b.optString("login_id")));
        return list;
    }

    /** The retailer's entries of a type in a state whose time starts with monthPrefix ("" for any). */
    private int count(String retailer, String type, State state, String monthPrefix) {
        int n = 0;
        for (Entry e : entries) {
            if (e.retailer.equals(retailer) && e.type.equals(type) && state(e.imei) == state
                    && e.time.startsWith(monthPrefix)) n++;
        }
        return n;
    }

    /** Invalid unless 15 digits with a right Luhn check digit; then valid if a shipped device. */
    private State state(String imei) {
        // The Luhn check doubles every second digit from the right and subtracts 9 when the result
        // passes 9. For example, a doubled 7 gives 14, which counts as 5. The sum of all 15 digits
        // must then end in 0.
        if (!imei.matches("\\d{15}")) return State.INVALID;
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int d = imei.charAt(14 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        if (sum % 10 != 0) return State.INVALID;
        return models.containsKey(imei) ? State.VALID : State.UNCHECKED;
    }

    private static String monthOf(String time) {
        return time.length() >= 7 ? time.substring(0, 7) : time;
    }

    private static JSONObject copy(JSONObject from, String... fields) throws JSONException {
        JSONObject to = new JSONObject();
        for (String f : fields) to.put(f, from.has(f) ? from.get(f) : "");
        return to;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", false);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", true).put("message", message);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

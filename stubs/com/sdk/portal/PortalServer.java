// Stand-in for the SDK's server (the portal); billing and sign-in are not rebuilt. In-process, loopback only.
package com.sdk.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The portal as the plug-in sees it: an HTTP server on a loopback address that answers the
 * /tpf/i/*.action requests in the XML envelope
 * {@code <response><resultCode/><resultDesc/><operResultCode/><operDesc/>...fields...</response>}
 * from its own state, and serves the SDK file (/files/) and ad pictures (/ad/). It serves no pages.
 * Tests set its state with the plain methods below; nothing is paid or subscribed unless they do.
 * Common errors: 2001 app refused at init, 9001 auth token not issued by an init.
 * Interface errors: 9995 unknown session token or phone, 3001 unknown order, 4001 wrong SMS code,
 * 4002 no msisdn, 5001 unknown or used exchange code, 9903 subscription pending, 9904 not
 * subscribed (authSub), 9905 not subscribed (operDesc is the SMS text that subscribes).
 */
public class PortalServer implements HttpHandler {
    /** Hours a session token lasts (the expires field). */
    public static final int EXPIRES_HOURS = 2;
    /** Where the subscription SMS goes (the init's smsCode). */
    public static final String SMS_NUMBER = "10658";

    private static final Set<String> AUTHORISED = new HashSet<>(Arrays.asList("checkVersion", "guestLogin",
            "autoLogin", "refreshSession", "authSubExt", "queryAuthSubExt", "authSub", "queryBundle",
            "getSubBundle", "getSubGiftList", "exchange", "getOrder", "getGameCoinBalance", "querySkuList",
            "directPay"));

    private static class Account {
        double balance;
        boolean appSubscribed;
        final List<String[]> bundles = new ArrayList<>();
        final List<String[]> gifts = new ArrayList<>();
    }

    private static class Order {
        String account, orderId, goodsName, consumeStreamId = "";
        double amount;
        boolean paid;
    }

    private final String address;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Random random = new Random();
    private int sequence;

    private final Map<String, String> apps = new HashMap<>();            // appID -> appKey
    private final Map<String, String> authTokens = new HashMap<>();      // authToken -> appID
    private final Map<String, String> sessions = new HashMap<>();        // session token -> account
    private final Map<String, Long> sessionEnds = new HashMap<>();       // session token -> end millis
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> guests = new HashMap<>();          // deviceID -> guest account
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String[]> skus = new ArrayList<>();
    private String skuTimeStamp = "1";
    private final Map<String, String[]> smsCodes = new HashMap<>();      // transactionID -> {msisdn, code}
    private final Map<String, String> lastSmsCodes = new HashMap<>();    // msisdn -> code
    private final Set<String> users = new HashSet<>();                   // phones the portal knows
    private final Map<String, String> subscriptions = new HashMap<>();   // phone -> expires
    private final Set<String> pending = new HashSet<>();                 // phones whose SMS came in
    private final List<String[]> bundles = new ArrayList<>();
    private final Set<String> exchangeCodes = new HashSet<>();
    private final List<Map<String, String>> recordData = new ArrayList<>();
    private final List<Map<String, String>> recordData2 = new ArrayList<>();
    private final List<Map<String, String>> activeRecords = new ArrayList<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private String appFile;                                              // <appFile> element or null
    private int appVersionCode;
    private String sdkFile;                                              // <sdkFile> element or null
    private String sdkHash = "";
    private byte[] sdkBytes;
    private final Map<Integer, String> ads = new LinkedHashMap<>();      // order -> <ad> element
    private final Map<Integer, byte[]> adPictures = new HashMap<>();
    private String adTimeStamp = "";
    private int autoLoginFailPolicy;
    private int appType;

    private PortalServer(String address) throws IOException {
        URI uri = URI.create(address);
        InetAddress host = InetAddress.getByName(uri.getHost());
        if (!host.isLoopbackAddress()) {
            throw new IllegalArgumentException("loopback only: " + address);
        }
        this.address = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
        server = HttpServer.create(new InetSocketAddress(host, uri.getPort()), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts a portal on the host and port of address, e.g. "http://127.0.0.1:18089". */
    public static PortalServer start(String address) throws IOException {
        PortalServer portal = new PortalServer(address);
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- state that tests set ----

    public synchronized void registerApp(String appId, String appKey) { apps.put(appId, appKey); }

    /** Creates the account if new and signs it in, as a login page would: returns the session token. */
    public synchronized String createAccount(String name) {
        account(name);
        return newSession(name);
    }

    /** The account a session token belongs to, null when the token is unknown or over. */
    public synchronized String accountOf(String token) { return sessionAccount(token); }

    public synchronized void revokeSession(String token) { sessions.remove(token); }

    public synchronized void setBalance(String account, double balance) { account(account).balance = balance; }

    public synchronized void createOrder(String account, String orderId, String goodsName, double amount) {
        Order order = new Order();
        order.account = account;
        order.orderId = orderId;
        order.goodsName = goodsName;
        order.amount = amount;
        orders.put(orderId, order);
    }

    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        order.paid = true;
        order.consumeStreamId = "CS" + (++sequence);
    }

    public synchronized void addSku(String productId, String price, double priceAmount, String currencyCode,
            String title, String description) {
        skus.add(new String[] {productId, price, String.valueOf(priceAmount), currencyCode, title, description});
    }

    public synchronized void setSkuTimeStamp(String timeStamp) { skuTimeStamp = timeStamp; }

    /** The code sent for a transaction of /tpf/i/sendSmsVerifyCode.action, null if none. */
    public synchronized String smsCode(String transactionId) {
        String[] sms = smsCodes.get(transactionId);
        return sms == null ? null : sms[1];
    }

    public synchronized String lastSmsCode(String msisdn) { return lastSmsCodes.get(msisdn); }

    public synchronized void addUser(String phone) { users.add(phone); }

    public synchronized void addSubscription(String phone, String expires) {
        users.add(phone);
        pending.remove(phone);
        subscriptions.put(phone, expires);
    }

    /** An SMS from phone: the subscription text of a registered app marks the subscription pending. */
    public synchronized boolean receiveSms(String phone, String text) {
        for (String appId : apps.keySet()) {
            if (users.contains(phone) && smsText(appId).equals(text)) {
                pending.add(phone);
                return true;
            }
        }
        return false;
    }

    public synchronized void addAppSubscription(String account) { account(account).appSubscribed = true; }

    public synchronized void addBundle(String bundleId, String bundleKey, String name, String price) {
        bundles.add(new String[] {bundleId, bundleKey, name, price});
    }

    public synchronized void addMyBundle(String account, String bundleId, String name, String expireTime) {
        account(account).bundles.add(new String[] {bundleId, name, expireTime});
    }

    public synchronized void addGift(String account, String giftId, String name, String code) {
        account(account).gifts.add(new String[] {giftId, name, code});
    }

    public synchronized void addExchangeCode(String code) { exchangeCodes.add(code); }

    /** The app package offered by init and checkVersion (to a versionCode below this one); url null removes it. */
    public synchronized void setAppFile(String url, int size, int mandatoryUpdate, int versionCode) {
        appVersionCode = versionCode;
        appFile = url == null ? null : "<appFile>" + tag("url", url) + tag("size", "" + size)
                + tag("mandatoryUpdate", "" + mandatoryUpdate) + tag("patchURL", "") + tag("patchSize", "")
                + tag("versionCode", "" + versionCode) + "</appFile>";
    }

    /** The SDK file init offers: served bytes under /files/, announced hash = sha-256 of announced (null: of served). */
    public synchronized void setSdkFile(String version, int updateType, byte[] served, byte[] announced) {
        sdkBytes = served;
        sdkHash = served == null ? "" : sha256(announced == null ? served : announced);
        sdkFile = served == null ? null : "<sdkFile>" + tag("url", address + "/files/gamesdk-" + version + ".apk")
                + tag("sdkVersion", version) + tag("sdkUpdateType", "" + updateType) + "</sdkFile>";
    }

    /** An ad of the init answer; its picture (a small PNG made here) is served at picUrl /ad/{order}.png. */
    public synchronized void addAd(int order, int adType, int linkType, String link) {
        adPictures.put(order, png(order));
        ads.put(order, "<ad>" + tag("order", "" + order) + tag("picUrl", address + "/ad/" + order + ".png")
                + tag("link", link) + tag("adType", "" + adType) + tag("linkType", "" + linkType) + "</ad>");
    }

    public synchronized byte[] adPicture(int order) { return adPictures.get(order); }

    public synchronized void setAdTimeStamp(String timeStamp) { adTimeStamp = timeStamp; }

    public synchronized void setAutoLoginFailPolicy(int policy) { autoLoginFailPolicy = policy; }

    public synchronized void setAppType(int type) { appType = type; }

    // ---- what tests read ----

    /** Records of /tpf/i/recordData.action as received (appID plus the record's fields). */
    public synchronized List<Map<String, String>> recordData() { return new ArrayList<>(recordData); }

    public synchronized List<Map<String, String>> recordData2() { return new ArrayList<>(recordData2); }

    public synchronized List<Map<String, String>> activeRecords() { return new ArrayList<>(activeRecords); }

    /** How many requests came for a path, e.g. "/tpf/i/init.action". */
    public synchronized int requests(String path) {
        Integer n = requests.get(path);
        return n == null ? 0 : n;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] answer;
            String type = "text/xml; charset=UTF-8";
            synchronized (this) {
                requests.merge(path, 1, Integer::sum);
                if (path.startsWith("/ad/")) {
                    answer = adPictures.get(number(path.substring(4).replace(".png", "")));
                    type = "image/png";
                } else if (path.startsWith("/files/gamesdk-")) {
                    answer = sdkBytes;
                    type = "application/octet-stream";
                } else {
                    Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
                    if (!body.startsWith("<")) {
                        params.putAll(form(body));
                    }
                    String xml = answer(path, params, body);
                    answer = xml == null ? null : xml.getBytes(StandardCharsets.UTF_8);
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** The XML answer of an action path, null for a path the portal doesn't have. */
    private String answer(String path, Map<String, String> p, String body) {
        if (!path.startsWith("/tpf/i/") || !path.endsWith(".action")) {
            return null;
        }
        String action = path.substring(7, path.length() - 7);
        if (action.equals("init")) {
            return init(p);
        } else if (action.equals("sendSmsVerifyCode")) {
            return sendSmsCode(p);
        } else if (action.equals("recordData")) {
            return upload(body, recordData);
        } else if (action.equals("recordData2")) {
            return upload(body, recordData2);
        } else if (action.equals("activeRecord")) {
            return upload(body, activeRecords);
        } else if (!AUTHORISED.contains(action)) {
            return null;
        }
        if (action.equals("directPay")) {
            p = fields(body);
        }
        String app = authTokens.get(p.get("authToken"));
        String appId = p.get("appID");
        if (app == null || (appId != null && appId.length() > 0 && !app.equals(appId))) {
            return common(9001, "unknown authToken");
        }
        String account = sessionAccount(p.get("token"));
        switch (action) {
            case "checkVersion":
                return number(p.get("versionCode")) < appVersionCode && appFile != null ? ok(appFile) : ok("");
            case "guestLogin":
                String guest = guests.get("" + p.get("deviceID"));
                if (guest == null) {
                    guest = "guest" + (++sequence);
                    guests.put("" + p.get("deviceID"), guest);
                    account(guest);
                }
                return ok(tag("token", newSession(guest)) + tag("expires", "" + EXPIRES_HOURS)
                        + tag("loginType", "guest") + tag("account", guest));
            case "autoLogin":
                if (account == null) {
                    return fail(9995, "unknown session");
                }
                // An auto-login goes on with the kept session, renewed.
                sessionEnds.put(p.get("token"), System.currentTimeMillis() + EXPIRES_HOURS * 3600000L);
                return ok(tag("token", p.get("token")) + tag("expires", "" + EXPIRES_HOURS) + tag("account", account));
            case "refreshSession":
                if (account == null) {
                    return fail(9995, "unknown session");
                }
                sessions.remove(p.get("token"));
                return ok(tag("token", newSession(account)) + tag("expires", "" + EXPIRES_HOURS));
            case "authSubExt":
            case "queryAuthSubExt":
                String phone = p.get("phoneNumber");
                if (!users.contains(phone)) {
                    return fail(9995, "unknown phone number");
                } else if (subscriptions.containsKey(phone)) {
                    return ok(tag("expires", subscriptions.get(phone)));
                } else if (pending.contains(phone)) {
                    return fail(9903, "subscription pending");
                }
                return fail(9905, smsText(app));
            case "queryBundle":
                StringBuilder list = new StringBuilder();
                for (String[] b : bundles) {
                    list.append("<bundle>").append(tag("bundleId", b[0])).append(tag("bundleKey", b[1]))
                            .append(tag("name", b[2])).append(tag("price", b[3])).append("</bundle>");
                }
                return ok(list.toString());
            case "getOrder":
                Order order = orders.get(p.get("orderID"));
                if (order == null) {
                    return fail(3001, "unknown order");
                }
                return ok(tag("orderID", order.orderId) + tag("goodsName", order.goodsName)
                        + tag("amount", "" + order.amount) + tag("orderStatus", order.paid ? "1" : "0")
                        + tag("consumeStreamId", order.consumeStreamId) + tag("payAccount", order.account)
                        + tag("chargeAmount", order.paid ? "" + order.amount : "0"));
            case "querySkuList":
                StringBuilder items = new StringBuilder(tag("total", "" + skus.size()));
                for (String[] s : skus) {
                    items.append("<sdkDetail>").append(tag("productId", s[0])).append(tag("price", s[1]))
                            .append(tag("priceAmount", s[2])).append(tag("priceCurrencyCode", s[3]))
                            .append(tag("title", s[4])).append(tag("description", s[5])).append("</sdkDetail>");
                }
                return ok(items + tag("timeStamp", skuTimeStamp));
            case "directPay":
                return directPay(p);
            default:
                break;
        }
        // the rest need a session
        if (account == null) {
            return fail(9995, "unknown session");
        }
        Account a = accounts.get(account);
        StringBuilder list = new StringBuilder();
        switch (action) {
            case "authSub":
                return a.appSubscribed ? ok("") : fail(9904, "not subscribed");
            case "getGameCoinBalance":
                return ok(tag("gameCoinBalance", "" + a.balance));
            case "getSubBundle":
                for (String[] b : a.bundles) {
                    list.append("<myBundle>").append(tag("bundleId", b[0])).append(tag("name", b[1]))
                            .append(tag("expireTime", b[2])).append("</myBundle>");
                }
                return ok(list.toString());
            case "getSubGiftList":
                for (String[] g : a.gifts) {
                    list.append("<gift>").append(tag("giftId", g[0])).append(tag("name", g[1]))
                            .append(tag("code", g[2])).append("</gift>");
                }
                return ok(list.toString());
            default: // exchange
                return exchangeCodes.remove(p.get("code")) ? ok("") : fail(5001, "unknown or used code");
        }
    }

    private String init(Map<String, String> p) {
        String appKey = apps.get(p.get("appID"));
        if (appKey == null || !appKey.equals(p.get("appKey"))) {
            return common(2001, "app refused");
        }
        String authToken = UUID.randomUUID().toString().replace("-", "");
        authTokens.put(authToken, p.get("appID"));
        StringBuilder xml = new StringBuilder();
        xml.append(tag("authToken", authToken)).append(tag("sdkHash", sdkHash)).append(tag("smsCode", SMS_NUMBER))
                .append(tag("queryIntervals", "5")).append(tag("maxQueryInterVal", "60"))
                .append(tag("gstorePackageName", "com.android.vending"))
                .append(tag("autoLoginFailPolicy", "" + autoLoginFailPolicy)).append(tag("tracePeriod", "30"))
                .append(tag("appType", "" + appType)).append(tag("channel", "portal"))
                .append(tag("adTimeStamp", adTimeStamp));
        xml.append(appFile == null ? "" : appFile).append(sdkFile == null ? "" : sdkFile);
        for (String ad : ads.values()) {
            xml.append(ad);
        }
        return ok(xml.toString());
    }

    private String sendSmsCode(Map<String, String> p) {
        String msisdn = p.get("msisdn");
        if (msisdn == null || msisdn.length() == 0) {
            return fail(4002, "no msisdn");
        }
        String transactionId = "T" + (++sequence);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(transactionId, new String[] {msisdn, code});
        lastSmsCodes.put(msisdn, code);
        return ok(tag("transactionID", transactionId));
    }

    private String directPay(Map<String, String> p) {
        String[] sms = smsCodes.get(p.get("transactionID"));
        if (sms == null || !sms[1].equals(p.get("verifyCode"))) {
            return fail(4001, "wrong verify code");
        }
        smsCodes.remove(p.get("transactionID"));
        String price = p.get("price");
        return ok(tag("consumeStreamId", "CS" + (++sequence)) + tag("isTest", "1") + tag("receiver", sms[0])
                + tag("content", p.get("productId")) + tag("chargeAmount", price)
                + tag("chargeAmountIncVAT", price) + tag("chargeAmountExclVAT", price) + tag("share", "0"));
    }

    private String upload(String body, List<Map<String, String>> into) {
        String appId = fields(body).get("appID");
        if (!apps.containsKey(appId)) {
            return common(2001, "app refused");
        }
        Matcher m = Pattern.compile("<record>(.*?)</record>", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            Map<String, String> record = fields(m.group(1));
            record.put("appID", appId);
            into.add(record);
        }
        return ok("");
    }

    // ---- helpers ----

    private Account account(String name) {
        Account a = accounts.get(name);
        if (a == null) {
            a = new Account();
            accounts.put(name, a);
        }
        return a;
    }

    private String newSession(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        sessionEnds.put(token, System.currentTimeMillis() + EXPIRES_HOURS * 3600000L);
        return token;
    }

    private String sessionAccount(String token) {
        Long end = sessionEnds.get(token);
        return end == null || end < System.currentTimeMillis() ? null : sessions.get(token);
    }

    private static String smsText(String appId) { return "SUB " + appId; }

    private static String ok(String fields) { return envelope(0, "success", 0, "success", fields); }

    private static String fail(int operResultCode, String operDesc) {
        return envelope(0, "success", operResultCode, operDesc, "");
    }

    private static String common(int resultCode, String resultDesc) {
        return envelope(resultCode, resultDesc, 0, "", "");
    }

    private static String envelope(int resultCode, String resultDesc, int operResultCode, String operDesc, String fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + tag("resultCode", "" + resultCode)
                + tag("resultDesc", resultDesc) + tag("operResultCode", "" + operResultCode)
                + tag("operDesc", operDesc) + fields + "</response>";
    }

    private static String tag(String name, String text) {
        String t = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + t + "</" + name + ">";
    }

    /** The leaf elements of a flat XML text, by name (the last one wins). */
    private static Map<String, String> fields(String xml) {
        Map<String, String> map = new HashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
        while (m.find()) {
            map.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return map;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // sent unencoded
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An 8x8 PNG of one colour, the colour drawn from seed. */
    private static byte[] png(int seed) {
        try {
            Random colour = new Random(seed);
            byte[] rgb = {(byte) colour.nextInt(256), (byte) colour.nextInt(256), (byte) colour.nextInt(256)};
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
            for (int y = 0; y < 8; y++) {
                deflate.write(0); // filter: none
                for (int x = 0; x < 8; x++) {
                    deflate.write(rgb);
                }
            }
            deflate.close();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0}); // 8x8, 8-bit RGB
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}

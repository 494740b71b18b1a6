/*
 * Stand-in for the app's backend: the merchant API under /api/merchant that utils/http/HttpConfig calls.
 * Not the real server; a small working replacement written from the app's calls and beans. JDK only.
 * It serves 127.0.0.1:<port> (0 = any free port) from the seed data in seed.json beside this folder
 * (accounts, devices and cabinets, orders, menus, app versions) and keeps its state in memory
 * (tokens, SMS codes, passwords, phones, nicknames, Wi-Fi settings). SMS codes go to an outbox file,
 * one line "<country code><phone> <code>" per code (the SMS gateway stand-in).
 * Replies are {"ec":..,"em":..,"data":..}; ec 200 is success, and on an error the HTTP status equals ec.
 * Alone:  java stubs/server/standin/StandInServer.java <port> [dataFile] [outboxFile]
 * Tests:  StandInServer s = StandInServer.start(0, dataFile, outbox); s.url(); ... s.stop();
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.util.Map.entry;

public final class StandInServer {
    private static final String API = "/api/merchant/";
    private static final int PAGE_SIZE = 10; // days per orderDayList page
    /** Route -> HTTP method, as HttpConfig sends them. */
    private static final Map<String, String> ROUTES = Map.ofEntries(
            entry("admin/login", "POST"), entry("send/sms", "GET"), entry("admin/smsLogin", "POST"),
            entry("admin/logout", "POST"), entry("admin/pass/reset", "PATCH"), entry("admin/pass/find", "POST"),
            entry("admin/currAdmin", "GET"), entry("admin/phone/reset", "PATCH"), entry("admin/info", "PATCH"),
            entry("report", "GET"), entry("orderDayList", "GET"), entry("version", "GET"),
            entry("app_bottom_menu", "GET"), entry("app_mine_menu", "GET"), entry("app_middle_menu", "GET"),
            entry("equipment/show", "GET"), entry("equipment/shows", "GET"), entry("equipment/wifi", "POST"));
    /** Routes that work without a login. */
    private static final Set<String> OPEN = Set.of("admin/login", "send/sms", "admin/smsLogin", "admin/pass/find", "version");

    private record Order(LocalDate date, long merchant, int fromType, double amount, String device) {
    }

    /** An error reply: HTTP status and ec are both {@code ec}. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int ec;

        ApiError(int ec, String em) {
            super(em);
            this.ec = ec;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path outbox;
    private final List<Map<String, Object>> accounts, devices;
    private final List<Object> versions;
    private final Map<String, Object> menus;
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>(); // token -> account
    private final Map<String, String> codes = new HashMap<>();               // country code + phone -> SMS code
    private final Map<String, Map<String, Object>> wifi = new LinkedHashMap<>(); // imei -> settings
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : null;
        Path outbox = args.length > 2 ? Paths.get(args[2]) : null;
        StandInServer server = start(port, data, outbox);
        System.out.println("listening " + server.url());
        System.out.println("outbox " + server.outbox());
    }

    /**
     * Starts the server on 127.0.0.1. A null dataFile means stubs/server/seed.json (or ./seed.json);
     * a null outbox means a new temp file.
     */
    public static StandInServer start(int port, Path dataFile, Path outbox) throws IOException {
        if (dataFile == null) {
            dataFile = Files.exists(Paths.get("stubs/server/seed.json")) ? Paths.get("stubs/server/seed.json") : Paths.get("seed.json");
        }
        if (outbox == null) {
            outbox = Files.createTempFile("standin-outbox", ".txt");
        }
        return new StandInServer(port, dataFile, outbox);
    }

    @SuppressWarnings("unchecked")
    private StandInServer(int port, Path dataFile, Path outbox) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(Files.readString(dataFile));
        accounts = (List<Map<String, Object>>) seed.get("accounts");
        devices = (List<Map<String, Object>>) seed.get("devices");
        versions = (List<Object>) seed.get("versions");
        menus = (Map<String, Object>) seed.get("menus");
        LocalDate today = LocalDate.now();
        for (Object o : (List<Object>) seed.get("orders")) {
            List<Object> r = (List<Object>) o;
            orders.add(new Order(today.minusDays(num(r.get(0))), num(r.get(1)), (int) num(r.get(2)),
                    ((Number) r.get(3)).doubleValue(), (String) r.get(4)));
        }
        this.outbox = outbox.toAbsolutePath();
        if (this.outbox.getParent() != null) Files.createDirectories(this.outbox.getParent());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Host URL to give the app as its environment (Config.CURRENT_HOST_URL), e.g. http://127.0.0.1:PORT. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Path outbox() {
        return outbox;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Wi-Fi settings last recorded for a device: wifi_name, password, time; null when none. */
    public synchronized Map<String, Object> wifiOf(String imei) {
        Map<String, Object> w = wifi.get(imei);
        return w == null ? null : new LinkedHashMap<>(w);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/static/icon/") && path.endsWith(".png")) {
            bytes = icon(path.substring(13, path.length() - 4));
            type = "image/png";
        } else {
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                if (!path.startsWith(API)) throw new ApiError(404, "Not found");
                Object data;
                synchronized (this) {
                    data = route(ex, path.substring(API.length()));
                }
                reply.put("ec", 200);
                reply.put("em", "success");
                reply.put("data", data);
            } catch (ApiError e) {
                status = e.ec;
                reply.put("ec", e.ec);
                reply.put("em", e.getMessage());
                reply.put("data", null);
            } catch (RuntimeException e) {
                status = 500;
                reply.put("ec", 500);
                reply.put("em", "Server error: " + e);
                reply.put("data", null);
            }
            bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange ex, String route) throws IOException {
        String want = ROUTES.get(route);
        if (want == null) throw new ApiError(404, "Not found: /api/merchant/" + route);
        if (!want.equals(ex.getRequestMethod())) throw new ApiError(405, "Method not allowed");
        Map<String, String> p = params(ex);
        String token = token(ex.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> me = OPEN.contains(route) ? null : tokens.get(token);
        if (!OPEN.contains(route) && me == null) throw new ApiError(401, "Unauthenticated.");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
        switch (route) {
            case "admin/login": {
                String name = p.getOrDefault("name", "");
                Map<String, Object> acc = accounts.stream()
                        .filter(a -> name.equals(a.get("name")) || name.equals(a.get("phone"))).findFirst().orElse(null);
                if (acc == null || !acc.get("password").equals(p.get("password"))) {
                    throw new ApiError(422, "Incorrect account or password.");
                }
                return issueToken(acc);
            }
            case "send/sms": {
                String cc = p.getOrDefault("country_code", ""), phone = p.getOrDefault("phone_number", "");
                if (!cc.matches("\\d{1,4}") || !phone.matches("\\d{5,15}")) throw new ApiError(422, "Please enter a valid phone number.");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(cc + phone, code);
                Files.writeString(outbox, cc + phone + " " + code + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                return null;
            }
            case "admin/smsLogin": {
                checkCode(p);
                return issueToken(byPhone(p.get("country_code"), p.get("phone_number")));
            }
            case "admin/logout":
                tokens.remove(token);
                return null;
            case "admin/pass/reset":
                if (!me.get("password").equals(p.get("current_pass"))) throw new ApiError(422, "The current password is incorrect.");
                me.put("password", newPassword(p));
                return null;
            case "admin/pass/find": {
                String pass = newPassword(p);
                checkCode(p);
                byPhone(p.get("country_code"), p.get("phone_number")).put("password", pass);
                return null;
            }
            case "admin/currAdmin":
                return obj("data", info(me, base));
            case "admin/phone/reset": {
                if (!Objects.equals(me.get("country_code"), p.get("old_country_code")) || !Objects.equals(me.get("phone"), p.get("old_phone_number"))) {
                    throw new ApiError(422, "The old phone number does not match this account.");
                }
                String cc = p.getOrDefault("country_code", ""), phone = p.getOrDefault("phone_number", "");
                if (accounts.stream().anyMatch(a -> a != me && cc.equals(a.get("country_code")) && phone.equals(a.get("phone")))) {
                    throw new ApiError(422, "This phone number is already in use.");
                }
                checkCode(p);
                me.put("country_code", cc);
                me.put("phone", phone);
                return null;
            }
            case "admin/info": {
                String nickname = p.getOrDefault("nickname", "").trim();
                if (nickname.isEmpty()) throw new ApiError(422, "Please enter the contact name.");
                me.put("nickname", nickname);
                return null;
            }
            case "report":
                return report(me);
            case "orderDayList":
                return orderDayList(me, p);
            case "version":
                return versions;
            case "app_bottom_menu":
                return menu(me, "bottom", base);
            case "app_mine_menu":
                return menu(me, "mine", base);
            case "app_middle_menu":
                return menu(me, "middle", base);
            case "equipment/show": {
                Map<String, Object> d = lookup(me, p, false);
                boolean cabinet = "cabinet".equals(d.get("kind"));
                return obj("data", obj("equip_id", d.get("id"), "imei", d.get("imei"), "is_cabinet", cabinet ? 1 : 0,
                        "cabinet_id", cabinet ? d.get("id") : "", "merchant_id", d.get("owner"), "link", d.get("link")));
            }
            case "equipment/shows": {
                Map<String, Object> d = lookup(me, p, true);
                return obj("equip_id", d.get("id"), "imei", d.get("imei"));
            }
            default: { // equipment/wifi
                String imei = p.getOrDefault("imei", ""), name = p.getOrDefault("wifi_name", "");
                Map<String, Object> d = devices.stream().filter(x -> imei.equals(x.get("imei"))).findFirst()
                        .orElseThrow(() -> new ApiError(422, "Device not found."));
                if (d.get("owner") == null || !scope(me).contains(num(d.get("owner")))) {
                    throw new ApiError(400, d.get("id") + " does not belong to your account.");
                }
                if (name.isEmpty()) throw new ApiError(422, "Please enter the Wi-Fi name.");
                wifi.put(imei, obj("wifi_name", name, "password", p.getOrDefault("password", ""), "time", LocalDateTime.now().withNano(0).toString()));
                return null;
            }
        }
    }

    /** Query string and form (or JSON) body together; the app sends Content-Type: application/json on form bodies. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            ((Map<?, ?>) Json.parse(body)).forEach((k, v) -> {
                if (v != null) p.put(k.toString(), v.toString());
            });
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** "Bearer <token>" (HttpUtils sends token_type + " " + access_token) or the bare token. */
    private static String token(String authorization) {
        if (authorization == null) return "";
        String a = authorization.trim();
        return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
    }

    // ---- accounts ----

    private Map<String, Object> issueToken(Map<String, Object> acc) {
        String token = hex(24);
        tokens.put(token, acc);
        return obj("access_token", token, "token_type", "Bearer", "expires_in", 7 * 24 * 3600,
                "merchant_type", acc.get("merchant_type"), "session_id", hex(8), "user_id", String.valueOf(acc.get("id")));
    }

    private Map<String, Object> byPhone(String cc, String phone) {
        return accounts.stream().filter(a -> Objects.equals(cc, a.get("country_code")) && Objects.equals(phone, a.get("phone")))
                .findFirst().orElseThrow(() -> new ApiError(422, "No account uses this phone number."));
    }

    /** Checks and uses up the SMS code sent to country_code + phone_number. */
    private void checkCode(Map<String, String> p) {
        String key = p.getOrDefault("country_code", "") + p.getOrDefault("phone_number", "");
        String code = p.getOrDefault("code", "");
        if (code.isEmpty() || !code.equals(codes.get(key))) throw new ApiError(422, "The verification code is incorrect.");
        codes.remove(key);
    }

    private static String newPassword(Map<String, String> p) {
        String pass = p.getOrDefault("password", "");
        if (pass.length() < 6) throw new ApiError(422, "The password must be at least 6 characters.");
        if (!pass.equals(p.get("password_confirmation"))) throw new ApiError(422, "The two passwords do not match.");
        return pass;
    }

    /** The account and every account below it (its franchisees and merchants). */
    private Set<Long> scope(Map<String, Object> me) {
        Set<Long> ids = new HashSet<>(List.of(num(me.get("id"))));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, Object> a : accounts) {
                if (a.get("parent") != null && ids.contains(num(a.get("parent")))) grew |= ids.add(num(a.get("id")));
            }
        }
        return ids;
    }

    private Map<String, Object> info(Map<String, Object> me, String base) {
        Set<Long> scope = scope(me);
        long agents = accounts.stream().filter(a -> a != me && scope.contains(num(a.get("id"))) && num(a.get("merchant_type")) == 1).count();
        long shops = accounts.stream().filter(a -> a != me && scope.contains(num(a.get("id"))) && num(a.get("merchant_type")) == 2).count();
        long devs = devices.stream().filter(d -> "device".equals(d.get("kind")) && d.get("owner") != null && scope.contains(num(d.get("owner")))).count();
        String image = (String) me.get("image");
        return obj("id", me.get("id"), "name", me.get("name"), "nickname", me.get("nickname"), "tel", me.get("phone"),
                "country_code", me.get("country_code"), "merchant_type", me.get("merchant_type"),
                "relative_rate", me.get("relative_rate"), "currency", me.get("currency"),
                "image", image.isEmpty() ? "" : base + image.substring(1), "balance", me.get("balance"),
                "profit", money(share(me, ordersOf(me))), "agent_count", agents, "merchant_count", shops, "device_count", devs,
                "topMenus", me.get("top_menus"));
    }

    // ---- orders ----

    private List<Order> ordersOf(Map<String, Object> me) {
        Set<Long> scope = scope(me);
        LocalDate today = LocalDate.now();
        return orders.stream().filter(o -> scope.contains(o.merchant) && !o.date.isAfter(today)).collect(Collectors.toList());
    }

    /** The account's earnings: its relative_rate percent of the amounts. */
    private static double share(Map<String, Object> me, List<Order> os) {
        return sum(os) * Double.parseDouble((String) me.get("relative_rate")) / 100;
    }

    private static double sum(List<Order> os) {
        return os.stream().mapToDouble(Order::amount).sum();
    }

    /** Period kind (0 day, 1 week, 2 month), shifted back {@code shift} periods from yesterday / this week / this month. */
    private static List<Order> in(List<Order> os, int kind, int shift) {
        LocalDate t = LocalDate.now(), from, to;
        if (kind == 0) {
            from = to = t.minusDays(1 + shift);
        } else if (kind == 1) {
            from = t.with(DayOfWeek.MONDAY).minusWeeks(shift);
            to = shift == 0 ? t : from.plusDays(6);
        } else {
            from = t.withDayOfMonth(1).minusMonths(shift);
            to = shift == 0 ? t : from.plusMonths(1).minusDays(1);
        }
        return os.stream().filter(o -> !o.date.isBefore(from) && !o.date.isAfter(to)).collect(Collectors.toList());
    }

    /** Change against the period before, in whole percent. */
    private static int ratio(double cur, double prev) {
        return prev == 0 ? (cur > 0 ? 100 : 0) : (int) Math.round((cur - prev) * 100 / prev);
    }

    private Map<String, Object> report(Map<String, Object> me) {
        List<Order> os = ordersOf(me);
        String id = String.valueOf(me.get("id"));
        String[][] names = {{"yesterday", "two_day"}, {"this_week", "last_week"}, {"this_month", "last_month"}};
        Map<String, Object> order = new LinkedHashMap<>(), profit = new LinkedHashMap<>(), device = new LinkedHashMap<>();
        for (int kind = 0; kind < 3; kind++) {
            for (int shift = 0; shift < 2; shift++) {
                List<Order> cur = in(os, kind, shift), prev = in(os, kind, shift + 1);
                order.put(names[kind][shift], obj("agent_id", id, "count", String.valueOf(cur.size()), "cost", money(sum(cur)),
                        "count_ratio", ratio(cur.size(), prev.size()), "cost_ratio", ratio(sum(cur), sum(prev))));
                if (shift > 0) continue;
                List<Object> entries = new ArrayList<>();
                for (int ft : new int[]{0, 1, 2}) { // 0 shop in shop, 1 franchisee, 2 store
                    List<Order> c = cur.stream().filter(o -> o.fromType == ft).collect(Collectors.toList());
                    List<Order> pr = prev.stream().filter(o -> o.fromType == ft).collect(Collectors.toList());
                    entries.add(obj("merchant_id", id, "from_type", ft, "count", c.size(), "cost", money(sum(c)), "cost_ratio", ratio(sum(c), sum(pr))));
                }
                entries.add(obj("merchant_id", id, "from_type", 10, "count", cur.size(), "cost", money(share(me, cur)),
                        "cost_ratio", ratio(share(me, cur), share(me, prev)))); // 10 = net profit
                profit.put(names[kind][0], entries);
                long dc = cur.stream().map(Order::device).distinct().count(), dp = prev.stream().map(Order::device).distinct().count();
                device.put(names[kind][0], obj("agent_id", id, "count", String.valueOf(dc), "cost", money(sum(cur)),
                        "count_ratio", ratio(dc, dp), "cost_ratio", ratio(sum(cur), sum(prev))));
            }
        }
        return obj("order", order, "profit", profit, "device", device);
    }

    /** Earnings per day, newest first, PAGE_SIZE days per page (current_page from 1). */
    private Map<String, Object> orderDayList(Map<String, Object> me, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("current_page", "1").trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "current_page must be a number.");
        }
        TreeMap<LocalDate, List<Order>> days = ordersOf(me).stream()
                .collect(Collectors.groupingBy(Order::date, () -> new TreeMap<>(Comparator.reverseOrder()), Collectors.toList()));
        List<Object> rows = new ArrayList<>();
        Map<String, Object> shop = obj("id", me.get("id"), "name", me.get("name"), "nickname", me.get("nickname"), "currency", me.get("currency"));
        days.entrySet().stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(e -> rows.add(obj(
                "report_date", e.getKey().toString(), "income", money(share(me, e.getValue())), "amount", money(sum(e.getValue())),
                "order_count", e.getValue().size(), "shop", shop)));
        return obj("current_page", page, "per_page", PAGE_SIZE, "total", days.size(),
                "last_page", Math.max(1, (days.size() + PAGE_SIZE - 1) / PAGE_SIZE), "data", rows);
    }

    // ---- menus and devices ----

    /** The menu of the account's merchant_type, by sort; targets and icons become URLs on the app host. */
    @SuppressWarnings("unchecked")
    private List<Object> menu(Map<String, Object> me, String kind, String base) {
        Object type = me.get("merchant_type");
        Map<String, Object> byKind = (Map<String, Object>) menus.get(String.valueOf(type));
        List<List<Object>> rows = new ArrayList<>(byKind == null ? List.of() : (List<List<Object>>) byKind.get(kind));
        rows.sort(Comparator.comparingLong(r -> num(r.get(2))));
        List<Object> out = new ArrayList<>();
        for (List<Object> r : rows) {
            String key = (String) r.get(0), target = (String) r.get(3);
            Map<String, Object> m = obj("account_type", type, "menu_name", r.get(1), "menu_key", key,
                    "menu_icon", base + "static/icon/" + key + ".png", "goto_type", target.isEmpty() ? "native" : "h5",
                    "goto_target", target, "full_goto_target", target.isEmpty() ? "" : base + target, "sort", r.get(2), "menu_new", 0);
            if (kind.equals("bottom")) {
                m.put("tab_icon", obj("norm", base + "static/icon/" + key + "-norm.png", "sel", base + "static/icon/" + key + "-sel.png"));
            }
            out.add(m);
        }
        return out;
    }

    /**
     * Finds a device by equip_id (typed ID) or link (scanned QR text). Unknown: 422. A device bound
     * to a merchant: 400 "<id> ..." (the web scan accepts the caller's own ones). A cabinet not the
     * caller's: 402 "<id> ...". Otherwise the device (an unbound device, or the caller's cabinet).
     */
    private Map<String, Object> lookup(Map<String, Object> me, Map<String, String> p, boolean web) {
        String equip = p.getOrDefault("equip_id", "").trim(), link = p.getOrDefault("link", "").trim();
        if (equip.isEmpty() && link.isEmpty()) throw new ApiError(422, "Please enter the device ID.");
        Map<String, Object> d = devices.stream()
                .filter(x -> !equip.isEmpty() ? equip.equalsIgnoreCase((String) x.get("id")) : link.equals(x.get("link")) || link.equalsIgnoreCase((String) x.get("id")))
                .findFirst().orElseThrow(() -> new ApiError(422, "Device " + (equip.isEmpty() ? link : equip) + " does not exist."));
        Object owner = d.get("owner");
        boolean mine = owner != null && num(owner) == num(me.get("id"));
        if ("cabinet".equals(d.get("kind"))) {
            if (!mine) throw new ApiError(402, d.get("id") + " is a cabinet of another merchant.");
        } else if (owner != null && !(web && mine)) {
            throw new ApiError(400, d.get("id") + (mine ? " is already bound to your account." : " is bound to another merchant."));
        }
        return d;
    }

    /** A plain 48x48 square for menu icons and avatars: blue when selected, grey otherwise. */
    private static byte[] icon(String name) throws IOException {
        int argb = name.endsWith("-sel") ? 0xFF2F80ED : name.endsWith("-norm") ? 0xFF979797 : 0xFF000000 | (name.hashCode() & 0x7F7F7F);
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers ----

    private static long num(Object o) {
        return ((Number) o).longValue();
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Ordered map from key, value pairs (values may be null). */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, integers -> Long, other numbers -> Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw j.error();
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (eat('}')) return m;
                do {
                    ws();
                    String k = string();
                    ws();
                    if (!eat(':')) throw error();
                    m.put(k, value());
                    ws();
                } while (eat(','));
                if (!eat('}')) throw error();
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (eat(']')) return l;
                do {
                    l.add(value());
                    ws();
                } while (eat(','));
                if (!eat(']')) throw error();
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error();
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            if (!eat('"')) throw error();
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error();
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("Bad JSON at " + i);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map<?, ?> m) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    b.append(sep);
                    sep = ",";
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof Collection<?> c) {
                b.append('[');
                String sep = "";
                for (Object o : c) {
                    b.append(sep);
                    sep = ",";
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}

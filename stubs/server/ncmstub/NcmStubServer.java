/*
 * Stand-in of the network configuration manager (NCM) server that the app talks to, for tests and
 * local runs only; the real server, which commands network devices, is not rebuilt. It serves the
 * app's HTTP API at the host root on 127.0.0.1, over its own in-memory data (devices, groups,
 * configuration versions, changes, schedules, vulnerabilities, alarms, dashboards) and computes
 * every reply from the request and that data. Device addresses are documentation ranges and are
 * never contacted: ping, trace route and DNS answers come from the data.
 * Standalone: java stubs/server/ncmstub/NcmStubServer.java 8080   (JDK 17, no libraries)
 * In tests:   NcmStubServer s = NcmStubServer.start(0); ... s.port() ... s.stop();
 * Users: admin/admin (API key ADMIN_KEY); tfauser/tfauser with two-factor by e-mail, OTP 123456;
 * aduser/aduser of the AD domain CORP; raduser/raduser through RADIUS; guest/guest, the demo account.
 */
package ncmstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.net.ssl.SSLContext;

public final class NcmStubServer {
    public static final String USER = "admin", PASSWORD = "admin", ADMIN_KEY = "a1f21ceeaab95adb242958711c60b9f0";
    public static final String TFA_USER = "tfauser", TFA_PASSWORD = "tfauser", TFA_KEY = "f02a3420b386b215755195d283d9b80b", OTP = "123456";
    public static final String AD_USER = "aduser", AD_DOMAIN = "CORP", RADIUS_USER = "raduser", RADIUS = "RADIUS";
    public static final String DEMO_USER = "guest", DEMO_KEY = "5e6f7a8b9c0d1e2f3a4b5c6d7e8f9a0b";
    public static final int BUILD = 128537;
    public static final String INVALID_KEY = "Specified apiKey is not valid. Authentication failed.";
    static final String TOO_MANY = "Too many requests. Please wait for a while to proceed.";
    static final String NO_NOTES = "Unable to get annotation details.";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Data db = new Data();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static NcmStubServer start(int port) throws IOException { return new NcmStubServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)); }

    /** The same stand-in over HTTPS, with the certificate of the given SSL context. */
    public static NcmStubServer startTls(int port, SSLContext ssl) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return new NcmStubServer(https);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        NcmStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("NCM stand-in server on http://127.0.0.1:" + s.port() + "  (login " + USER + "/" + PASSWORD + ")");
    }

    private NcmStubServer(HttpServer http) {
        this.http = http;
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "ncm-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        routes();
        http.createContext("/", this::handle);
        http.start();
    }

    // ------------------------------------------------------------------ transport

    static final class Fail extends RuntimeException { Fail(String m) { super(m); } }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        String path, key; User user;
        String s(String k) { return p.getOrDefault(k, ""); }
        String s(String k, String d) { String v = p.get(k); return v == null || v.isEmpty() || v.equals("null") ? d : v; }
        int i(String k, int d) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return d; } }
        boolean is(String k) { return "true".equalsIgnoreCase(s(k)); }
        List<Integer> ids(String k) { return ints(s(k)); }
    }

    private void handle(HttpExchange x) throws IOException {
        Req r = new Req();
        Object out;
        try {
            r.path = x.getRequestURI().getPath().replaceAll("/+$", "").replaceFirst("^/client/api/", "/api/");
            parse(x.getRequestURI().getRawQuery(), r.p);
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isBlank() && !body.trim().startsWith("{")) parse(body, r.p);
            String h = x.getRequestHeaders().getFirst("apiKey");
            r.key = h != null && !h.isEmpty() ? h : r.p.get("apiKey");
            Function<Req, Object> f = routes.get(r.path);
            synchronized (db) {
                if (f == null) out = err("Requested URL " + r.path + " is not found");
                else {
                    if (!r.path.equals("/mobileNativeLogin") && (r.user = db.byKey(r.key)) == null) throw new Fail(INVALID_KEY);
                    out = f.apply(r);
                }
            }
        } catch (Fail e) {
            out = err(e.getMessage());
        } catch (RuntimeException e) {
            out = err("Internal error: " + e);
        }
        byte[] b = json(out).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        x.sendResponseHeaders(200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    static void parse(String q, Map<String, String> m) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            String k = dec(e < 0 ? kv : kv.substring(0, e));
            if (!k.isEmpty()) m.put(k, e < 0 ? "" : dec(kv.substring(e + 1)));
        }
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ------------------------------------------------------------------ JSON

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> a(Object... v) { return new ArrayList<>(Arrays.asList(v)); }

    static Map<String, Object> err(String m) { return o("error", o("message", m, "code", 5000)); }

    static Map<String, Object> ok(boolean s, String msg) { return o("isSuccess", s, "statusMsg", msg); }

    static String json(Object v) { StringBuilder b = new StringBuilder(); w(b, v); return b.toString(); }

    static void w(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) { b.append(sep); q(b, String.valueOf(e.getKey())); b.append(':'); w(b, e.getValue()); sep = ","; }
            b.append('}');
        } else if (v instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object e : c) { b.append(sep); w(b, e); sep = ","; }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean) b.append(v);
        else q(b, v.toString());
    }

    static void q(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }

    static final Pattern INT = Pattern.compile("-?\\d+"), STR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\""),
            GROUP = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\\[([^\\]]*)\\]"), OBJ = Pattern.compile("\\{[^{}]*\\}");

    static List<Integer> ints(String s) {
        List<Integer> l = new ArrayList<>();
        for (Matcher m = INT.matcher(s); m.find(); ) l.add(Integer.parseInt(m.group()));
        return l;
    }

    static List<String> strs(String s) {
        List<String> l = new ArrayList<>();
        for (Matcher m = STR.matcher(s); m.find(); ) l.add(m.group(1).replace("\\\"", "\""));
        if (l.isEmpty()) for (String t : s.replaceAll("[\\[\\]]", "").split(",")) if (!t.isBlank() && !t.trim().equals("null")) l.add(t.trim());
        return l;
    }

    /** advancedFilters {"KEY":["v1","v2"],...} */
    static Map<String, List<String>> groups(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (Matcher g = GROUP.matcher(s); g.find(); ) m.put(g.group(1), strs(g.group(2)));
        return m;
    }

    static String field(String obj, String k) {
        Matcher m = Pattern.compile("\"" + k + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(obj);
        return m.find() ? m.group(1).replace("\\\"", "\"") : "";
    }

    // ------------------------------------------------------------------ grids

    /** jqGrid list: search rules (filters, or searchField/searchString), sort (sidx/sord), paging (page/rows). */
    static <T> Map<String, Object> grid(Req r, Collection<T> src, BiFunction<T, String, Object> col, Function<T, Object> row) {
        List<T> l = new ArrayList<>(src);
        String f = r.s("filters").replace("\\\"", "\"");
        List<String[]> rules = new ArrayList<>();
        for (Matcher m = OBJ.matcher(f.replaceFirst("^\\s*\\{", "")); m.find(); )
            rules.add(new String[]{field(m.group(), "field"), field(m.group(), "op"), field(m.group(), "data")});
        if (!r.s("searchString").isEmpty()) rules.add(new String[]{r.s("searchField"), "cn", r.s("searchString")});
        boolean or = field(f, "groupOp").equalsIgnoreCase("OR");
        if (!rules.isEmpty()) l.removeIf(t -> {
            for (String[] u : rules) if (test(String.valueOf(col.apply(t, u[0])), u[1], u[2]) == or) return !or;
            return or;
        });
        String sidx = r.s("sidx", "");
        if (!sidx.isEmpty()) l.sort((x, y) -> cmp(col.apply(x, sidx), col.apply(y, sidx)));
        if (r.s("sord").equalsIgnoreCase("desc")) Collections.reverse(l);
        return page(r, l, row);
    }

    static <T> Map<String, Object> page(Req r, List<T> l, Function<T, Object> row) {
        int rows = r.i("rows", 100), pg = Math.max(1, r.i("page", 1));
        if (rows <= 0) rows = 100;
        List<Object> out = new ArrayList<>();
        for (int i = (pg - 1) * rows; i < Math.min(l.size(), pg * rows); i++) out.add(row.apply(l.get(i)));
        return o("page", pg, "total", (l.size() + rows - 1) / rows, "records", String.valueOf(l.size()), "rows", out);
    }

    static boolean test(String v, String op, String d) {
        String a = v.toLowerCase(Locale.ROOT), b = d.toLowerCase(Locale.ROOT);
        switch (op) {
            case "eq": return a.equals(b) || a.contains(b);
            case "ne": return !a.equals(b);
            case "bw": return a.startsWith(b);
            case "ew": return a.endsWith(b);
            case "nc": return !a.contains(b);
            default: return a.contains(b);
        }
    }

    static int cmp(Object x, Object y) {
        if (x instanceof Number n && y instanceof Number m) return Double.compare(n.doubleValue(), m.doubleValue());
        return String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
    }

    /** Row carrying both named keys and the positional cell array in the same order. */
    static Map<String, Object> row(Object id, Object... kv) {
        Map<String, Object> m = o("id", id);
        List<Object> c = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) { m.put((String) kv[i], kv[i + 1]); c.add(kv[i + 1]); }
        m.put("cell", c);
        return m;
    }

    // ------------------------------------------------------------------ time

    static final ZoneId UTC = ZoneId.of("UTC");
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a z", Locale.ENGLISH).withZone(UTC),
            DD3 = DateTimeFormatter.ofPattern("MMM dd, yyyy HH:mm a", Locale.ENGLISH).withZone(UTC),
            DAY = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH).withZone(UTC);
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY_MS = 24 * HOUR;

    static String fmt(long t) { return t <= 0 ? "-" : FMT.format(Instant.ofEpochMilli(t)); }

    static long now() { return System.currentTimeMillis(); }

    static final Map<String, Long> HOURS = Map.of("onehour", 1L, "twohours", 2L, "fourhours", 4L, "sixhours", 6L,
            "eighthours", 8L, "twelvehours", 12L, "twfourhours", 24L);

    /** Period filters used by the app: last_7_days, 7Days, 24Hours, today, yesterday, thisweek, thismonth, onehour…, "start,end". */
    static boolean inPeriod(String p, long t) {
        if (p == null || p.isEmpty() || p.equals("null") || p.equalsIgnoreCase("all")) return true;
        long n = now(), sod = LocalDate.now(UTC).atStartOfDay(UTC).toInstant().toEpochMilli();
        List<Integer> nums = ints(p);
        if (p.contains(",") && nums.size() == 0) return true;
        if (p.contains(",")) { String[] se = p.split(","); return t >= Long.parseLong(se[0].trim()) && t <= Long.parseLong(se[1].trim()); }
        String l = p.toLowerCase(Locale.ROOT);
        if (HOURS.containsKey(l)) return t >= n - HOURS.get(l) * HOUR;
        if (l.equals("today")) return t >= sod;
        if (l.equals("yesterday")) return t >= sod - DAY_MS && t < sod;
        if (l.equals("thisweek")) return t >= sod - (LocalDate.now(UTC).getDayOfWeek().getValue() - 1) * DAY_MS;
        if (l.equals("thismonth")) return t >= LocalDate.now(UTC).withDayOfMonth(1).atStartOfDay(UTC).toInstant().toEpochMilli();
        if (!nums.isEmpty()) return t >= n - nums.get(0) * (l.contains("hour") ? HOUR : DAY_MS);
        return true;
    }

    // ------------------------------------------------------------------ data

    /** auth: "" for a local user, else the AD domain or RADIUS that authenticates it. */
    record User(String name, String pass, String key, String email, String auth) {}

    static final class Dev {
        int id, crit, maj, warn, rules = 20;
        String name, ip, type, vendor, series, model, os, ver, mac, snmp, sysName, loc, cat, comp,
                backup = "NOTSTARTED", lastOp = "", lastOpSt = "", syslog = "Enabled";
        boolean managed = true;
        long lastBackup, lastOpAt, compChecked;
        Set<Integer> groups = new TreeSet<>();
    }

    static final class Ver { int id, dev, no, change; String type, content, by, annotation = "", label = ""; long t; boolean base; }

    static final class Draft { int id, dev; String name, content, by; long t; }

    static final class Grp { int id; String name, desc, by = USER; }

    static final class Sched { int id; String name, task, status, rec, by, mod, tags; long next; List<Integer> devs; }

    static final class Audit { int id; String name, by, task, status; long start, end; }

    static final class Cve {
        int id; String cve, sev, vendor, summary; double score; List<String> types; boolean exploit, patch;
        Set<String> vers; long pub, upd; Map<Integer, String> state = new HashMap<>();
    }

    static final class Note { int id; String text, who; long t; }

    static final class Alarm {
        int id, sev; Dev dev; String code, msg, event, tech = "", who = "Unacknowledge"; long t;
        List<Note> notes = new ArrayList<>(); List<Object> events = new ArrayList<>();
        String entity() { return dev.id + "_" + code; }
    }

    static final class Widget { int id; String name, desc, type, dash; }

    static final String[] SEV = {"", "Critical", "Trouble", "Attention", "Service Down", "Clear"};
    static final List<String> CVE_SEV = List.of("low", "moderate", "important", "critical");

    static final class Data {
        final List<User> users = List.of(new User(USER, PASSWORD, ADMIN_KEY, null, ""), new User(TFA_USER, TFA_PASSWORD, TFA_KEY, "tfauser@mail.example", ""),
                new User(AD_USER, AD_USER, "0a1b2c3d4e5f60718293a4b5c6d7e8f9", null, AD_DOMAIN), new User(RADIUS_USER, RADIUS_USER, "9f8e7d6c5b4a39281706f5e4d3c2b1a0", null, RADIUS),
                new User(DEMO_USER, DEMO_USER, DEMO_KEY, null, ""));
        final Map<String, User> pendingTfa = new HashMap<>();
        final Map<String, Integer> tries = new HashMap<>();
        final Map<String, Long> lockedUntil = new HashMap<>();
        final Map<Integer, Dev> devs = new LinkedHashMap<>();
        final List<Ver> vers = new ArrayList<>();
        final List<Draft> drafts = new ArrayList<>();
        final Map<Integer, Grp> grps = new LinkedHashMap<>();
        final List<Sched> scheds = new ArrayList<>();
        final List<Audit> audit = new ArrayList<>();
        final List<Cve> cves = new ArrayList<>();
        final List<Alarm> alarms = new ArrayList<>();
        final List<Widget> widgets = new ArrayList<>();
        /** name -> address; also the reverse zone for addresses listed here. */
        final Map<String, String> dns = new LinkedHashMap<>();
        final Map<String, Deque<Long>> hits = new HashMap<>();
        final List<String> profiles = List.of("Snmp_public", "Snmp_private", "Snmp_v3-admin");
        final long t0 = now();
        int seq = 9000;

        User byKey(String k) { return k == null ? null : users.stream().filter(u -> u.key.equals(k)).findFirst().orElse(null); }

        Data() {
            String[][] d = {
                // name, ip, type, vendor, series, model, os, version, category, snmp community, compliance
                {"core-sw-01", "192.0.2.11", "Cisco IOS Switch", "Cisco", "Catalyst 9300", "C9300-48P", "IOS", "17.3.4", "Switch", "public", "Compliant"},
                {"edge-rtr-01", "192.0.2.12", "Cisco IOS Router", "Cisco", "ISR 4000", "ISR4331", "IOS", "16.9.5", "Router", "public", "Violation"},
                {"dist-sw-02", "192.0.2.13", "Juniper Switch", "Juniper", "EX Series", "EX4300-48T", "JunOS", "20.4R3", "Switch", "private", "Compliant"},
                {"fw-01", "192.0.2.14", "Fortinet Firewall", "Fortinet", "FortiGate", "FG-100F", "FortiOS", "7.0.12", "Firewall", "public", "Violation"},
                {"branch-rtr-02", "198.51.100.21", "Cisco IOS Router", "Cisco", "ISR 4000", "ISR4321", "IOS", "16.9.5", "Router", "public", "[NA]"},
                {"access-sw-03", "198.51.100.22", "HP ProCurve Switch", "HP", "Aruba 2930F", "JL253A", "ProVision", "WC.16.10", "Switch", "public", "Compliant"},
                {"lab-sw-04", "198.51.100.23", "Cisco IOS Switch", "Cisco", "Catalyst 2960", "WS-C2960X-24", "IOS", "15.2.7", "Switch", "public", "[NA]"},
                {"wlc-01", "198.51.100.24", "Cisco Wireless Controller", "Cisco", "Catalyst 9800", "C9800-L", "IOS-XE", "17.9.3", "Wireless", "private", "[NA]"}};
            for (int i = 0; i < d.length; i++) {
                Dev v = new Dev();
                String[] s = d[i];
                v.id = 301 + i; v.name = s[0]; v.ip = s[1]; v.type = s[2]; v.vendor = s[3]; v.series = s[4]; v.model = s[5];
                v.os = s[6]; v.ver = s[7]; v.cat = s[8]; v.snmp = s[9]; v.comp = s[10]; v.sysName = s[0];
                v.mac = String.format("00:00:5e:00:53:%02x", 0x11 + i);
                v.loc = i < 4 ? "Datacenter A, rack " + (i + 1) : "Branch office " + (i - 3);
                v.managed = i < 6;
                if (v.comp.equals("Violation")) { v.crit = i % 2; v.maj = 2; v.warn = 3; v.compChecked = t0 - (i + 2) * HOUR; }
                else if (v.comp.equals("Compliant")) { v.warn = i % 2; v.compChecked = t0 - (i + 2) * HOUR; }
                devs.put(v.id, v);
                dns.put(v.name + ".lab.example", v.ip);
            }
            dns.put("fw-edge-01.lab.example", "192.0.2.14");     // reverse zone names the firewall differently
            dns.put("branch-rtr-02.lab.example", "198.51.100.31"); // the branch router was re-addressed
            dns.put("gw-dc.lab.example", "192.0.2.1");
            dns.put("gw-branch.lab.example", "198.51.100.1");
            dns.put("ntp.lab.example", "192.0.2.5");
            dns.put("syslog.lab.example", "192.0.2.50");
            devs.get(304).sysName = "FGT-EDGE-01";
            // groups
            String[][] g = {{"Core", "Datacenter core and distribution"}, {"Branch", "Branch office routers and switches"}, {"Security", "Firewalls"}};
            for (int i = 0; i < g.length; i++) { Grp x = new Grp(); x.id = 2 + i; x.name = g[i][0]; x.desc = g[i][1]; grps.put(x.id, x); }
            for (int id : new int[]{301, 302, 303}) devs.get(id).groups.add(2);
            for (int id : new int[]{305, 306, 307}) devs.get(id).groups.add(3);
            devs.get(304).groups.add(4);
            devs.get(302).groups.add(4);
            // configuration versions: running 1 (baseline), 2, 3 and startup 1 for backed-up devices
            int vid = 1001;
            for (Dev v : devs.values()) {
                if (v.id == 305 || v.id == 308) continue; // never backed up
                int n = v.id == 304 ? 2 : 3;
                long[] at = {t0 - 20 * DAY_MS - v.id * MIN, t0 - (4 + v.id % 3) * DAY_MS, t0 - (v.id % 5 + 1) * HOUR};
                for (int k = 1; k <= n; k++) vers.add(ver(vid++, v, "Running", k, conf(v, k), at[k - 1], k == (v.id % 3 == 0 ? n : 1), k == 3 && v.id % 2 == 0 ? 1 : 0, k == 1 ? USER : "netops"));
                vers.add(ver(vid++, v, "Startup", 1, conf(v, v.id % 2 == 1 ? n : 2), at[0], v.id != 302, 0, USER));
                v.backup = v.id == 306 ? "FAILURE" : "SUCCESS";
                v.lastBackup = at[n - 1];
                v.lastOp = "Backup"; v.lastOpSt = v.backup; v.lastOpAt = at[n - 1];
            }
            Dev c = devs.get(303);
            c.lastOp = "Upload"; c.lastOpSt = "INPROGRESS"; c.lastOpAt = t0 - 2 * MIN;
            Draft dr = new Draft(); dr.id = 7001; dr.dev = 301; dr.name = "core-sw-01 ntp change"; dr.by = USER; dr.t = t0 - 2 * DAY_MS;
            dr.content = conf(devs.get(301), 3).replace("ntp server 192.0.2.5", "ntp server 192.0.2.5\nntp server 192.0.2.6");
            drafts.add(dr);
            // schedules and audit
            Object[][] s = {{"Daily backup - Core", "Backup", "3", "Daily", List.of(301, 302, 303)}, {"Weekly backup - Branch", "Backup", "3", "Weekly", List.of(305, 306)},
                    {"NTP configlet", "Custom Template", "4", "Once", List.of(301)}, {"Compliance check", "Compliance", "3", "Daily", List.of(301, 302, 303, 304, 306)}};
            for (int i = 0; i < s.length; i++) {
                Sched x = new Sched(); x.id = 11 + i; x.name = (String) s[i][0]; x.task = (String) s[i][1]; x.status = (String) s[i][2];
                x.rec = (String) s[i][3]; @SuppressWarnings("unchecked") List<Integer> l = (List<Integer>) s[i][4]; x.devs = new ArrayList<>(l);
                x.by = USER; x.mod = i == 2 ? "netops" : USER; x.tags = i == 3 ? "audit" : "backup";
                x.next = t0 + (i + 1) * 6 * HOUR;
                scheds.add(x);
                for (int k = 3; k > 0; k--) if (x.status.equals("3")) {
                    Audit au = new Audit(); au.id = 501 + audit.size(); au.name = x.name; au.by = x.by; au.task = x.task;
                    au.start = t0 - k * (x.rec.equals("Weekly") ? 7 : 1) * DAY_MS; au.end = au.start + 3 * MIN; au.status = k == 2 && i == 1 ? "Failed" : "Success";
                    audit.add(au);
                }
            }
            // vulnerabilities (fictitious identifiers and texts)
            Object[][] cv = {
                {"CVE-2024-90011", "Critical", 9.8, "Cisco", Set.of("17.3.4", "16.9.5"), true, true, "Web UI privilege escalation lets a remote user create an administrator account", List.of("Privilege escalation")},
                {"CVE-2024-90012", "Important", 7.5, "Cisco", Set.of("16.9.5", "15.2.7"), false, true, "Crafted IKEv2 packets can reload the device", List.of("Denial of service")},
                {"CVE-2024-90013", "Moderate", 5.3, "Juniper", Set.of("20.4R3"), false, false, "Management daemon leaks memory on malformed NETCONF requests", List.of("Denial of service", "Memory leak")},
                {"CVE-2024-90014", "Critical", 9.1, "Fortinet", Set.of("7.0.12"), true, true, "Heap overflow in the SSL VPN service allows remote code execution", List.of("Remote code execution")},
                {"CVE-2024-90015", "Low", 3.1, "HP", Set.of("WC.16.10"), false, true, "Verbose error page discloses the firmware build", List.of("Information disclosure")},
                {"CVE-2024-90016", "Important", 8.1, "Cisco", Set.of("17.3.4", "17.9.3"), false, false, "SNMP agent accepts writes with a read-only community under load", List.of("Access control")}};
            for (int i = 0; i < cv.length; i++) {
                Cve x = new Cve(); Object[] r = cv[i];
                x.id = 801 + i; x.cve = (String) r[0]; x.sev = (String) r[1]; x.score = (Double) r[2]; x.vendor = (String) r[3];
                @SuppressWarnings("unchecked") Set<String> vs = (Set<String>) r[4]; x.vers = vs;
                x.exploit = (Boolean) r[5]; x.patch = (Boolean) r[6]; x.summary = (String) r[7];
                @SuppressWarnings("unchecked") List<String> ty = (List<String>) r[8]; x.types = ty;
                x.pub = t0 - (i * 9 + 2) * DAY_MS; x.upd = x.pub + DAY_MS;
                cves.add(x);
            }
            cves.get(1).state.put(305, "Resolution planned");
            cves.get(0).state.put(301, "Confirmed");
            // alarms
            Object[][] al = {{302, 1, "ConfigChange", "Unauthorized configuration change detected"}, {304, 2, "BackupFailed", "Configuration backup failed: authentication error"},
                    {307, 4, "DeviceDown", "Device not responding to ping"}, {306, 3, "ComplianceViolation", "Compliance policy violated: 2 rules"},
                    {301, 5, "ConfigChange", "Configuration change authorized"}, {303, 3, "HighCPU", "CPU utilisation above 85%"}};
            for (int i = 0; i < al.length; i++) {
                Alarm x = new Alarm(); x.id = 1001 + i; x.dev = devs.get((Integer) al[i][0]); x.sev = (Integer) al[i][1];
                x.code = (String) al[i][2]; x.event = "NCM_" + x.code; x.msg = (String) al[i][3]; x.t = t0 - (i * 37 + 5) * MIN;
                x.events.add(o("statusNum", x.sev, "text", x.msg, "time", fmt(x.t)));
                alarms.add(x);
            }
            alarms.get(4).who = USER; alarms.get(4).tech = USER;
            Note n = new Note(); n.id = 61; n.text = "Checking with the change owner"; n.who = USER; n.t = t0 - 20 * MIN; alarms.get(0).notes.add(n);
            // dashboards: name, description, widget type, dashboard
            String[][] wd = {{"Backup Status", "Devices by last backup result", "PieChart", "NCM Overview"},
                    {"Compliance Status", "Devices by compliance state", "PieChart", "NCM Overview"},
                    {"Configuration Changes", "Authorized and unauthorized changes in the last 7 days", "Table", "NCM Overview"},
                    {"Startup-Running Conflict", "Devices whose startup and running configurations differ", "PieChart", "NCM Overview"},
                    {"Firmware Vulnerabilities", "Vulnerabilities by severity", "BarGraph", "Security"},
                    {"Devices by Vendor", "Managed devices per vendor", "PieChart", "Security"}};
            for (int i = 0; i < wd.length; i++) { Widget w = new Widget(); w.id = 21 + i; w.name = wd[i][0]; w.desc = wd[i][1]; w.type = wd[i][2]; w.dash = wd[i][3]; widgets.add(w); }
        }

        Ver ver(int id, Dev d, String type, int no, String content, long t, boolean base, int change, String by) {
            Ver v = new Ver(); v.id = id; v.dev = d.id; v.type = type; v.no = no; v.content = content; v.t = t; v.base = base;
            v.change = change; v.by = by; v.annotation = no == 1 ? "Initial backup" : ""; return v;
        }

        static String conf(Dev d, int variant) {
            StringBuilder b = new StringBuilder("! " + d.model + " " + d.os + " " + d.ver + "\nhostname " + d.name + "\nip domain-name lab.example\n");
            b.append("interface Vlan1\n description Management\n ip address ").append(d.ip).append(" 255.255.255.0\n");
            b.append("snmp-server community ").append(d.snmp).append(" RO\nsnmp-server location ").append(d.loc).append('\n');
            b.append(variant >= 2 ? "ntp server 192.0.2.5\n" : "ntp server 192.0.2.4\n");
            if (variant >= 2) b.append("vlan 20\n name users\n");
            if (variant >= 3) b.append("logging host 192.0.2.50\n");
            return b.append("line vty 0 4\n transport input ssh\nend").toString();
        }

        Dev dev(int id) { Dev d = devs.get(id); if (d == null) throw new Fail("Device not found"); return d; }

        Ver ver(int id) { return vers.stream().filter(v -> v.id == id).findFirst().orElseThrow(() -> new Fail("Configuration version " + id + " not found")); }

        List<Ver> versOf(int dev, String type) { return vers.stream().filter(v -> v.dev == dev && v.type.equalsIgnoreCase(type)).sorted(Comparator.comparingInt(v -> v.no)).toList(); }

        Ver latest(int dev, String type) { List<Ver> l = versOf(dev, type); return l.isEmpty() ? null : l.get(l.size() - 1); }

        Ver baseline(int dev, String type) { return versOf(dev, type).stream().filter(v -> v.base).findFirst().orElse(null); }

        /** "true" when both exist and differ, "false" when equal, "NA" when either is missing. */
        String conflict(Dev d, boolean startup) {
            Ver r = latest(d.id, "Running"), o = startup ? latest(d.id, "Startup") : baseline(d.id, "Running");
            return r == null || o == null ? "NA" : String.valueOf(!r.content.equals(o.content));
        }

        List<Dev> members(int g) { return devs.values().stream().filter(d -> g <= 1 || d.groups.contains(g)).toList(); }

        String resolve(String host) {
            if (host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) return host;
            for (Map.Entry<String, String> e : dns.entrySet())
                if (e.getKey().equalsIgnoreCase(host) || e.getKey().equalsIgnoreCase(host + ".lab.example")) return e.getValue();
            return null;
        }

        String reverse(String ip) {
            String n = null;
            for (Map.Entry<String, String> e : dns.entrySet()) if (e.getValue().equals(ip)) n = e.getKey();
            return n;
        }

        Dev devByIp(String ip) { return devs.values().stream().filter(d -> d.ip.equals(ip)).findFirst().orElse(null); }

        /** Reachable: an address in the data, not a device with an open "Service Down" alarm. */
        boolean up(String ip) {
            if (ip == null || !dns.containsValue(ip) && devByIp(ip) == null) return false;
            Dev d = devByIp(ip);
            return d == null || alarms.stream().noneMatch(a -> a.dev == d && a.sev == 4);
        }

        List<Cve> cvesOf(Dev d) { return cves.stream().filter(c -> c.vendor.equals(d.vendor) && c.vers.contains(d.ver)).toList(); }

        List<Dev> affected(Cve c) { return devs.values().stream().filter(d -> d.managed && cvesOf(d).contains(c)).toList(); }
    }

    // ------------------------------------------------------------------ routes

    private void on(String path, Function<Req, Object> f) { routes.put(path, f); }

    private void routes() {
        Data D = db;
        // ---- login and server configuration
        on("/mobileNativeLogin", r -> login(r));
        on("/api/json/admin/licenseDetails", r -> o("Edition", "Professional", "LicenseTypeString", "Registered", "LicenseType", "Registered",
                "UserName", r.user.name, "EvaluationExpiryDate", DAY.format(Instant.ofEpochMilli(D.t0 + 365 * DAY_MS)),
                "NumberOfDevices", String.valueOf(D.devs.values().stream().filter(d -> d.managed).count()), "BUILD_NUMBER", String.valueOf(BUILD)));
        // ---- inventory: devices
        on("/api/json/v2/ncmdevice/listAllDevices", r -> grid(r, filtered(r, true), this::devCol, d -> row(d.id, "backUpStatus", d.backup, "resourceName", d.name,
                "dt_name", d.type, "series", d.series, "model", d.model, "osType", d.os, "version", d.ver, "isManaged", d.managed,
                "lastOperation", d.lastOp, "lastOperationStatus", d.lastOpSt, "complianceStatus", d.comp, "ipAddress", d.ip)));
        on("/api/json/ncmdevice/listDevicesFilters", r -> {
            List<Object> l = new ArrayList<>();
            for (String k : DEV_FILTERS.keySet()) l.add(filterGroup(k, DEV_FILTERS.get(k), D.devs.values().stream().filter(d -> d.managed).toList()));
            return o("mainFilters", l.remove(0), "Filters", l);
        });
        on("/api/json/ncmdevice/listInventoryTabs", r -> o("tabs", a(
                o("Name", "Devices", "count", String.valueOf(filtered(r, true).size())),
                o("Name", "Groups", "count", String.valueOf(D.grps.size())),
                o("Name", "Changes", "count", String.valueOf(changes(r).size())),
                o("Name", "Unmanaged Devices", "count", String.valueOf(filtered(r, false).size())))));
        on("/api/json/ncmdevice/deviceSNMPPreRender", r -> o("Profiles", o("profiles", D.profiles.stream().map(p -> o("profileName", p)).toList())));
        on("/api/json/ncmbackup/exeBackup", r -> devOp(r, "DEVICE_IDS", "Backup", d -> backup(d, r.user.name)));
        on("/api/json/ncmdevice/manage", r -> devOp(r, "RESOURCEID", "Manage", d -> { if (d.managed) return "already managed"; d.managed = true; return null; }));
        on("/api/json/ncmdevice/unmanage", r -> devOp(r, "RESOURCEID", "Unmanage", d -> { if (!d.managed) return "already unmanaged"; d.managed = false; return null; }));
        on("/api/json/ncmdevice/stopOperation", r -> devOp(r, "RESOURCEID", "Stop operation", d -> {
            if (!d.lastOpSt.equals("INPROGRESS")) return "no operation in progress";
            d.lastOpSt = "ABORTED"; return null;
        }));
        on("/api/json/ncmdevice/updateIpAddress", r -> devOp(r, "RESOURCEIDS", "Update IP address", d -> {
            String ip = D.dns.get(d.name + ".lab.example");
            if (ip == null) return "host name not resolvable";
            if (ip.equals(d.ip)) return "IP address is up to date";
            d.ip = ip; return null;
        }));
        on("/api/json/ncmdevice/updateDNS", r -> devOp(r, "RESOURCEID", "Update host name", d -> {
            String n = D.reverse(d.ip);
            if (n == null) return "no DNS name for " + d.ip;
            n = n.replace(".lab.example", "");
            if (n.equals(d.name)) return "host name is up to date";
            d.name = n; return null;
        }));
        on("/api/json/ncmdevice/updateHostUsingSNMP", r -> {
            List<String> p = strs(r.s("SELECTEDPROFILES"));
            return devOp(r, "SELECTEDDEVICES", "Update host name using SNMP", d -> {
                if (p.isEmpty() || !p.get(0).replaceFirst("^Snmp_", "").equals(d.snmp) || !D.up(d.ip)) return "SNMP request timed out";
                if (d.sysName.equals(d.name)) return "host name is up to date";
                d.name = d.sysName; return null;
            });
        });
        on("/api/json/ncmdevice/updateNCMInvFilters", r -> ok(true, "Filters updated"));
        // ---- groups
        on("/api/json/ncmdevice/listDeviceGroup", r -> grid(r, D.grps.values(), (g, f) -> g.name,
                g -> row(g.id, "id", g.id, "name", g.name, "count", D.members(g.id).size(), "description", g.desc, "createdBy", g.by)));
        on("/api/json/ncmdevice/listDeviceGroupDetails", r -> {
            int g = r.i("dGroupId", r.i("DG_ID", 0));
            if (g > 1 && !D.grps.containsKey(g)) throw new Fail("Device group not found");
            List<Dev> m = D.members(g).stream().filter(d -> d.managed).toList();
            return o("dGroup", o("id", g,
                    "backupData", counts(m, d -> d.backup, "Success", "SUCCESS", "Failure", "FAILURE", "Not Backed up", "NOTSTARTED"),
                    "startupConflict", counts(m, d -> D.conflict(d, true), "In Sync", "false", "Conflict", "true", "Not Available", "NA"),
                    "baselineConflict", counts(m, d -> D.conflict(d, false), "In Sync", "false", "Conflict", "true", "Not Available", "NA"),
                    "compliance", counts(m, d -> d.comp, "Compliant", "Compliant", "Violation", "Violation", "Not Available", "[NA]")));
        });
        on("/api/json/ncmdevice/backupStatus", r -> {
            String st = Map.of("success", "SUCCESS", "failure", "FAILURE").getOrDefault(r.s("status").toLowerCase(Locale.ROOT), "NOTSTARTED");
            return grid(r, groupDevs(r, "DEVICE_GROUP_ID", d -> d.backup.equals(st)), this::devCol, d -> row(d.id, "id", d.id, "backupStatus", d.backup,
                    "resourceName", d.name, "deviceType", d.type, "ipAddress", d.ip, "lastOperation", d.lastOp + "__" + d.lastOpSt, "model", d.model, "lastBackupTime", fmt(d.lastBackup)));
        });
        on("/api/json/ncmcompliance/getCompliancePopupTable", r -> {
            String st = r.s("Status").equalsIgnoreCase("NA") ? "[NA]" : r.s("Status");
            return grid(r, groupDevs(r, "DG_ID", d -> d.comp.equalsIgnoreCase(st)), this::devCol, d -> row(String.valueOf(d.id), "id", d.id, "resourceName", d.name,
                    "deviceType", d.type, "critical", d.crit, "major", d.maj, "warning", d.warn, "compliant", d.comp.equals("[NA]") ? 0 : d.rules - d.crit - d.maj - d.warn,
                    "lastChecked", fmt(d.compChecked)));
        });
        String[][] conflicts = {{"configNoConflicts", "true", "false"}, {"baseRunningNoConflict", "false", "false"}, {"configConflicts", "true", "true"},
                {"baseRunningConflict", "false", "true"}, {"configNotBackedUp", "true", "NA"}};
        for (String[] c : conflicts)
            on("/api/json/ncmdevice/" + c[0], r -> grid(r, groupDevs(r, "DG_ID", d -> D.conflict(d, c[1].equals("true")).equals(c[2])), this::devCol,
                    d -> row(d.id, "id", d.id, "ipAddress", d.ip, "vendor", d.vendor, "resourceName", d.name, "deviceType", d.type, "model", d.model,
                            "lastBackupTime", fmt(d.lastBackup), "lastOperation", d.lastOp, "series", d.series, "lastOperationStatus", d.lastOpSt)));
        // ---- unmanaged devices and device details
        on("/api/json/v2/ncmdevice/getUnManagedDevices", r -> grid(r, filtered(r, false), this::devCol,
                d -> o("id", d.id, "ProbeName", "Local probe", "IP_ADDRESS", d.ip, "ResourceName", d.name)));
        on("/api/json/ncmdevice/isIPAvailable", r -> {
            Dev d = D.devByIp(r.s("IPADDRESS").trim());
            if (d == null) throw new Fail("Device not found");
            return o("isSuccess", true, "resourceId", String.valueOf(d.id));
        });
        on("/api/json/ncmdevice/devSummary", r -> summary(D.dev(r.i("deviceId", r.i("resourceId", 0)))));
        on("/api/json/v2/ncmconfig/getDevChanges", r -> grid(r, D.vers.stream().filter(v -> v.dev == r.i("deviceId", 0)).toList(), this::verCol,
                v -> o("id", v.id, "versionNo", v.no, "changedBy", v.by, "timestamp", DD3.format(Instant.ofEpochMilli(v.t)), "fileType", v.type,
                        "changeType", v.change, "annotation", v.annotation)));
        on("/api/json/ncmcompliance/getSnapshotFirmwareVulnerabilityDetails", r -> grid(r, D.cvesOf(D.dev(r.i("resourceId", 0))), (c, f) -> c.cve,
                c -> row(c.id, "id", c.id, "cveId", c.cve, "severity", c.sev, "type", String.join(", ", c.types), "baseScore", String.valueOf(c.score))));
        // ---- changes and compare
        on("/api/json/ncmconfig/listAllConfigs", r -> grid(r, changes(r), this::verCol, v -> {
            Dev d = D.devs.get(v.dev);
            return row(v.id, "id", v.id, "capturedOn", fmt(v.t), "resourceName", d.name, "ipAddress", d.ip, "versionNo", v.no, "changedBy", v.by,
                    "fileType", v.type, "changeType", v.change);
        }));
        on("/api/json/ncmdevice/listConfigFilters", r -> {
            List<Ver> l = changes(r);
            List<Object> f = new ArrayList<>();
            for (String k : CFG_FILTERS.keySet()) f.add(filterGroup(k, CFG_FILTERS.get(k), l));
            return o("ConfigType", f.remove(0), "Filters", f);
        });
        on("/api/json/ncmconfig/getConfigFileDetails", r -> configDetails(D.ver(r.i("versionId", r.i("VERSION_ID", 0)))));
        on("/api/json/ncmconfig/exeAuthorize", r -> {
            boolean auth = r.is("AUTHORIZE_CHANGES");
            List<Integer> ids = r.ids("VERSION_ID");
            if (ids.isEmpty()) return ok(false, "No change selected");
            for (int id : ids) D.ver(id);
            for (int id : ids) {
                Ver v = D.ver(id);
                v.change = auth ? 0 : 1;
                if (!r.s("MESSAGE_BOX").isBlank()) v.annotation = r.s("MESSAGE_BOX");
            }
            return ok(true, ids.size() + " change(s) " + (auth ? "authorized" : "marked as unauthorized") + " successfully");
        });
        on("/api/json/ncmdevice/getResources", r -> {
            throttle(r);
            return o("RESOURCES", D.devs.values().stream().filter(d -> d.managed && D.latest(d.id, "Running") != null)
                    .map(d -> o("RESOURCEID", String.valueOf(d.id), "RESOURCENAME", d.name)).toList());
        });
        on("/api/json/ncmdevice/getConfigContents", r -> {
            throttle(r);
            Dev d = D.dev(r.i("RESOURCEID", 0));
            String ft = r.s("FileType", "Running");
            if (ft.equalsIgnoreCase("Draft"))
                return o("DRAFTS", D.drafts.stream().filter(x -> x.dev == d.id).map(x -> o("DRAFT_ID", String.valueOf(x.id), "DRAFT_NAME", x.name,
                        "ANNOTATION", "", "TIMESTAMP", fmt(x.t), "IS_BASELINE", "false", "CHANGED_BY", x.by)).toList());
            List<Ver> l = new ArrayList<>(D.versOf(d.id, ft));
            Collections.reverse(l);
            return o("CONFIGS", l.stream().map(v -> o("VERSION_ID", String.valueOf(v.id), "VERSION_NO", String.valueOf(v.no), "ANNOTATION", v.annotation,
                    "TIMESTAMP", fmt(v.t), "IS_BASELINE", String.valueOf(v.base), "CHANGED_BY", v.by)).toList());
        });
        on("/api/json/ncmconfig/getConflictDiffdetails", r -> {
            Object[] L = cfg(r.s("LEFT_CONFIG_TYPE", "VERSION"), r.i("LEFT_CONFIG_ID", 0)), R = cfg(r.s("RIGHT_CONFIG_TYPE", "VERSION"), r.i("RIGHT_CONFIG_ID", 0));
            Map<String, Object> m = o("LEFT_RESOURCE_NAME", L[0], "LEFT_VERSION_NO", L[1], "LEFT_FILE_TYPE", L[2],
                    "RIGHT_RESOURCE_NAME", R[0], "RIGHT_VERSION_NO", R[1], "RIGHT_FILE_TYPE", R[2]);
            m.putAll(diff((String) L[3], (String) R[3], true));
            return m;
        });
        // ---- schedules
        on("/api/json/ncmsettings/allSchedules", r -> grid(r, D.scheds, (s, f) -> f.contains("TASK") ? s.task : s.name, s -> row(s.id, "id", s.id, "name", s.name,
                "taskType", s.task, "status", s.status, "nextRun", s.status.equals("3") ? fmt(s.next) : "-", "recurrence", s.rec, "createdBy", s.by, "modifiedBy", s.mod, "tags", s.tags)));
        on("/api/json/ncmsettings/getscheduleAudit", r -> grid(r, D.audit.stream().sorted((x, y) -> Long.compare(y.start, x.start)).toList(),
                (u, f) -> u.name, u -> row(u.id, "id", u.id, "name", u.name, "createdBy", u.by, "taskType", u.task, "startTime", fmt(u.start), "endTime", fmt(u.end),
                        "c6", "", "c7", "", "c8", "", "status", u.status)));
        on("/api/json/ncmbackup/enableSceduleConfig", r -> {
            String act = r.s("ACTION_TYPE").toUpperCase(Locale.ROOT);
            List<Sched> l = scheds(r.ids("SCHEDULE_ID"));
            switch (act) {
                case "ENABLE": case "DISABLE": l.forEach(s -> { s.status = act.equals("ENABLE") ? "3" : "4"; s.mod = r.user.name; }); break;
                case "REMOVE": D.scheds.removeAll(l); break;
                default: return ok(false, "Unknown action " + act);
            }
            return ok(true, l.size() + " schedule(s) " + (act.equals("REMOVE") ? "deleted" : act.toLowerCase(Locale.ROOT) + "d") + " successfully");
        });
        on("/api/json/ncmsettings/runSchedule", r -> {
            List<Sched> l = scheds(r.ids("scheduleIds"));
            for (Sched s : l) {
                Audit u = new Audit(); u.id = ++D.seq; u.name = s.name; u.by = r.user.name; u.task = s.task; u.start = now();
                long bad = 0;
                for (int id : s.devs) {
                    Dev d = D.devs.get(id);
                    // A Compliance task only stamps the check time on each reachable managed
                    // device. The critical, major and warning counts and the compliance state stay
                    // as the data set them. The NCM server, by contrast, evaluates each device's
                    // configuration against its policy rules.
                    if (d == null || !d.managed || !D.up(d.ip) || s.task.equals("Backup") && backup(d, r.user.name) != null) bad++;
                    else if (s.task.equals("Compliance")) d.compChecked = now();
                }
                u.end = now(); u.status = bad == 0 ? "Success" : bad == s.devs.size() ? "Failed" : "Partially succeeded";
                D.audit.add(u);
            }
            return ok(true, "Schedule(s) " + l.stream().map(s -> s.name).collect(Collectors.joining(", ")) + " executed");
        });
        // ---- firmware vulnerabilities
        on("/api/json/ncmcompliance/getFirmwareVulnerabilityGridSeverityCount", r -> o("totalCount", D.cves.size(),
                "criticalCount", D.cves.stream().filter(c -> c.sev.equals("Critical")).count(), "exploitCount", D.cves.stream().filter(c -> c.exploit).count()));
        on("/api/json/ncmcompliance/getFirmVulDiscoverDashWidgetCount", r -> o("count", D.cves.stream().filter(c -> inPeriod(r.s("TIME_DURATION"), c.pub)).count()));
        on("/api/json/ncmcompliance/getFirmVulnDetails", r -> {
            List<Cve> l = cveFilter(r).stream().filter(c -> c.cve.toLowerCase(Locale.ROOT).contains(r.s("searchkey").toLowerCase(Locale.ROOT))).toList();
            int per = r.i("viewsPerPage", l.size() == 0 ? 1 : l.size()), pg = Math.max(1, r.i("pageNo", 1));
            return o("count", String.valueOf(l.size()), "vulnerabilities", l.stream().skip((long) (pg - 1) * per).limit(per).map(c -> o("vulId", c.id, "cveId", c.cve,
                    "severity", c.sev, "vulType", c.types, "baseScore", String.valueOf(c.score), "deviceCount", D.affected(c).size(), "isPatchAvailable", c.patch)).toList());
        });
        on("/api/json/ncmcompliance/getCveDetailsForFirmwareVulnerability", r -> cveDetails(r.s("CVEID")));
        on("/api/json/ncmcompliance/getCveDetailsForFirmwareVulnerabilityCveSearchTool", r -> cveDetails(r.s("CVE_ID", r.s("CVEID"))));
        on("/api/json/ncmcompliance/getCveAffectedDeviceDetails", r -> {
            Cve c = cve(r.s("CVEID"));
            return grid(r, D.affected(c), this::devCol, d -> row(d.id, "cveId", c.cve, "id", d.id, "resourceName", d.name, "vendor", d.vendor, "version", d.ver,
                    "series", d.series, "model", d.model, "state", c.state.getOrDefault(d.id, "Reported")));
        });
        on("/api/json/ncmcompliance/getNCMFirmwareVulListAllSubGrid", r -> {
            Cve c = D.cves.stream().filter(x -> x.id == r.i("vulId", 0)).findFirst().orElseThrow(() -> new Fail("Vulnerability not found"));
            return grid(r, D.affected(c), this::devCol, d -> row(d.id, "resourceName", d.name, "version", d.ver));
        });
        on("/api/json/ncmcompliance/getFirmVulnExposedDeviceDashCount", r -> exposedCounts(false));
        on("/api/json/ncmcompliance/getFirmVulnVersionDistDashCount", r -> exposedCounts(true));
        on("/api/json/ncmcompliance/getFirmVulnExposedDevicesList", r -> {
            List<Cve> l = cveFilter(r);
            return grid(r, groupDevs(r, "DG_ID", d -> d.managed && D.cvesOf(d).stream().anyMatch(l::contains)), this::devCol, d -> row(d.id, "id", d.id,
                    "resourceName", d.name, "vendor", d.vendor, "version", d.ver, "series", d.series, "model", d.model,
                    "vulnerabilityCount", D.cvesOf(d).stream().filter(l::contains).count()));
        });
        on("/api/json/ncmcompliance/getFirmVulExposedDeviceVul", r -> o("vulnerabilities", devVulns(r, List.of(D.dev(r.i("rsId", 0))))));
        on("/api/json/ncmcompliance/getFirmVulVersionSubTable", r -> o("vulnerabilities", devVulns(r, groupDevs(r, "DG_ID",
                d -> d.managed && d.ver.equals(r.s("osVer")) && (r.s("vendor").isEmpty() || d.vendor.equalsIgnoreCase(r.s("vendor")))))));
        on("/api/json/ncmcompliance/getFirmVulVersionDashTable", r -> {
            List<Cve> l = cveFilter(r);
            Map<String, List<Dev>> byVer = new TreeMap<>();
            for (Dev d : groupDevs(r, "DG_ID", d -> d.managed && D.cvesOf(d).stream().anyMatch(l::contains))) byVer.computeIfAbsent(d.vendor + "\t" + d.ver, k -> new ArrayList<>()).add(d);
            return grid(r, byVer.entrySet(), (e, f) -> f.contains("VERSION") && !f.contains("VENDOR") ? e.getKey().split("\t")[1] : e.getKey().split("\t")[0], e -> {
                String[] k = e.getKey().split("\t");
                return row(k[0] + " " + k[1], "vendor", k[0], "version", k[1],
                        "vulnerabilityCount", String.valueOf(D.cvesOf(e.getValue().get(0)).stream().filter(l::contains).count()), "deviceCount", String.valueOf(e.getValue().size()));
            });
        });
        // ---- alarms
        on("/api/json/alarm/listAlarms", r -> listAlarms(r));
        on("/api/json/alarm/alarmProperties", r -> {
            Alarm x = alarm(r.s("alarmId", r.s("entity")));
            return o("id", String.valueOf(x.id), "entity", x.entity(), "statusNum", x.sev, "stringseverity", SEV[x.sev], "message", x.msg, "category", x.dev.cat,
                    "who", x.who, "strModTime", fmt(x.t), "displayName", x.dev.name, "source", x.dev.ip, "EVENTTYPE", x.event, "ALARMCODE", x.code,
                    "groupType", "Device", "actionType", "", "probeDisplayName", "Local probe", "events", x.events, "notes", notes(x));
        });
        on("/api/json/alarm/getAnnotation", r -> {
            Alarm x = alarm(r.s("alarmId", r.s("entity")));
            return x.notes.isEmpty() ? o("message", NO_NOTES) : notes(x);
        });
        on("/api/json/alarm/addNotes", r -> {
            if (r.s("notes").isBlank()) throw new Fail("Notes cannot be empty");
            List<Alarm> l = alarms(r);
            for (Alarm x : l) { Note n = new Note(); n.id = ++D.seq; n.text = r.s("notes"); n.who = r.user.name; n.t = now(); x.notes.add(n); }
            return res("Notes added to " + l.size() + " alarm(s)");
        });
        on("/api/json/alarm/updateAlarmNote", r -> { Note n = note(r.i("noteID", 0)); n.text = r.s("notes"); n.t = now(); n.who = r.user.name; return res("Note updated"); });
        on("/api/json/alarm/deleteAlarmNote", r -> { Note n = note(r.i("noteID", 0)); D.alarms.forEach(x -> x.notes.remove(n)); return res("Note deleted"); });
        on("/api/json/alarm/acknowledgeAlarm", r -> alarmOp(r, "acknowledged", x -> { x.who = r.user.name; x.tech = r.user.name; }));
        on("/api/json/alarm/unAcknowledgeAlarm", r -> alarmOp(r, "unacknowledged", x -> { x.who = "Unacknowledge"; x.tech = ""; }));
        on("/api/json/alarm/clearAlarm", r -> alarmOp(r, "cleared", x -> { x.sev = 5; x.t = now(); x.events.add(o("statusNum", 5, "text", "Alarm cleared by " + r.user.name, "time", fmt(x.t))); }));
        on("/api/json/alarm/deleteAlarm", r -> alarmOp(r, "deleted", D.alarms::remove));
        // ---- tools
        on("/api/json/device/getPingResponse", r -> tool(r, "PingResponse", "pingResponse", this::pingText));
        on("/api/json/device/getTraceResponse", r -> tool(r, "TraceResponse", "traceResponse", this::traceText));
        on("/api/json/tools/ping", r -> {
            String h = r.s("host", r.s("deviceName")), ip = D.resolve(h);
            if (ip == null) throw new Fail("Unknown host " + h);
            boolean up = D.up(ip);
            // The round-trip time is not measured. It is worked out from the hash of the address
            // string, so it always lies between 1 and 17 ms and is the same for the same address
            // on every call. A real ping times the replies it gets back.
            int rtt = rtt(ip), n = r.i("count", 4);
            return o("result", o("PingStatistics", o("dnsName", Objects.requireNonNullElse(D.reverse(ip), h), "ipAddress", ip, "packetCount", String.valueOf(n),
                    "packetSize", "32", "ttl", "64", "timeout", "1", "packetsSent", String.valueOf(n), "packetsReceived", String.valueOf(up ? n : 0),
                    "packetLoss", up ? "0%" : "100%"), "pingAction", pingText(h) + (up ? "\nround-trip min/avg/max = " + rtt + "/" + rtt + "/" + (rtt + 1) + " ms" : "")));
        });
        on("/api/json/tools/traceRoute", r -> {
            String h = r.s("host", r.s("ip")), ip = D.resolve(h);
            if (ip == null) throw new Fail("Unknown host " + h);
            List<Object> hops = new ArrayList<>();
            List<String> path = route(ip);
            for (int i = 0; i < Math.min(path.size(), r.i("maxHops", 30)); i++) {
                String hop = path.get(i); boolean up = D.up(hop); int t = rtt(hop) + i;
                hops.add(o("hops", String.valueOf(i + 1), "ipaddress", up ? hop : "*", "dnsname", up ? Objects.requireNonNullElse(D.reverse(hop), hop) : "Request timed out",
                        "response1", up ? t + " ms" : "*", "response2", up ? t + 1 + " ms" : "*", "response3", up ? t + " ms" : "*"));
            }
            return o("result", o("traceRoute", hops));
        });
        on("/api/json/tools/dnsResolve", r -> {
            String h = r.s("host").trim(), ip = D.resolve(h), name = ip == null ? null : h.matches("[\\d.]+") ? D.reverse(ip) : h;
            InetAddress lo = InetAddress.getLoopbackAddress(); // the machine's own name goes through the JDK resolver
            if (ip == null && lo.getHostName().equalsIgnoreCase(h)) { ip = lo.getHostAddress(); name = h; }
            if (ip == null || name == null) throw new Fail("Unable to resolve " + h);
            return o("result", o("dnsName", name, "ipAddress", ip, "parsingAbility", "Resolved", "responseTime", (rtt(ip) % 5 + 1) + " ms"));
        });
        on("/api/json/tools/snmpDeviceList", r -> o("result", o("deviceList", D.devs.values().stream().filter(d -> d.managed).map(d -> o("name", d.name, "displayName", d.name)).toList())));
        on("/api/json/tools/snmpCredentials", r -> o("snmp", D.profiles.stream().map(p -> o("credentialName", p.replaceFirst("^Snmp_", ""))).toList()));
        on("/api/json/tools/snmpPing", r -> {
            Dev d = D.devs.values().stream().filter(x -> x.name.equalsIgnoreCase(r.s("deviceName", r.s("name")))).findFirst().orElseThrow(() -> new Fail("Device not found"));
            boolean ok = r.s("credentialName", r.s("credential")).replaceFirst("^Snmp_", "").equals(d.snmp) && D.up(d.ip);
            return o("result", o("snmpPing", o("msg", ok ? "SNMP agent responded" : "SNMP request timed out", "ipaddress", d.ip, "dnsname", D.reverse(d.ip),
                    "responsetime", ok ? rtt(d.ip) + " ms" : "-", "location", ok ? d.loc : "", "contact", ok ? "netops@mail.example" : "",
                    "sysname", ok ? d.sysName : "", "systype", ok ? d.type : "", "sysdesc", ok ? d.model + " " + d.os + " " + d.ver : "")));
        });
        on("/api/json/tools/ipToMac", r -> {
            String h = r.s("ipOrHost").trim(), ip = D.resolve(h);
            Dev d = ip == null ? null : D.devByIp(ip);
            if (d == null) throw new Fail("No MAC address found for " + h);
            return o("result", macInfo("ipmac_", d, r.s("community").isEmpty() || r.s("community").equals(d.snmp)));
        });
        on("/api/json/tools/macToIp", r -> {
            String m = r.s("mac", r.s("macAddress")).trim().toLowerCase(Locale.ROOT).replace('-', ':');
            Dev d = D.devs.values().stream().filter(x -> x.mac.equals(m)).findFirst().orElseThrow(() -> new Fail("No IP address found for " + m));
            return o("result", macInfo("macip_", d, true));
        });
        on("/api/json/tools/macIpList", r -> o("result", o("macIpList", D.devs.values().stream().map(d -> o("macaddress", d.mac, "ipaddress", d.ip)).toList())));
        // ---- dashboards
        on("/api/json/dashboard/getOverviewList", r -> a(o("dashBoardName", "NCM Overview", "dataDName", "Network Configuration Manager")));
        on("/api/json/dashboard/getDashboardsList", r -> {
            Map<String, Object> dd = new LinkedHashMap<>();
            for (Widget w : D.widgets) dd.putIfAbsent(w.dash, o("dashboardName", w.dash, "displayName", w.dash));
            List<Object> l = new ArrayList<>(dd.values());
            return a(o("defaultDashboards", l.subList(0, 1), "customDashboards", l.subList(1, l.size())));
        });
        on("/api/json/dashboard/getWidgetsList", r -> {
            List<Object> l = D.widgets.stream().filter(w -> w.dash.equalsIgnoreCase(r.s("dashboardName").trim())).map(w -> (Object) o("id", String.valueOf(w.id), "desc", w.desc,
                    "name", w.name, "type", w.type, "widgetID", String.valueOf(w.id), "widgetUniqueName", w.name.replace(" ", ""), "colID", String.valueOf(1 + w.id % 2))).toList();
            if (l.isEmpty()) throw new Fail("Dashboard " + r.s("dashboardName") + " not found");
            return o("widgetList", l);
        });
        on("/api/json/dashboard/getWidgetData", r -> widgetData(r, r.s("widgetID", r.s("widgetId"))));
    }

    // ------------------------------------------------------------------ helpers per area

    static final Map<String, Function<Dev, String>> DEV_FILTERS = new LinkedHashMap<>();
    static final Map<String, Function<Ver, String>> CFG_FILTERS = new LinkedHashMap<>();
    static {
        DEV_FILTERS.put("DEVICE_TYPE", d -> d.type);
        DEV_FILTERS.put("VENDOR", d -> d.vendor);
        DEV_FILTERS.put("SERIES", d -> d.series);
        DEV_FILTERS.put("OS_TYPE", d -> d.os);
        DEV_FILTERS.put("BACKUP_STATUS", d -> d.backup);
        DEV_FILTERS.put("COMPLIANCE_STATUS", d -> d.comp);
        CFG_FILTERS.put("NCMVersion__FILE_TYPE", v -> v.type);
        CFG_FILTERS.put("NCMVersion__CHANGE_TYPE", v -> String.valueOf(v.change));
        CFG_FILTERS.put("NCMVersion__CHANGED_BY", v -> v.by);
    }

    static <T> Map<String, Object> filterGroup(String key, Function<T, String> f, List<T> src) {
        Map<String, Integer> c = new TreeMap<>();
        for (T t : src) c.merge(f.apply(t), 1, Integer::sum);
        List<Object> v = new ArrayList<>();
        c.forEach((k, n) -> v.add(o("key", k, "actualTitle", key.endsWith("CHANGE_TYPE") ? (k.equals("0") ? "Authorized" : "Unauthorized") : k, "count", n)));
        String name = key.replaceFirst(".*__", "").replace('_', ' ').toLowerCase(Locale.ROOT);
        return o("key", key, "name", Character.toUpperCase(name.charAt(0)) + name.substring(1), "valcount", v.size(), "value", v);
    }

    List<Dev> filtered(Req r, boolean managed) {
        Map<String, List<String>> g = groups(r.s("advancedFilters"));
        return db.devs.values().stream().filter(d -> d.managed == managed).filter(d -> g.entrySet().stream()
                .allMatch(e -> !DEV_FILTERS.containsKey(e.getKey()) || e.getValue().isEmpty() || e.getValue().contains(DEV_FILTERS.get(e.getKey()).apply(d))))
                .sorted(Comparator.comparing(d -> d.name)).toList();
    }

    List<Dev> groupDevs(Req r, String key, java.util.function.Predicate<Dev> p) {
        int g = r.i(key, 1);
        if (g > 1 && !db.grps.containsKey(g)) throw new Fail("Device group not found");
        return db.members(g).stream().filter(d -> d.managed).filter(p).toList();
    }

    Object devCol(Dev d, String f) {
        String u = f.toUpperCase(Locale.ROOT);
        if (u.contains("IP")) return d.ip;
        if (u.contains("VENDOR")) return d.vendor;
        if (u.contains("MODEL")) return d.model;
        if (u.contains("SERIES")) return d.series;
        if (u.contains("TYPE")) return d.type;
        if (u.contains("VERSION")) return d.ver;
        return d.name;
    }

    Object verCol(Ver v, String f) {
        String u = f.toUpperCase(Locale.ROOT);
        if (u.contains("VERSION_NO")) return v.no;
        if (u.contains("TIMESTAMP")) return v.t;
        if (u.contains("FILE_TYPE")) return v.type;
        if (u.contains("CHANGED_BY")) return v.by;
        return db.devs.get(v.dev).name;
    }

    /** Changes = configuration versions captured in the period, with advanced filters on NCMVersion__*. */
    List<Ver> changes(Req r) {
        Map<String, List<String>> g = groups(r.s("advancedFilters"));
        return db.vers.stream().filter(v -> inPeriod(r.s("TIME_DURATION", "7Days"), v.t) && db.devs.get(v.dev).managed)
                .filter(v -> g.entrySet().stream().allMatch(e -> !CFG_FILTERS.containsKey(e.getKey()) || e.getValue().isEmpty()
                        || e.getValue().contains(CFG_FILTERS.get(e.getKey()).apply(v))))
                .sorted((x, y) -> Long.compare(y.t, x.t)).toList();
    }

    static Map<String, Object> counts(List<Dev> m, Function<Dev, String> f, String... labelValue) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < labelValue.length; i += 2) { String v = labelValue[i + 1]; l.add(a(labelValue[i], m.stream().filter(d -> f.apply(d).equals(v)).count())); }
        return o("data", l);
    }

    Map<String, Object> devOp(Req r, String param, String what, Function<Dev, String> op) {
        List<Integer> ids = r.ids(param);
        if (ids.isEmpty()) return ok(false, "No device selected");
        List<String> failed = new ArrayList<>();
        int done = 0;
        for (int id : ids) {
            Dev d = db.devs.get(id);
            String why = d == null ? "device " + id + " not found" : !d.managed && !what.equals("Manage") ? d.name + " is unmanaged" : op.apply(d);
            if (why == null) { done++; d.lastOp = what; d.lastOpSt = "SUCCESS"; d.lastOpAt = now(); }
            else failed.add((d != null && !why.startsWith(d.name) ? d.name + ": " : "") + why);
        }
        return ok(done > 0, done > 0 ? what + " completed for " + done + " device(s)" + (failed.isEmpty() ? "" : "; failed: " + String.join(", ", failed))
                : what + " failed: " + String.join(", ", failed));
    }

    /** Takes a running configuration: a new version carrying the capture time, unauthorized until someone authorizes it. */
    String backup(Dev d, String by) {
        if (!db.up(d.ip)) { d.backup = "FAILURE"; return "device not reachable"; }
        Ver last = db.latest(d.id, "Running");
        // No configuration is read from the device. The new version reuses the content of the last
        // stored running version, with any earlier "Last configuration change" line removed and a
        // fresh one put after the first line. A device never backed up gets the variant-1 text
        // from Data.conf. The NCM server, which commands the devices, takes the running
        // configuration from the device itself.
        String base = last == null ? Data.conf(d, 1) : last.content.replaceFirst("\n! Last configuration change at [^\n]*", "");
        int nl = base.indexOf('\n');
        String c = base.substring(0, nl) + "\n! Last configuration change at " + fmt(now()) + " by " + by + base.substring(nl);
        Ver v = db.ver(++db.seq, d, "Running", last == null ? 1 : last.no + 1, c, now(), last == null, last == null ? 0 : 1, by);
        v.annotation = "Backup by " + by;
        db.vers.add(v);
        d.backup = "SUCCESS"; d.lastBackup = v.t;
        return null;
    }

    Map<String, Object> summary(Dev d) {
        Map<String, Object> conf = o();
        for (String[] k : new String[][]{{"Running", "Running", "0"}, {"RunningBaseline", "Running", "1"}, {"Startup", "Startup", "0"}, {"StartupBaseline", "Startup", "1"}}) {
            Ver v = k[2].equals("1") ? db.baseline(d.id, k[1]) : db.latest(d.id, k[1]);
            conf.put(k[0], o("versionNo", v == null ? "None" : String.valueOf(v.no), "versionId", v == null ? "" : String.valueOf(v.id)));
        }
        conf.putAll(o("CritcalCount", d.crit, "MajorCount", d.maj, "WarningCount", d.warn, "BackupStatus", d.backup,
                "baseRunninConflict", o("conflict", db.conflict(d, false)), "startupRunninConflict", o("conflict", db.conflict(d, true))));
        return o("devDetails", o("IPAddress", d.ip, "HostName", d.name, "DeviceType", d.type, "DeviceTemplateName", d.type, "Series", d.series, "Model", d.model,
                "OSType", d.os, "OSVersion", d.ver, "AssocSNMPProfile", "Snmp_" + d.snmp, "SystemDescription", d.model + " " + d.os + " " + d.ver,
                "SystemLocation", d.loc, "ENDOFSALEDATE", "-", "ENDOFSUPPORTDATE", "-", "cred", "Telnet-SSH_" + d.vendor, "tagName", "", "isTagAssociated", false,
                "managed", d.managed, "SyslogChangeDetection", d.syslog, "LastOperationStatus", d.lastOpSt, "LastOperationType", d.lastOp,
                "LastSuccessfulOperationAt", fmt(d.lastOpAt), "showCustomColumn", true, "SHOWCOLUMN1", true, "SHOWCOLUMN2", false, "SHOWCOLUMN3", false,
                "COLUMNNAME1", "MAC address", "COLUMNVALUE1", d.mac, "COLUMNNAME2", "", "COLUMNVALUE2", "", "COLUMNNAME3", "", "COLUMNVALUE3", ""), "confDetails", conf);
    }

    Map<String, Object> configDetails(Ver v) {
        Dev d = db.devs.get(v.dev);
        List<Ver> same = db.versOf(v.dev, v.type);
        Ver prev = same.stream().filter(x -> x.no < v.no).reduce((x, y) -> y).orElse(v), base = Objects.requireNonNullElse(db.baseline(v.dev, v.type), v);
        Ver run = db.latest(v.dev, "Running"), st = db.latest(v.dev, "Startup");
        Map<String, Object> b = diffRef(d, base, v);
        b.put("SAME_BASELINE", base == v);
        return o("HostName", d.name, "FileType", v.type, "CapturedOn", fmt(v.t), "VersionNo", String.valueOf(v.no), "LabelName", v.label, "Annotation", v.annotation,
                "ChangeType", String.valueOf(v.change), "ChangedBy", v.by, "BackedupBy", v.by, "BASE_LINE_VERSION", String.valueOf(base.no), "versionId", String.valueOf(v.id),
                "Running", run == null ? "" : String.valueOf(run.id), "Startup", st == null ? "" : String.valueOf(st.id), "Content", v.content,
                "prevDiff", diffRef(d, prev, v), "baselineDiff", b);
    }

    Map<String, Object> diffRef(Dev d, Ver l, Ver r) {
        Map<String, Object> m = o("LEFT_CONFIG_ID", String.valueOf(l.id), "LEFT_CONFIG_TYPE", "VERSION", "LEFT_FILE_TYPE", l.type, "LEFT_RESOURCE_NAME", d.name,
                "LEFT_VERSION_NO", String.valueOf(l.no), "RIGHT_CONFIG_ID", String.valueOf(r.id), "RIGHT_CONFIG_TYPE", "VERSION", "RIGHT_FILE_TYPE", r.type,
                "RIGHT_RESOURCE_NAME", d.name, "RIGHT_VERSION_NO", String.valueOf(r.no));
        m.putAll(diff(l.content, r.content, false));
        return m;
    }

    /** name, version no, file type, content of a VERSION or DRAFT id. */
    Object[] cfg(String type, int id) {
        if (type.equalsIgnoreCase("DRAFT")) {
            Draft x = db.drafts.stream().filter(y -> y.id == id).findFirst().orElseThrow(() -> new Fail("Draft " + id + " not found"));
            return new Object[]{db.devs.get(x.dev).name, x.name, "Draft", x.content};
        }
        Ver v = db.ver(id);
        return new Object[]{db.devs.get(v.dev).name, String.valueOf(v.no), v.type, v.content};
    }

    /** Line diff (longest common subsequence); delete/add runs pair up as modified lines, the rest gets filler rows. */
    static Map<String, Object> diff(String left, String right, boolean rows) {
        String[] a = left.split("\n", -1), b = right.split("\n", -1);
        int[][] L = new int[a.length + 1][b.length + 1];
        for (int i = a.length - 1; i >= 0; i--) for (int j = b.length - 1; j >= 0; j--)
            L[i][j] = a[i].equals(b[j]) ? L[i + 1][j + 1] + 1 : Math.max(L[i + 1][j], L[i][j + 1]);
        List<Object> al = new ArrayList<>(), ar = new ArrayList<>(), dl = new ArrayList<>(), dr = new ArrayList<>();
        int i = 0, j = 0, add = 0, del = 0, mod = 0;
        while (i < a.length || j < b.length) {
            if (i < a.length && j < b.length && a[i].equals(b[j])) {
                al.add(line(a[i], ++i, "diffNormalLine")); ar.add(line(b[j], ++j, "diffNormalLine"));
                continue;
            }
            int di = i, dj = j;
            while ((di < a.length || dj < b.length) && !(di < a.length && dj < b.length && a[di].equals(b[dj])))
                if (dj >= b.length || di < a.length && L[di + 1][dj] >= L[di][dj + 1]) di++; else dj++;
            int nd = di - i, na = dj - j, pair = Math.min(nd, na);
            mod += pair; del += nd - pair; add += na - pair;
            for (int k = 0; k < Math.max(nd, na); k++) {
                Object x = k < nd ? line(a[i + k], i + k + 1, k < pair ? "diffModifiedLine" : "diffDeletedLine") : line("", 0, "diffNormalLine"),
                        y = k < na ? line(b[j + k], j + k + 1, k < pair ? "diffModifiedLine" : "diffNewLine") : line("", 0, "diffNormalLine");
                al.add(x); ar.add(y); dl.add(x); dr.add(y);
            }
            i = di; j = dj;
        }
        Map<String, Object> m = o("addedCount", add, "deltedCount", del, "modifiedCount", mod);
        if (rows) m.putAll(o("showDiff", add + del + mod > 0, "allLeft", al, "allRight", ar, "diffLeft", dl, "diffRight", dr));
        return m;
    }

    static Map<String, Object> line(String text, int no, String style) {
        Map<String, Object> m = o("rowData", text, "styleClass", style);
        if (no > 0) { m.put("rowCount", no); m.put("rowId", "row_" + no); }
        return m;
    }

    void throttle(Req r) {
        Deque<Long> q = db.hits.computeIfAbsent(r.key, k -> new ArrayDeque<>());
        long n = now();
        while (!q.isEmpty() && q.peekFirst() < n - 10_000) q.pollFirst();
        if (q.size() >= 30) throw new Fail(TOO_MANY);
        q.addLast(n);
    }

    List<Sched> scheds(List<Integer> ids) {
        List<Sched> l = db.scheds.stream().filter(s -> ids.contains(s.id)).toList();
        if (l.isEmpty()) throw new Fail("Schedule not found");
        return l;
    }

    Cve cve(String id) { return db.cves.stream().filter(c -> c.cve.equalsIgnoreCase(id.trim())).findFirst().orElseThrow(() -> new Fail("No details found for " + id)); }

    Map<String, Object> cveDetails(String id) {
        Cve c = cve(id);
        return o("CVEID", c.cve, "BASESCORE2", String.valueOf(c.score), "SEVERITYNAME", c.sev, "PUBLISHED_DATE", DAY.format(Instant.ofEpochMilli(c.pub)),
                "LAST_UPDATED_DATE", DAY.format(Instant.ofEpochMilli(c.upd)), "SUMMARY", c.summary,
                "URL", a("https://advisories.example/" + c.vendor.toLowerCase(Locale.ROOT) + "/" + c.cve), "Vulnerable_devices_ID",
                db.affected(c).stream().map(d -> String.valueOf(d.id)).collect(Collectors.joining(",")), "vulType", c.types, "exploit", c.exploit, "isPatchAvailable", c.patch);
    }

    /** EXPLOIT, SEVERITY (all or critical,important,...) and TIME_DURATION over the CVE list. */
    List<Cve> cveFilter(Req r) {
        String sev = r.s("SEVERITY", "all").toLowerCase(Locale.ROOT);
        return db.cves.stream().filter(c -> !r.is("EXPLOIT") || c.exploit).filter(c -> sev.equals("all") || Arrays.asList(sev.split("\\s*,\\s*")).contains(c.sev.toLowerCase(Locale.ROOT)))
                .filter(c -> inPeriod(r.s("TIME_DURATION"), c.pub)).toList();
    }

    Map<String, Object> exposedCounts(boolean withVulCount) {
        List<Dev> exp = db.devs.values().stream().filter(d -> d.managed && !db.cvesOf(d).isEmpty()).toList();
        Map<String, Object> m = o("deviceCount", exp.size(), "highVulnDeviceCount", exp.stream().filter(d -> db.cvesOf(d).stream().anyMatch(c -> c.sev.matches("Critical|Important"))).count(),
                "exploitCount", exp.stream().filter(d -> db.cvesOf(d).stream().anyMatch(c -> c.exploit)).count());
        if (withVulCount) m.put("vulCount", db.cves.stream().filter(c -> !db.affected(c).isEmpty()).count());
        List<Object> g = a(o("key", "1", "value", "All Device Groups"));
        db.grps.values().forEach(x -> g.add(o("key", String.valueOf(x.id), "value", x.name)));
        m.put("GROUPS", g);
        return m;
    }

    List<Object> devVulns(Req r, List<Dev> devs) {
        List<Cve> l = cveFilter(r);
        List<Object> out = new ArrayList<>();
        for (Dev d : devs) for (Cve c : db.cvesOf(d)) if (l.contains(c))
            out.add(o("id", c.id, "cveId", c.cve, "severity", String.valueOf(CVE_SEV.indexOf(c.sev.toLowerCase(Locale.ROOT)) + 1), "vulType", c.types,
                    "baseScore", String.valueOf(c.score), "hostname", d.name, "series", d.series, "model", d.model, "exploit", c.exploit));
        return out;
    }

    // ---- alarms

    Alarm alarm(String id) {
        return db.alarms.stream().filter(x -> String.valueOf(x.id).equals(id.trim()) || x.entity().equals(id.trim())).findFirst().orElseThrow(() -> new Fail("Alarm not found"));
    }

    List<Alarm> alarms(Req r) {
        String s = r.s("alarmId", r.s("entity"));
        List<Alarm> l = new ArrayList<>();
        for (String id : s.split(",")) if (!id.isBlank()) l.add(alarm(id));
        if (l.isEmpty()) throw new Fail("Alarm not found");
        return l;
    }

    Note note(int id) {
        return db.alarms.stream().flatMap(x -> x.notes.stream()).filter(n -> n.id == id).findFirst().orElseThrow(() -> new Fail("Note not found"));
    }

    static List<Object> notes(Alarm x) {
        return x.notes.stream().map(n -> (Object) o("noteID", String.valueOf(n.id), "notes", n.text, "modTimeStr", fmt(n.t), "who", n.who)).toList();
    }

    static Map<String, Object> res(String msg) { return o("result", o("message", msg), "notesStatus", msg); }

    Map<String, Object> alarmOp(Req r, String what, java.util.function.Consumer<Alarm> op) {
        List<Alarm> l = alarms(r);
        l.forEach(op);
        String msg = l.size() == 1 ? "Alarm " + what : l.size() + " alarms " + what;
        Map<String, Object> m = res(msg);
        m.put("ackMessage", msg);
        return m;
    }

    Map<String, Object> listAlarms(Req r) {
        Set<String> sev = new HashSet<>(strs(r.s("severity"))), cat = new HashSet<>(strs(r.s("category")));
        List<Alarm> base = db.alarms.stream().filter(x -> !r.s("alertType").equals("ActiveAlarms") || x.sev != 5)
                .filter(x -> inPeriod(r.s("period"), x.t)).sorted((x, y) -> Long.compare(y.t, x.t)).toList();
        Map<String, Object> g = grid(r, base.stream().filter(x -> sev.isEmpty() || sev.contains(String.valueOf(x.sev))).filter(x -> cat.isEmpty() || cat.contains(x.dev.cat)).toList(),
                (x, f) -> switch (f) { case "category" -> x.dev.cat; case "technician" -> x.tech; case "message" -> x.msg; default -> x.dev.name; },
                x -> o("alarmId", String.valueOf(x.id), "entity", x.entity(), "statusNum", x.sev, "severity", SEV[x.sev], "displayName", x.dev.name, "deviceName", x.dev.name,
                        "prettyTime", pretty(x.t), "modTime", x.t, "category", x.dev.cat, "categoryString", x.dev.cat, "technician", x.tech, "message", x.msg,
                        "eventtype", x.event, "alarmcode", x.code, "who", x.who));
        Map<String, Object> det = o(), sc = o();
        for (int s = 1; s <= 5; s++) {
            final int k = s; long n = base.stream().filter(x -> x.sev == k).count();
            det.put(SEV[s], n == 0 ? a() : a(o("value", n)));
            sc.put(SEV[s], String.valueOf(n));
        }
        Map<String, Long> cats = base.stream().collect(Collectors.groupingBy(x -> x.dev.cat, TreeMap::new, Collectors.counting()));
        g.put("Details", det);
        g.put("severityVsCount", sc);
        g.put("categoryVsCount", cats.entrySet().stream().map(e -> o("category", e.getKey(), "title", e.getKey(), "value", e.getValue())).toList());
        g.put("Acknowledge", String.valueOf(base.stream().filter(x -> !x.who.equals("Unacknowledge")).count()));
        g.put("Unacknowledge", String.valueOf(base.stream().filter(x -> x.who.equals("Unacknowledge")).count()));
        return g;
    }

    static String pretty(long t) {
        long m = Math.max(0, (now() - t) / MIN);
        return m < 1 ? "just now" : m < 60 ? m + " mins ago" : m < 1440 ? m / 60 + " hours ago" : m / 1440 + " days ago";
    }

    // ---- tools

    static int rtt(String ip) { return 1 + Math.abs(ip.hashCode() % 17); }

    List<String> route(String ip) {
        List<String> p = new ArrayList<>();
        p.add("192.0.2.1");
        String gw = ip.substring(0, ip.lastIndexOf('.')) + ".1";
        if (!gw.equals("192.0.2.1")) p.add(gw);
        if (!p.contains(ip)) p.add(ip);
        return p;
    }

    String pingText(String h) {
        String ip = db.resolve(h);
        if (ip == null) return "Ping request could not find host " + h + ". Please check the name and try again.";
        boolean up = db.up(ip);
        StringBuilder b = new StringBuilder("Pinging " + h + " [" + ip + "] with 32 bytes of data:\n");
        for (int i = 0; i < 4; i++) b.append(up ? "Reply from " + ip + ": bytes=32 time=" + (rtt(ip) + i % 2) + "ms TTL=64\n" : "Request timed out.\n");
        return b.append("Packets: Sent = 4, Received = ").append(up ? 4 : 0).append(", Lost = ").append(up ? "0 (0% loss)" : "4 (100% loss)").toString();
    }

    String traceText(String h) {
        String ip = db.resolve(h);
        if (ip == null) return "Unable to resolve target system name " + h + ".";
        StringBuilder b = new StringBuilder("Tracing route to " + h + " [" + ip + "] over a maximum of 30 hops:\n");
        List<String> p = route(ip);
        for (int i = 0; i < p.size(); i++) {
            String x = p.get(i); int t = rtt(x) + i;
            b.append(i + 1).append(db.up(x) ? "  " + t + " ms  " + (t + 1) + " ms  " + t + " ms  " + x + "\n" : "  *  *  *  Request timed out.\n");
        }
        return b.append("Trace complete.").toString();
    }

    /** deviceName is a host name, an alarm display name or (bulk) comma-joined alarm ids. */
    Object tool(Req r, String key, String bulkKey, Function<String, String> f) {
        String n = r.s("deviceName", r.s("host")).trim();
        if (n.isEmpty()) throw new Fail("Device name is required");
        List<String> hosts = new ArrayList<>();
        for (String s : n.split(",")) hosts.add(s.matches("\\d+") ? alarm(s).dev.name : s.trim());
        if (r.is("isBulk") || hosts.size() > 1) return hosts.stream().map(h -> (Object) o("deviceName", h, bulkKey, f.apply(h))).toList();
        return o(key, o("Details", f.apply(hosts.get(0))));
    }

    Map<String, Object> macInfo(String p, Dev d, boolean ok) {
        return o(p + "macStatus", ok ? "Success" : "Failed", p + "ipaddress", d.ip, p + "dnsname", Objects.requireNonNullElse(db.reverse(d.ip), d.name),
                p + "macaddress", ok ? d.mac : "", p + "nic", ok ? "Vlan1" : "", p + "port", ok ? "Gi1/0/" + (d.id % 48) : "", p + "sysObjectID", ok ? "1.3.6.1.4.1.9.1." + d.id : "",
                p + "sysname", ok ? d.sysName : "", p + "systype", ok ? d.type : "", p + "sysdesc", ok ? d.model + " " + d.os + " " + d.ver : "");
    }

    // ---- dashboards

    Object widgetData(Req r, String id) {
        Widget w = db.widgets.stream().filter(x -> String.valueOf(x.id).equals(id.trim())).findFirst().orElseThrow(() -> new Fail("Widget " + id + " not found"));
        List<Dev> m = db.devs.values().stream().filter(d -> d.managed).toList();
        List<Object> data = new ArrayList<>();
        Function<Map<String, Object>, List<Object>> pie = c -> {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) c.get("data")) { List<?> x = (List<?>) o; l.add(o("name", x.get(0), "value", x.get(1))); }
            return l;
        };
        switch (w.id) {
            case 21 -> data.addAll(pie.apply(counts(m, d -> d.backup, "Success", "SUCCESS", "Failure", "FAILURE", "Not Backed up", "NOTSTARTED")));
            case 22 -> data.addAll(pie.apply(counts(m, d -> d.comp, "Compliant", "Compliant", "Violation", "Violation", "Not Available", "[NA]")));
            case 23 -> {
                List<Ver> ch = changes(r);
                for (int t = 0; t <= 1; t++) {
                    final int k = t;
                    data.add(o("id", t == 0 ? "DEConfigsChangeAuthList" : "DEConfigsChangeUnAuthList", "name", t == 0 ? "Authorized" : "Unauthorized",
                            "value", ch.stream().filter(v -> v.change == k).count(), "apiUrl", "/client/api/json/ncmconfig/listAllConfigs"));
                }
            }
            case 24 -> data.addAll(pie.apply(counts(m, d -> db.conflict(d, true), "In Sync", "false", "Conflict", "true", "Not Available", "NA")));
            case 25 -> { for (String s : List.of("Critical", "Important", "Moderate", "Low")) data.add(o("name", s, "value", db.cves.stream().filter(c -> c.sev.equals(s)).count())); }
            default -> m.stream().collect(Collectors.groupingBy(d -> d.vendor, TreeMap::new, Collectors.counting())).forEach((k, v) -> data.add(o("name", k, "value", v)));
        }
        return o(String.valueOf(w.id), o("WidgetType", w.type, "name", w.name, "WidgetData", data));
    }

    // ---- login

    Object login(Req r) {
        String op = r.s("operationName", "login");
        switch (op) {
            case "getDomainList": return o("IphoneAuth", o("domainList", db.users.stream().map(User::auth).filter(x -> !x.isEmpty() && !x.equals(RADIUS)).distinct().toList(),
                    "radiusEnabled", String.valueOf(db.users.stream().anyMatch(x -> x.auth().equals(RADIUS)))));
            case "getConfiguration": {
                User u = db.byKey(r.key != null ? r.key : r.p.get("token"));
                if (u == null) throw new Fail(INVALID_KEY);
                return success(u);
            }
            case "twoFactorAuth": case "resendOTP": {
                String ak = r.s("authKey");
                User u = db.pendingTfa.get(ak);
                if (u == null) return o("TwoFactorAuth", o("Details", o("status", "Failure", "invalidSession", "true")));
                if (op.equals("twoFactorAuth") && !r.s("2factor_password").equals(OTP)) {
                    if (db.tries.merge(ak, 1, Integer::sum) < 3) return o("TwoFactorAuth", o("Details", o("status", "Failure", "message", "Invalid OTP. Please try again.")));
                    db.pendingTfa.remove(ak);
                    db.lockedUntil.put(u.name, now() + 60_000);
                    return locked(u);
                }
                db.pendingTfa.remove(ak);
                if (op.equals("twoFactorAuth")) return success(u);
                return o("TwoFactorAuth", o("Details", challenge(u)));
            }
            default: {
                String n = r.s("userName"), pw = r.s("password");
                if (n.contains("%")) n = dec(n);
                if (pw.contains("%")) pw = dec(pw);
                String rule = r.s("AUTHRULE_NAME"), auth = rule.equals("ADAuthenticator") ? r.s("domainName") : rule.equals("RadiusAuthenticator") ? RADIUS : "";
                final String name = n, pass = pw;
                // AD and RADIUS users are checked here against the stored password, the same way
                // as local users. The domain or RADIUS label only has to match the login rule. No
                // directory or RADIUS server is asked, whereas the NCM server hands such logins to
                // the domain or RADIUS server named by the rule.
                User u = db.users.stream().filter(x -> x.name.equalsIgnoreCase(name) && x.pass.equals(pass) && x.auth.equalsIgnoreCase(auth)).findFirst().orElse(null);
                if (u == null) return o("IphoneAuth", o("Details", o("status", "Failure", "message", "Invalid username or password")));
                if (db.lockedUntil.getOrDefault(u.name, 0L) > now()) return locked(u);
                return u.email == null ? success(u) : o("TwoFactorAuth", o("Details", challenge(u)));
            }
        }
    }

    Map<String, Object> locked(User u) {
        return o("TwoFactorAuth", o("Details", o("status", "Failure", "accountLocked", "true", "timeLeft", String.valueOf((db.lockedUntil.get(u.name) - now() + 999) / 1000),
                "message", "Account locked due to invalid login attempts. Try again later.")));
    }

    /** Starts a two-factor session: a new authKey that the OTP (or a resend) must come with. */
    Map<String, Object> challenge(User u) {
        String k = "tfa" + (++db.seq);
        db.pendingTfa.put(k, u);
        // No e-mail is sent, even though the message says one was. The code to enter is always the
        // fixed OTP, whereas e-mail two-factor login in the NCM server mails a fresh code to the
        // user's address.
        return o("authKey", k, "tfaMode", "EMAIL", "email", u.email, "message", "A verification code was sent to " + u.email);
    }

    static Map<String, Object> success(User u) {
        Map<String, Object> colors = o("1", "#FD0000", "2", "#FF8000", "3", "#F8D100", "4", "#9B59B6", "5", "#1AAE55", "6", "#2F80ED", "7", "#8E8E8E");
        return o("IphoneAuth", o("Details", o("status", "Success", "message", "Login successful", "apiKey", u.key, "userName", u.name,
                "BUILD_NUMBER", String.valueOf(BUILD), "productType", "NCM", "timeZone", "UTC", "timeFormat", "dd MMM yyyy hh:mm a z",
                "enableNCMModule", "true", "faultSeverityColors", colors)), "userName", u.name, "faultSeverityColors", colors);
    }
}

package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Stand-in for the app's Drupal JSON:API backend (JDK only). Serves the collections under
 * /jsonapi/{entity}/{bundle} with Drupal's filter / sort / page / include / fields query syntax,
 * the notifications_subscription endpoints (state kept in memory per device id), solid-colour PNG
 * placeholders under /images/ and /robots.txt. Content comes from a JSON data file read at start();
 * item ages (age_hours) become created / publication_time relative to that moment.
 */
public class NewsServer {
    public static final String DEFAULT_DATA_FILE = "stubs/newsserver/news-data.json";
    static final int MAX_LIMIT = 50; // Drupal's page size cap, also the default
    static final Set<String> OPS = Set.of("=", "<>", ">", ">=", "<", "<=", "STARTS_WITH", "CONTAINS",
            "ENDS_WITH", "IN", "NOT IN", "BETWEEN", "NOT BETWEEN", "IS NULL", "IS NOT NULL");
    static final String[][] IMAGE_STYLES = {{"thumbnail", "100x100"}, {"medium", "220x147"}, {"1284x856_mobile", "1284x856"}};
    static final Map<String, Integer> SUB_ARITY = Map.of("add_subscriber", 2, "update_subscriber", 2,
            "remove_subscriber", 1, "get_subscriptions", 1, "add_subscriptions", 2, "remove_subscriptions", 2,
            "remove_all_subscriptions", 1);
    static final Pattern IMAGE = Pattern.compile("([0-9a-fA-F]{6})(?:-(\\d{1,4})x(\\d{1,4}))?\\.png");
    static final Pattern KEY = Pattern.compile("([^\\[\\]]+)((?:\\[[^\\[\\]]*\\])*)"), BRACKET = Pattern.compile("\\[([^\\]]*)\\]");

    /** One JSON:API resource. rels values: E or null (to-one), List<E> (to-many). */
    static final class E {
        final String type, id;
        final Map<String, Object> attrs = new LinkedHashMap<>(), rels = new LinkedHashMap<>();
        Long created;  // epoch seconds, for filters on "created"
        String color;  // file--file only: placeholder colour
        /**
         * Each id is a name-based UUID built from the type and key, so a given item keeps the same
         * id across restarts and reloads of the data file, unlike Drupal, which gives every entity
         * a random UUID when it is created.
         */
        E(String type, String key) { this.type = type; id = UUID.nameUUIDFromBytes((type + ":" + key).getBytes(StandardCharsets.UTF_8)).toString(); }
        @Override public String toString() { return id; }
    }

    @SuppressWarnings("serial")
    static final class Bad extends RuntimeException { final int status; Bad(int status, String msg) { super(msg); this.status = status; } }

    static final class Cond { String path, op = "=", memberOf; final List<String> values = new ArrayList<>(); }

    private final Path dataFile;
    private final List<E> entities = new ArrayList<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();             // guarded by tokens
    private final Map<String, LinkedHashSet<String>> terms = new LinkedHashMap<>(); // guarded by tokens
    private HttpServer http;
    private ExecutorService pool;
    private volatile int port = -1;

    public NewsServer() { this(Paths.get(DEFAULT_DATA_FILE)); }
    public NewsServer(Path dataFile) { this.dataFile = dataFile; }

    /** Loads the data file and listens on 127.0.0.1:port (0 = a free port); returns the port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool = Executors.newFixedThreadPool(4));
        http.start();
        return this.port = http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null; port = -1;
    }

    /** "http://127.0.0.1:PORT/" while started. */
    public String baseUrl() {
        if (port < 0) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + port + "/";
    }

    /** Read-only snapshot of the subscription state: subscribed device id -> term ids (in the order added). */
    public Map<String, List<String>> subscriptions() {
        synchronized (tokens) {
            Map<String, List<String>> out = new LinkedHashMap<>();
            terms.forEach((d, t) -> out.put(d, List.copyOf(t)));
            return Collections.unmodifiableMap(out);
        }
    }

    /** The subscriber token registered for a device id, or null if it is not a subscriber. */
    public String subscriberToken(String deviceId) {
        synchronized (tokens) { return tokens.get(deviceId); }
    }

    /** Usage: NewsServer [port (0 = free)] [data file]; prints the base URL. */
    public static void main(String[] args) throws IOException {
        NewsServer s = new NewsServer(Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_FILE));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    private void load() throws IOException {
        Map<?, ?> root = (Map<?, ?>) new Json(Files.readString(dataFile, StandardCharsets.UTF_8)).parse();
        entities.clear();
        long now = System.currentTimeMillis() / 1000;
        Map<String, E> sections = terms(root, "sections", "taxonomy_term--section", now);
        Map<String, E> programs = terms(root, "programs", "taxonomy_term--program", now);
        List<Map<?, ?>> articles = new ArrayList<>();
        for (Object o : list(root, "articles")) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (m.get("generate") instanceof Map) articles.addAll(generate((Map<?, ?>) m.get("generate"))); else articles.add(m);
        }
        int n = 0;
        for (Map<?, ?> m : articles) {
            E a = add("node--article", "" + ++n, m, now), media = null;
            a.attrs.put("drupal_internal__nid", n);
            List<E> secs = new ArrayList<>();
            for (Object tid : list(m, "sections")) secs.add(ref(sections, tid));
            a.rels.put("field_section", secs);
            if (m.get("image") != null) {
                media = add("media--image", "" + n, map("name", a.attrs.get("title")), now);
                E file = add("file--file", "" + n, map("filename", m.get("image") + ".png", "filemime", "image/png"), now);
                file.color = m.get("image").toString().toLowerCase(Locale.ROOT);
                media.rels.put("field_media_image", file);
            }
            a.rels.put("field_main_image", media);
        }
        for (E s : sections.values()) // node_count = number of articles in the section
            s.attrs.put("node_count", entities.stream().filter(e -> e.type.equals("node--article")
                    && ((List<?>) e.rels.get("field_section")).contains(s)).count());
        n = 0;
        for (Object o : list(root, "episodes")) {
            Map<?, ?> m = (Map<?, ?>) o;
            E ep = add("node--video_episode", "" + ++n, m, now);
            ep.attrs.put("drupal_internal__nid", 1000 + n);
            ep.rels.put("field_program", m.get("program") == null ? null : ref(programs, m.get("program")));
            E video = m.get("video") == null ? null : add("media--kaltura_video", "" + n, (Map<?, ?>) m.get("video"), now);
            if (video != null) video.attrs.putIfAbsent("name", ep.attrs.get("title"));
            ep.rels.put("field_main_video", video);
        }
        for (String kind : List.of("video_livestream", "audio_livestream")) {
            n = 0;
            for (Object o : list(root, kind + "s")) add("media--" + kind, "" + ++n, (Map<?, ?>) o, now);
        }
    }

    private Map<String, E> terms(Map<?, ?> root, String key, String type, long now) {
        Map<String, E> out = new LinkedHashMap<>();
        for (Object o : list(root, key)) {
            String tid = String.valueOf(((Map<?, ?>) o).get("drupal_internal__tid"));
            if (out.put(tid, add(type, tid, (Map<?, ?>) o, now)) != null) throw new IllegalArgumentException("duplicate tid " + tid);
        }
        return out;
    }

    private static E ref(Map<String, E> byTid, Object tid) {
        return Optional.ofNullable(byTid.get(String.valueOf(tid))).orElseThrow(() -> new IllegalArgumentException("unknown term id " + tid));
    }

    /** Creates an entity: keys of m become attributes, except age_hours / path / body (translated) and relationship keys. */
    private E add(String type, String key, Map<?, ?> m, long now) {
        E e = new E(type, key);
        m.forEach((k, v) -> {
            switch (k.toString()) {
                case "age_hours":
                    e.created = now - Math.round(((Number) v).doubleValue() * 3600);
                    e.attrs.put("created", fmt(e.created));
                    if (type.startsWith("node--")) e.attrs.put("publication_time", fmt(e.created));
                    break;
                case "path": e.attrs.put("path", map("alias", v, "langcode", "en")); break;
                case "body": e.attrs.put("body", map("value", v, "format", "basic_html")); break;
                case "sections": case "image": case "program": case "video": break;
                default: e.attrs.put(k.toString(), v);
            }
        });
        entities.add(e);
        return e;
    }

    /** Expands {"generate": {count, title, body, path (with %d), age_start, age_step, sections, cycle_sections, images}}. */
    private static List<Map<?, ?>> generate(Map<?, ?> g) {
        List<Map<?, ?>> out = new ArrayList<>();
        List<?> cycle = list(g, "cycle_sections"), images = list(g, "images");
        for (int i = 0; i < ((Number) g.get("count")).intValue(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : List.of("title", "body", "path"))
                if (g.get(k) != null) m.put(k, String.format(Locale.ROOT, g.get(k).toString(), i + 1));
            m.put("age_hours", ((Number) g.get("age_start")).doubleValue() + i * ((Number) g.get("age_step")).doubleValue());
            List<Object> secs = new ArrayList<>(list(g, "sections"));
            if (!cycle.isEmpty()) secs.add(cycle.get(i % cycle.size()));
            m.put("sections", secs);
            if (!images.isEmpty()) m.put("image", images.get(i % images.size()));
            out.add(m);
        }
        return out;
    }

    static List<?> list(Map<?, ?> m, String k) { return m.get(k) == null ? List.of() : (List<?>) m.get(k); }

    /** UTC, e.g. 2024-05-01T10:00:00+0000. */
    static String fmt(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US); // the app's API_PUB_DATE_FORMAT
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epochSeconds * 1000));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        List<String> seg = new ArrayList<>();
        String first = ""; // decides the error body's shape
        try {
            for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) seg.add(decode(s, false));
            first = seg.isEmpty() ? "" : seg.get(0);
            if (!ex.getRequestMethod().equals("GET")) throw new Bad(405, "only GET is supported");
            String host = ex.getRequestHeaders().getFirst("Host"), raw = ex.getRequestURI().getRawPath();
            String base = host != null ? "http://" + host + "/" : baseUrl();
            Matcher img = IMAGE.matcher(seg.size() == 2 ? seg.get(1) : "");
            if (first.equals("jsonapi") && seg.size() == 3)
                send(ex, 200, "application/vnd.api+json", json(collection(seg.get(1) + "--" + seg.get(2), raw, ex.getRequestURI().getRawQuery(), base)));
            else if (first.equals("notifications_subscription") && seg.size() >= 3
                    && SUB_ARITY.getOrDefault(seg.get(1), -1) == seg.size() - 2)
                send(ex, 200, "application/json", json(subscription(seg.get(1), seg.get(2), seg.size() > 3 ? seg.get(3) : null)));
            else if (first.equals("images") && img.matches()) {
                int w = img.group(2) == null ? 16 : Integer.parseInt(img.group(2)), h = img.group(3) == null ? 16 : Integer.parseInt(img.group(3));
                if (w < 1 || h < 1 || w > 2000 || h > 2000) throw new Bad(400, "image size out of range");
                send(ex, 200, "image/png", png(w, h, Integer.parseInt(img.group(1), 16)));
            } else if (seg.size() == 1 && first.equals("robots.txt")) // the line the app's reachability probe looks for
                send(ex, 200, "text/plain", "User-agent: *\nsitemap: https://www.newsportal.example/sitemap.xml\n".getBytes(StandardCharsets.UTF_8));
            else throw new Bad(404, "no such endpoint: " + raw);
        } catch (Bad | IllegalArgumentException e) {
            int st = e instanceof Bad ? ((Bad) e).status : 400;
            String msg = String.valueOf(e.getMessage());
            if (first.equals("jsonapi"))
                send(ex, st, "application/vnd.api+json", json(map("jsonapi", map("version", "1.0"), "errors", List.of(map("status", "" + st,
                        "title", st == 404 ? "Not Found" : st == 405 ? "Method Not Allowed" : "Bad Request", "detail", msg)))));
            else if (first.equals("notifications_subscription")) send(ex, st, "application/json", json(map("success", false, "error", msg)));
            else send(ex, st, "application/json", json(map("error", msg)));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", json(map("error", e.toString())));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (status == 405) ex.getResponseHeaders().set("Allow", "GET");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Percent-decoding; '+' means space only in the query part. */
    static String decode(String s, boolean plusIsSpace) {
        return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private Map<String, Object> subscription(String action, String device, String arg) {
        Set<String> list = new LinkedHashSet<>();
        if (action.endsWith("_subscriptions") && arg != null) // "12+34" (space or comma also accepted)
            for (String t : arg.split("[+ ,]")) {
                if (!t.matches("\\d+")) throw new Bad(400, "bad subscription term list: " + arg);
                list.add(t);
            }
        synchronized (tokens) {
            boolean known = tokens.containsKey(device);
            switch (action) {
                case "add_subscriber": tokens.put(device, arg); terms.putIfAbsent(device, new LinkedHashSet<>()); known = true; break;
                case "update_subscriber": if (known) tokens.put(device, arg); break;
                case "remove_subscriber": tokens.remove(device); terms.remove(device); break;
                case "add_subscriptions": if (known) terms.get(device).addAll(list); break;
                case "remove_subscriptions": if (known) terms.get(device).removeAll(list); break;
                case "remove_all_subscriptions": if (known) terms.get(device).clear(); break;
                default: break; // get_subscriptions
            }
            return map("success", known, "tid", new ArrayList<>(terms.getOrDefault(device, new LinkedHashSet<>())));
        }
    }

    private Map<String, Object> collection(String type, String rawPath, String rawQuery, String base) {
        // The known types are only those that have at least one entity in the data file, so an
        // existing bundle with no content gives 404 here, while Drupal answers it with an empty
        // data list.
        if (entities.stream().noneMatch(e -> e.type.equals(type))) throw new Bad(404, "unknown resource type " + type);
        Map<String, Cond> conds = new LinkedHashMap<>();
        Map<String, String[]> groups = new LinkedHashMap<>(), sorts = new LinkedHashMap<>(); // {conjunction, memberOf}, {path, direction}
        Map<String, Set<String>> fields = new HashMap<>();
        String include = null;
        int offset = 0, limit = MAX_LIMIT;
        boolean limitGiven = false;
        for (Map.Entry<String, String> p : query(rawQuery).entrySet()) {
            List<String> k = splitKey(p.getKey());
            String v = p.getValue(), bad = "bad " + k.get(0) + " parameter " + p.getKey() + "=" + v;
            switch (k.get(0)) {
                case "filter": filterParam(k, v, conds, groups); break;
                case "page":
                    if (k.size() != 2 || !v.matches("\\d{1,9}")) throw new Bad(400, bad);
                    if (k.get(1).equals("offset")) offset = Integer.parseInt(v);
                    else if (k.get(1).equals("limit") && Integer.parseInt(v) > 0) { limit = Math.min(MAX_LIMIT, Integer.parseInt(v)); limitGiven = true; }
                    else throw new Bad(400, bad);
                    break;
                case "sort":
                    if (k.size() == 1) // shorthand sort=a,-b
                        for (String s : v.split(",")) sorts.put("~" + sorts.size(), new String[]{s.replaceFirst("^-", ""), s.startsWith("-") ? "DESC" : "ASC"});
                    else if (k.size() == 3 && (k.get(2).equals("path") || k.get(2).equals("direction")))
                        sorts.computeIfAbsent(k.get(1), x -> new String[2])[k.get(2).equals("path") ? 0 : 1] = v;
                    else throw new Bad(400, bad);
                    break;
                case "include": if (k.size() != 1) throw new Bad(400, bad); include = v; break;
                case "fields": if (k.size() != 2) throw new Bad(400, bad); fields.put(k.get(1), new HashSet<>(Arrays.asList(v.split(",")))); break;
                default: // as in Drupal: all-lowercase names are reserved by JSON:API; other (custom) names are ignored
                    if (k.get(0).matches("[a-z]+")) throw new Bad(400, "unknown query parameter " + k.get(0));
            }
        }
        validate(conds, groups);
        List<E> all = new ArrayList<>();
        for (E e : entities) if (e.type.equals(type) && matches(e, null, conds, groups)) all.add(e);
        Comparator<E> order = null;
        for (String[] s : sorts.values()) {
            String path = s[0], dir = s[1] == null ? "ASC" : s[1].toUpperCase(Locale.ROOT);
            if (path == null || path.isEmpty() || !(dir.equals("ASC") || dir.equals("DESC"))) throw new Bad(400, "bad sort " + Arrays.toString(s));
            // A sort path that names no field resolves to nothing and sorts as null, so the
            // request still succeeds here, whereas Drupal rejects a sort on a field that does not
            // exist with 400.
            Comparator<E> c = (a, b) -> compareValues(first(resolve(a, path)), first(resolve(b, path)));
            c = dir.equals("DESC") ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) all.sort(order);
        List<E> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        Map<String, Object> doc = map("jsonapi", map("version", "1.0"), "data", render(page, fields, base));
        if (include != null) { // every resource reached along each dotted relationship path, minus the primary data
            Map<String, E> inc = new LinkedHashMap<>();
            for (String path : include.split(",")) {
                if (path.isBlank()) throw new Bad(400, "empty include path");
                String[] rels = path.trim().split("\\.");
                for (int j = 1; j <= rels.length; j++) // each prefix a, a.b, a.b.c
                    for (E e : page)
                        for (Object o : resolve(e, String.join(".", Arrays.copyOfRange(rels, 0, j))))
                            if (o instanceof E && !page.contains(o)) inc.putIfAbsent(((E) o).id, (E) o);
            }
            doc.put("included", render(inc.values(), fields, base));
        }
        String self = base + rawPath.substring(1);
        Map<String, Object> links = map("self", map("href", self + (rawQuery == null ? "" : "?" + rawQuery)));
        // Only a next link is built; Drupal's pager links also include prev once the offset is
        // past zero.
        if (offset + limit < all.size()) { // same query with the next offset
            StringBuilder q = new StringBuilder();
            for (String part : rawQuery == null ? new String[0] : rawQuery.split("&"))
                if (!part.isEmpty() && !decode(part.split("=", 2)[0], true).equals("page[offset]")) q.append(part).append('&');
            q.append("page%5Boffset%5D=").append(offset + limit).append(limitGiven ? "" : "&page%5Blimit%5D=" + limit);
            links.put("next", map("href", self + "?" + q));
        }
        doc.put("links", links);
        doc.put("meta", map("count", all.size()));
        return doc;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            if (!part.isEmpty()) q.put(decode(kv[0], true), kv.length > 1 ? decode(kv[1], true) : "");
        }
        return q;
    }

    /** "filter[a][b]" -> [filter, a, b]. */
    static List<String> splitKey(String key) {
        Matcher m = KEY.matcher(key);
        if (!m.matches()) throw new Bad(400, "malformed query key " + key);
        List<String> out = new ArrayList<>(List.of(m.group(1)));
        for (Matcher b = BRACKET.matcher(m.group(2)); b.find(); ) out.add(b.group(1));
        return out;
    }

    /** filter[id][condition][path|operator|value|memberOf], filter[id][group][conjunction|memberOf], shorthand filter[path](|[value]|[value][n]|[operator]). */
    static void filterParam(List<String> k, String v, Map<String, Cond> conds, Map<String, String[]> groups) {
        if (k.size() < 2 || k.get(1).isEmpty()) throw new Bad(400, "malformed filter key");
        String id = k.get(1);
        if (k.size() > 2 && k.get(2).equals("group")) {
            String[] g = groups.computeIfAbsent(id, x -> new String[]{"AND", null});
            if (k.size() == 4 && k.get(3).equals("conjunction")) g[0] = v.toUpperCase(Locale.ROOT);
            else if (k.size() == 4 && k.get(3).equals("memberOf")) g[1] = v;
            else throw new Bad(400, "malformed filter group key for " + id);
            return;
        }
        Cond c = conds.computeIfAbsent(id, x -> new Cond());
        int i = 2;
        if (k.size() > 2 && k.get(2).equals("condition")) i = 3;
        else if (c.path == null) c.path = id; // shorthand: the key is the path
        String prop = k.size() > i ? k.get(i) : "value";
        boolean indexed = k.size() == i + 2;
        if (k.size() > i + 2 || (indexed && !prop.equals("value"))) throw new Bad(400, "malformed filter key for " + id);
        switch (prop) {
            case "path": c.path = v; break;
            case "operator": c.op = v.toUpperCase(Locale.ROOT); break;
            case "memberOf": c.memberOf = v; break;
            case "value": if (!indexed) c.values.clear(); c.values.add(v); break;
            default: throw new Bad(400, "unknown filter property " + prop);
        }
    }

    static void validate(Map<String, Cond> conds, Map<String, String[]> groups) {
        conds.forEach((id, c) -> {
            if (c.path == null || c.path.isEmpty()) throw new Bad(400, "filter " + id + " has no path");
            if (!OPS.contains(c.op)) throw new Bad(400, "unknown filter operator " + c.op);
            if (c.values.size() < (c.op.startsWith("IS ") ? 0 : c.op.endsWith("BETWEEN") ? 2 : 1)) throw new Bad(400, "filter " + id + " needs a value");
            if (c.memberOf != null && !groups.containsKey(c.memberOf)) throw new Bad(400, "unknown filter group " + c.memberOf);
        });
        groups.forEach((id, g) -> {
            if (!g[0].equals("AND") && !g[0].equals("OR")) throw new Bad(400, "bad conjunction " + g[0]);
            int n = 0;
            for (String up = g[1]; up != null; up = groups.get(up)[1]) // parent chain must exist and end
                if (!groups.containsKey(up) || n++ > groups.size()) throw new Bad(400, "bad filter group nesting at " + id);
        });
    }

    /** Conditions and groups whose memberOf is group, joined by its conjunction (the root, group null, is AND). */
    static boolean matches(E e, String group, Map<String, Cond> conds, Map<String, String[]> groups) {
        boolean or = group != null && groups.get(group)[0].equals("OR"), any = false, all = true, empty = true;
        for (Cond c : conds.values())
            if (Objects.equals(c.memberOf, group)) { boolean r = test(e, c); any |= r; all &= r; empty = false; }
        for (Map.Entry<String, String[]> g : groups.entrySet())
            if (Objects.equals(g.getValue()[1], group)) { boolean r = matches(e, g.getKey(), conds, groups); any |= r; all &= r; empty = false; }
        return empty || (or ? any : all);
    }

    static boolean test(E e, Cond c) {
        // A path that names no field resolves to an empty list, so the condition fails for the
        // positive operators and passes for IS NULL and the negated operators, instead of the 400
        // error Drupal gives for a filter on an unknown field.
        List<Object> vals = resolve(e, c.path);
        switch (c.op) {
            case "IS NULL": return vals.isEmpty();
            case "IS NOT NULL": return !vals.isEmpty();
            case "<>": case "NOT IN": case "NOT BETWEEN":
                String pos = c.op.equals("<>") ? "=" : c.op.substring(4);
                return vals.stream().noneMatch(x -> holds(pos, x, c.values));
            default: return vals.stream().anyMatch(x -> holds(c.op, x, c.values));
        }
    }

    static boolean holds(String op, Object x, List<String> values) {
        String s = String.valueOf(x).toLowerCase(Locale.ROOT), v = values.get(0).toLowerCase(Locale.ROOT);
        int c = compareValues(x, values.get(0));
        switch (op) {
            case "=": return c == 0;
            case ">": return c > 0;
            case ">=": return c >= 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case "CONTAINS": return s.contains(v); // case-insensitive, like Drupal on MySQL
            case "STARTS_WITH": return s.startsWith(v);
            case "ENDS_WITH": return s.endsWith(v);
            case "IN": return values.stream().anyMatch(y -> compareValues(x, y) == 0);
            default: return c >= 0 && compareValues(x, values.get(1)) <= 0; // BETWEEN
        }
    }

    /** Numeric when both sides are numbers, else case-insensitive text; null sorts first. */
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        String sa = String.valueOf(a), sb = String.valueOf(b), num = "-?\\d+(\\.\\d+)?";
        return sa.matches(num) && sb.matches(num) ? Double.compare(Double.parseDouble(sa), Double.parseDouble(sb)) : sa.compareToIgnoreCase(sb);
    }

    static Object first(List<Object> l) { return l.isEmpty() ? null : l.get(0); }

    /** Values at a dotted path: id, type, created (epoch seconds), attributes (x = drupal_internal__x), relationships, nested keys. */
    static List<Object> resolve(E e, String path) {
        List<Object> cur = List.of(e);
        for (String s : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object o : cur) {
                Object v = null;
                if (o instanceof E) {
                    E x = (E) o;
                    v = s.equals("id") ? x.id : s.equals("type") ? x.type : s.equals("created") ? x.created
                            : x.rels.containsKey(s) ? x.rels.get(s) : x.attrs.containsKey(s) ? x.attrs.get(s) : x.attrs.get("drupal_internal__" + s);
                } else if (o instanceof Map) v = ((Map<?, ?>) o).get(s);
                if (v instanceof Collection) next.addAll((Collection<?>) v);
                else if (v != null) next.add(v);
            }
            cur = next;
        }
        return cur;
    }

    /** Resource objects, with sparse fieldsets (fields[type]) applied to attributes and relationships. */
    private static List<Object> render(Collection<E> items, Map<String, Set<String>> fields, String base) {
        List<Object> out = new ArrayList<>();
        for (E e : items) {
            Set<String> f = fields.get(e.type);
            Map<String, Object> attrs = new LinkedHashMap<>(e.attrs), rels = new LinkedHashMap<>();
            if (e.color != null) {
                String img = base + "images/" + e.color;
                attrs.put("uri", map("value", "public://placeholder/" + e.color + ".png", "url", img + ".png"));
                attrs.put("url", img + ".png");
                List<Object> styles = new ArrayList<>();
                // Each style link points to a solid placeholder of that style's size, not to a
                // scaled copy of a stored image as Drupal's image styles produce.
                for (String[] st : IMAGE_STYLES) styles.add(map(st[0], img + "-" + st[1] + ".png"));
                attrs.put("image_styles", styles);
            }
            if (f != null) attrs.keySet().retainAll(f);
            e.rels.forEach((name, r) -> {
                if (f != null && !f.contains(name)) return;
                List<Object> l = new ArrayList<>();
                for (Object x : r instanceof List ? (List<?>) r : r == null ? List.of() : List.of(r))
                    l.add(map("type", ((E) x).type, "id", ((E) x).id));
                rels.put(name, map("data", r instanceof List ? l : l.isEmpty() ? null : l.get(0)));
            });
            Map<String, Object> m = map("type", e.type, "id", e.id, "attributes", attrs);
            if (!rels.isEmpty()) m.put("relationships", rels);
            m.put("links", map("self", map("href", base + "jsonapi/" + e.type.replace("--", "/") + "/" + e.id)));
            out.add(m);
        }
        return out;
    }

    /** A w x h solid-colour 8-bit RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * w]; // filter byte 0, then RGB triples
            for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
            for (int y = 0; y < h; y++) z.write(row);
        }
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(data);
        d.writeInt(data.length); d.write(t); d.write(data); d.writeInt((int) crc.getValue());
    }

    static byte[] json(Object o) { StringBuilder sb = new StringBuilder(); write(o, sb); return sb.toString().getBytes(StandardCharsets.UTF_8); }

    /** Minimal JSON writer: Map, Collection, String, Number, Boolean, null. */
    static void write(Object o, StringBuilder sb) {
        if (o instanceof Map || o instanceof Collection) {
            boolean obj = o instanceof Map;
            sb.append(obj ? '{' : '[');
            int n = 0;
            for (Object x : obj ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
                if (n++ > 0) sb.append(',');
                if (obj) { write(String.valueOf(((Map.Entry<?, ?>) x).getKey()), sb); sb.append(':'); x = ((Map.Entry<?, ?>) x).getValue(); }
                write(x, sb);
            }
            sb.append(obj ? '}' : ']');
        } else if (o instanceof String) {
            sb.append('"');
            for (char c : ((String) o).toCharArray())
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            sb.append('"');
        } else sb.append(o); // Number, Boolean, null
    }

    /** Minimal JSON parser: objects -> LinkedHashMap, arrays -> ArrayList, integers -> Long, other numbers -> Double. */
    static final class Json {
        private final String s;
        private int i;
        Json(String s) { this.s = s; }
        Object parse() { Object v = value(); ws(); if (i != s.length()) throw err(); return v; }
        private Object value() {
            ws();
            if (i >= s.length()) throw err();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                if (!eat(c == '{' ? '}' : ']')) {
                    do {
                        if (c == '[') { l.add(value()); continue; }
                        ws();
                        String k = string();
                        if (!eat(':')) throw err();
                        m.put(k, value());
                    } while (eat(','));
                    if (!eat(c == '{' ? '}' : ']')) throw err();
                }
                return c == '{' ? m : l;
            }
            if (c == '"') return string();
            for (Object lit : new Object[]{true, false, null})
                if (s.startsWith(String.valueOf(lit), i)) { i += String.valueOf(lit).length(); return lit; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw err();
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }
        private String string() {
            if (!eat('"')) throw err();
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                int k = "ntrbf".indexOf(e);
                if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                else b.append(k >= 0 ? "\n\t\r\b\f".charAt(k) : e);
            }
            return b.toString();
        }
        private boolean eat(char c) { ws(); boolean ok = i < s.length() && s.charAt(i) == c; if (ok) i++; return ok; }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private IllegalArgumentException err() { return new IllegalArgumentException("bad JSON in data file at offset " + i); }
    }
}

// Replacement server standing in for the app's remote servers (course, FAQ, exam, chat, shop,
// location, analysis, user-centre hosts): one JDK HTTP server on 127.0.0.1 that dispatches by path
// to the parts' small methods. Every reply comes from the request and the state seeded from
// stubs/server/seed.json; see /work/coord/server-api.md for the paths.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import javax.imageio.ImageIO;

public class StubServer {
    static final String SEED = "stubs/server/seed.json";
    static final String SETTINGS = "src/main/assets/@chinaacc.com.properties";

    private final int port;
    private final State state;
    private final Map<String, Route> routes = new HashMap<>();
    final String base;
    private HttpServer http;

    interface Route {
        Reply serve(Req r) throws Exception;
    }

    @SuppressWarnings("unchecked")
    public StubServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        try {
            state = new State((Map<String, Object>) Json.parse(Files.readString(locate(SEED))));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        on("/img/*", this::image);
        on("/files/*", r -> {
            byte[] data = state.files.get(r.rest("/files/"));
            return data == null ? Reply.missing() : Reply.of(200, "image/jpeg", data);
        });
        on("/page/*", r -> {
            Map<String, Object> page = (Map<String, Object>) ((Map<String, Object>) state.seed.get("pages"))
                    .get(r.rest("/page/").replace(".html", ""));
            return page == null ? Reply.missing() : Reply.html(State.s(page, "title"), State.s(page, "body"));
        });
        new AccountPart(this, state);
        new CoursePart(this, state);
        new ExamPart(this, state);
        new ReportPart(this, state);
        new FaqPart(this, state);
        new ShopPart(this, state);
        new UserPart(this, state);
        new FramePart(this, state);
    }

    public synchronized void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + port, e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public State state() {
        return state;
    }

    /** Registers a path; a path ending in "/*" takes everything below it. */
    void on(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    private Route find(String path) {
        String p = path.toLowerCase();
        Route r = routes.get(p);
        for (int k = p.lastIndexOf('/'); r == null && k >= 0; k = p.lastIndexOf('/', k - 1)) {
            r = routes.get(p.substring(0, k + 1) + "*");
        }
        return r;
    }

    private void handle(HttpExchange x) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(x);
            Route route = find(req.path);
            synchronized (state) {
                state.requests.add(req.path.toLowerCase());
                reply = route == null ? Reply.missing() : route.serve(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.of(500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        x.getResponseHeaders().set("Content-Type", reply.type);
        x.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A small PNG whose colour follows its name (teacher pictures, banners, icons). */
    private Reply image(Req r) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, r.path.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.of(200, "image/png", out.toByteArray());
    }

    /** Finds a project file from the working directory or the compiled classes, going up. */
    static Path locate(String relative) {
        String own = System.getProperty("stubserver." + Paths.get(relative).getFileName());
        if (own != null) return Paths.get(own);
        Path[] starts = {Paths.get("").toAbsolutePath(), codeDir()};
        for (Path start : starts) {
            for (Path d = start; d != null; d = d.getParent()) {
                if (Files.exists(d.resolve(relative))) return d.resolve(relative);
            }
        }
        return Paths.get(relative);
    }

    private static Path codeDir() {
        try {
            return Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts on the port given, else the port of the settings file's courseapi. */
    public static void main(String[] args) throws Exception {
        int port = 18080;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (Files.exists(locate(SETTINGS))) {
            Properties p = new Properties();
            try (var in = Files.newBufferedReader(locate(SETTINGS), StandardCharsets.UTF_8)) {
                p.load(in);
            }
            port = URI.create(p.getProperty("courseapi")).getPort();
        }
        new StubServer(port).start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    /** A request: path, query and form/multipart fields in one map, uploaded files apart. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        private Req(String method, String path) {
            this.method = method;
            this.path = path.replaceAll("/{2,}", "/");
        }

        static Req read(HttpExchange x) throws IOException {
            URI uri = x.getRequestURI();
            // "//a/b" parses as authority "a": put it back into the path
            String path = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
            Req r = new Req(x.getRequestMethod(), path);
            r.form(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                r.multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            } else if (body.length > 0) {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void form(String text) {
            if (text == null) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String data = part.substring(split + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                String name = attr(head, "name");
                String file = attr(head, "filename");
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) files.put(file.isEmpty() ? name : file, bytes);
                else if (name != null) params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** The trimmed parameter, "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** The first non-empty of several names for one parameter (time/ptime, uid/userID ...). */
        String any(String... keys) {
            for (String k : keys) if (!p(k).isEmpty()) return p(k);
            return "";
        }

        int n(String key, int fallback) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The path after a registered prefix, e.g. "3001/video.mp4" below "/media/". */
        String rest(String prefix) {
            return path.length() > prefix.length() ? path.substring(prefix.length()) : "";
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply of(int status, String type, byte[] body) {
            return new Reply(status, type, body);
        }

        static Reply json(Object value) {
            return text("application/json", Json.write(value));
        }

        /** A JSON object whose first member is "code". */
        static Reply code(String code, Object... kv) {
            Map<String, Object> m = State.map("code", code);
            m.putAll(State.map(kv));
            return json(m);
        }

        static Reply xml(String inner) {
            return text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><res>" + inner + "</res>");
        }

        static Reply html(String title, String body) {
            return text("text/html", "<html><head><meta charset=\"UTF-8\"><title>" + esc(title)
                    + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
        }

        static Reply missing() {
            return text("text/plain", "not found");
        }

        private static Reply text(String type, String body) {
            int status = type.equals("text/plain") ? 404 : 200;
            return new Reply(status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        }

        /** XML elements from name/value pairs, values escaped. */
        static String tags(Object... kv) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                b.append('<').append(kv[i]).append('>').append(esc(String.valueOf(kv[i + 1])))
                        .append("</").append(kv[i]).append('>');
            }
            return b.toString();
        }

        static String esc(String t) {
            return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}

// Stand-in for the app's backend (stand-in server): the HTTP side. It serves every path the app
// posts to on its backend hosts (only the path counts; the host is this server): .../PubServer/post,
// /WorkCircleServer/post, /ConversionServer/post (also the pay server's path), /CodesServer/post,
// /PcgServer/post, /StartServer/post, the Retrofit calls with ?json= (GET or POST), the
// /xgzapi/xgzbm/... GETs, and the uploads (.../upload, multipart), kept under the data folder and
// served back from /files/. JDK only (com.sun.net.httpserver). http and https share the one port
// (TLS identity: TlsIdentity.java, whose certificate is the app's asset 120_public.crt).
//
// Request: the app's Msg {systemname, classname, methodname, paraList} as JSON, Base64-encoded, sent
// as {"json": "<Base64>"} in the body, or as the "json" query/form parameter.
// Reply: {"result": "<Base64 of {code, total, datas, message, firstMsg}>"}, the form the app's
// Retrofit interceptor decodes (backend.reply=plain answers the inner JSON itself).
//
// Start: java -cp <classes> server.BackendServer [port] [data folder]   (see main)
// Tests: BackendServer s = BackendServer.start(); ... s.baseUrl(), s.hostPort(), s.smsCode(user),
// s.registerUser(...), s.registerCompany(...), s.insert(table, row), s.rows(table), s.reset(),
// s.stop().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /**
     * The settings, each also read from a system property (in brackets) by {@link #fromSystem}.
     */
    public static final class Settings {
        /** The address to listen on (backend.bind). */
        public String bind = "127.0.0.1";
        /** The port; 0 picks a free one (backend.port). */
        public int port = 8080;
        /** Where uploads and the store file are kept (backend.data). */
        public File data = new File("standin-data");
        /** Whether the rows are kept in data/store.json between runs (backend.persist). */
        public boolean persist = true;
        /** The chat (XMPP) server handed to the app by getIpandPort and in company rows (backend.xmpp.host/.port). */
        public String xmppHost = "127.0.0.1";
        public int xmppPort = 5222;
        /** The XMPP domain accounts are made in; empty means xmppHost, which is what the app logs in to (backend.xmpp.domain). */
        public String xmppDomain = "";
        /** Whether registering an account also makes the chat account (backend.xmpp.register). */
        public boolean xmppRegister = true;
        /** Answer the inner JSON instead of {"result": Base64} (backend.reply=plain). */
        public boolean plainReplies = false;
        /** One line per request on standard error (backend.log). */
        public boolean log = true;

        public static Settings fromSystem() {
            Settings s = new Settings();
            s.bind = System.getProperty("backend.bind", s.bind);
            s.port = Integer.parseInt(System.getProperty("backend.port", String.valueOf(s.port)));
            s.data = new File(System.getProperty("backend.data", s.data.getPath()));
            s.persist = Boolean.parseBoolean(System.getProperty("backend.persist", String.valueOf(s.persist)));
            s.xmppHost = System.getProperty("backend.xmpp.host", s.xmppHost);
            s.xmppPort = Integer.parseInt(System.getProperty("backend.xmpp.port", String.valueOf(s.xmppPort)));
            s.xmppDomain = System.getProperty("backend.xmpp.domain", s.xmppDomain);
            s.xmppRegister = Boolean.parseBoolean(System.getProperty("backend.xmpp.register", String.valueOf(s.xmppRegister)));
            s.plainReplies = "plain".equals(System.getProperty("backend.reply", "encoded"));
            s.log = Boolean.parseBoolean(System.getProperty("backend.log", String.valueOf(s.log)));
            return s;
        }
    }

    private final Settings settings;
    private final Backend backend;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket front;
    private final ExecutorService executor;
    private final ExecutorService pumps;

    private BackendServer(Settings settings) throws IOException {
        this.settings = settings;
        settings.data.mkdirs();
        Store store = new Store(settings.persist ? new File(settings.data, "store.json") : null);
        String domain = settings.xmppDomain.isEmpty() ? settings.xmppHost : settings.xmppDomain;
        XmppAccounts xmpp = settings.xmppRegister ? new XmppAccounts(settings.xmppHost, settings.xmppPort, domain) : null;
        backend = new Backend(store, settings.data, settings.xmppHost, settings.xmppPort, xmpp);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        pumps = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server-port");
            t.setDaemon(true);
            return t;
        });
        // http and https answer on one port (the app reaches the same host:port both ways): the
        // front port hands each connection to one of two inner servers by its first byte
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(TlsIdentity.serverContext()));
        } catch (Exception e) {
            throw new IOException("TLS identity: " + e.getMessage(), e);
        }
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.setExecutor(executor);
            server.createContext("/", this::handle);
            server.start();
        }
        front = new ServerSocket();
        front.bind(new InetSocketAddress(settings.bind, settings.port), 50);
        pumps.execute(this::acceptLoop);
    }

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pumps.execute(() -> route(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A TLS connection starts with a handshake record (0x16): it goes to the https server, anything else to http. */
    private void route(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0) {
                return;
            }
            HttpServer inner = first == 0x16 ? https : http;
            try (Socket server = new Socket("127.0.0.1", inner.getAddress().getPort())) {
                server.getOutputStream().write(first);
                pumps.execute(() -> pump(in, server));
                pump(server.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the other side went away
        }
    }

    private static void pump(InputStream in, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // closed
        }
    }

    /** Starts on 127.0.0.1 at a free port, with a new temporary data folder and nothing kept between runs. */
    public static BackendServer start() {
        Settings s = Settings.fromSystem();
        s.bind = "127.0.0.1";
        s.port = 0;
        s.persist = false;
        s.log = Boolean.parseBoolean(System.getProperty("backend.log", "false"));
        try {
            s.data = Files.createTempDirectory("stand-in-server").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return start(s);
    }

    public static BackendServer start(Settings settings) {
        try {
            return new BackendServer(settings);
        } catch (IOException e) {
            throw new IllegalStateException("can't start the stand-in server: " + e.getMessage(), e);
        }
    }

    /**
     * The start command's entry: [port] [data folder]; the other settings come from system
     * properties (see Settings). Runs until the process is stopped.
     */
    public static void main(String[] args) {
        Settings s = Settings.fromSystem();
        if (args.length > 0) {
            s.port = Integer.parseInt(args[0]);
        }
        if (args.length > 1) {
            s.data = new File(args[1]);
        }
        BackendServer server = start(s);
        System.out.println("stand-in server at " + server.baseUrl() + ", data in " + s.data.getAbsolutePath()
                + ", chat server " + s.xmppHost + ":" + s.xmppPort);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
        pumps.shutdownNow();
    }

    public int port() {
        return front.getLocalPort();
    }

    /** host:port as PostRequest.initHost and the company rows take it. */
    public String hostPort() {
        return settings.bind + ":" + port();
    }

    /** http://host:port, the start of every address the app is to use. */
    public String baseUrl() {
        return "http://" + hostPort();
    }

    public File dataDir() {
        return settings.data;
    }

    /** Clears every table and the kept SMS codes. */
    public void reset() {
        backend.reset();
    }

    /** The verification code last sent to this user name (valid until a new one is sent), or null. */
    public String smsCode(String username) {
        return backend.smsCode(username);
    }

    /** Registers an account as userinfoWebService.saveUser does (the chat account too); the stored row. */
    public Map<String, Object> registerUser(String username, String password, Map<String, Object> more) {
        Map<String, Object> user = new LinkedHashMap<>();
        if (more != null) {
            user.putAll(more);
        }
        user.put("username", username);
        user.put("password", password);
        Backend.Reply reply = backend.register(user);
        if (reply.code != 1) {
            throw new IllegalStateException("can't register " + username + ": " + reply.message);
        }
        return rowOf(reply);
    }

    /** Registers a company as companyWebService.registerCompany does (its responsible person becomes the boss member). */
    public Map<String, Object> registerCompany(Map<String, Object> company) {
        return backend.registerCompany(new LinkedHashMap<>(company), hostPort());
    }

    /** Adds a row to a table (a service name such as "storeWebService"); the stored row with its new id. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        return backend.insert(table, new LinkedHashMap<>(row));
    }

    /** The rows of a table as stored. */
    public List<Map<String, Object>> rows(String table) {
        return backend.store.rows(table);
    }

    /** Marks a pay order paid; until then every order stays unpaid. */
    public void markPaid(String outTradeNo) {
        backend.markPaid(outTradeNo);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> rowOf(Backend.Reply reply) {
        return reply.datas.isEmpty() ? null : (Map<String, Object>) reply.datas.get(0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            String self = self(ex);
            if (path.startsWith("/standin/")) {
                admin(ex, path, query, body, self);
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path);
            } else if (path.endsWith("/upload")) {
                upload(ex, query, body, self);
            } else if (path.contains("/xgzbm/")) {
                netCall(ex, path, query, self);
            } else {
                rpc(ex, path, query, body, self);
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    /** The host:port the app used to reach this server. */
    private String self(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null && !host.isEmpty() ? host : hostPort();
    }

    private void rpc(HttpExchange ex, String path, String query, byte[] body, String self) throws IOException {
        Map<String, Object> msg = readMsg(query, body);
        if (msg == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "no request");
            return;
        }
        Backend.Reply reply = backend.call(msg, self);
        log(path + " " + msg.get("classname") + "." + msg.get("methodname") + " -> code " + reply.code
                + ", " + reply.total + (reply.code == 1 ? "" : " (" + reply.message + ")"));
        send(ex, 200, "application/json;charset=UTF-8", encode(reply.toMap(false)));
    }

    /** The /xgzapi/xgzbm/NAME?phone=... GETs: service "xgzbm", method NAME, the query as parameters; datas is one object. */
    private void netCall(HttpExchange ex, String path, String query, String self) throws IOException {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("classname", "xgzbm");
        msg.put("methodname", path.substring(path.indexOf("/xgzbm/") + "/xgzbm/".length()));
        msg.put("paraList", List.of(new LinkedHashMap<String, Object>(params(query))));
        Backend.Reply reply = backend.call(msg, self);
        log(path + " -> code " + reply.code + ", " + reply.total);
        send(ex, 200, "application/json;charset=UTF-8", encode(reply.toMap(true)));
    }

    private void upload(HttpExchange ex, String query, byte[] body, String self) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>(params(query));
        List<Multipart.FilePart> files = new ArrayList<>();
        Multipart parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        if (parts != null) {
            fields.putAll(parts.fields);
            files.addAll(parts.files);
        } else if (body.length > 0) {
            files.add(new Multipart.FilePart("file", "", body));
        }
        if (files.isEmpty()) {
            send(ex, 400, "text/plain;charset=UTF-8", "no file");
            return;
        }
        String urls = backend.upload(fields, files, self);
        log(ex.getRequestURI().getPath() + " " + files.size() + " file(s) -> " + urls);
        send(ex, 200, "text/plain;charset=UTF-8", urls);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String relative = URLDecoder.decode(path.substring("/files/".length()), StandardCharsets.UTF_8);
        File root = backend.filesDir().getCanonicalFile();
        File file = new File(root, relative).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        byte[] data = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * The stand-in's own endpoints for a start script in another process: GET sms?username=,
     * POST user / company (a JSON object), GET/POST rows?table=, POST paid?out_trade_no=, POST reset.
     */
    @SuppressWarnings("unchecked")
    private void admin(HttpExchange ex, String path, String query, byte[] body, String self) throws IOException {
        Map<String, String> q = params(query);
        String what = path.substring("/standin/".length());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Map<String, Object> json = text.startsWith("{") ? (Map<String, Object>) Json.parse(text) : new LinkedHashMap<>();
        Object answer;
        switch (what) {
            case "sms":
                answer = backend.smsCode(q.getOrDefault("username", ""));
                break;
            case "user": {
                Backend.Reply reply = backend.register(json);
                answer = reply.code == 1 ? rowOf(reply) : reply.toMap(false);
                break;
            }
            case "company":
                answer = backend.registerCompany(json, self);
                break;
            case "rows":
                answer = "POST".equals(ex.getRequestMethod())
                        ? backend.insert(q.getOrDefault("table", ""), json)
                        : backend.store.rows(q.getOrDefault("table", ""));
                break;
            case "paid":
                backend.markPaid(q.getOrDefault("out_trade_no", ""));
                answer = "ok";
                break;
            case "reset":
                backend.reset();
                answer = "ok";
                break;
            default:
                send(ex, 404, "text/plain;charset=UTF-8", "unknown");
                return;
        }
        if (answer == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "none");
        } else {
            send(ex, 200, "application/json;charset=UTF-8", Json.write(answer));
        }
    }

    /**
     * The Msg of a request: the "json" query parameter; else a JSON body {"json": ...} (or the Msg
     * itself); else a form body's "json" field; else the whole body. The value is the Msg JSON
     * Base64-encoded (or, leniently, plain JSON).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> readMsg(String query, byte[] body) {
        String encoded = params(query).get("json");
        if (encoded == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                Map<String, Object> outer = (Map<String, Object>) Json.parse(text);
                Object inner = outer.get("json");
                if (inner instanceof Map) {
                    return (Map<String, Object>) inner;
                }
                if (inner == null) {
                    return outer.containsKey("classname") ? outer : null;
                }
                encoded = inner.toString();
            } else if (text.startsWith("json=") || text.contains("&json=")) {
                encoded = params(text).get("json");
            } else if (!text.isEmpty()) {
                encoded = text;
            }
        }
        if (encoded == null) {
            return null;
        }
        String msgText = encoded.trim();
        if (!msgText.startsWith("{")) {
            byte[] bytes = Backend.base64(msgText);
            if (bytes == null) {
                throw new IllegalArgumentException("the json parameter is neither Base64 nor JSON");
            }
            msgText = new String(bytes, StandardCharsets.UTF_8).trim();
            if (msgText.startsWith("%7B") || msgText.startsWith("%7b")) {
                msgText = URLDecoder.decode(msgText, StandardCharsets.UTF_8);
            }
        }
        Object msg = Json.parse(msgText);
        if (!(msg instanceof Map)) {
            throw new IllegalArgumentException("the request is not a JSON object");
        }
        return (Map<String, Object>) msg;
    }

    private String encode(Map<String, Object> reply) {
        String json = Json.write(reply);
        if (settings.plainReplies) {
            return json;
        }
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("result", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        return Json.write(wrapper);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                out.put(name, value);
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private void log(String line) {
        if (settings.log) {
            System.err.println("[stand-in server] " + line);
        }
    }
}

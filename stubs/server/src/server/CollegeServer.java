/*
 * Replacement for the college's SOAP 1.1 web service (the real one can't be had). It listens on
 * loopback only, answers the methods that the app sends with a JSON string in
 * <Method>Response/<Method>Result as a .NET service does, and computes every answer from the tables
 * of Db, filled from data.txt. Documents and uploaded files are served from /files/.
 * The port is the caller's (tests take a free one; the start command -Dserver.port, default 8085);
 * -Dserver.data names the data file (default stubs/server/data.txt).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

public class CollegeServer {
    static final String NAMESPACE = "http://tempuri.org/";
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final Db db;
    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, String>> methods = new LinkedHashMap<>();
    /** Files by name under /files/: uploads, and documents made from the tables on request. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Function<String, byte[]>> documents = new LinkedHashMap<>();

    public CollegeServer(int port, String dataFile) throws IOException {
        db = Db.load(Paths.get(dataFile));
        document("img", number -> Png.solid(Integer.parseInt(number)));
        LibraryMethods.register(this);
        FeeMethods.register(this);
        PeopleMethods.register(this);
        TransportMethods.register(this);
        StudyMethods.register(this);
        WallMethods.register(this);
        NoticeMethods.register(this);
        FeedbackMethods.register(this);
        StartMethods.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with the data file of this folder on a free port. */
    public static CollegeServer start() throws IOException {
        return new CollegeServer(0, System.getProperty("server.data", "stubs/server/data.txt"));
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address to put into Webservice.URL. */
    public String url() {
        return base() + "/webservice.asmx";
    }

    public void stop() {
        http.stop(0);
    }

    void method(String name, Function<Map<String, String>, String> handler) {
        methods.put(name, handler);
    }

    /** Serves /files/<kind>_<id>.<ext> by making the document from the tables when asked. */
    void document(String kind, Function<String, byte[]> maker) {
        documents.put(kind, maker);
    }

    /** Keeps an uploaded file and gives its address. */
    String store(String name, byte[] content) {
        files.put(name, content);
        return "{base}/files/" + name;
    }

    /** The address of a document that /files/ makes on request. */
    static String documentUrl(String kind, String id, String extension) {
        return "{base}/files/" + kind + "_" + id + "." + extension;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
            } else {
                file(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] content = null;
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            content = files.get(name);
            int underscore = name.indexOf('_');
            int dot = name.lastIndexOf('.');
            if (content == null && underscore > 0 && dot > underscore) {
                Function<String, byte[]> maker = documents.get(name.substring(0, underscore));
                synchronized (db) {
                    content = maker == null ? null : maker.apply(name.substring(underscore + 1, dot));
                }
            }
        }
        if (content == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", content);
        }
    }

    private void soap(HttpExchange exchange) throws Exception {
        Document request;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()));
        }
        Element header = child(request.getDocumentElement(), "Header");
        Element body = child(request.getDocumentElement(), "Body");
        Element call = body == null ? null : firstElement(body);
        if (call == null) {
            fault(exchange, "soap:Client", "No method in the request body");
            return;
        }
        String name = call.getLocalName();
        Map<String, String> auth = parameters(header == null ? null : child(header, "AuthUser"));
        Map<String, String> settings = db.table("auth").get(0);
        if (!settings.get("user").equals(auth.get("UserName")) || !settings.get("password").equals(auth.get("Password"))
                || !settings.get("token").equals(auth.get("Token"))) {
            fault(exchange, "soap:Client", "Not authorised");
            return;
        }
        Function<Map<String, String>, String> handler = methods.get(name);
        if (handler == null) {
            fault(exchange, "soap:Client", "Unknown method " + name);
            return;
        }
        String result;
        synchronized (db) {
            result = handler.apply(parameters(call));
        }
        result = result.replace("{base}", base());
        String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\">"
                + "<soap:Body><" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>" + escape(result)
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void fault(HttpExchange exchange, String code, String message) throws IOException {
        String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\">"
                + "<soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        send(exchange, 500, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Each child element's text by its name; an element with xsi:nil="true" gives null. */
    private static Map<String, String> parameters(Element parent) {
        Map<String, String> values = new LinkedHashMap<>();
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element element = (Element) node;
                boolean nil = "true".equals(element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                values.put(element.getLocalName(), nil ? null : element.getTextContent());
            }
        }
        return values;
    }

    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /** {"Success":"1","result":rows}, or "[]" when there are no rows. */
    static String list(List<?> rows) {
        return rows.isEmpty() ? "[]" : ok(rows);
    }

    /** {"Success":"1","result":first}, with "result2", "result3"... for any further ones. */
    static String ok(Object... results) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", "1");
        for (int i = 0; i < results.length; i++) {
            answer.put(i == 0 ? "result" : "result" + (i + 1), results[i]);
        }
        return GSON.toJson(answer);
    }

    static String success(boolean done) {
        return "{\"Success\":\"" + (done ? "1" : "0") + "\"}";
    }

    /** An answer row of the given keys and values: key, value, key, value... */
    static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Whether a row's audience takes in the request at each level named (dept_id, course_id...); "0" takes in everyone. */
    static boolean reaches(Map<String, String> row, Map<String, String> p, String... levels) {
        for (String level : levels) {
            if (!"0".equals(row.get(level)) && !String.valueOf(row.get(level)).equals(p.get(level))) {
                return false;
            }
        }
        return true;
    }

    /** How long ago something was written, as the comment lists show it; justNow under a minute. */
    static String ago(LocalDateTime created, String justNow) {
        Duration age = Duration.between(created, LocalDateTime.now());
        if (age.toMinutes() < 1) {
            return justNow;
        } else if (age.toHours() < 1) {
            return age.toMinutes() + " min ago";
        } else if (age.toDays() < 1) {
            return age.toHours() + " hours ago";
        }
        return age.toDays() + " days ago";
    }
}

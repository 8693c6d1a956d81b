// Stand-in for the sheet web app the app fetches (script.google.com/macros/s/.../exec), served on
// this machine over HTTPS. Sheets are CSV files: <root>/<sheet id>/<tab>.csv, first row the column
// names. "exec?id=X" gives {"<tab>":[{column: value, ...}, ...]} for every tab of sheet X
// ("&sheet=T": tab T only); a request with "apId" gives {"records":[...]} of the first tab; an
// unknown sheet is a 404. Any other path is a file under <root>/files (the pictures).
package sheets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SheetServer {
    private static HttpsServer server;
    /** The folder the sheets and files are read from, on each request. */
    public static volatile File root;

    /** Starts the server once (port: sheets.port, default 443; key: sheets.keystore) on root. */
    public static synchronized void start(File sheetsRoot) throws Exception {
        root = sheetsRoot;
        if (server != null) return;
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("sheets.keystore", "target/tls/server.jks"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.getInteger("sheets.port", 443);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SheetServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/exec")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                File sheet = new File(root, String.valueOf(query.get("id")));
                File[] tabs = sheet.listFiles((dir, name) -> name.endsWith(".csv"));
                if (query.get("id") == null || query.get("id").contains("..") || tabs == null || tabs.length == 0) {
                    send(exchange, 404, "text/plain", "no sheet".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Arrays.sort(tabs);
                StringBuilder json = new StringBuilder("{");
                for (File tab : tabs) {
                    String name = tab.getName().substring(0, tab.getName().length() - 4);
                    if (query.containsKey("apId")) name = "records";
                    else if (query.containsKey("sheet") && !query.get("sheet").equals(name)) continue;
                    if (json.length() > 1) json.append(',');
                    json.append(quote(name)).append(':').append(rows(tab));
                    if (query.containsKey("apId")) break;
                }
                // The JSON is sent directly with status 200, whereas a published Apps Script web
                // app answers an exec request with a redirect to script.googleusercontent.com,
                // where the output is served.
                send(exchange, 200, "application/json", json.append('}').toString().getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(root, path);
                if (!path.startsWith("/files/") || path.contains("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    /** The tab's rows as a JSON array of objects keyed by the header row. */
    private static String rows(File tab) throws IOException {
        List<List<String>> rows = csv(new String(Files.readAllBytes(tab.toPath()), StandardCharsets.UTF_8));
        StringBuilder json = new StringBuilder("[");
        for (int r = 1; r < rows.size(); r++) {
            json.append(r > 1 ? ",{" : "{");
            for (int c = 0; c < rows.get(0).size(); c++) {
                List<String> row = rows.get(r);
                json.append(c > 0 ? "," : "").append(quote(rows.get(0).get(c))).append(':')
                        .append(quote(c < row.size() ? row.get(c) : ""));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    /** RFC 4180 CSV: fields in double quotes may hold commas, line breaks and doubled quotes. */
    private static List<List<String>> csv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (quoted) {
                if (ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') field.append(text.charAt(++i));
                else if (ch == '"') quoted = false;
                else field.append(ch);
            } else if (ch == '"') {
                quoted = true;
            } else if (ch == ',') {
                row.add(field.toString());
                field.setLength(0);
            } else if (ch == '\n') {
                row.add(field.toString());
                field.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else if (ch != '\r') {
                field.append(ch);
            }
        }
        if (field.length() > 0 || !row.isEmpty()) {
            row.add(field.toString());
            rows.add(row);
        }
        return rows;
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }
}

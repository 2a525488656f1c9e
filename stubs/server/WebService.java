/*
 * Stand-in for the training centre's web service, which can't be had here. JDK only; run it with
 * `java stubs/server/WebService.java` from the project's folder (ports 80 and 443 need root).
 *
 * Each NAME.php answers one line of JSON computed from data/NAME.txt, a table whose first line
 * names its columns, cells split by '|'. The answer holds the rows whose cells equal every posted
 * field that names a column, less those columns: absence.php filters by idstag, login.php by login
 * and pwd. A posted field left empty is a bad request. A cell "null" is a JSON null, and a row of
 * such cells a null entry. notification.php first keeps each posted Token as a new row. Any other
 * path is a file under data/, such as web/upload/actualite/ID/IMAGE.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs one handler, answer, on loopback ports 80 and 443, with port 443 using TLS keys loaded from
 * stub.p12. answer sends .php paths through form, which URL-decodes the posted body into fields,
 * and then through rows, which builds the JSON array; every other path is read straight from disk.
 * rows loads each table into TABLES only once, under a class-wide lock. Edits to a .txt file
 * therefore go unseen until a restart, and stored tokens exist only in memory.
 */
public class WebService {
    static final File DIR = new File("stubs/server");
    static final Map<String, List<String[]>> TABLES = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DIR, "stub.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress(lo, 80), 0), https}) {
            server.createContext("/", WebService::answer);
            server.start();
        }
        System.out.println("web service stand-in on " + lo.getHostAddress() + ":80 and :443");
    }

    static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        int status = 404;
        if (path.endsWith(".php")) {
            Map<String, String> fields = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            status = fields.containsValue("") ? 400 : 200;
            if (status == 200) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                body = (rows(name, fields) + "\n").getBytes(StandardCharsets.UTF_8);
            }
        } else if (new File(DIR, "data" + path).isFile()) {
            status = 200;
            body = Files.readAllBytes(new File(DIR, "data" + path).toPath());
        }
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static synchronized String rows(String name, Map<String, String> fields) throws IOException {
        List<String[]> table = TABLES.get(name);
        if (table == null) {
            table = new ArrayList<>();
            for (String line : Files.readAllLines(new File(DIR, "data/" + name + ".txt").toPath(), StandardCharsets.UTF_8)) {
                table.add(line.split("\\|", -1));
            }
            TABLES.put(name, table);
        }
        String[] columns = table.get(0);
        if (name.equals("notification") && fields.containsKey("Token")) {
            table.add(new String[] {fields.get("Token")});
        }
        StringBuilder json = new StringBuilder("[");
        for (String[] row : table.subList(1, table.size())) {
            StringBuilder object = new StringBuilder("{");
            boolean matches = true, allNull = true;
            for (int c = 0; c < columns.length; c++) {
                if (fields.containsKey(columns[c])) {
                    matches &= fields.get(columns[c]).equals(row[c]);
                } else {
                    allNull &= row[c].equals("null");
                    object.append(object.length() == 1 ? "" : ",").append(quote(columns[c])).append(':')
                            .append(row[c].equals("null") ? "null" : quote(row[c]));
                }
            }
            if (matches) {
                json.append(json.length() == 1 ? "" : ",").append(allNull && object.length() > 1 ? "null" : object.append('}'));
            }
        }
        return json.append(']').toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}

package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the football feed server, which can't be had here. It answers each GET with the
 * data file for its handler, package id and extras (README.md), 404 when there is none, and
 * prints every request. Run: java stubs/feed/FeedServer.java [port] [data folder]
 */
public class FeedServer {

    /** The query of every request so far, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query);
            Path file = fileFor(data, query == null ? "" : query);
            boolean found = file != null && Files.isRegularFile(file);
            System.out.println("feed: GET ?" + query + " -> " + (found ? data.relativize(file) : "404"));
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** data/HANDLER/P.json, with "_NAME=VALUE" added for each further parameter but my and pro. */
    static Path fileFor(Path data, String query) {
        String handler = null, packageId = null;
        StringBuilder extras = new StringBuilder();
        for (String parameter : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            String name = pair[0], value = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
            if (name.equals("handler"))
                handler = value;
            else if (name.equals("p"))
                packageId = value;
            else if (!name.equals("my") && !name.equals("pro") && !name.equals(""))
                extras.append('_').append(name).append('=').append(value);
        }
        if (handler == null || packageId == null || (handler + packageId + extras).contains("/"))
            return null;
        return data.resolve(handler).resolve(packageId + extras + ".json");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/feed/data");
        start(port, data);
        System.out.println("feed: serving " + data.toAbsolutePath() + " on http://localhost:" + port + "/");
    }
}

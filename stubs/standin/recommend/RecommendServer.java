package standin.recommend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stands in for the recommendation server and the APK server: serves the files of one folder on
 * 127.0.0.1, i.e. the catalogue "list.json" (the recommendation list) and the icons, screenshots
 * and APKs it names, with "Range: bytes=N-" for resumed downloads. The app finds it through the
 * system property "recommend.server" (default http://127.0.0.1:8089/).
 * Run: java standin.recommend.RecommendServer folder [port]
 */
public final class RecommendServer {
    private final HttpServer server;
    private final File root;

    public RecommendServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long length = file.length();
        long offset = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-"))
            offset = Math.min(length, Long.parseLong(range.substring(6, range.length() - 1)));
        if (offset > 0)
            exchange.getResponseHeaders().set("Content-Range", "bytes " + offset + "-" + (length - 1) + "/" + length);
        exchange.sendResponseHeaders(offset > 0 ? 206 : 200, length == offset ? -1 : length - offset);
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skip(offset);
            in.transferTo(out);
        }
    }

    public static void main(String[] args) throws IOException {
        RecommendServer server = new RecommendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("serving " + args[0] + " at " + server.getUrl());
    }
}

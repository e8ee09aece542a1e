/*
 * Stands in for the theme store's list server (ThemeResources.fetchThemeList), which can't be had:
 * answers /api/theme/ with the JSON list in <folder>/catalogue.json ("{server}" in it becomes this
 * server's address) and serves the thumbnails and preview images the list names from the same
 * folder (images/). It holds no theme packages: the list's download_url links are only handed to a
 * browser by the app, and answer 404 here. Runs on the JVM (start, tests), on 127.0.0.1 only; point
 * the app at it with the system property themestore.server.
 */
package com.weldator.themestore.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ThemeServer {

	/** Starts serving folder on 127.0.0.1:port (0 = any free port); its base URL is http://127.0.0.1:<port>. */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", (HttpExchange exchange) -> {
			String path = exchange.getRequestURI().getPath();
			boolean list = path.startsWith("/api/theme");
			File file = list ? new File(folder, "catalogue.json") : new File(folder, path);
			byte[] body;
			int status = 200;
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				if (list) {
					body = new String(body, StandardCharsets.UTF_8).replace("{server}", base)
							.getBytes(StandardCharsets.UTF_8);
				}
			} else {
				status = 404;
				body = ("no file " + path).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	/** java ThemeServer [folder] [port]: serves until stopped. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/themeserver"),
				args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.out.println("theme server at " + base + " (run with -Dthemestore.server=" + base + ")");
	}
}

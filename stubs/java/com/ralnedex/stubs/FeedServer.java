// Stand-in (stubs/): a small HTTP forward proxy that serves feed files in place of the app's servers.
package com.ralnedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the servers the app talks to over plain HTTP, which can't be had here: the news
 * feed servers, the image servers, the ad service and Twitter's status update. It runs on
 * 127.0.0.1 as a forward proxy: useAsProxy() sets the JVM's http.proxyHost/http.proxyPort, so
 * the app's URLs stay as written and every request comes here with its absolute URL.
 *
 * A GET for http://HOST/PATH?QUERY answers the file ROOT/HOST/PATH (query ignored, 404 when
 * absent). A POST is the Twitter status update: 401 without HTTP Basic credentials, and with
 * them 200 echoing the posted status. Run alone: java com.ralnedex.stubs.FeedServer ROOT [PORT]
 */
public class FeedServer {
	private final File root;
	private HttpServer server;

	public FeedServer(File root) {
		this.root = root;
	}

	public void start() throws IOException {
		start(0);
	}

	void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Sends the JVM's plain-HTTP requests to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			// Absolute form (as a proxy) carries the host; origin form takes it from Host.
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			}
			if ("POST".equals(ex.getRequestMethod())) {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				// Any Basic header passes here and its name and password are never checked, unlike
				// a real authenticating server, which refuses wrong credentials.
				if (auth == null || !auth.startsWith("Basic ")) {
					ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Twitter API\"");
					send(ex, 401, "text/xml", "<hash><error>Could not authenticate you.</error></hash>".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String status = "";
				String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : form.split("&")) {
					if (pair.startsWith("status=")) {
						status = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
					}
				}
				String xml = "<status><text>" + status.replace("&", "&amp;").replace("<", "&lt;") + "</text></status>";
				send(ex, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
				return;
			}
			File file = new File(new File(root, host), uri.getPath() == null ? "" : uri.getPath());
			if (host.isEmpty() || !file.isFile()) {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
		} finally {
			ex.close();
		}
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "xml": return "text/xml";
		case "png": return "image/png";
		case "jpg": case "jpeg": return "image/jpeg";
		case "gif": return "image/gif";
		default: return "text/plain";
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// -1: no body; a length of 0 would mean chunked.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		FeedServer fs = new FeedServer(new File(args[0]));
		fs.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("FeedServer on 127.0.0.1:" + fs.getPort() + " serving " + args[0]);
	}
}

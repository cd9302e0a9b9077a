/*
 * Stand-in for the app's shop backend (StaticVariables.getShopBaseUrl(), the host behind
 * LOW_MEMORY_URL, SHOP_UPDATE_PROFILE_URL and the other shop URLs), which cannot be reached here.
 * A small HTTP server on this machine: it records every POST it receives (path, query, body) and
 * answers 200 with an empty JSON object. The app is pointed at it with the system property
 * shop.base.url, e.g. -Dshop.base.url=http://localhost:8089
 *
 * Run on its own: java com.welvivia.shopserver.ShopServer [port]   (prints each POST received)
 */
package com.welvivia.shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ShopServer {

	/** One POST as received. */
	public static class Post {
		public final String path;
		public final String query;
		public final String body;

		Post(String path, String query, String body) {
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return "POST " + path + (query != null ? "?" + query : "") + " " + body;
		}
	}

	private final HttpServer server;
	private final List<Post> posts = new ArrayList<Post>();

	/** Listens on the loopback address; port 0 takes a free port. */
	public ShopServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if (exchange.getRequestMethod().equalsIgnoreCase("POST")) {
					Post post = new Post(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
							new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
					synchronized (posts) {
						posts.add(post);
						posts.notifyAll();
					}
					System.out.println("ShopServer: " + post);
				}
				byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream os = exchange.getResponseBody();
				os.write(answer);
				os.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Waits up to timeoutMs for at least count POSTs; returns the POSTs received. */
	public List<Post> awaitPosts(int count, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (posts) {
			while (posts.size() < count && System.currentTimeMillis() < end) {
				posts.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return new ArrayList<Post>(posts);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) > 0) {
			bos.write(buffer, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		ShopServer shopServer = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("ShopServer: listening on http://localhost:" + shopServer.getPort());
	}
}

/*
 * Stand-in for the paste site that the app downloads its lists from, which can't be had here: a
 * small HTTP server on this machine. GET /raw.php?i=ID answers the text stored for ID (the file
 * ID.xml in the folder) or 404; any other path serves that file of the folder (recipe images).
 * Start: java stubs/PasteServer.java PORT FOLDER (port 0 takes a free one). It prints its paste
 * address, then each request.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PasteServer {
	public static void main(String[] args) throws IOException {
		Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery();
			if (path.equals("/raw.php") && query != null && query.startsWith("i=")) {
				path = query.substring(2) + ".xml";
			}
			Path file = folder.resolve(path.replaceFirst("^/+", "")).normalize();
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			if (file.startsWith(folder) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("paste address: http://127.0.0.1:" + server.getAddress().getPort()
				+ "/raw.php?i=");
	}
}

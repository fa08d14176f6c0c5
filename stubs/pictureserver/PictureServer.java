// Stand-in for the app's picture server: answers GET /threedarts/<letter>/<letter><N>.jpg with that
// JPEG file from a folder (<folder>/<letter>/<letter><N>.jpg), and 404 for anything else. The app
// reaches it as an HTTP proxy: java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
// Run: java -cp target/classes pictureserver.PictureServer <folder> <port>
package pictureserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PictureServer {
	private static final Pattern PICTURE = Pattern.compile("/threedarts/([a-z])/(\\1[0-9]+\\.jpg)");

	/** Starts serving the folder on the port (0 for any free one) and answers the port taken. */
	public static int start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, folder));
		server.start();
		return server.getAddress().getPort();
	}

	static void answer(HttpExchange exchange, File folder) throws IOException {
		Matcher m = PICTURE.matcher(exchange.getRequestURI().getPath());
		File file = m.matches() ? new File(new File(folder, m.group(1)), m.group(2)) : null;
		if (!"GET".equals(exchange.getRequestMethod()) || file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream body = exchange.getResponseBody()) {
			Files.copy(file.toPath(), body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + port);
	}
}

/*
 * Stand-in for the station's web server and the link-shortening service, which can't be had here.
 * It serves the sample site's feeds, pages and icons from the files of a folder (stubs/site) over
 * HTTP on a loopback port, and shortens links: /shorten?url=U answers a short link on this server,
 * which redirects to U.
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StationServer implements HttpHandler {
	private final File mRoot;
	private final List<String> mShortLinks = new ArrayList<String>();
	private final HttpServer mServer;

	/** Starts serving the files under inRoot on the loopback port inPort (0 for a free one). */
	public StationServer(File inRoot, int inPort) throws IOException {
		mRoot = inRoot;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), inPort), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void handle(HttpExchange inExchange) throws IOException {
		String path = inExchange.getRequestURI().getPath();
		String query = inExchange.getRequestURI().getRawQuery();
		if (path.equals("/shorten") && query != null && query.startsWith("url=") && query.length() > 4) {
			String url = URLDecoder.decode(query.substring(4), "UTF-8");
			int id;
			synchronized (mShortLinks) {
				id = mShortLinks.size();
				mShortLinks.add(url);
			}
			String host = inExchange.getRequestHeaders().getFirst("Host");
			respond(inExchange, 200, "text/plain", ("http://" + host + "/s/" + id).getBytes(StandardCharsets.UTF_8));
		} else if (path.matches("/s/\\d+") && Integer.parseInt(path.substring(3)) < mShortLinks.size()) {
			inExchange.getResponseHeaders().set("Location", mShortLinks.get(Integer.parseInt(path.substring(3))));
			respond(inExchange, 302, "text/plain", new byte[0]);
		} else if (new File(mRoot, path).isFile()) {
			String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html" : "text/xml";
			respond(inExchange, 200, type, Files.readAllBytes(new File(mRoot, path).toPath()));
		} else {
			respond(inExchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void respond(HttpExchange inExchange, int inStatus, String inType, byte[] inBody) throws IOException {
		inExchange.getResponseHeaders().set("Content-Type", inType);
		inExchange.sendResponseHeaders(inStatus, inBody.length == 0 ? -1 : inBody.length);
		try (OutputStream out = inExchange.getResponseBody()) {
			out.write(inBody);
		}
	}
}

/*
 * Stand-in for the billing data update server, a MicroEmulator --impl class: while the MIDlet
 * runs, a loopback HTTP server at the JAD's UPDATE_URL serves stubs/update.txt.
 */
package phone;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.microemu.MIDletBridge;
import org.microemu.microedition.ImplementationInitialization;

public class UpdateServer implements ImplementationInitialization {

	private HttpServer server;

	public void registerImplementation(Map parameters) {
	}

	public void notifyMIDletStart() {
		try {
			URL url = new URL(MIDletBridge.getAppProperty("UPDATE_URL"));
			server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
			server.createContext(url.getPath(), exchange -> {
				byte[] body = Files.readAllBytes(Paths.get("stubs/update.txt"));
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void notifyMIDletDestroyed() {
		server.stop(0);
	}
}

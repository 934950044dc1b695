package updatehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the program's update host https://updates.example/downloads/, which cannot be had
 * here: an HTTPS server on this machine that serves the files of one folder under /downloads/.
 * Its certificate for updates.example is made with keytool when the key store is missing; the
 * program trusts it and finds this machine through the JVM settings of the "updatehost" Maven
 * profile (stubs/hosts, target/updatehost.p12).
 *
 * Start: UpdateHost FOLDER [PORT], port 443 by default.
 */
public class UpdateHost {

	public static final Path KEYSTORE = Paths.get("target/updatehost.p12");
	private static final char[] PASSWORD = "changeit".toCharArray();

	public static void main(String[] args) throws Exception {
		start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 443);
		System.out.println("Update host stand-in serves " + args[0] + " at https://updates.example/downloads/");
	}

	public static HttpsServer start(Path folder, int port) throws Exception {
		makeKeystore();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE.toFile())) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/downloads/", exchange -> serve(exchange, folder));
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, Path folder) throws IOException {
		Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/downloads/".length())).normalize();
		if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** Makes the key store with a certificate for updates.example unless it is there. */
	public static synchronized void makeKeystore() throws IOException, InterruptedException {
		if (Files.exists(KEYSTORE)) {
			return;
		}
		Files.createDirectories(KEYSTORE.toAbsolutePath().getParent());
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "updates.example", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example", "-storetype", "PKCS12",
				"-keystore", KEYSTORE.toString(), "-storepass", "changeit", "-keypass", "changeit")
				.inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
	}
}

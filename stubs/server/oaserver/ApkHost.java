/*
 * Part of the stand-in OA server (see OaServer): the host that the app's update downloads its APK
 * from (SetActivity names https://oa.school.example/apk/MobileOA.apk). It serves the app's own
 * package as built here (target/resources.ap_) over TLS on 127.0.0.1:443, with the key made at
 * build time (system property oaserver.tls.keystore, PKCS12, password changeit); the test JVM's
 * hosts file points oa.school.example at this machine and its trust store holds that key's
 * certificate (see pom.xml).
 */
package oaserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApkHost {

	private final HttpsServer https;

	ApkHost(String keystore, int port) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/apk/MobileOA.apk", ex -> {
			byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(apk);
			}
		});
		https.start();
	}

	void stop() {
		https.stop(0);
	}
}

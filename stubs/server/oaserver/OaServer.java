/*
 * Stand-in for the bureau's OA web service (an ASMX SOAP service that can't be had here).
 * A small working replacement: SOAP 1.1 at /Service/OAMobileService.asmx, the push page
 * /PushNotification.aspx and the file download /DownloadFile.aspx, all over data kept in memory
 * and seeded from stubs/server/seed.json. Each SOAP method is a public method of one of the
 * modules below, named as the app calls it, taking the request's params and returning the reply.
 * Run alone: java oaserver.OaServer [port] (the README shows how).
 */
package oaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class OaServer {

	public final Db db;
	public final List<Module> modules = new ArrayList<>();
	private final HttpServer http;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	public OaServer(int port) throws IOException {
		db = Db.seed();
		modules.add(new CoreModule(db, this));
		modules.add(new PickerModule(db));
		modules.add(new DocModule(db));
		modules.add(new MailModule(db));
		modules.add(new NoteModule(db));
		modules.add(new LeaveModule(db));
		modules.add(new SealModule(db));
		modules.add(new CarModule(db));
		modules.add(new MeetingModule(db));
		modules.add(new ActivityModule(db));
		modules.add(new WeeklyModule(db));
		modules.add(new MonthlyModule(db));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/Service/OAMobileService.asmx", this::soap);
		http.createContext("/PushNotification.aspx", this::push);
		http.createContext("/DownloadFile.aspx", this::download);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		stopApk();
	}

	private ApkHost apkHost;

	/** Starts the update's APK host (see ApkHost) on 127.0.0.1:443. */
	public void serveApk() throws Exception {
		if (apkHost == null) {
			apkHost = new ApkHost(System.getProperty("oaserver.tls.keystore", "target/tls/server.p12"), 443);
		}
	}

	public void stopApk() {
		if (apkHost != null) {
			apkHost.stop();
			apkHost = null;
		}
	}

	/** Calls a SOAP method by name, as the endpoint does. */
	public synchronized Object call(String method, Map<String, String> params) {
		for (Module m : modules) {
			Method target;
			try {
				target = m.getClass().getMethod(method, Map.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				return target.invoke(m, params);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	private void soap(HttpExchange ex) throws IOException {
		try {
			Document doc = parse(ex.getRequestBody());
			Element body = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
			Element call = firstElement(body);
			String method = call.getLocalName();
			Map<String, String> params = new LinkedHashMap<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			Object reply = call(method, params);
			if (reply == null) {
				// An unknown method gets status 500 with plain text here, where an ASMX service
				// answers a failing call with a SOAP Fault envelope in text/xml.
				send(ex, 500, "text/plain", "unknown method " + method);
				return;
			}
			String json = reply instanceof JsonElement ? gson.toJson((JsonElement) reply) : gson.toJson(reply);
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(json)
					+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
			send(ex, 200, "text/xml; charset=utf-8", xml);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure also gets plain text with the exception's text in this stub, not
			// the SOAP Fault envelope that an ASMX service sends with its 500.
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** userIds=comma-joined user guids: each of them gets a notice for its next poll. */
	private void push(HttpExchange ex) throws IOException {
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		synchronized (this) {
			db.notify(params.getOrDefault("userIds", ""));
		}
		send(ex, 200, "text/plain", "ok");
	}

	/** filePath=the stored path of an attachment: answers its bytes. */
	private void download(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String path = query == null ? "" : URLDecoder.decode(query.replaceFirst("^filePath=", ""), StandardCharsets.UTF_8);
		byte[] bytes;
		synchronized (this) {
			bytes = db.file(path);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", "not found");
		} else {
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		}
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()));
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("empty SOAP body");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		OaServer server = new OaServer(port);
		System.out.println("OA stand-in server on http://127.0.0.1:" + server.port());
		try {
			server.serveApk();
		} catch (Exception e) {
			System.out.println("APK host not started: " + e);
		}
	}
}

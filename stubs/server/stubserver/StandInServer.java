/*
 * Stand-in for the company's .NET web service (Service.asmx), part 2 of 5: the HTTP front.
 * It answers what the app reaches at "<server>/Service.asmx": SOAP 1.1 (SOAPAction
 * http://tempuri.org/<Method>) and JSON at "<server>/Service.asmx/<Method>" (form field
 * jsonParameters = Base64(gzip(JSON)), raw JSON reply). Binds 127.0.0.1 only.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

public class StandInServer {

	public static final String DEFAULT_DATA = "stubs/server/data.json";

	private final HttpServer http;
	private final ExecutorService pool;
	private final JsonObject data;
	private final SoapMethods soap;
	private final JsonMethods json;
	private final List<String> calls = new ArrayList<String>();
	private final Map<String, List<JsonElement>> received = new HashMap<String, List<JsonElement>>();

	private StandInServer(int port, JsonObject data) throws IOException {
		this.data = data;
		this.soap = new SoapMethods(data);
		this.json = new JsonMethods(data);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					exchange.close();
				}
			}
		});
		http.start();
	}

	/** Starts on 127.0.0.1 (port 0 = a free port) with the data file stubs/server/data.json. */
	public static StandInServer start(int port) {
		return start(port, DEFAULT_DATA);
	}

	public static StandInServer start(int port, String dataPath) {
		try {
			return new StandInServer(port, Data.load(dataPath));
		} catch (IOException e) {
			throw new RuntimeException("Stand-in server could not start: " + e, e);
		}
	}

	/** The base URL to type into the app's Server Settings; the app appends "/Service.asmx". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ws";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Method names received, in order. */
	public synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	/** The live data, which the uploads change. */
	public JsonObject data() {
		return data;
	}

	/** The decoded parameters of each call of a method (SOAP: an object of the parameters; JSON: the JSON sent, or JsonNull). */
	public synchronized List<JsonElement> received(String method) {
		List<JsonElement> l = received.get(method);
		return l == null ? Collections.<JsonElement>emptyList() : new ArrayList<JsonElement>(l);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8090;
		String path = args.length > 1 ? args[1] : DEFAULT_DATA;
		StandInServer server = start(port, path);
		System.out.println("Stand-in web service running. Server Settings URL: " + server.url());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------------------------------

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
		int at = path.indexOf("/service.asmx");
		if (at < 0) {
			reply(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
			reply(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = readAll(ex.getRequestBody());
		String rest = path.substring(at + "/service.asmx".length());
		while (rest.endsWith("/")) {
			rest = rest.substring(0, rest.length() - 1);
		}
		if (rest.isEmpty()) {
			serveSoap(ex, body);
		} else {
			String asked = ex.getRequestURI().getPath();
			asked = asked.substring(asked.lastIndexOf('/') + 1);
			serveJson(ex, asked, body);
		}
	}

	private void serveSoap(HttpExchange ex, byte[] body) throws IOException {
		SoapMethods.Request req;
		try {
			req = SoapMethods.parse(body, ex.getRequestHeaders().getFirst("SOAPAction"));
		} catch (Exception e) {
			reply(ex, 500, SoapMethods.CONTENT_TYPE, SoapMethods.fault("soap:Client", "Unreadable SOAP request: " + e.getMessage()));
			return;
		}
		SoapMethods.Reply r;
		synchronized (this) {
			String method = soap.canonical(req.method);
			record(method == null ? req.method : method, req.paramsAsJson());
			r = soap.invoke(method, req);
		}
		reply(ex, r.status, SoapMethods.CONTENT_TYPE, r.body);
	}

	private void serveJson(HttpExchange ex, String asked, byte[] body) throws IOException {
		String method = json.canonical(asked);
		if (method == null) {
			reply(ex, 500, "text/plain; charset=utf-8", ("Unknown web method " + asked + ".").getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonElement param;
		String error = null;
		try {
			param = decodeParameter(new String(body, StandardCharsets.ISO_8859_1));
		} catch (Exception e) {
			param = JsonNull.INSTANCE;
			error = "Could not read jsonParameters: " + e;
		}
		JsonObject result;
		synchronized (this) {
			record(method, param);
			if (error != null) {
				result = new JsonObject();
				result.addProperty("WebServiceError", error);
				result.addProperty("ErrorType", 0);
			} else {
				result = json.invoke(method, param);
			}
		}
		reply(ex, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Form body "jsonParameters=<urlencoded Base64 of gzip JSON>"; no field = no parameter. */
	static JsonElement decodeParameter(String form) throws IOException {
		String value = null;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (name.equals("jsonParameters")) {
				value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		byte[] zipped = Base64.getDecoder().decode(value.replaceAll("\\s", ""));
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
		String text = new String(readAll(in), StandardCharsets.UTF_8);
		return JsonParser.parseString(text);
	}

	private void record(String method, JsonElement param) {
		calls.add(method);
		List<JsonElement> l = received.get(method);
		if (l == null) {
			l = new ArrayList<JsonElement>();
			received.put(method, l);
		}
		l.add(param);
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}

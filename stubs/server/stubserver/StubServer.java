package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server (the app's server and WeChat's web API can't be had): listens on 127.0.0.1:80 and
 * :443 and routes by Host: "api.weixin.qq.com" to WeChatApi, any other host (api.example) to the app
 * areas. App calls must carry billToken and a billSign made by the rule of util.SignUtil over all
 * text parameters but billSign. A multipart file part reaches the area in files, and its file name
 * in form under the same field name. GET upload/... and img/... serve stored files.
 */
public class StubServer implements HttpHandler {
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	private static final String[] UNPAID = {"creditCardAmount", "trafficAmount", "waterAmount", "electricAmount", "gasAmount"};
	private static final List<Api> apis = new ArrayList<Api>();
	/** Served files by path ("img/ad.png", "upload/..."). */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	/** Starts the server once per JVM (a bound port counts as started). */
	public static synchronized void start() {
		// A JVM-wide flag: Robolectric may load this class in more than one class loader.
		if (System.getProperties().putIfAbsent("stubserver.started", "true") != null) {
			return;
		}
		final Exception[] err = new Exception[1];
		// Threads made by a daemon thread are daemons, so the server never holds the JVM open.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					boot();
				} catch (Exception e) {
					err[0] = e;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (err[0] instanceof BindException) {
			System.err.println("stubserver: port taken, taken as started: " + err[0]);
		} else if (err[0] != null) {
			throw new IllegalStateException(err[0]);
		}
	}

	/** Every area's bill notices for a user (areas answer under the lock of handle). */
	static List<JSONObject> notices(String userId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Api a : apis) {
			out.addAll(a.notices(userId));
		}
		return out;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stubserver: 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}

	private static void boot() throws Exception {
		apis.addAll(Arrays.asList(new UserApi(), new HomeApi(), new WeChatApi(), new BillApi(), new CarApi(), new CardApi()));
		File[] imgs = new File(Seed.dir(), "img").listFiles();
		for (File f : imgs == null ? new File[0] : imgs) {
			files.put("img/" + f.getName(), Files.readAllBytes(f.toPath()));
		}
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(Seed.dir(), "stub.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Robolectric puts Conscrypt first among the providers; the JDK's TLS classes set themselves
		// up once, on the first engine, and fail with Conscrypt's EC parameters, so make it without it.
		Provider first = Security.getProviders()[0];
		Security.removeProvider("Conscrypt");
		try {
			ssl.createSSLEngine();
		} finally {
			if (Security.getProvider(first.getName()) == null) {
				Security.insertProviderAt(first, 1);
			}
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] {http, https}) {
			s.createContext("/", new StubServer());
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int code = 200;
		try {
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.US);
			String path = exchange.getRequestURI().getPath().substring(1);
			Map<String, String> form = new HashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			parseForm(exchange.getRequestURI().getRawQuery(), form);
			byte[] body = exchange.getRequestBody().readAllBytes();
			String ct = exchange.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) {
				parseMultipart(body, ct, form, parts);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), form);
			}
			if (exchange.getRequestMethod().equals("GET") && (path.startsWith("upload/") || path.startsWith("img/"))) {
				out = files.get(path);
				code = out == null ? 404 : 200;
				out = out == null ? new byte[0] : out;
				type = "image/" + path.substring(path.lastIndexOf('.') + 1).replace("jpg", "jpeg");
			} else {
				String reply = answer(host, path, form, parts).toString();
				if (Boolean.getBoolean("stubserver.log")) {
					System.err.println("stubserver: " + host + "/" + path + " " + form.keySet() + " -> " + reply);
				}
				// Non-ASCII as \\u escapes: the app reads the body with the JVM's default charset.
				StringBuilder sb = new StringBuilder();
				for (char c : reply.toCharArray()) {
					sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
				}
				out = sb.toString().getBytes(StandardCharsets.US_ASCII);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = "{\"status\":\"EXCEPTION\"}".getBytes(StandardCharsets.US_ASCII);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// one connection a call, so no pooled connection outlives the test that opened it
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static JSONObject answer(String host, String path, Map<String, String> form, Map<String, byte[]> parts) throws Exception {
		boolean wx = host.equals("api.weixin.qq.com");
		if (!wx) {
			String sign = form.remove("billSign");
			Map<String, String> text = new HashMap<String, String>(form);
			text.keySet().removeAll(parts.keySet());
			if (form.get("billToken") == null) {
				return status("ILLEGAL_TOKEN");
			} else if (!sign(text).equals(sign)) {
				return status("ILLEGAL_SIGN");
			}
		}
		synchronized (apis) {
			try {
				if (!wx && path.equals("statistics/getUnpaid")) {
					String userId = need(form, "userId");
					JSONObject obj = new JSONObject();
					for (String key : UNPAID) {
						double sum = 0;
						for (Api a : apis) {
							Double d = a.unpaid(userId).get(key);
							sum += d == null ? 0 : d;
						}
						obj.put(key, String.format(Locale.US, "%.2f", sum));
					}
					return ok().put("obj", obj);
				}
				for (Api a : apis) {
					if (wx == (a.getClass().getSimpleName().equals("WeChatApi"))) {
						JSONObject r = a.handle(host, path, form, parts);
						if (r != null) {
							return r;
						}
					}
				}
			} catch (IllegalArgumentException e) {
				return status("ILLEGAL_PAR");
			}
		}
		return wx ? new JSONObject().put("errcode", 40066).put("errmsg", "invalid url") : status("FAILE");
	}

	/** SignUtil's rule: keys in order, "k=v&" each, then "key=" + secret; MD5 in upper-case hex. */
	static String sign(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(SIGN_KEY);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	private static void parseForm(String s, Map<String, String> form) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String ct, Map<String, String> form, Map<String, byte[]> parts) {
		String boundary = ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] d = new byte[body.length + 2];
		d[0] = '\r';
		d[1] = '\n';
		System.arraycopy(body, 0, d, 2, body.length);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(d, delim, 0);
		while (pos >= 0 && pos + delim.length + 2 <= d.length && d[pos + delim.length] != '-') {
			int start = pos + delim.length + 2;
			int next = indexOf(d, delim, start);
			int head = indexOf(d, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(d, start, head - start, StandardCharsets.UTF_8);
			String name = attr(headers, "name");
			String fileName = attr(headers, "filename");
			byte[] content = Arrays.copyOfRange(d, head + 4, next);
			if (fileName != null) {
				parts.put(name, content);
				form.put(name, fileName);
			} else if (name != null) {
				form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("(?i)(?<![a-z])" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public static JSONObject status(String status) {
		try {
			return new JSONObject().put("status", status);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject ok() {
		return status("SUCCESS");
	}

	/** A required parameter; a missing or empty one answers ILLEGAL_PAR. */
	public static String need(Map<String, String> form, String key) {
		String v = form.get(key);
		if (v == null || v.isEmpty()) {
			throw new IllegalArgumentException(key);
		}
		return v;
	}
}

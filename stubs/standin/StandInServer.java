// Stand-in for every remote host the app calls: the maker's update, content and data servers, the
// YouTube Data API and watch page, Google's OAuth2 userinfo and the media host, all on loopback.
package standin;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.net.ssl.*;

/**
 * One loopback port is the HTTP and HTTPS proxy of the client JVM. A plain request (absolute URI)
 * is relayed to an internal HttpServer; a CONNECT to a served host is answered "200 Connection
 * established" and relayed to an internal HttpsServer whose certificate (made at run time with
 * keytool) names every served host. Both route by host and path.
 */
public final class StandInServer {
	/** Every host served, also the certificate's DNS names. */
	static final List<String> HOSTS = List.of("updates.example", "content.example", "data-server.example",
			"media.example", "www.googleapis.com", "youtube.googleapis.com", "www.youtube.com", "m.youtube.com",
			"youtube.com");
	static final String PASSWORD = "standin";
	static final String NO_PROXY = "localhost|127.*|[::1]";

	private static final Map<String, String> FILES = Map.of(
			"updates.example/ad_apps/play_tube/version_2.0.xml", "version_2.0.xml",
			"content.example/ad_apps/play_tube/config.xml", "config.xml",
			"content.example/ad_apps/play_tube/genres.xml", "genres.xml",
			"content.example/ad_apps/play_tube/code.html", "code.html",
			"content.example/ad_apps/play_tube/houseAdsSettings.xml", "houseAdsSettings.xml",
			"content.example/android_apps/music_tube/v_2.1.0/parse_code.txt", "parse_code.txt");
	private static final Pattern CHANNELS = Pattern.compile("/ad_apps/play_tube/data_([\\w.-]+)/(\\w+)\\.txt");
	private static final Pattern MEDIA = Pattern.compile("/videos/([\\w-]+)/(\\d+)\\.mp4");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d{0,12})-(\\d{0,12})");
	/** The web pages the app's web views wait for (config.xml names them): path -> title, body. */
	private static final Map<String, String[]> PAGES = Map.of(
			"/verify_age", new String[] {"Confirm your age", "<a id=\"confirm\" href=\"/verified\">I am 18 or older</a>"},
			"/verified", new String[] {"Age confirmed", "<p>Age confirmed.</p>"},
			"/das_captcha", new String[] {"Captcha", "<form id=\"captcha-form\" action=\"/captcha_done\"><button>OK</button></form>"},
			"/captcha_done", new String[] {"Thank you", "<p>Thank you.</p>"},
			"/create_channel", new String[] {"Create your channel", "<a id=\"create\" href=\"/channel_created\">Create channel</a>"},
			"/channel_created", new String[] {"Channel created", "<p>Your channel is ready.</p>"});

	/** One answer: status, content type, body and extra headers. */
	record Reply(int code, String type, byte[] body, Map<String, String> headers) {
		static Reply json(int code, Object value) {
			return new Reply(code, "application/json; charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8), Map.of());
		}

		static Reply text(int code, String text) {
			return new Reply(code, "text/plain", text.getBytes(StandardCharsets.UTF_8), Map.of());
		}

		static Reply html(int code, String title, String body) {
			return new Reply(code, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
					+ YouTubeApi.esc(title) + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), Map.of());
		}
	}

	private final File data;
	private final YouTubeApi api;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in server");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, String> savedProperties = new HashMap<>();
	private SSLSocketFactory savedFactory;
	private File tls;
	private ServerSocket front;
	private HttpServer http;
	private HttpsServer https;

	private StandInServer(File data) throws IOException {
		this.data = data;
		api = new YouTubeApi(Files.readString(new File(data, "youtube.json").toPath()));
	}

	/** Usage: StandInServer [port (0 = free port)] [data folder]; prints the JVM flags a client needs. */
	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/data"));
		s.open(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server on 127.0.0.1:" + s.port() + ", data from " + s.data.getAbsolutePath());
		System.out.print("JVM flags for a client:\n ");
		s.clientProperties().forEach((k, v) -> System.out.print(" '-D" + k + "=" + v + "'"));
		System.out.println("\ncurl: curl -x http://127.0.0.1:" + s.port() + " --cacert " + new File(s.tls, "server.crt") + " URL");
		Thread.currentThread().join();
	}

	/**
	 * Starts a server on a free loopback port and points this JVM at it: sets clientProperties() and
	 * the default SSLSocketFactory of HttpsURLConnection. The JVM reads the trust store properties
	 * once, when its default SSLContext is first made (the first HTTPS call): start must run before
	 * that, or clients other than HttpsURLConnection keep the old trust store.
	 */
	public static StandInServer start(File dataDir) throws IOException, GeneralSecurityException {
		StandInServer s = new StandInServer(dataDir);
		s.open(0);
		s.clientProperties().forEach(s::set);
		s.savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(s.context(false).getSocketFactory());
		return s;
	}

	/** Stops the server and gives back the properties and socket factory start() replaced. */
	public void stop() {
		try {
			front.close();
		} catch (IOException e) {
			// already closed
		}
		http.stop(0);
		https.stop(0);
		pool.shutdownNow();
		savedProperties.forEach((k, v) -> {
			if (v == null) {
				System.clearProperty(k);
			} else {
				System.setProperty(k, v);
			}
		});
		if (savedFactory != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
		}
	}

	/** The proxy port. */
	public int port() {
		return front.getLocalPort();
	}

	/**
	 * The system properties a client JVM needs: http(s).proxyHost/Port, http.nonProxyHosts (loopback
	 * only, so the example hosts go through the proxy) and javax.net.ssl.trustStore/Password/Type.
	 */
	public Map<String, String> clientProperties() {
		Map<String, String> m = new LinkedHashMap<>();
		for (String scheme : new String[] {"http", "https"}) {
			m.put(scheme + ".proxyHost", "127.0.0.1");
			m.put(scheme + ".proxyPort", String.valueOf(port()));
		}
		m.put("http.nonProxyHosts", NO_PROXY);
		m.put("javax.net.ssl.trustStore", trustStore().getPath());
		m.put("javax.net.ssl.trustStorePassword", PASSWORD);
		m.put("javax.net.ssl.trustStoreType", "PKCS12");
		return m;
	}

	/** The PKCS12 trust store (password "standin") holding the server's certificate. */
	public File trustStore() {
		return new File(tls, "trust.p12");
	}

	private void set(String key, String value) {
		savedProperties.putIfAbsent(key, System.getProperty(key));
		System.setProperty(key, value);
	}

	private void open(int port) throws IOException {
		tls = tlsFolder();
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
		https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
		try {
			https.setHttpsConfigurator(new HttpsConfigurator(context(true)));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		for (HttpServer s : List.of(http, https)) {
			s.createContext("/", this::handle);
			s.setExecutor(pool);
			s.start();
		}
		front = new ServerSocket(port, 50, lo);
		pool.execute(() -> {
			while (!front.isClosed()) {
				try {
					Socket c = front.accept();
					pool.execute(() -> proxy(c));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	/** Relays one proxy connection: CONNECT to the HTTPS server, anything else to the HTTP server. */
	private void proxy(Socket c) {
		try (c) {
			InputStream in = c.getInputStream();
			String line = line(in);
			if (line == null) {
				return;
			}
			byte[] first = (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
			InetSocketAddress target = http.getAddress();
			if (line.startsWith("CONNECT ")) {
				for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
					// the proxy request's headers are not needed
				}
				String host = line.split(" ")[1].replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
				boolean served = HOSTS.contains(host);
				c.getOutputStream().write((served ? "HTTP/1.1 200 Connection established\r\n\r\n"
						: "HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				if (!served) {
					return;
				}
				first = new byte[0];
				target = https.getAddress();
			}
			try (Socket t = new Socket(target.getAddress(), target.getPort())) {
				t.getOutputStream().write(first);
				pool.execute(() -> {
					try {
						in.transferTo(t.getOutputStream());
						t.shutdownOutput();
					} catch (IOException e) {
						// either side closed
					}
				});
				t.getInputStream().transferTo(c.getOutputStream());
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int ch = in.read(); ch != '\n'; ch = in.read()) {
			if (ch < 0) {
				return b.length() == 0 ? null : b.toString();
			}
			if (ch != '\r') {
				b.append((char) ch);
			}
		}
		return b.toString();
	}

	private void handle(HttpExchange x) throws IOException {
		try (x) {
			URI u = x.getRequestURI();
			String host = u.getHost() != null ? u.getHost() : x.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			Reply r;
			try {
				r = route(x, host, u.getPath() == null ? "/" : u.getPath().replaceAll("/{2,}", "/"), query(u.getRawQuery()));
			} catch (RuntimeException e) {
				e.printStackTrace();
				r = Reply.text(500, "Server error");
			}
			if (r.type() != null) {
				x.getResponseHeaders().set("Content-Type", r.type());
			}
			r.headers().forEach(x.getResponseHeaders()::set);
			boolean head = x.getRequestMethod().equals("HEAD"), empty = r.body().length == 0;
			if (head) {
				x.getResponseHeaders().set("Content-Length", String.valueOf(r.body().length));
			}
			x.sendResponseHeaders(r.code(), head || empty ? -1 : r.body().length);
			if (!head && !empty) {
				x.getResponseBody().write(r.body());
			}
		}
	}

	private Reply route(HttpExchange x, String host, String path, Map<String, String> q) throws IOException {
		Matcher m;
		if (FILES.containsKey(host + path)) {
			return file(FILES.get(host + path));
		} else if (host.equals("data-server.example") && (m = CHANNELS.matcher(path)).matches()) {
			return file("data_" + m.group(1) + "/" + m.group(2).toUpperCase(Locale.ROOT) + ".txt");
		} else if (host.endsWith("googleapis.com")) {
			String resource = path.startsWith("/youtube/v3/") ? path.substring(12)
					: path.equals("/oauth2/v2/userinfo") ? "userinfo" : "";
			String a = x.getRequestHeaders().getFirst("Authorization"), token = q.getOrDefault("oauth_token", q.get("access_token"));
			if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) {
				token = a.substring(7).trim();
			}
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			return api.call(x.getRequestMethod(), resource, q, token == null || token.isBlank() ? null : token, body);
		} else if (host.endsWith("youtube.com") && path.equals("/watch")) {
			return api.watch(q.get("v"), x.getRequestHeaders().getFirst("Cookie"));
		} else if (host.endsWith("youtube.com") && PAGES.containsKey(path)) {
			Reply r = Reply.html(200, PAGES.get(path)[0], PAGES.get(path)[1]);
			return !path.equals("/verified") ? r
					: new Reply(200, r.type(), r.body(), Map.of("Set-Cookie", "age_verified=1; Path=/"));
		} else if (host.equals("media.example") && (m = MEDIA.matcher(path)).matches()
				&& api.qualities(m.group(1)).contains(m.group(2))) {
			return media(m.group(1) + "/" + m.group(2), m.group(2).equals("720") ? 180_000 : 120_000,
					x.getRequestHeaders().getFirst("Range"));
		} else if (host.equals("media.example") && path.matches("/thumbs/[\\w.-]+\\.png")) {
			return file("thumb.png");
		}
		return Reply.text(404, "Not found");
	}

	private Reply file(String name) throws IOException {
		File f = new File(data, name);
		if (!f.isFile()) {
			return Reply.text(404, "Not found");
		}
		String ext = name.substring(name.lastIndexOf('.') + 1);
		String type = Map.of("xml", "text/xml", "html", "text/html", "png", "image/png").getOrDefault(ext, "text/plain");
		return new Reply(200, type.startsWith("image") ? type : type + "; charset=UTF-8", Files.readAllBytes(f.toPath()), Map.of());
	}

	/**
	 * A media file made from its name: an MP4 "ftyp" box, then one "free" box of seeded bytes.
	 * Answers Range bytes=a-b, bytes=a- and bytes=-n with 206 and Content-Range.
	 */
	private static Reply media(String name, int size, String range) {
		byte[] all = new byte[size];
		new Random(name.hashCode()).nextBytes(all);
		ByteBuffer.wrap(all).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
				.put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(size - 24).put("free".getBytes(StandardCharsets.US_ASCII));
		Map<String, String> h = new HashMap<>(Map.of("Accept-Ranges", "bytes"));
		if (range == null) {
			return new Reply(200, "video/mp4", all, h);
		}
		Matcher m = RANGE.matcher(range.trim());
		if (m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
			long a = m.group(1).isEmpty() ? Math.max(0, size - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
			long b = m.group(1).isEmpty() || m.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(m.group(2)));
			if (a <= b) {
				h.put("Content-Range", "bytes " + a + "-" + b + "/" + size);
				return new Reply(206, "video/mp4", Arrays.copyOfRange(all, (int) a, (int) b + 1), h);
			}
		}
		h.put("Content-Range", "bytes */" + size);
		return new Reply(416, "text/plain", new byte[0], h);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int e = kv.indexOf('=');
			if (!kv.isEmpty()) {
				q.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
						e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	/** Server (key) or client (trust) TLS context from the run-time key stores. */
	private SSLContext context(boolean server) throws IOException, GeneralSecurityException {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(tls, server ? "server.p12" : "trust.p12"))) {
			ks.load(in, PASSWORD.toCharArray());
		}
		SSLContext c = SSLContext.getInstance("TLS");
		if (server) {
			KeyManagerFactory k = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			k.init(ks, PASSWORD.toCharArray());
			c.init(k.getKeyManagers(), null, null);
		} else {
			TrustManagerFactory t = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			t.init(ks);
			c.init(null, t.getTrustManagers(), null);
		}
		return c;
	}

	/**
	 * The folder of server.p12 (key pair), server.crt (PEM) and trust.p12 (the certificate alone),
	 * made once with keytool in java.io.tmpdir and kept for later runs with the same host list.
	 */
	private static File tlsFolder() throws IOException {
		String san = "san=dns:" + String.join(",dns:", HOSTS);
		File dir = new File(System.getProperty("java.io.tmpdir"), "standin-tls-" + Integer.toHexString(san.hashCode()));
		if (new File(dir, "trust.p12").isFile()) {
			return dir;
		}
		File tmp = Files.createTempDirectory("standin-tls").toFile();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String key = new File(tmp, "server.p12").getPath(), crt = new File(tmp, "server.crt").getPath();
		keytool(keytool, "-genkeypair", "-keystore", key, "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "standin",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=Stand-in server", "-ext", san);
		keytool(keytool, "-exportcert", "-rfc", "-keystore", key, "-storepass", PASSWORD, "-alias", "standin", "-file", crt);
		keytool(keytool, "-importcert", "-noprompt", "-keystore", new File(tmp, "trust.p12").getPath(), "-storetype", "PKCS12",
				"-storepass", PASSWORD, "-alias", "standin", "-file", crt);
		// another process may have made the folder meanwhile: then its files are used
		return tmp.renameTo(dir) || new File(dir, "trust.p12").isFile() ? dir : tmp;
	}

	private static void keytool(String... command) throws IOException {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + out);
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}
}

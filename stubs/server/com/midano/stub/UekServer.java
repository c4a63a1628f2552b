/*
 * Stand-in for the servers the app reaches, on this machine: over http on 127.0.0.1:80 the backend
 * (BgnBackService: service codes, avatar upload, resource images), shop.example (comment-image upload,
 * images), appvendor.example (version file, APK download); over https on 127.0.0.1:443 the WeChat web
 * API (WxApi), and shop.example and appvendor.example as over http. Host names reach 127.0.0.1 through
 * stubs/hosts (-Djdk.net.hosts.file), the app's fixed backend address through -Duek.server, https through
 * the keystore and trust store the build makes (-Djavax.net.ssl.keyStore / trustStore).
 * Started in-process, once per JVM, by tests and the start command.
 */
package com.midano.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UekServer {

	private static final String RUNNING = "uek.stub.running";
	private static final String JSON = "application/json; charset=UTF-8";
	private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
	// 占位图片的颜色，按路径取一种
	private static final int[] COLOURS = { 0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292,
			0xA1887F };

	private static UekStore store;
	private static WxApi wx;
	private static volatile boolean answering = true;

	private UekServer() {
	}

	/** Starts the stand-in on 127.0.0.1:80 and :443 unless it already runs in this JVM. */
	public static synchronized void start() {
		if (store != null || Boolean.getBoolean(RUNNING)) {
			return;
		}
		UekStore st = new UekStore();
		wx = new WxApi(st);
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					web(ex);
				}
			});
			String keys = System.getProperty("javax.net.ssl.keyStore");
			if (keys != null) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(tls(keys,
						System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray())));
				https.createContext("/", new HttpHandler() {
					@Override
					public void handle(HttpExchange ex) throws IOException {
						if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).matches("(shop|appvendor)\\.example(:443)?")) {
							web(ex);
						} else {
							weixin(ex);
						}
					}
				});
				https.start();
			}
			http.start();
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("the backend stand-in could not start", e);
		}
		store = st;
		System.setProperty(RUNNING, "true");
	}

	/** The server's state, for assertions and reset. */
	public static synchronized UekStore store() {
		if (store == null) {
			throw new IllegalStateException("the backend stand-in runs in another class loader of this JVM, or not at all");
		}
		return store;
	}

	/** With false, every http request (not https) is dropped without an answer, as by a server that is down. */
	public static void answer(boolean on) {
		answering = on;
	}

	// Robolectric puts Conscrypt first among the providers, which breaks the JDK's own TLS: serve with Conscrypt then
	private static SSLContext tls(String file, char[] pass) throws IOException, GeneralSecurityException {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(file);
		ks.load(in, pass);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt")
				: SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void web(HttpExchange ex) throws IOException {
		try {
			if (!answering && !(ex instanceof HttpsExchange)) {
				return;
			}
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String host = ex.getRequestHeaders().getFirst("Host");
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if ("/BgnBackService/Service".equals(path)) {
				Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
				send(ex, 200, JSON, store.service(f.get("code"), f.get("data"), "http://" + (host == null ? "127.0.0.1" : host)));
			} else if ("/BgnBackService/UserHeadUpload".equals(path)) {
				send(ex, 200, JSON, UekStore.GSON.toJson(store.headUpload(multipart(body, type))));
			} else if ("/app/ajaxserver/uploadcomment.html".equals(path)) {
				send(ex, 200, JSON, UekStore.GSON.toJson(store.commentUpload(multipart(body, type))));
			} else if ("/app_download/android_version.xml".equals(path)) {
				send(ex, 200, "text/xml; charset=UTF-8", store.versionXml());
			} else if (path.equals("/app_download/" + store.version("name"))) {
				send(ex, 200, "application/vnd.android.package-archive", apk(store.version("version")));
			} else if (store.file(path) != null) {
				send(ex, 200, "image/png", store.file(path));
			} else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
				send(ex, 200, "image/png", png(COLOURS[Math.abs(path.hashCode() % COLOURS.length)]));
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", "not found: " + path);
			}
		} finally {
			ex.close();
		}
	}

	private static void weixin(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String q = ex.getRequestURI().getRawQuery();
			String out = wx.answer(path, form(q == null ? "" : q),
					new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (out == null) {
				send(ex, 404, "text/plain; charset=UTF-8", "not found: " + path);
			} else {
				send(ex, 200, out.startsWith("<") ? "text/xml; charset=UTF-8" : JSON, out);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		ex.getResponseBody().write(data);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	// multipart/form-data: text fields as String, file parts as byte[]
	private static Map<String, Object> multipart(byte[] body, String type) {
		Map<String, Object> parts = new HashMap<String, Object>();
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		byte[] mark = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(body, mark, 0);
		while (i >= 0) {
			int head = i + mark.length + 2;
			int data = indexOf(body, blank, head);
			int next = data < 0 ? -1 : indexOf(body, mark, data + 4);
			if (next < 0) {
				break;
			}
			String h = new String(body, head, data - head, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, data + 4, next - 2);
			Matcher m = NAME.matcher(h);
			if (m.find()) {
				parts.put(m.group(1), h.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
			}
			i = next;
		}
		return parts;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			int j = 0;
			while (j < b.length && a[i + j] == b[j]) {
				j++;
			}
			if (j == b.length) {
				return i;
			}
		}
		return -1;
	}

	// 一张单色的PNG图片
	static byte[] png(int rgb) throws IOException {
		int size = 64;
		byte[] raw = new byte[size * (size * 3 + 1)];
		for (int i = 0; i < raw.length; i++) {
			int col = i % (size * 3 + 1);
			raw[i] = col == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((col - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream dz = new DeflaterOutputStream(z);
		dz.write(raw);
		dz.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// 安装包占位：一个只含版本号的zip
	private static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(version.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}

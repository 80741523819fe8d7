package com.evravex.yb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's backend (not the real one): a small JDK-only HTTP server on 127.0.0.1
 * answering the SOAP calls, form POSTs, image upload, files and pages the app uses, from the
 * in-memory data of {@link Store}. Tests: {@code YbServer s = YbServer.start(0); s.url(); s.stop();}.
 */
public class YbServer {

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final HttpServer http;
	private final ExecutorService pool;
	private final String url;
	private final Store store;
	private volatile boolean down;

	private YbServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		try {
			store = new Store(url);
		} catch (RuntimeException e) {
			http.stop(0);
			throw e;
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "yb-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Throwable e) {
				e.printStackTrace();
				try {
					send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} catch (IOException ignored) {
					// headers were already sent
				}
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port). */
	public static YbServer start(int port) throws IOException {
		return new YbServer(port);
	}

	/** Base URL, e.g. http://127.0.0.1:8080 (the value for -Dyb.server). */
	public String url() {
		return url;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Back to the seed data. */
	public void reset() {
		down = false;
		store.reset();
	}

	/** While down, every request answers 503 (only tests call this, to see the app's failure paths). */
	public void down(boolean down) {
		this.down = down;
	}

	/** The billing stand-in: marks a charge item paid by a member (only tests call this). */
	public boolean markPaid(String memberUid, String chargedItemsUid) {
		return store.markPaid(memberUid, chargedItemsUid);
	}

	/** Announces a newer APK to ModeApk (empty version: none). */
	public void setApk(String version, String apkUrl, String content) {
		store.setApk(version, apkUrl, content);
	}

	public Store store() {
		return store;
	}

	public static void main(String[] args) throws IOException {
		YbServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("YbServer running at " + s.url() + "  (app: -Dyb.server=" + s.url() + ")");
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws Exception {
		if (down) {
			send(ex, 503, "text/plain; charset=utf-8", "down".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
		String lower = path.toLowerCase();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		if (lower.equals("/default.asmx") || lower.equals("/login.asmx")) {
			soap(ex, body(ex));
		} else if (lower.equals("/default.aspx") || lower.equals("/common.aspx")) {
			Map<String, String> p = new LinkedHashMap<>(query);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.toLowerCase().contains("urlencoded"))
				p.putAll(form(new String(body(ex), StandardCharsets.UTF_8)));
			String dataType = p.getOrDefault("dataType", "");
			Object out;
			if (dataType.equalsIgnoreCase("ModePic"))
				out = store.modePic(p);
			else if (dataType.equalsIgnoreCase("ModeBanner"))
				out = store.banners();
			else {
				send(ex, 404, "text/plain; charset=utf-8", ("unknown dataType " + dataType).getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
		} else if (lower.equals("/uploadimagebase64.aspx")) {
			upload(ex, query);
		} else if (lower.startsWith("/files/") || lower.startsWith("/ftpfile/")) {
			file(ex, path);
		} else if (lower.equals("/html/index.htm")) {
			page(ex, store.homePage(query.get("loginMemberUid")));
		} else if (lower.equals("/help.html")) {
			page(ex, store.helpPage());
		} else if (lower.equals("/detail.html")) {
			page(ex, store.detailPage(query.get("uid")));
		} else if (lower.equals("/pay.html")) {
			page(ex, store.payPage(query.getOrDefault("JsonText", "")));
		} else {
			send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	static byte[] body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return Store.readAll(in);
		}
	}

	static Map<String, String> form(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty())
			return m;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(decode(k), decode(v));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	static void page(HttpExchange ex, String html) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- SOAP 1.1

	private void soap(HttpExchange ex, byte[] body) throws IOException {
		String method;
		Map<String, String> params = new LinkedHashMap<>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
			Element env = doc.getDocumentElement();
			Element bodyEl = child(env, "Body");
			Element call = bodyEl == null ? null : firstElement(bodyEl);
			if (!"Envelope".equals(env.getLocalName()) || call == null)
				throw new IllegalArgumentException("no SOAP Envelope/Body");
			method = call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) {
					Element e = (Element) n;
					String nil = e.getAttributeNS(XSI, "null") + e.getAttributeNS(XSI, "nil");
					params.put(e.getLocalName(), nil.contains("true") ? "" : e.getTextContent());
				}
		} catch (Exception e) {
			fault(ex, "soap:Client", "bad SOAP request: " + e.getMessage());
			return;
		}
		String json = store.call(method, params);
		if (json == null) {
			fault(ex, "soap:Client", "Unknown method: " + method);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><"
				+ method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + xml(json) + "</" + method
				+ "Result></" + method + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + xml(text)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()) && SOAP_NS.equals(n.getNamespaceURI()))
				return (Element) n;
		return null;
	}

	static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	// ---------------------------------------------------------------- upload

	/** multipart/form-data: files "0".."n-1" and text params. */
	private void upload(HttpExchange ex, Map<String, String> query) throws IOException {
		byte[] body = body(ex);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> params = new LinkedHashMap<>(query);
		TreeMap<Integer, byte[]> files = new TreeMap<>();
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			String boundary = null;
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("boundary="))
					boundary = part.substring(9).replace("\"", "");
			}
			if (boundary != null)
				multipart(body, boundary, params, files);
		}
		String json = store.upload(params, new ArrayList<>(files.values()));
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void multipart(byte[] body, String boundary, Map<String, String> params, Map<Integer, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4, dataEnd = next - 2;
			byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name != null) {
				if (filename != null && name.matches("\\d+"))
					files.put(Integer.parseInt(name), data);
				else
					params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- files

	/** Only the files the data names (seed addresses, uploads, an announced APK); any other path is 404. */
	private void file(HttpExchange ex, String path) throws IOException {
		if (!store.holds(path)) {
			send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] data = store.uploaded(path);
		String type;
		if (data != null || path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")) {
			if (data == null)
				data = png(160, 120, 0x404040 | (path.hashCode() & 0xBFBFBF));
			type = "image/png";
			if (path.endsWith(".jpg") && store.uploaded(path) != null)
				type = "image/jpeg";
		} else if (path.endsWith(".mp4")) {
			data = bytes(path, 256 * 1024, "\0\0\0\u0018ftypmp42");
			type = "video/mp4";
		} else if (path.endsWith(".apk")) {
			data = bytes(path, 300 * 1024, "PK\u0003\u0004");
			type = "application/vnd.android.package-archive";
		} else {
			send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int from = 0, to = data.length - 1, code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split(",")[0].trim().split("-", 2);
			try {
				if (r[0].isEmpty()) {
					from = Math.max(0, data.length - Integer.parseInt(r[1]));
				} else {
					from = Integer.parseInt(r[0]);
					if (r.length > 1 && !r[1].isEmpty())
						to = Math.min(to, Integer.parseInt(r[1]));
				}
			} catch (NumberFormatException e) {
				from = 0;
			}
			if (from > to || from >= data.length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		int len = to - from + 1;
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, len);
		ex.getResponseBody().write(data, from, len);
	}

	/** Some deterministic bytes of a given size, starting with a magic header. */
	static byte[] bytes(String seed, int size, String magic) {
		byte[] b = new byte[size];
		byte[] m = magic.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(m, 0, b, 0, m.length);
		int h = seed.hashCode();
		for (int i = m.length; i < size; i++) {
			h = h * 1103515245 + 12345;
			b[i] = (byte) (h >>> 16);
		}
		return b;
	}

	/** A solid-colour PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 0xFF);
				raw.write(rgb >> 8 & 0xFF);
				raw.write(rgb & 0xFF);
			}
		}
		Deflater def = new Deflater();
		def.setInput(raw.toByteArray());
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!def.finished())
			z.write(buf, 0, def.deflate(buf));
		def.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		int32(ihdr, w);
		int32(ihdr, h);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void int32(ByteArrayOutputStream o, int v) {
		o.write(v >>> 24);
		o.write(v >>> 16 & 0xFF);
		o.write(v >>> 8 & 0xFF);
		o.write(v & 0xFF);
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int32(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}
}

/*
 * Replacement of the app's API server for local runs and tests: an HTTP server on 127.0.0.1 that
 * answers the app's /Api/<Area>/<Call> paths (multipart or form POSTs carrying app_id, lang, token)
 * with the {"code","msg","data"} envelope its callbacks parse, over the in-memory Store, and serves
 * uploaded files back under /files/.
 */
package server.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApiServer {

	/** A failed call: its code and msg go out in the envelope ("9999" = token invalid, "2440" = no more data). */
	static class Fail extends RuntimeException {
		final String code;
		final Object data;

		Fail(String code, String msg) {
			this(code, msg, "");
		}

		Fail(String code, String msg, Object data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	/** A data value that carries extra top-level keys of the envelope (e.g. "first_pic", "version"). */
	static class Top extends LinkedHashMap<String, Object> {
	}

	/** An uploaded file part. */
	static class Upload {
		String name, fileName, type;
		byte[] bytes;
	}

	/** One request: its fields, files and the store. */
	static class Req {
		String area, call, base;
		Map<String, String> p = new HashMap<String, String>();
		Map<String, Upload> files = new LinkedHashMap<String, Upload>();
		Store st;

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The logged-in user; an absent, unknown or expired token fails with "9999". */
		Rec me() {
			Rec u = st.userByToken(s("token"));
			if (u == null)
				throw new Fail("9999", "Your login has expired, please log in again");
			return u;
		}

		Rec meOrNull() {
			return st.userByToken(s("token"));
		}

		/** Saves the file part (first one whose name starts with prefix) and gives its URL, or "". */
		String upload(String prefix) {
			for (Upload u : files.values())
				if (u.name.startsWith(prefix))
					return st.saveFile(base, u);
			return "";
		}
	}

	/** Calls whose callbacks read "result" as a boolean; everywhere else it is 1 / 0 / -6. */
	static final Set<String> BOOL_RESULT = new HashSet<String>(Arrays.asList("Chat/CheckCanTalk",
			"Chat/CreateChatGroup", "Chat/AddMembersIntoChatGroup", "Chat/RemoveMembersFromChatGroup",
			"CirclesInCircles/CircleGroupIdentity", "CirclesInCircles/RemoveMemberFromCircleGroup",
			"CirclesInCircles/ApplyRelateCircle", "Apps/GetCircleApps", "Apps/RemoveCircleDefineApp"));

	/** Top-level keys some callbacks read before they look at the code, so every reply carries them. */
	static final Map<String, Object[]> TOP_DEFAULTS = new HashMap<String, Object[]>();
	static {
		TOP_DEFAULTS.put("News/AddCircleNews", new Object[] { "first_pic", "" });
		TOP_DEFAULTS.put("GetCache/GetAllShoolInfo", new Object[] { "version", "1" });
		TOP_DEFAULTS.put("CirclesInCircles/GetRelateCircleList", new Object[] { "manager", 2, "relate_from", 2 });
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Store store = new Store();
	final Map<String, Area> areas = new HashMap<String, Area>();
	private final HttpServer http;
	private final ExecutorService pool;

	/** One area of paths: a switch from call name to its work. */
	interface Area {
		Object call(String call, Req r) throws Exception;
	}

	private ApiServer(int port) throws IOException {
		Area users = new Users(), circles = new Circles(), groups = new Groups(), news = new News(),
				contacts = new Contacts();
		for (String a : new String[] { "UserLogin", "UserReg", "ForgetPassword", "VoiceVer", "ChangeMobile",
				"UserCenter", "Version", "GetCache", "Aid", "Agreement", "Web", "Share" })
			areas.put(a, users);
		for (String a : new String[] { "Circles", "CircleGroup", "CirclesInfo", "CircleTransfer", "CircleCall",
				"Apps" })
			areas.put(a, circles);
		for (String a : new String[] { "CirclesInCircles", "RelateCircle", "Company", "Industry", "Job", "School",
				"Wallet" })
			areas.put(a, groups);
		for (String a : new String[] { "News", "Comment", "Notice", "Flower", "ReportUser", "Lei" })
			areas.put(a, news);
		for (String a : new String[] { "Contacts", "Message", "KeFu", "Chat", "Meeting" })
			areas.put(a, contacts);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "api-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The SMS code last made up (and printed) for a mobile number, for tests that register. */
	public String smsCode(String mobile) {
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdown();
	}

	private void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
		if (path.startsWith("/files/")) {
			Upload f;
			synchronized (store) { // "mid_<name>" is the thumbnail the app shows of an uploaded picture
				f = store.files.get(path.substring(7).replaceFirst("^mid_", ""));
			}
			if (f == null)
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				reply(ex, 200, f.type, f.bytes);
			return;
		}
		String[] seg = path.split("/");
		if (seg.length < 4 || !"Api".equals(seg[1]) || !areas.containsKey(seg[2])) {
			reply(ex, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Req r = new Req();
		r.area = seg[2];
		r.call = seg[3];
		r.base = base;
		r.st = store;
		parseQuery(ex.getRequestURI().getRawQuery(), r.p);
		for (int k = 4; k + 1 < seg.length; k += 2) // path-style fields: /t/1/user_id/5
			r.p.put(seg[k], seg[k + 1]);
		byte[] body = readAll(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/"))
			parseMultipart(body, ct, r);
		else if (body.length > 0)
			parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
		String key = r.area + "/" + r.call;
		Object out;
		Map<String, Object> env = new LinkedHashMap<String, Object>();
		synchronized (store) {
			try {
				out = areas.get(r.area).call(r.call, r);
				if (out instanceof byte[]) { // a page, not JSON
					reply(ex, 200, "text/html; charset=utf-8", (byte[]) out);
					return;
				}
				env.put("code", "0");
				env.put("msg", "OK");
				if (out instanceof Top) {
					Top t = (Top) out;
					env.put("data", t.remove("data"));
					env.putAll(t);
				} else
					env.put("data", out == null ? "" : out);
			} catch (Fail f) {
				env.put("code", f.code);
				env.put("msg", f.getMessage());
				env.put("data", f.data);
			}
		}
		Object[] top = TOP_DEFAULTS.get(key);
		for (int k = 0; top != null && k < top.length; k += 2)
			if (!env.containsKey(top[k]))
				env.put((String) top[k], top[k + 1]);
		boolean ok = "0".equals(env.get("code"));
		if (BOOL_RESULT.contains(key))
			env.put("result", ok);
		else
			env.put("result", ok ? 1 : "9999".equals(env.get("code")) ? -6 : 0);
		reply(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	private static void parseQuery(String q, Map<String, String> into) throws IOException {
		if (q == null || q.isEmpty())
			return;
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}

	/** multipart/form-data as httpmime writes it: text parts become fields, parts with a filename become files. */
	static void parseMultipart(byte[] body, String contentType, Req r) {
		int bi = contentType.indexOf("boundary=");
		if (bi < 0)
			return;
		String b = contentType.substring(bi + 9).split(";")[0].trim();
		if (b.startsWith("\""))
			b = b.substring(1, b.length() - 1);
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (name != null) {
				if (fileName != null) {
					Upload u = new Upload();
					u.name = name;
					u.fileName = fileName;
					u.bytes = content;
					u.type = "application/octet-stream";
					for (String line : head.split("\r\n"))
						if (line.toLowerCase().startsWith("content-type:"))
							u.type = line.substring(13).trim();
					r.files.put(name, u);
				} else
					r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition"))
				continue;
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(key + "=")) {
					String v = part.substring(key.length() + 1);
					return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] pat, int from) {
		outer: for (int i = from; i <= a.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (a[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}
}

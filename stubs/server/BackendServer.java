/*
 * Stand-in for the app's backend server, which can't be had here: the HTTP API under the base URL
 * (preference dortadex_base_url, path /lbs) and the location socket on port 9888 of its host.
 * Accounts, departments, contacts, notices, report types and the app version come from
 * server/data.json; everything the app posts is kept in memory (uploaded files in a temp dir) and
 * read back by the paths that list it. Only the JDK and fastjson; binds to 127.0.0.1 only.
 *
 * Run: mvn -B -q compile exec:java -Dexec.mainClass=server.BackendServer -Dexec.args="8080"
 * (optional second argument: the socket port, 9888 by default). In-process: start(0, port).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

	public static final String CONTEXT = "/lbs";
	public static final int DEFAULT_SOCKET_PORT = 9888;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset GBK = Charset.forName("GBK");

	private static HttpServer http;
	private static ServerSocket socket;

	// data.json, and what the app has posted since start
	private static JSONObject data;
	private static final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, String> sessions = new HashMap<String, String>(); // cookie -> user id
	private static final Map<String, String> tokens = new HashMap<String, String>(); // token -> user id
	private static final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> code
	private static final List<JSONObject> reports = new ArrayList<JSONObject>();
	private static final List<JSONObject> attends = new ArrayList<JSONObject>();
	private static final List<JSONObject> leaves = new ArrayList<JSONObject>();
	private static final List<JSONObject> persons = new ArrayList<JSONObject>();
	private static final List<JSONObject> locations = new ArrayList<JSONObject>();
	private static final Map<String, List<String>> collected = new HashMap<String, List<String>>();
	private static final Map<String, String> files = new HashMap<String, String>(); // name -> path
	private static File fileDir;
	private static int nextId = 1;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_SOCKET_PORT;
		start(port, socketPort);
		System.out.println("Backend stand-in: base URL " + getBaseUrl() + ", socket 127.0.0.1:" + getSocketPort());
	}

	/** Starts both sides on 127.0.0.1; httpPort 0 picks a free port. Returns the HTTP port. */
	public static synchronized int start(int httpPort, int socketPort) throws IOException {
		stop();
		load();
		fileDir = Files.createTempDirectory("backend-stand-in").toFile();
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		socket = new ServerSocket(socketPort, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop(socket);
			}
		}, "backend-socket");
		t.setDaemon(true);
		t.start();
		return http.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/** The value for the dortadex_base_url preference. */
	public static String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
	}

	public static int getSocketPort() {
		return socket.getLocalPort();
	}

	/** The last code "sent by SMS" to the phone, as its owner would read it; null before one. */
	public static synchronized String getSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The location lines the socket side has received, in order. */
	public static synchronized List<JSONObject> getLocations() {
		return new ArrayList<JSONObject>(locations);
	}

	private static synchronized void load() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/server/data.json");
		if (in == null) {
			throw new IOException("server/data.json not on the class path");
		}
		data = JSON.parseObject(new String(readAll(in), UTF8));
		accounts.clear();
		for (Object o : data.getJSONArray("accounts")) {
			JSONObject a = (JSONObject) o;
			accounts.put(a.getString("id"), a);
		}
		for (List<?> l : new List<?>[] { reports, attends, leaves, persons, locations }) {
			l.clear();
		}
		sessions.clear();
		tokens.clear();
		smsCodes.clear();
		collected.clear();
		files.clear();
	}

	// ---------------------------------------------------------------- HTTP

	private static class Req {
		String path;
		Map<String, String> params = new HashMap<String, String>();
		Map<String, List<String>> fileParts = new LinkedHashMap<String, List<String>>();
		String body = "";
		String user; // from the session cookie
		Map<String, String> cookies = new HashMap<String, String>();
		String setCookie;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith(CONTEXT + "/")) {
				path = path.substring(CONTEXT.length());
			} else if (path.startsWith(CONTEXT)) { // base URL + "topic/delete" gives /lbstopic/delete
				path = "/" + path.substring(CONTEXT.length());
			}
			r.path = URLDecoder.decode(path, "UTF-8");
			parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String c : cookie.split(";")) {
					int i = c.indexOf('=');
					if (i > 0) {
						r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
					}
				}
			}
			synchronized (BackendServer.class) {
				r.user = sessions.get(r.cookies.get("JSESSIONID"));
			}
			byte[] raw = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				synchronized (BackendServer.class) {
					parseMultipart(raw, type, r);
				}
			} else {
				r.body = new String(raw, UTF8);
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					parseQuery(r.body, r.params);
				}
			}
			Object reply;
			synchronized (BackendServer.class) {
				reply = route(r);
			}
			if (r.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			}
			if (reply == null) {
				send(ex, 404, "text/plain", "not found".getBytes(UTF8));
			} else if (reply instanceof File) {
				send(ex, 200, "application/octet-stream", Files.readAllBytes(((File) reply).toPath()));
			} else if (reply instanceof byte[]) {
				send(ex, 200, "application/vnd.android.package-archive", (byte[]) reply);
			} else {
				send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Object route(Req r) throws Exception {
		String p = r.path;
		String[] s = p.split("/"); // s[0] is ""
		if (p.equals("/logon.json.do")) {
			return logon(r);
		} else if (p.equals("/logout.xml.do")) {
			return logout(r);
		} else if (p.startsWith("/data/user/") && s.length >= 5) {
			return userPath(r, s[3], s);
		} else if (p.startsWith("/data/location/")) {
			return locationPath(r, s);
		} else if (p.startsWith("/data/attend/attendHistoryByday/") && s.length == 5) {
			return attendDay(r, s[4]);
		} else if (p.startsWith("/data/jbpm/")) {
			return jbpm(r, s);
		} else if (p.equals("/file/upload.do")) {
			return upload(r);
		} else if (p.equals("/sys/uploadPhoto.do")) {
			return uploadPhoto(r);
		} else if (p.equals("/idcard.do")) {
			return idcard(r);
		} else if (p.equals("/action/human.do")) {
			return humanEntry(r);
		} else if (p.equals("/log.exception.do")) { // the log file is kept with the other uploads
			return flat(true, "+OK");
		} else if (p.startsWith("/soap/")) {
			return soap(r, p.substring("/soap/".length()));
		} else if (p.equals("/topic/delete")) {
			return deleteTopic(r);
		} else if (p.startsWith("/file/get/") && files.containsKey(s[3])) {
			return new File(files.get(s[3]));
		} else if (p.equals("/update/version.json")) {
			// the app reads one line holding an array whose first entry is the newest version
			JSONArray versions = new JSONArray();
			versions.add(data.getJSONObject("version"));
			return versions;
		} else if (p.equals("/update/dortadex.apk")) {
			return standInApk();
		}
		return null;
	}

	// ---------------------------------------------------------------- reply shapes

	private static JSONObject ok(Object body) {
		JSONObject header = new JSONObject();
		header.put("result", true);
		header.put("errcode", "");
		header.put("errmsg", "");
		JSONObject o = new JSONObject();
		o.put("header", header);
		o.put("body", body == null ? new JSONObject() : body);
		return o;
	}

	private static JSONObject error(String code, String msg) {
		JSONObject header = new JSONObject();
		header.put("result", false);
		header.put("errcode", code);
		header.put("errmsg", msg);
		JSONObject o = new JSONObject();
		o.put("header", header);
		o.put("body", new JSONObject());
		return o;
	}

	private static JSONObject offline() {
		return error("UserOffline", "用户未登录");
	}

	private static JSONObject unknownUser(String id) {
		return error("UserNotExist", "用户不存在: " + id);
	}

	/** Login-style replies are flat: result and errmsg at the top. */
	private static JSONObject flat(boolean result, String errmsg) {
		JSONObject o = new JSONObject();
		o.put("result", result);
		o.put("errmsg", errmsg);
		return o;
	}

	private static JSONObject soapReply(JSONObject response) {
		JSONObject body = new JSONObject();
		body.put("Response", response);
		JSONObject o = new JSONObject();
		o.put("Body", body);
		return o;
	}

	private static JSONObject kv(Object... pairs) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	// ---------------------------------------------------------------- login

	private static Object logon(Req r) throws Exception {
		String p = r.params.get("p");
		if (p == null || p.length() == 0) { // username and password
			JSONObject a = byField("username", r.params.get("username"));
			if (a == null || isGuest(a) || !a.getString("password").equals(r.params.get("password"))) {
				return flat(false, "-ERR:InvalidPassword");
			}
			return loggedOn(r, a, newToken(a));
		}
		if (p.equals("vusergen")) {
			String phone = r.params.get("phonenumber");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return flat(false, "-ERR:InvalidNumber");
			}
			JSONObject a = byField("telephone", phone);
			if (a == null) {
				return flat(false, "-ERR:VirtualUserNotExits");
			}
			if (a.getIntValue("status") != 1) {
				return flat(false, "-ERR:InvalidStatus");
			}
			// No SMS goes out: the code is printed here, and the account's password is taken too.
			String code = String.format("%06d", (int) (Math.random() * 1000000));
			smsCodes.put(phone, code);
			System.out.println("SMS to " + phone + ": 您的动态密码为" + code);
			return flat(true, "+OK:" + phone);
		}
		if (p.equals("vuserverify")) {
			String phone = r.params.get("telephone");
			String pwd = r.params.get("pwd");
			JSONObject a = byField("telephone", phone);
			if (a == null || pwd == null || pwd.length() == 0
					|| !(pwd.equals(smsCodes.get(phone)) || pwd.equals(a.getString("password")))) {
				return flat(false, "-ERR:InvalidPassword");
			}
			smsCodes.remove(phone);
			JSONObject o = flat(true, "+OK");
			o.put("token", newToken(a));
			return o;
		}
		if (p.equals("vuserlogon")) {
			String id = tokens.get(r.params.get("token"));
			if (id == null) {
				return flat(false, "-ERR:令牌无效");
			}
			return loggedOn(r, accounts.get(id), r.params.get("token"));
		}
		if (p.equals("vuserlogout")) {
			tokens.remove(r.params.get("token"));
			sessions.remove(r.cookies.get("JSESSIONID"));
			return flat(true, "+OK");
		}
		if (p.equals("vuserguest")) {
			for (JSONObject a : accounts.values()) {
				if (isGuest(a)) {
					return loggedOn(r, a, newToken(a));
				}
			}
			return flat(false, "-ERR:NoGuest");
		}
		return flat(false, "-ERR:UnknownFunction");
	}

	private static Object loggedOn(Req r, JSONObject a, String token) throws Exception {
		if (a.getIntValue("status") != 1) {
			return flat(false, "error.user.notinuse");
		}
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, a.getString("id"));
		r.setCookie = "JSESSIONID=" + session + "; Path=/";
		JSONObject o = flat(true, "+OK");
		o.put("id", a.getString("id"));
		o.put("username", a.getString("username"));
		o.put("vrealname", URLEncoder.encode(a.getString("realname"), "UTF-8"));
		o.put("token", token);
		return o;
	}

	private static Object logout(Req r) {
		tokens.remove(r.params.get("token"));
		sessions.remove(r.cookies.get("JSESSIONID"));
		return flat(true, "+OK");
	}

	private static String newToken(JSONObject a) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, a.getString("id"));
		return t;
	}

	private static boolean isGuest(JSONObject a) {
		return a.getBooleanValue("guest");
	}

	private static JSONObject byField(String field, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject a : accounts.values()) {
			if (value.equals(a.getString(field))) {
				return a;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- users

	private static JSONObject department(String id) {
		for (Object o : data.getJSONArray("departments")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject avatar(JSONObject a) {
		String url = a.getString("avatarUrl");
		return kv("original", url == null ? "" : url, "small", url == null ? "" : url);
	}

	/** A colleague as the lists and the map read it, with the last known position. */
	private static JSONObject colleague(JSONObject a) {
		JSONObject last = lastLocation(a.getString("id"));
		JSONObject d = department(a.getString("dept"));
		JSONObject u = kv("id", a.getString("id"), "f_user_id", a.getString("id"),
				"realname", a.getString("realname"), "telephone", a.getString("telephone"),
				"status", a.getIntValue("status"), "avatar", avatar(a),
				"departmentId", a.getString("dept"), "dept_name", d == null ? "" : d.getString("name"),
				"longitude", last == null ? a.getDoubleValue("longitude") : last.getDoubleValue("longitude"),
				"latitude", last == null ? a.getDoubleValue("latitude") : last.getDoubleValue("latitude"),
				"signtime", a.containsKey("signtime") ? a.getString("signtime") : last == null ? "" : last.getString("signtime"),
				"signtype", a.containsKey("signtype") ? a.getString("signtype") : last == null ? "" : last.getString("signtype"),
				"drange", last == null ? 0 : last.getFloatValue("drange"), "posval", last == null ? 0 : 1);
		return u;
	}

	private static JSONObject userInfo(JSONObject a) {
		JSONObject u = colleague(a);
		u.put("username", a.getString("username"));
		u.put("role_name", a.getString("role_name"));
		u.put("minimallock", a.getString("minimallock") == null ? "" : a.getString("minimallock"));
		u.put("tags", a.getJSONArray("tags"));
		JSONArray menus = new JSONArray();
		for (Object m : a.getJSONArray("menus")) {
			menus.add(kv("name", m));
		}
		u.put("menus", menus);
		JSONArray depts = new JSONArray();
		JSONObject d = department(a.getString("dept"));
		if (d != null) {
			depts.add(kv("id", d.getString("id"), "name", d.getString("name"), "status", 1, "catstatus", 1));
		}
		u.put("departments", depts);
		return u;
	}

	private static Object userPath(Req r, String id, String[] s) {
		JSONObject a = accounts.get(id);
		if (a == null) {
			return unknownUser(id);
		}
		String what = s[4];
		if (what.equals("info")) {
			return ok(kv("user", userInfo(a)));
		} else if (what.equals("friends")) {
			JSONArray depts = new JSONArray();
			for (Object o : data.getJSONArray("departments")) {
				JSONObject d = (JSONObject) o;
				JSONArray users = new JSONArray();
				for (JSONObject c : accounts.values()) {
					if (d.getString("id").equals(c.getString("dept"))) {
						JSONObject u = colleague(c);
						u.put("dept_rel", 1); // each account belongs to its one department directly
						users.add(u);
					}
				}
				depts.add(kv("id", d.getString("id"), "name", d.getString("name"),
						"dept_rel", d.getString("id").equals(a.getString("dept")) ? 1 : 0, "users", users));
			}
			return ok(kv("departments", depts));
		} else if (what.equals("linkmans")) {
			return ok(kv("contacts", data.getJSONArray("linkmans")));
		} else if (what.equals("setLock")) {
			String pwd = s.length > 5 ? s[5] : "";
			String old = s.length > 6 ? s[6] : "";
			String current = a.getString("minimallock");
			if (pwd.length() == 0) {
				return ok(kv("result", "-ERR:EmptyPwd"));
			}
			if (current != null && current.length() > 0 && !current.equals(old)) {
				return ok(kv("result", "-ERR:InvalidOldPassword"));
			}
			a.put("minimallock", pwd);
			return ok(kv("result", "+OK"));
		} else if (what.equals("delLock")) {
			a.remove("minimallock");
			return ok(kv("result", "+OK"));
		} else if (what.equals("getLock")) {
			return ok(kv("minimallock", a.getString("minimallock") == null ? "" : a.getString("minimallock")));
		} else if (what.equals("regEasemobUser")) {
			a.put("easemob", true);
			return ok(kv("result", "+OK"));
		}
		return null;
	}

	// ---------------------------------------------------------------- locations

	private static JSONObject lastLocation(String userId) {
		for (int i = locations.size() - 1; i >= 0; i--) {
			if (userId.equals(locationUser(locations.get(i))) && locations.get(i).containsKey("latitude")) {
				return locations.get(i);
			}
		}
		return null;
	}

	private static String locationUser(JSONObject l) {
		for (String k : new String[] { "f_user_id", "userid", "userId", "user_id", "uid" }) {
			if (l.getString(k) != null) {
				return l.getString(k);
			}
		}
		return null;
	}

	private static Object locationPath(Req r, String[] s) {
		if (s.length == 6 && s[3].equals("sign")) { // /data/location/sign/{user}/{sign}
			if (!accounts.containsKey(s[4])) {
				return unknownUser(s[4]);
			}
			accounts.get(s[4]).put("signtype", s[5]);
			accounts.get(s[4]).put("signtime", now());
			return ok(kv("retcode", "success"));
		} else if (s.length >= 6 && s[3].equals("step")) { // /data/location/step/{user}/{day}/{from}/{count}
			if (!accounts.containsKey(s[4])) {
				return unknownUser(s[4]);
			}
			int from = s.length > 6 ? Integer.parseInt(s[6]) : 0;
			int count = s.length > 7 ? Integer.parseInt(s[7]) : Integer.MAX_VALUE;
			JSONArray out = new JSONArray();
			int n = 0;
			for (JSONObject l : locations) {
				if (s[4].equals(locationUser(l)) && (digits(s[5], 8).length() != 8 || sameDay(l.getString("signtime"), s[5]))) {
					if (n++ >= from && out.size() < count) {
						out.add(l);
					}
				}
			}
			return ok(kv("data", out));
		} else if (s.length == 5 && s[3].equals("upoints")) { // /data/location/upoints/{user}
			if (!accounts.containsKey(s[4])) {
				return unknownUser(s[4]);
			}
			JSONArray out = new JSONArray();
			for (JSONObject a : accounts.values()) {
				if (!isGuest(a)) {
					out.add(colleague(a));
				}
			}
			return ok(kv("data", out));
		}
		return null;
	}

	// ---------------------------------------------------------------- attendance

	private static Object attendDay(Req r, String day) {
		if (r.user == null) {
			return offline();
		}
		JSONObject attend = null;
		for (JSONObject a : attends) {
			if (a.getString("f_user_id").equals(r.user) && sameDay(a.getString("day"), day)) {
				attend = a;
			}
		}
		JSONArray leave = new JSONArray();
		for (JSONObject l : leaves) {
			if (l.getString("f_user_id").equals(r.user)
					&& (sameDay(l.getString("submit_date"), day) || covers(l, day))) {
				leave.add(l);
			}
		}
		return ok(kv("params", kv("attend", attend, "leave", leave)));
	}

	private static boolean covers(JSONObject leave, String day) {
		String d = digits(day, 8);
		return d.length() == 8 && digits(leave.getString("leave_begin_time"), 8).compareTo(d) <= 0
				&& digits(leave.getString("leave_end_time"), 8).compareTo(d) >= 0;
	}

	// ---------------------------------------------------------------- reports and notices

	private static Object jbpm(Req r, String[] s) {
		String what = s[3];
		if (what.equals("selectCtype")) {
			return ok(kv("clist", data.getJSONArray("reportTypes")));
		}
		if (r.user == null) {
			return offline();
		}
		if (what.equals("list") && s.length == 6) { // rows start..end, 1-based
			int start = Math.max(1, Integer.parseInt(s[4]));
			int end = Math.max(start, Integer.parseInt(s[5]));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (int i = reports.size() - 1; i >= 0; i--) {
				if (reports.get(i).getString("memberId").equals(r.user)) {
					mine.add(reports.get(i));
				}
			}
			JSONArray items = new JSONArray();
			for (int i = start - 1; i < end && i < mine.size(); i++) {
				items.add(mine.get(i));
			}
			int size = end - start + 1;
			JSONObject page = kv("items", items, "total", mine.size(),
					"totalpage", (mine.size() + size - 1) / size, "currentpage", (end + size - 1) / size);
			return ok(kv("params", kv("code", 1, "data", page)));
		} else if (what.equals("searchbroads") && s.length == 6) {
			int page = Math.max(1, Integer.parseInt(s[4]));
			int size = Integer.parseInt(s[5]);
			List<JSONObject> all = notices();
			JSONArray out = new JSONArray();
			for (int i = (page - 1) * size; i < page * size && i < all.size(); i++) {
				out.add(all.get(i));
			}
			return ok(kv("data", out));
		} else if (what.equals("getNotice") && s.length >= 5) {
			JSONObject n = notice(s[4]);
			return n == null ? error("NoticeNotExist", "通知不存在") : ok(kv("data", n));
		} else if (what.equals("getCollectNotice") && s.length == 5) {
			if (notice(s[4]) == null) {
				return error("NoticeNotExist", "通知不存在");
			}
			return ok(kv("data", kv("status", collectedBy(r.user).contains(s[4]) ? "0" : "1")));
		} else if (what.equals("collectNotice") && s.length == 5) {
			if (notice(s[4]) == null) {
				return ok(kv("retcode", "error"));
			}
			if (!collectedBy(r.user).contains(s[4])) {
				collectedBy(r.user).add(s[4]);
			}
			return ok(kv("retcode", "success"));
		} else if (what.equals("cancelCollectNotice") && s.length == 5) {
			return ok(kv("retcode", collectedBy(r.user).remove(s[4]) ? "success" : "error"));
		} else if (what.equals("getCollectNoticeList")) {
			JSONArray out = new JSONArray();
			for (String id : collectedBy(r.user)) {
				out.add(notice(id));
			}
			return ok(kv("data", out));
		}
		return null;
	}

	private static List<String> collectedBy(String user) {
		List<String> l = collected.get(user);
		if (l == null) {
			l = new ArrayList<String>();
			collected.put(user, l);
		}
		return l;
	}

	/** Notices newest first, in the shape of the app's Notice. */
	private static List<JSONObject> notices() {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("notices");
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject n = all.getJSONObject(i);
			JSONObject sender = accounts.get(n.getString("sender"));
			out.add(kv("id", n.getString("id"), "artid", n.getIntValue("id"), "title", n.getString("title"),
					"optime", n.getString("optime"),
					"sendusername", sender == null ? "" : sender.getString("realname"),
					"senduserphoto", sender == null ? "" : avatar(sender).getString("original"),
					"recvdeptnames", n.getString("recvdeptnames"), "recvusernames", n.getString("recvusernames"),
					"content", n.getString("content")));
		}
		return out;
	}

	private static JSONObject notice(String id) {
		for (JSONObject n : notices()) {
			if (n.getString("id").equals(id)) {
				return n;
			}
		}
		return null;
	}

	/** /file/upload.do?p=subEvent|subVoice|subVideo: a report, text only or with its files. */
	private static Object upload(Req r) {
		String kind = r.params.get("p");
		JSONObject a = accounts.get(r.params.get("userid"));
		if (a == null) {
			return flat(false, "-ERR:UserNotExist");
		}
		String id = String.valueOf(nextId++);
		int contype = parseInt(r.params.get("contype"));
		String tname = "";
		for (Object o : data.getJSONArray("reportTypes")) {
			if (((JSONObject) o).getIntValue("id") == contype) {
				tname = ((JSONObject) o).getString("tname");
			}
		}
		List<String> urls = r.fileParts.get("files");
		JSONArray pictures = new JSONArray();
		JSONObject rep = kv("topicId", id, "memberId", a.getString("id"), "memberName", a.getString("realname"),
				"memberAvatar", avatar(a), "content", r.params.get("content"), "address", r.params.get("address"),
				"latitude", parseDouble(r.params.get("latitude")), "longitude", parseDouble(r.params.get("longitude")),
				"warnLevel", parseInt(r.params.get("warnLevel")), "contype", contype, "tname", tname,
				"address_type", parseInt(r.params.get("address_type")), "createdAt", now(),
				"substatus", 0, "isclose", 0, "praised", false, "praiseCount", 0, "commentCount", 0,
				"praiseMembers", new JSONArray(), "commentBeans", new JSONArray(), "picture", pictures);
		if (urls != null && !urls.isEmpty()) {
			if ("subVoice".equals(kind)) {
				rep.put("voiceurl", urls.get(0));
				rep.put("voiceDurationTime", (float) parseDouble(r.params.get("voiceDurationTime")));
			} else if ("subVideo".equals(kind)) {
				rep.put("linkurl", urls.get(0));
			} else {
				for (String u : urls) {
					pictures.add(kv("original", u, "small", u));
				}
				rep.put("firstPicUrl", urls.get(0));
			}
		}
		reports.add(rep);
		JSONObject o = flat(true, "+OK");
		o.put("eventid", id);
		return o;
	}

	private static Object deleteTopic(Req r) {
		Map<String, String> p = new HashMap<String, String>(r.params);
		try {
			JSONObject o = JSON.parseObject(r.body);
			for (String k : o.keySet()) {
				p.put(k, o.getString(k));
			}
		} catch (Exception notJson) {
			// form or query parameters
		}
		for (int i = 0; i < reports.size(); i++) {
			JSONObject rep = reports.get(i);
			if (rep.getString("topicId").equals(p.get("topicid")) && rep.getString("memberId").equals(p.get("userid"))) {
				reports.remove(i);
				return kv("code", 1, "result", true, "message", "删除成功");
			}
		}
		return kv("result", false, "message", "没有这条上报");
	}

	// ---------------------------------------------------------------- uploads

	private static Object uploadPhoto(Req r) {
		if (r.user == null) {
			return kv("result", "error", "errcode", "UserOffline");
		}
		List<String> urls = r.fileParts.get("files");
		if (urls == null || urls.isEmpty()) {
			return kv("result", "error");
		}
		accounts.get(r.user).put("avatarUrl", urls.get(0));
		return kv("result", "success", "path", urls.get(0));
	}

	/** /idcard.do?p=match: looks the card number up in the person records. */
	private static Object idcard(Req r) {
		if (r.user == null) {
			return offline();
		}
		String cardno = r.params.get("cardno");
		if (cardno == null || cardno.length() == 0) {
			return ok(kv("result", 0, "msg", "身份证号为空"));
		}
		for (JSONObject person : persons) {
			if (cardno.equalsIgnoreCase(person.getString("cardno"))) {
				return ok(kv("result", 2, "data", person));
			}
		}
		return ok(kv("result", 1, "message", "未查到此人的登记信息"));
	}

	/** /action/human.do?p=entry: a new person record (id "0") or an update of one. */
	private static Object humanEntry(Req r) {
		if (r.user == null) {
			return offline();
		}
		String id = r.params.get("id");
		JSONObject person = null;
		if (id != null && !id.equals("0")) {
			person = person(id);
			if (person == null) {
				return error("PersonNotExist", "没有这条登记记录");
			}
		} else {
			person = kv("id", String.valueOf(nextId++), "f_user_id", r.user, "createtime", now());
			persons.add(person);
		}
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!e.getKey().equals("id") && !e.getKey().equals("p")) {
				person.put(e.getKey(), e.getValue());
			}
		}
		for (Map.Entry<String, List<String>> e : r.fileParts.entrySet()) {
			person.put(e.getKey(), e.getValue().get(0));
			if (!person.containsKey("photo_path")) {
				person.put("photo_path", e.getValue().get(0));
			}
		}
		return ok(kv("id", person.getString("id")));
	}

	private static JSONObject person(String id) {
		for (JSONObject p : persons) {
			if (p.getString("id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- soap

	private static final Pattern SEARCH = Pattern.compile("<search\\b([^>]*)>", Pattern.DOTALL);
	private static final Pattern ATTR = Pattern.compile("([\\w:]+)\\s*=\\s*\"([^\"]*)\"");

	private static Object soap(Req r, String name) {
		Map<String, String> a = new HashMap<String, String>();
		Matcher m = SEARCH.matcher(r.body);
		if (m.find()) {
			Matcher at = ATTR.matcher(m.group(1));
			while (at.find()) {
				a.put(at.group(1), unescapeXml(at.group(2)));
			}
		}
		String dispatch = a.get("dispatch");
		if (r.user == null) {
			return soapReply(kv("result", "error", "errcode", "UserOffline"));
		}
		JSONObject me = accounts.get(r.user);
		if (name.equals("AppMessageRequest") && "saveComment".equals(dispatch)) {
			for (JSONObject rep : reports) {
				if (rep.getString("topicId").equals(a.get("topicid"))) {
					JSONObject to = accounts.get(a.get("memberid"));
					JSONObject c = kv("commentId", String.valueOf(nextId++), "topicId", rep.getString("topicId"),
							"memberId", me.getString("id"), "memberName", me.getString("realname"),
							"memberAvatar", avatar(me), "replyMemberId", to == null ? "" : to.getString("id"),
							"replyMemberName", to == null ? "" : to.getString("realname"),
							"content", a.get("content"), "createdAt", now());
					rep.getJSONArray("commentBeans").add(c);
					rep.put("commentCount", rep.getJSONArray("commentBeans").size());
					JSONArray list = new JSONArray();
					list.add(c);
					return soapReply(kv("result", "success", "comment", list));
				}
			}
			return soapReply(kv("result", "error", "errmsg", "no such topic"));
		} else if (name.equals("HumanConfRequest") && "list".equals(dispatch)) {
			int page = Math.max(0, parseInt(a.get("npage"))); // the app counts pages from 0
			int size = Math.max(1, parseInt(a.get("npagecount")));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (int i = persons.size() - 1; i >= 0; i--) {
				if (persons.get(i).getString("f_user_id").equals(a.get("f_user_id"))) {
					mine.add(persons.get(i));
				}
			}
			JSONArray out = new JSONArray();
			for (int i = page * size; i < (page + 1) * size && i < mine.size(); i++) {
				out.add(mine.get(i));
			}
			return soapReply(kv("result", "success", "total", mine.size(), "data", out));
		} else if (name.equals("HumanConfRequest") && "get".equals(dispatch)) {
			JSONObject p = person(a.get("id"));
			return soapReply(p == null ? kv("result", "error", "errmsg", "no such record")
					: kv("result", "success", "info", p));
		} else if (name.equals("AppAttendRequest") && "attendSave".equals(dispatch)) {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			JSONObject attend = null;
			for (JSONObject at : attends) {
				if (at.getString("f_user_id").equals(r.user) && at.getString("day").equals(today)) {
					attend = at;
				}
			}
			if (attend == null) {
				attend = kv("f_user_id", r.user, "day", today, "sign_begin_time", "", "sign_end_time", "");
				attends.add(attend);
			}
			String which = "1".equals(a.get("sign_status")) ? "end" : "begin";
			attend.put("sign_" + which + "_time", now());
			attend.put("sign_" + which + "_address", a.get("sign_address"));
			attend.put("sign_" + which + "_longitude", a.get("sign_longitude"));
			attend.put("sign_" + which + "_latitude", a.get("sign_latitude"));
			locations.add(kv("f_user_id", r.user, "signtime", now(), "signtype", "1".equals(a.get("sign_status")) ? "3" : "2",
					"longitude", parseDouble(a.get("sign_longitude")), "latitude", parseDouble(a.get("sign_latitude"))));
			JSONArray list = new JSONArray();
			list.add(attend);
			return soapReply(kv("result", "success", "attend", list));
		} else if (name.equals("AppAttendRequest") && "applyLeave".equals(dispatch)) {
			leaves.add(kv("id", String.valueOf(nextId++), "f_user_id", r.user, "type", a.get("type"),
					"reason", a.get("reason"), "leave_begin_time", a.get("leave_begin_time"),
					"leave_end_time", a.get("leave_end_time"), "submit_date", now(), "status", 0));
			return soapReply(kv("result", "success"));
		}
		return soapReply(kv("result", "error", "errmsg", "unknown request " + name + "/" + dispatch));
	}

	private static String unescapeXml(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/** The download that UpdateManager saves: a stand-in archive naming the version, not an app. */
	private static byte[] standInApk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("stand-in.txt"));
		zip.write(("Stand-in download for version " + data.getJSONObject("version").getString("verName")).getBytes(UTF8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- socket

	private static void acceptLoop(ServerSocket server) {
		while (!server.isClosed()) {
			try {
				final Socket client = server.accept();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						serveSocket(client);
					}
				}, "backend-socket-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException closed) {
				return;
			}
		}
	}

	/** Each GBK text line is a JSON location or an array of them; each line gets a SocketResultBean line back. */
	private static void serveSocket(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), GBK));
			Writer out = new OutputStreamWriter(client.getOutputStream(), GBK);
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject reply;
				try {
					Object o = JSON.parse(line);
					// one location, or the app's batch of them (SendLocationService)
					JSONArray batch = o instanceof JSONArray ? (JSONArray) o : new JSONArray();
					if (o instanceof JSONObject) {
						batch.add(o);
					}
					if (batch.isEmpty()) {
						throw new IllegalArgumentException("not a JSON object");
					}
					for (int i = 0; i < batch.size(); i++) {
						JSONObject loc = batch.getJSONObject(i);
						if (!loc.containsKey("signtime")) {
							loc.put("signtime", now());
						}
						// the app's record names (LocationRecordBean) under the names the track reads
						String[][] names = { { "radius", "drange" }, { "locType", "signtype" },
								{ "battery", "electric" }, { "networkType", "netmode" } };
						for (String[] n : names) {
							if (loc.containsKey(n[0]) && !loc.containsKey(n[1])) {
								loc.put(n[1], loc.get(n[0]));
							}
						}
						synchronized (BackendServer.class) {
							locations.add(loc);
						}
					}
					reply = kv("respcode", "0", "retcode", "success", "retmsg", "+OK");
				} catch (Exception e) {
					reply = kv("respcode", "1", "retcode", "error", "retmsg", "-ERR:" + e.getMessage());
				}
				out.write(reply.toJSONString() + "\n");
				out.flush();
			}
			client.close();
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	// ---------------------------------------------------------------- parsing helpers

	private static void parseQuery(String q, Map<String, String> into) throws IOException {
		if (q == null || q.length() == 0) {
			return;
		}
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			into.put(k, v);
		}
	}

	/** Text parts go to params (first value kept), file parts are saved and listed by part name. */
	private static void parseMultipart(byte[] raw, String type, Req r) throws IOException {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!bm.find()) {
			return;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(UTF8);
		int pos = indexOf(raw, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(raw, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(raw, "\r\n\r\n".getBytes(UTF8), start);
			String head = new String(raw, start, headEnd - start, UTF8);
			int bodyStart = headEnd + 4;
			int bodyEnd = next - 2; // CRLF before the delimiter
			Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			String name = nm.find() ? nm.group(1) : "";
			if (fm.find()) {
				String fileName = fm.group(1).replaceAll("[^\\w.\\-]", "_");
				String saved = (nextId++) + "_" + fileName;
				File f = new File(fileDir, saved);
				OutputStream out = Files.newOutputStream(f.toPath());
				out.write(raw, bodyStart, bodyEnd - bodyStart);
				out.close();
				files.put(saved, f.getPath());
				List<String> l = r.fileParts.get(name);
				if (l == null) {
					l = new ArrayList<String>();
					r.fileParts.put(name, l);
				}
				l.add("/file/get/" + saved);
			} else if (!r.params.containsKey(name)) {
				r.params.put(name, new String(raw, bodyStart, bodyEnd - bodyStart, UTF8));
			}
			pos = next;
		}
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

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Dates compared as yyyyMMdd, so 2026-12-16, 2026-12-16 08:00:00, 20261216 and 2026/12/6 match. */
	private static boolean sameDay(String time, String day) {
		String d = digits(day, 8);
		return d.length() == 8 && digits(time, 8).equals(d);
	}

	private static String digits(String s, int n) {
		if (s == null) {
			return "";
		}
		String[] f = s.trim().split("\\D+");
		if (f.length >= 3 && f[0].length() == 4) {
			return f[0] + (f[1].length() == 1 ? "0" : "") + f[1] + (f[2].length() == 1 ? "0" : "") + f[2];
		}
		String d = s.replaceAll("\\D", "");
		return d.length() > n ? d.substring(0, n) : d;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

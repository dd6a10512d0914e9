// Stand-in for the app's back-end server (not shipped with the app): a small HTTP server on the JDK's built-in
// com.sun.net.httpserver, with in-memory tables seeded from stubs/server/data.json. It answers every call with HTTP 200
// and the envelope HttpReset.parseResult reads: {"succ":true,"data":...} or {"succ":false,"msg":...,"statusCode":n}.
package com.dradador.jl.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {
	/** Status code of a paged list asked for a page past its end: "all loaded" for HttpReset. */
	static final int LOAD_ALL = -1;
	final JSONObject tables;
	public final List<JSONObject> received = new ArrayList<JSONObject>();
	private final HttpServer http;

	public ReplacementServer(File data, int port) throws IOException {
		tables = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public JSONArray table(String name) {
		return tables.getJSONArray(name);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/econsole/api/", "");
		JSONObject body = parseBody(ex);
		synchronized (this) {
			JSONObject sent = new JSONObject();
			sent.put("path", path);
			sent.put("body", body);
			received.add(sent);
		}
		Object reply;
		try {
			reply = route(ex.getRequestMethod(), path, body);
		} catch (RuntimeException e) {
			reply = fail(500, String.valueOf(e.getMessage()));
		}
		// "{server}" in the data stands for this server's own address
		byte[] out = JSON.toJSONString(reply).replace("{server}", "http://127.0.0.1:" + getPort()).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Object route(String method, String path, JSONObject body) {
		Matcher m;
		if (path.equals("query/police-catalogs"))
			return ok(table("catalogs"));
		if ((m = match("app/v2/(\\d+)/(\\d+)", path)) != null)
			return page(table("apps"), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), null);
		if (path.equals("profile/auth")) {
			JSONObject user = find("users", "loginId", body.getString("loginId"));
			if (user == null || !user.getString("password").equals(body.getString("password")))
				return fail(1, "用户名或密码错误");
			return ok(user);
		}
		if ((m = match("case/confirm/(.+)", path)) != null) {
			JSONObject user = find("users", "guid", m.group(1));
			return user == null ? fail(1, "用户不存在") : ok(user.getBooleanValue("isConfirm") ? "1" : "0");
		}
		if (path.equals("version/latest"))
			return ok(tables.getJSONObject("version"));
		if (path.equals("query/monitors"))
			return ok(table("monitors"));
		if (path.equals("channels"))
			return ok(table("channels"));
		if ((m = match("news/top/(\\d+)", path)) != null) {
			JSONArray top = new JSONArray();
			for (Object o : table("news"))
				if (((JSONObject) o).getBooleanValue("isHeader") && top.size() < Integer.parseInt(m.group(1)))
					top.add(o);
			return ok(top);
		}
		if ((m = match("Org/orglist/(.+)", path)) != null) {
			JSONArray children = new JSONArray();
			for (Object o : table("orgs")) {
				JSONObject org = (JSONObject) o;
				if (m.group(1).equals(org.getString("parentGuid"))) {
					JSONObject row = (JSONObject) org.clone();
					row.put("child", filter("orgs", "parentGuid", org.getString("guid")).size());
					children.add(row);
				}
			}
			return ok(children);
		}
		if (path.equals("case/caselist")) {
			JSONArray rows = new JSONArray();
			for (Object o : table("matters")) {
				JSONObject matter = (JSONObject) o;
				if (contains(matter.getString("caseName"), body.getString("keywords"))
						&& same(matter.getString("jz"), body.getString("jz"))
						&& same(matter.getString("caseType"), body.getString("caseType"))
						&& under(matter.getString("orgId"), body.getString("orgId")))
					rows.add(matter);
			}
			return page(rows, body.getIntValue("numPerPage"), body.getIntValue("pageNum"), "total");
		}
		if (path.equals("matters/page/consult")) {
			JSONArray rows = new JSONArray();
			for (Object o : table("consults")) {
				JSONObject consult = (JSONObject) ((JSONObject) o).clone();
				if (!consult.getBooleanValue("isPublic") || !(contains(consult.getString("advisoryTop"), body.getString("keywords"))
						|| contains(consult.getString("Context"), body.getString("keywords"))))
					continue;
				consult.put("isReply", consult.containsKey("answer") ? "1" : "0");
				consult.remove("answer");
				rows.add(consult);
			}
			return page(rows, body.getIntValue("numPerPage"), body.getIntValue("pageNum"), "totals");
		}
		if ((m = match("matters/consult/answer/(.+)", path)) != null) {
			JSONObject consult = find("consults", "Guid", m.group(1));
			if (consult == null || consult.getJSONObject("answer") == null)
				return fail(1, "暂无答复");
			return ok(consult.getJSONObject("answer"));
		}
		if (path.startsWith("log/"))
			return ok("");
		if (path.equals("sms/send")) {
			// 注册、绑定新号码要求号码未注册，找回密码（type 3）要求已注册；每个号码只保留最近一次的验证码
			String tel = body.getString("tel");
			boolean registered = find("users", "mobile", tel) != null;
			if (registered != "3".equals(body.getString("type")))
				return fail(1, registered ? "该手机号已注册" : "该手机号未注册");
			table("sms").removeAll(filter("sms", "tel", tel));
			JSONObject sms = new JSONObject();
			sms.put("tel", tel);
			sms.put("code", String.format("%06d", new Random().nextInt(1000000)));
			table("sms").add(sms);
			return ok("");
		}
		if (path.equals("profile/register")) {
			String mobile = body.getString("mobile");
			if (find("users", "mobile", mobile) != null)
				return fail(1, "该手机号已注册");
			if (!useSmsCode(mobile, body.getString("validateCode")))
				return fail(1, "验证码错误");
			JSONObject user = (JSONObject) body.clone();
			user.remove("validateCode");
			user.put("id", table("users").size() + 1);
			user.put("guid", String.format("u-%04d", table("users").size() + 1));
			user.put("loginId", mobile);
			user.put("type", 1);
			user.put("userSrc", 1);
			user.put("unit", body.getIntValue("unit"));
			user.put("isConfirm", false);
			user.put("identifystatus", 0);
			user.put("regTime", System.currentTimeMillis());
			user.putIfAbsent("address", "");
			table("users").add(user);
			return ok(user);
		}
		if (path.equals("profile/pwd/reset")) {
			JSONObject user = find("users", "mobile", body.getString("tel"));
			if (user == null || !ownsIdCard(user, body.getString("id")))
				return fail(1, "身份证号码与手机号不符");
			if (!useSmsCode(body.getString("tel"), body.getString("code")))
				return fail(1, "验证码错误");
			user.put("password", body.getString("pwd"));
			return ok("");
		}
		if (path.equals("profile/mobile/rebind")) {
			JSONObject user = find("users", "mobile", body.getString("oldTel"));
			if (user == null || !ownsIdCard(user, body.getString("id")))
				return fail(1, "身份证号码与原手机号不符");
			if (!useSmsCode(body.getString("newTel"), body.getString("newCode")))
				return fail(1, "验证码错误");
			user.put("mobile", body.getString("newTel"));
			user.put("loginId", body.getString("newTel"));
			return ok("");
		}
		if (path.equals("profile/updatemember")) {
			JSONObject user = find("users", "guid", body.getString("guid"));
			if (user == null)
				return fail(1, "用户不存在");
			for (String key : new String[] {"address", "contacts", "mobile", "email", "tel", "corporate", "orgId", "uidTw", "passport"})
				if (body.containsKey(key))
					user.put(key, body.get(key));
			return ok(user);
		}
		return fail(404, "未知接口 " + method + " " + path);
	}

	/** Whether code is the latest SMS code sent to tel; a right code is used up. */
	private boolean useSmsCode(String tel, String code) {
		JSONObject sms = find("sms", "tel", tel);
		if (sms == null || !sms.getString("code").equals(code))
			return false;
		table("sms").remove(sms);
		return true;
	}

	private static boolean ownsIdCard(JSONObject user, String idCard) {
		return idCard != null && (idCard.equalsIgnoreCase(user.getString("idCard")) || idCard.equalsIgnoreCase(user.getString("corporateIdCard")));
	}

	/** One page of rows: {list, &lt;totalKey&gt;: page count}; a page past the end is "all loaded". */
	private static Object page(JSONArray rows, int size, int page, String totalKey) {
		size = Math.max(size, 1);
		int from = (Math.max(page, 1) - 1) * size;
		if (page > 1 && from >= rows.size())
			return fail(LOAD_ALL, "已全部加载");
		JSONArray list = new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
		if (totalKey == null)
			return ok(list);
		JSONObject data = new JSONObject();
		data.put(totalKey, (rows.size() + size - 1) / size);
		data.put("list", list);
		return ok(data);
	}

	private boolean under(String orgId, String ancestor) {
		for (String id = orgId; id != null; ) {
			if (ancestor == null || ancestor.isEmpty() || id.equals(ancestor))
				return true;
			JSONObject org = find("orgs", "guid", id);
			id = org == null ? null : org.getString("parentGuid");
		}
		return false;
	}

	private JSONObject find(String table, String key, String value) {
		List<JSONObject> rows = filter(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private List<JSONObject> filter(String table, String key, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : table(table))
			if (value != null && value.equals(((JSONObject) o).getString(key)))
				rows.add((JSONObject) o);
		return rows;
	}

	private static boolean contains(String text, String keyword) {
		return keyword == null || keyword.isEmpty() || (text != null && text.contains(keyword));
	}

	private static boolean same(String value, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	static JSONObject ok(Object data) {
		JSONObject r = new JSONObject();
		r.put("succ", true);
		r.put("statusCode", 0);
		r.put("data", data);
		return r;
	}

	static JSONObject fail(int statusCode, String msg) {
		JSONObject r = new JSONObject();
		r.put("succ", false);
		r.put("statusCode", statusCode);
		r.put("msg", msg);
		return r;
	}

	/** A JSON body, or a form body (or the query string) as key/value pairs. */
	private static JSONObject parseBody(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; )
				buf.write(b, 0, n);
		}
		String text = buf.toString("UTF-8").trim();
		if (text.startsWith("{"))
			return JSON.parseObject(text);
		if (text.isEmpty() && ex.getRequestURI().getRawQuery() != null)
			text = ex.getRequestURI().getRawQuery();
		JSONObject form = new JSONObject();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	/** Runs the server alone: java ... ReplacementServer [port] (default 8080, the app's Config default). */
	public static void main(String[] args) throws IOException {
		ReplacementServer server = new ReplacementServer(new File("stubs/server/data.json"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("replacement server on 127.0.0.1:" + server.getPort());
	}
}

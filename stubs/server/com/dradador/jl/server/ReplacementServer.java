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
import java.text.SimpleDateFormat;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike a live back end, nothing here outlasts the process: calls change only the in-memory
 * tables, nothing is written back to data.json, and each new server starts again from that seed.
 */
public class ReplacementServer {
	/** Status code of a paged list asked for a page past its end: "all loaded" for HttpReset. */
	static final int LOAD_ALL = -1;
	final JSONObject tables;
	/** Files the server holds (econsole/resource/...): stubs/server/resource beside the seed file. */
	private final File resources;
	public final List<JSONObject> received = new ArrayList<JSONObject>();
	private final HttpServer http;

	public ReplacementServer(File data, int port) throws IOException {
		tables = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		resources = new File(data.getAbsoluteFile().getParentFile(), "resource");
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
		if (path.startsWith("/econsole/resource/") && new File(resources, path.substring("/econsole/resource/".length())).isFile()) {
			serveFile(ex, path.substring("/econsole/resource/".length()));
			return;
		}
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
		String text = reply instanceof Html ? ((Html) reply).text : reply instanceof byte[] ? null : JSON.toJSONString(reply);
		byte[] out = text == null ? (byte[]) reply : text.replace("{server}", "http://127.0.0.1:" + getPort()).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : (reply instanceof Html ? "text/html" : "application/json") + "; charset=UTF-8");
		// the app's bundled pages (file://) read the replies to their own requests
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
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
		if (path.equals("version/latest")) {
			JSONObject latest = null;
			for (Object o : table("version"))
				if (latest == null || ((JSONObject) o).getIntValue("versionCode") > latest.getIntValue("versionCode"))
					latest = (JSONObject) o;
			return ok(withFile(latest));
		}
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
		// the matters by name, catalog, type, office and, where sent, city (CitySetting's code of the located or chosen city)
		if (path.equals("case/caselist")) {
			JSONArray rows = new JSONArray();
			for (Object o : table("matters")) {
				JSONObject matter = (JSONObject) o;
				if (contains(matter.getString("caseName"), body.getString("keywords"))
						&& same(matter.getString("jz"), body.getString("jz"))
						&& same(matter.getString("caseType"), body.getString("caseType"))
						&& same(matter.getString("cityType"), body.getString("cityType"))
						&& under(matter.getString("orgId"), body.getString("orgId")))
					rows.add(matter);
			}
			return page(rows, body.getIntValue("numPerPage"), body.getIntValue("pageNum"), "total");
		}
		if (path.equals("matters/page/consult")) {
			JSONArray rows = new JSONArray();
			for (Object o : table("consults")) {
				JSONObject consult = (JSONObject) ((JSONObject) o).clone();
				boolean shown = isEmpty(body.getString("userGuid")) ? consult.getBooleanValue("isPublic")
						: body.getString("userGuid").equals(consult.getString("CreateUserId"));
				if (!shown || !(contains(consult.getString("advisoryTop"), body.getString("keywords"))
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
		if (path.startsWith("log/")) {
			submit(path, body);
			return ok("");
		}
		if (path.equals("map/interest")) {
			JSONArray near = new JSONArray();
			List<String> kinds = java.util.Arrays.asList(String.valueOf(body.getString("keywords")).split(";"));
			for (Object o : table("pois")) {
				JSONObject poi = (JSONObject) o;
				if (kinds.contains(poi.getString("category")) && metres(body.getDoubleValue("latitude"), body.getDoubleValue("longitude"),
						poi.getDoubleValue("latitude"), poi.getDoubleValue("longitude")) <= body.getDoubleValue("distance"))
					near.add(poi);
			}
			JSONObject r = new JSONObject();
			r.put("succ", !near.isEmpty());
			if (near.isEmpty()) {
				r.put("errorCode", 1300);
				r.put("errorMsg", "找不到信息点");
				return r;
			}
			JSONObject data = new JSONObject();
			data.put("totalPage", (near.size() + 9) / 10);
			data.put("list", new JSONArray(near.subList(0, Math.min(10, near.size()))));
			r.put("data", data);
			return r;
		}
		if (path.equals("query/office-info")) {
			JSONObject poi = find("pois", "mc", body.getString("name"));
			if (poi == null)
				return fail(1, "暂无信息");
			JSONObject info = new JSONObject();
			info.put("Phone", poi.getString("lxdh"));
			info.put("StreetAdd", poi.getString("dzxz"));
			return ok(info);
		}
		if (path.equals("city/regions"))
			return ok(table("regions"));
		if ((m = match("query/road/(.+)", path)) != null)
			return find("monitors", "devId", m.group(1)) == null ? fail(1, "监控点不存在") : ok("{server}/econsole/api/road/pic/" + m.group(1));
		if ((m = match("road/pic/(.+)", path)) != null)
			return find("monitors", "devId", m.group(1)) == null ? fail(1, "监控点不存在") : snapshot();
		// the road feed of the road broadcast (an outside service in the app, raw JSON)
		if (path.equals("/Json")) {
			JSONObject feed = new JSONObject();
			feed.put("list", table("roads"));
			return feed;
		}
		if ((m = match("traffic/lines/(.+)", path)) != null) {
			JSONArray lines = new JSONArray();
			lines.addAll(filter("fav_lines", "userId", m.group(1)));
			return lines.isEmpty() ? fail(1, "暂无数据") : ok(lines);
		}
		if (path.equals("traffic/line/add")) {
			JSONObject line = new JSONObject();
			line.put("lineId", String.valueOf(nextId("fav_lines", "lineId")));
			line.put("lineName", body.getString("lineName"));
			line.put("userId", body.getString("userId"));
			table("fav_lines").add(line);
			return ok(line.getString("lineId"));
		}
		if (path.equals("traffic/monitor/add")) {
			if (find("fav_lines", "lineId", body.getString("lineId")) == null)
				return fail(1, "线路不存在");
			JSONObject monitor = new JSONObject();
			monitor.put("id", nextId("fav_monitors", "id"));
			monitor.put("lineId", body.getString("lineId"));
			monitor.put("devId", body.getString("devId"));
			monitor.put("devName", body.getString("devName"));
			table("fav_monitors").add(monitor);
			return ok(monitor.getIntValue("id"));
		}
		if ((m = match("traffic/monitors/(.+)", path)) != null) {
			JSONArray monitors = new JSONArray();
			monitors.addAll(filter("fav_monitors", "lineId", m.group(1)));
			return ok(monitors);
		}
		if (method.equals("DELETE") && (m = match("traffic/(line|monitor)/(.+)", path)) != null) {
			String key = m.group(1).equals("line") ? "lineId" : "id";
			table("fav_" + m.group(1) + "s").removeAll(filter("fav_" + m.group(1) + "s", key, m.group(2)));
			if (key.equals("lineId"))
				table("fav_monitors").removeAll(filter("fav_monitors", "lineId", m.group(2)));
			return ok("");
		}
		if (path.equals("advice/add")) {
			table("advice").add(body);
			return ok("");
		}
		if ((m = match("bind/(-?\\d+)", path)) != null)
			return ok(filter("bindings", "userId", m.group(1)));
		if (path.equals("query/violation/cartype"))
			return ok(table("carTypes"));
		if (path.equals("query/violation/vehicle") || path.equals("check/violation/vehicle")) {
			JSONObject car = vehicle(body.getString("license"), body.getString("vin"));
			if (car == null || !same(car.getString("carType"), body.getString("carType")))
				return fail(1, "未查询到该车辆");
			// the check is answered by push to the device; the query lists the violations
			return ok(path.startsWith("check/") ? "已受理" : car.getJSONArray("violations"));
		}
		if (path.equals("query/violation/driver") || path.equals("check/violation/driver")) {
			JSONObject driver = driver(body.getString("drivingLicense"), body.getString("fn"));
			if (driver == null)
				return fail(1, "未查询到该驾驶证");
			return ok(path.startsWith("check/") ? "已受理" : driver);
		}
		if (path.equals("bind")) {
			boolean isCar = body.getString("lpn") != null;
			if (isCar ? vehicle(body.getString("lpn"), body.getString("vin")) == null
					: driver(body.getString("drivingLicense"), body.getString("fn")) == null)
				return fail(1, isCar ? "未查询到该车辆" : "未查询到该驾驶证");
			int id = 1;
			for (Object o : table("bindings")) {
				JSONObject bound = (JSONObject) o;
				if (same(bound.getString("userId"), body.getString("userId")) && (isCar
						? body.getString("lpn").equalsIgnoreCase(bound.getString("lpn"))
						: body.getString("drivingLicense").equals(bound.getString("drivingLicense"))))
					return ok(bound.getIntValue("id"));
				id = Math.max(id, bound.getIntValue("id") + 1);
			}
			JSONObject bound = (JSONObject) body.clone();
			bound.put("id", id);
			table("bindings").add(bound);
			return ok(id);
		}
		if ((m = match("bind/undo/(\\d+)", path)) != null)
			return table("bindings").remove(find("bindings", "id", m.group(1))) ? ok("") : fail(1, "移除绑定信息失败");
		if ((m = match("/PMSelect/GetJZZInfo/(.*)", path)) != null) {
			List<JSONObject> permits = filter("residencePermits", "idNo", m.group(1));
			return permits.isEmpty() ? fail(1, "未查询到居住证信息") : ok(permits);
		}
		if (path.equals("matters/passport/yzwp"))
			return ok(table("goods"));
		if (path.equals("matters/passport/gxdd"))
			return ok(table("brigades"));
		if (path.equals("matters/passport/reqfiles"))
			return ok(table("passportMaterials"));
		if (path.equals("matters/passport/photo/upload"))
			return ok(saveFile(body.getString("guid"), body.getString("userId"), body.getJSONObject("photo")));
		if (path.equals("matters/passport/save")) {
			JSONObject matter = find("matters", "guid", body.getString("caseGuid"));
			JSONObject dept = find("orgs", "guid", body.getString("unitGuid"));
			JSONObject project = (JSONObject) body.clone();
			String now = now();
			project.put("guid", body.getString("projectGuid"));
			project.put("projectBillid", "TXZ" + now.replaceAll("\\D", "") + (table("projects").size() + 1));
			project.put("kind", "passport");
			project.put("caseName", matter == null ? "货车临时通行证" : matter.getString("caseName"));
			project.put("caseNo", matter == null ? "" : matter.getString("caseNo"));
			project.put("deptName", dept == null ? "" : dept.getString("orgName"));
			project.put("projectStatus", 1);
			project.put("projectStatus_cn", "待受理");
			project.put("startDoTime", now);
			project.put("startDodate", now.substring(0, 10));
			table("projects").add(project);
			return ok("");
		}
		if (path.equals("case/detail")) {
			JSONObject matter = find("matters", "caseNo", body.getString("caseNo"));
			if (matter == null)
				return fail(1, "事项不存在");
			return new Html("<html><head><meta charset=\"utf-8\"><title>" + matter.getString("caseName") + "</title></head><body><h3>"
					+ matter.getString("caseName") + "</h3><p>事项编号：" + matter.getString("caseNo") + "</p><p>受理单位："
					+ matter.getString("caseDetpName") + "</p></body></html>");
		}
		if (path.equals("matters/ask/question")) {
			JSONArray consults = table("consults");
			JSONObject consult = new JSONObject();
			consult.put("Guid", UUID.randomUUID().toString());
			consult.put("advisoryNo", String.format("ZX%03d", consults.size() + 1));
			consult.put("advisoryTop", body.getString("advisoryTop"));
			consult.put("Context", body.getString("msgtext"));
			consult.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			consult.put("CreateUserId", body.getString("uid"));
			consult.put("FreeStr1", body.getString("advisoryOrgName"));
			consult.put("FreeStr2", body.getString("advisoryTop"));
			consult.put("IsNiMing", body.getString("isAnonymous"));
			consult.put("isPublic", "1".equals(body.getString("isPublic")));
			consults.add(consult);
			return ok(consult.getString("Guid"));
		}
		if (path.equals("matters/product/myd")) {
			JSONObject consult = find("consults", "advisoryNo", body.getString("prjGuid"));
			if (consult == null)
				return fail(1, "咨询不存在");
			consult.put("isComment", "1");
			consult.put("commentStr", body.getString("evaluationContent"));
			consult.put("evaluationGrade", body.getString("evaluationGrade"));
			return ok("");
		}
		if ((m = match("news/list/(\\d+)/(\\d+)", path)) != null) {
			// channel 1 holds the notices, a plain page of rows (NotifyListUI); a news channel's page is
			// {header: its picture news, body: {totalRow: page count, hasNext, list}} (NewsFragment); 10 rows a page
			JSONArray rows = new JSONArray(new ArrayList<Object>(filter("news", "channelId", m.group(1))));
			int pageNum = Integer.parseInt(m.group(2));
			if (m.group(1).equals("1"))
				return page(rows, 10, pageNum, null);
			JSONObject reply = (JSONObject) page(rows, 10, pageNum, "totalRow");
			if (!reply.getBooleanValue("succ"))
				return reply;
			JSONObject paged = reply.getJSONObject("data");
			paged.put("hasNext", pageNum < paged.getIntValue("totalRow"));
			JSONArray header = new JSONArray();
			for (Object o : rows)
				if (((JSONObject) o).getBooleanValue("isHeader"))
					header.add(((JSONObject) o).clone()); // a copy: a row sent twice must not become a "$ref"
			JSONObject data = new JSONObject();
			data.put("header", header);
			data.put("body", paged);
			return ok(data);
		}
		if ((m = match("/ServiceNotify/GetNotifyDetail/(.+)", path)) != null) {
			JSONObject notice = find("news", "guid", m.group(1));
			return notice == null ? fail(1, "通知不存在") : ok(notice);
		}
		if ((m = match("version/history/(\\d+)", path)) != null) {
			JSONObject app = find("apps", "id", m.group(1));
			return app == null || app.getString("history") == null ? fail(1, "暂无版本记录") : ok(app.getString("history"));
		}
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
		JSONObject page = find("pages", "path", path.replaceFirst("^/", ""));
		if (page != null)
			return new Html(page.getString("html"));
		if (path.equals("matters/page/appointment")) {
			String type = body.getString("appointmentType");
			JSONArray rows = new JSONArray();
			for (Object o : table("appointmentMatters")) {
				JSONObject matter = (JSONObject) o;
				if (contains(matter.getString("CaseName"), body.getString("keyword"))
						&& ("0".equals(type) || same(matter.getString("YYType"), type)))
					rows.add(matter);
			}
			return page(rows, body.getIntValue("pageSize"), body.getIntValue("pageIndex"), "totalPage");
		}
		if ((m = match("matters/guide/reservation/(\\d+)/(.+)", path)) != null) {
			JSONObject matter = find("appointmentMatters", "Guid", m.group(2));
			if (matter == null)
				return fail(1, "事项不存在");
			return new Html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + matter.getString("CaseName") + "</h3><p>受理单位："
					+ matter.getString("DepName") + "</p><p>" + matter.getString("guide") + "</p></body></html>");
		}
		if (path.equals("matters/reservation/save")) {
			JSONObject matter = find("appointmentMatters", "Guid", body.getString("caseGuid"));
			if (find("users", "guid", body.getString("userGuid")) == null)
				return fail(1, "请先登录");
			if (matter == null)
				return fail(1, "事项不存在");
			JSONObject project = (JSONObject) body.clone();
			String now = now();
			project.put("guid", UUID.randomUUID().toString());
			project.put("projectBillid", "YY" + now.replaceAll("\\D", "") + (table("projects").size() + 1));
			project.put("kind", "appointment");
			project.put("caseName", matter.getString("CaseName"));
			project.put("caseNo", matter.getString("CaseNumber"));
			project.put("deptName", matter.getString("DepName"));
			project.put("projectStatus", 1);
			project.put("projectStatus_cn", "未受理");
			project.put("startDoTime", now);
			project.put("startDodate", now.substring(0, 10));
			table("projects").add(project);
			return ok("");
		}
		if (path.equals("case/jgCaseList"))
			return ok(table("regulations"));
		if ((m = match("/econsole/(.+)", path)) != null && find("regulations", "expertnetUrl", m.group(1)) != null) {
			JSONObject regulation = find("regulations", "expertnetUrl", m.group(1));
			return new Html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + regulation.getString("caseName") + "</h3><p>案件编号："
					+ regulation.getString("caseNo") + "</p><p>" + regulation.getString("content") + "</p></body></html>");
		}
		if (path.equals("matters/lawyerMeet")) {
			// the lawyer's declaration; its number (dbid) ties the photos and the appointment to it
			JSONObject meet = (JSONObject) body.clone();
			meet.put("dbid", String.format("LS%04d", table("lawyerMeets").size() + 1));
			table("lawyerMeets").add(meet);
			JSONObject data = new JSONObject();
			data.put("msg", meet.getString("dbid"));
			return ok(data);
		}
		if (path.equals("matters/material/required")) {
			// a case's materials (no case given: every case's); type -1 asks for all of its types
			String type = "-1".equals(body.getString("type")) ? null : body.getString("type");
			List<JSONObject> materials = new ArrayList<JSONObject>();
			for (Object o : table("lawyerMaterials")) {
				JSONObject material = (JSONObject) o;
				if (same(material.getString("caseId"), body.getString("caseId")) && same(material.getString("type"), type))
					materials.add(material);
			}
			return ok(materials);
		}
		if (path.equals("matters/photos/upload")) {
			// each photo goes into files, marked with its appointment (projectguid) and material
			Object sent = body.get("photo");
			JSONArray photos = sent instanceof JSONArray ? (JSONArray) sent : new JSONArray(java.util.Collections.singletonList(sent));
			String[] materials = String.valueOf(body.getString("materialGuid")).split("@");
			for (int i = 0; i < photos.size(); i++) {
				JSONObject file = find("files", "guid", saveFile(null, body.getString("userguid"), photos.getJSONObject(i)));
				file.put("projectGuid", body.getString("projectguid"));
				file.put("materialGuid", i < materials.length ? materials[i] : "");
			}
			return ok("");
		}
		if (path.equals("matters/appointmentSubmit")) {
			JSONArray photos = new JSONArray();
			for (JSONObject file : filter("files", "projectGuid", body.getString("projectguid")))
				photos.add(file.getString("guid"));
			lawyerAppointment(body, body.getString("projectguid")).put("photos", photos);
			return ok("");
		}
		if (match("matters/report/lawyer/(police|other)", path) != null) {
			lawyerAppointment(body, UUID.randomUUID().toString());
			return ok("");
		}
		if (path.equals("project/bjnew") || path.equals("project/yynew")) {
			// a user's appointments (lawyer meetings, matter reservations) are listed by yynew, the other applications by bjnew
			boolean appointments = path.endsWith("yynew");
			JSONArray rows = new JSONArray();
			for (Object o : table("projects")) {
				JSONObject project = (JSONObject) o;
				if (project.getString("userGuid").equals(body.getString("loginId"))
						&& appointments == java.util.Arrays.asList("lawyer", "appointment").contains(project.getString("kind"))
						&& project.getIntValue("projectStatus") == body.getIntValue("projectstatus")
						&& contains(project.getString("caseName"), body.getString("keywords"))
						&& within(project.getString("startDodate"), body.getString("start"), body.getString("end")))
					rows.add(project);
			}
			return page(rows, body.getIntValue("numPerPage"), body.getIntValue("pageNum"), "total");
		}
		if ((m = match("/econsole/weixin/transact/details/(.+)", path)) != null) {
			JSONObject project = find("projects", "projectBillid", m.group(1));
			JSONObject user = find("users", "loginId", body.getString("loginId"));
			if (project == null || user == null || !user.getString("guid").equals(project.getString("userGuid")))
				return fail(1, "办件不存在");
			return projectPage("办件详情", project);
		}
		// the member's own page (个人资料 posts its userGuid, 微信认证 asks with it): that user's row
		if (match("/econsole/weixin/wx_member/(details|index)", path) != null) {
			JSONObject user = find("users", "guid", body.getString("userGuid"));
			if (user == null)
				return fail(1, "用户不存在");
			return new Html("<html><head><meta charset=\"utf-8\"><title>个人资料</title></head><body><h3>" + user.getString("realName")
					+ "</h3><p>手机号码：" + user.getString("mobile") + "</p><p>身份证号：" + user.getString("idCard") + "</p><p>地址："
					+ user.getString("address") + "</p><p>实名认证：" + (user.getBooleanValue("isConfirm") ? "已认证" : "未认证") + "</p></body></html>");
		}
		if ((m = match("police/order_detail/(.+)/(.+)", path)) != null) {
			JSONObject project = find("projects", "guid", m.group(1));
			if (project == null || !m.group(2).equals(project.getString("projectBillid")))
				return fail(1, "预约不存在");
			return projectPage("预约详情", project);
		}
		if (path.equals("/ServiceProject/ProjectSearch")) {
			JSONObject project = find("projects", "guid", body.getString("projectguid"));
			if (project == null)
				return fail(1, "办件不存在");
			JSONObject detail = new JSONObject();
			detail.put("projectguid", project.getString("guid"));
			detail.put("caseName", project.getString("caseName"));
			detail.put("UnitAttribute", project.getString("deptName"));
			detail.put("projectBillID", project.getString("projectBillid"));
			detail.put("StartDoDate", project.getString("startDoTime"));
			detail.put("DueDate", project.getString("promiseTime"));
			detail.put("UnitContactor", project.getString("unitContactor"));
			detail.put("ProjectStatus", project.getString("projectStatus_cn"));
			detail.put("SPlist", project.getJSONArray("SPlist"));
			JSONArray found = new JSONArray();
			found.add(detail);
			return ok(found);
		}
		if (path.equals("complaint/list")) {
			// isReply "" lists all of the user's complaints, "1" the replied ones
			JSONArray rows = new JSONArray();
			for (Object o : table("complaints")) {
				JSONObject complaint = (JSONObject) o;
				if (complaint.getString("userGuid").equals(body.getString("userGuid")) && same(complaint.getString("isReply"), body.getString("isReply")))
					rows.add(complaint);
			}
			return page(rows, body.getIntValue("numPerPage"), body.getIntValue("pageNum"), "totalRow");
		}
		if (path.equals("complaint/compltDetail")) {
			JSONObject complaint = find("complaints", "projectGuid", body.getString("projectGuid"));
			if (complaint == null || !complaint.getString("userGuid").equals(body.getString("userGuid")))
				return fail(1, "投诉不存在");
			// a 12389 report sends its matter as jbsxjg, a clue report as crContent
			return new Html("<html><head><meta charset=\"utf-8\"><title>投诉详情</title></head><body><h3>" + complaint.getString("sxmc")
					+ "</h3><p>投诉时间：" + complaint.getString("jbsxTime") + "</p><p>" + (complaint.containsKey("crContent")
					? complaint.getString("crContent") : complaint.getString("jbsxjg")) + "</p><p>答复："
					+ ("1".equals(complaint.getString("isReply")) ? complaint.getString("reply") : "尚未答复") + "</p></body></html>");
		}
		if (path.equals("accident/history"))
			return page(new JSONArray(new ArrayList<Object>(filter("accidents", "userId", body.getString("user_id")))), 10,
					body.getIntValue("page_index"), "total");
		if (path.equals("accident/accidentphotos")) {
			JSONObject accident = find("accidents", "accidentId", body.getString("accident_id"));
			if (accident == null || !accident.getString("userId").equals(body.getString("user_id")))
				return fail(1, "事故不存在");
			// each stored photo {photoType, guid} is shown from the server's files
			JSONArray photos = new JSONArray();
			for (Object o : accident.getJSONArray("photos") == null ? new JSONArray() : accident.getJSONArray("photos")) {
				JSONObject photo = new JSONObject();
				photo.put("photoType", ((JSONObject) o).getIntValue("photoType"));
				photo.put("filePath", "{server}/econsole/api/files/" + ((JSONObject) o).getString("guid"));
				photos.add(photo);
			}
			return ok(photos);
		}
		if ((m = match("files/(.+)", path)) != null) {
			JSONObject file = find("files", "guid", m.group(1));
			return file == null ? fail(1, "文件不存在") : Base64.getDecoder().decode(file.getString("bytes"));
		}
		// 快撤理赔：现场照片上传即报案（status 1 待处理）；处理方式（handler 1 双方协商、2 网点处理、3 理赔中心）补上双方信息，
		// 双方协商即处理完毕（status 2）；撤销为 status 3。照片存入files，按类型记在事故下（0-2 现场，3 本人、4 对方保险标志）
		if (path.equals("accident/photos/upload")) {
			JSONObject accident = new JSONObject();
			accident.put("accidentId", "A" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", table("accidents").size() + 1));
			accident.put("userId", body.getString("userId"));
			accident.put("takerName", body.getString("takerName"));
			accident.put("position", body.getString("position"));
			accident.put("coordinate", body.getString("coord"));
			accident.put("occurTime", body.getLongValue("shootTime"));
			accident.put("reportTime", System.currentTimeMillis());
			accident.put("status", 1);
			accident.put("photos", accidentPhotos(body, 0));
			table("accidents").add(accident);
			return ok(accident.getString("accidentId"));
		}
		if (path.equals("accident/info/process") || path.equals("accident/report/revoke")) {
			JSONObject accident = find("accidents", "accidentId", body.getString("accidentId"));
			if (accident == null || !accident.getString("userId").equals(body.getString("userId")))
				return fail(1, "事故不存在");
			if (path.endsWith("revoke")) {
				accident.put("status", 3);
				return ok("");
			}
			for (String key : new String[] {"telA", "telB", "lpnA", "lpnB", "licenseA", "licenseB", "description", "takerName"})
				if (body.containsKey(key))
					accident.put(key, body.getString(key));
			for (String key : new String[] {"handler", "liabilityA", "liabilityB", "accidentCode"})
				if (body.containsKey(key))
					accident.put(key, body.getIntValue(key));
			accident.getJSONArray("photos").addAll(accidentPhotos(body, 3));
			accident.put("status", accident.getIntValue("handler") == 1 ? 2 : 1);
			return ok(accident.getString("accidentId"));
		}
		if (path.equals("query/police-catalogsAll"))
			return ok(table("catalogs"));
		// 线索举报的受理部门：一级为顶层机构的下属机构，二级为所选部门的下属机构（没有则为空表）
		if (path.equals("complaint/dept/first"))
			return ok(depts(find("orgs", "parentGuid", "").getString("guid")));
		if ((m = match("complaint/dept/second/(.+)", path)) != null)
			return ok(depts(m.group(1)));
		if (path.equals("complaint/attach/upload")) {
			// 附件挂在该用户尚未提交的线索（草稿）上，草稿的guid即日后举报的guid
			String user = body.getString("userGuid"), draft = UUID.randomUUID().toString();
			for (JSONObject f : filter("files", "userGuid", user))
				if (find("complaints", "guid", f.getString("owner")) == null)
					draft = f.getString("owner");
			String file = saveFile(null, draft, body.getJSONObject(body.containsKey("video") ? "video" : "photos"));
			find("files", "guid", file).put("userGuid", user);
			return ok(draft);
		}
		if (path.equals("complaint/addComplaint")) {
			String guid = isEmpty(body.getString("guid")) ? UUID.randomUUID().toString() : body.getString("guid");
			JSONObject complaint = complaint(body, guid, "clue", body.getString("crTitle"), now());
			JSONArray attachments = new JSONArray();
			for (JSONObject f : filter("files", "owner", guid))
				attachments.add(f.getString("guid"));
			complaint.put("attachments", attachments);
			return ok("");
		}
		if (path.equals("complaint/proinfo/center")) {
			complaint(body, UUID.randomUUID().toString(), "12389", body.getString("sxmc"), body.getString("jbsxTime"));
			return ok("");
		}
		if (path.equals("movecar/cartype"))
			return ok(table("carTypes"));
		// 移车请求与一键核查：结果由警方处理后推送，服务器只记下所报内容（照片存入files）；每次核查另有流水号sn，推送的查询结果凭它取回
		if (path.equals("movecar/report") || path.equals("check/idNum") || path.equals("check/vehicleNum")) {
			JSONObject row = submit(path, body);
			if (body.get("image") instanceof JSONObject)
				row.put("image", saveFile(null, body.getString("reportMobile"), body.getJSONObject("image")));
			if (path.startsWith("check/"))
				row.put("sn", String.format("HC%06d", table("submissions").size()));
			return ok("已受理");
		}
		// 查询结果页：sn所指的核查（action为其接口名 idNum、vehicleNum）按表中数据算出：身份证号所属人员，或车牌号的车辆及其违法记录
		if (path.equals("query/result/gain")) {
			JSONObject check = find("submissions", "sn", body.getString("sn"));
			if (check == null || !check.getString("path").equals("check/" + body.getString("action")))
				return fail(1, "查询结果不存在");
			StringBuilder result = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>核查结果</title></head><body>");
			if (check.containsKey("idNum")) {
				JSONObject person = null;
				for (Object o : table("users"))
					if (ownsIdCard((JSONObject) o, check.getString("idNum")))
						person = (JSONObject) o;
				result.append("<h3>身份证号：").append(check.getString("idNum")).append("</h3>").append(person == null ? "<p>未查询到该人员</p>"
						: "<p>姓名：" + person.getString("realName") + "</p><p>住址：" + person.getString("address") + "</p>");
			} else {
				JSONObject car = null;
				for (Object o : table("vehicles"))
					if (samePlate(((JSONObject) o).getString("license"), check.getString("vehicleNum")))
						car = (JSONObject) o;
				result.append("<h3>车牌号：").append(car == null ? check.getString("vehicleNum") : car.getString("license")).append("</h3>");
				if (car == null)
					result.append("<p>未查询到该车辆</p>");
				else {
					JSONObject type = find("carTypes", "code", car.getString("carType"));
					result.append("<p>车辆类型：").append(type == null ? car.getString("carType") : type.getString("name"))
							.append("</p><p>违法记录：").append(car.getJSONArray("violations").size()).append("条</p>");
					for (Object o : car.getJSONArray("violations")) {
						JSONObject v = (JSONObject) o;
						result.append("<p>").append(v.getString("time")).append(" ").append(v.getString("loc")).append(" ").append(v.getString("vol"))
								.append("（").append(v.getString("org")).append("）</p>");
					}
				}
			}
			return new Html(result.append("<p>核查时间：").append(check.getString("time")).append("</p></body></html>").toString());
		}
		return fail(404, "未知接口 " + method + " " + path);
	}

	/** A web page, sent as HTML rather than in the JSON envelope. */
	static final class Html {
		final String text;

		Html(String text) {
			this.text = text;
		}
	}

	/** Metres between two points (haversine). */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** One more than the largest numeric key in the table. */
	private int nextId(String table, String key) {
		int max = 0;
		for (Object o : table(table))
			max = Math.max(max, ((JSONObject) o).getIntValue(key));
		return max + 1;
	}

	/** A camera snapshot: the same small picture for every camera in monitors. */
	private static byte[] snapshot() {
		try {
			return Files.readAllBytes(new File("stubs/server/road.png").toPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The seeded vehicle with this plate (whole, or without its province character) and engine number. */
	private JSONObject vehicle(String plate, String vin) {
		for (Object o : table("vehicles")) {
			JSONObject car = (JSONObject) o;
			if (samePlate(car.getString("license"), plate) && car.getString("vin").equalsIgnoreCase(vin))
				return car;
		}
		return null;
	}

	/** Whether the plate is this seeded licence, whole or without its province character. */
	private static boolean samePlate(String license, String plate) {
		return plate != null && (license.equalsIgnoreCase(plate) || license.substring(1).equalsIgnoreCase(plate));
	}

	/** The seeded driver with this licence number and file number (fn). */
	private JSONObject driver(String license, String fn) {
		JSONObject driver = find("drivers", "drivingLicense", license);
		return driver == null || !driver.getString("fn").equals(fn) ? null : driver;
	}

	/** Stores an uploaded file ({name, bytes}) under the given guid, or a new one, and returns the guid. */
	private String saveFile(String guid, String owner, JSONObject file) {
		if (file == null)
			throw new IllegalArgumentException("没有上传文件");
		JSONObject row = guid == null ? null : find("files", "guid", guid);
		if (row == null) {
			row = new JSONObject();
			row.put("guid", UUID.randomUUID().toString());
			table("files").add(row);
		}
		row.put("owner", owner);
		row.putAll(file);
		return row.getString("guid");
	}

	/** A multipart body: each text part as a value, each file part as {name, bytes (base64)}. */
	private static JSONObject parseMultipart(byte[] data, String boundary) {
		JSONObject form = new JSONObject();
		for (String part : new String(data, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head)
				continue;
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
			if (file.find()) {
				JSONObject f = new JSONObject();
				f.put("name", file.group(1));
				f.put("bytes", Base64.getEncoder().encodeToString(value));
				// several files under one name (the lawyer's photos) come as a list
				Object before = form.get(name.group(1));
				if (before instanceof JSONArray)
					((JSONArray) before).add(f);
				else
					form.put(name.group(1), before == null ? f : new JSONArray(new ArrayList<Object>(java.util.Arrays.asList(before, f))));
			} else
				form.put(name.group(1), new String(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** A version row with its package's size, MD5 and address, worked out from the file it names (if any). */
	private JSONObject withFile(JSONObject row) {
		JSONObject out = (JSONObject) row.clone();
		if (row.getString("file") != null) {
			File file = new File(resources, row.getString("file"));
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				StringBuilder hex = new StringBuilder();
				for (byte b : md5.digest(Files.readAllBytes(file.toPath())))
					hex.append(String.format("%02x", b & 0xff));
				out.put("md5", hex.toString());
			} catch (IOException | NoSuchAlgorithmException e) {
				throw new IllegalStateException("no file " + file, e);
			}
			out.put("size", file.length());
			out.put("url", "{server}/econsole/resource/" + row.getString("file"));
		}
		return out;
	}

	/** Sends a held file; "Range: bytes=N-" (a resumed download) gets 206 with the bytes from N on. */
	private void serveFile(HttpExchange ex, String name) throws IOException {
		File file = new File(resources, name);
		String range = ex.getRequestHeaders().getFirst("Range");
		synchronized (this) {
			JSONObject sent = new JSONObject();
			sent.put("path", "resource/" + name);
			sent.put("range", range);
			received.add(sent);
		}
		if (!file.isFile() || !file.getCanonicalPath().startsWith(resources.getCanonicalPath() + File.separator)) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] all = Files.readAllBytes(file.toPath());
		Matcher m = range == null ? null : match("bytes=(\\d+)-", range.trim());
		int from = m == null ? 0 : (int) Math.min(Long.parseLong(m.group(1)), all.length);
		if (m != null)
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
		ex.sendResponseHeaders(m == null ? 200 : 206, all.length - from == 0 ? -1 : all.length - from);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(all, from, all.length - from);
		}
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

	/** A lawyer's meeting appointment: a "lawyer" row of projects, not yet accepted (status 1), with the fields sent. */
	private JSONObject lawyerAppointment(JSONObject body, String guid) {
		JSONObject matter = find("matters", "guid", body.getString("caseguid"));
		JSONObject dept = find("orgs", "guid", body.getString("unitGuid"));
		JSONObject project = (JSONObject) body.clone();
		String now = now();
		project.put("guid", guid);
		project.put("projectBillid", "LS" + now.replaceAll("\\D", "") + (table("projects").size() + 1));
		project.put("userGuid", body.getString("userguid"));
		project.put("kind", "lawyer");
		project.put("caseName", matter == null ? "律师会见预约" : matter.getString("caseName"));
		project.put("caseNo", matter == null ? "" : matter.getString("caseNo"));
		project.put("deptName", dept == null ? "" : dept.getString("orgName"));
		project.put("projectStatus", 1);
		project.put("projectStatus_cn", "未受理");
		project.put("startDoTime", now);
		project.put("startDodate", now.substring(0, 10));
		table("projects").add(project);
		return project;
	}

	/** Whether a "yyyy-MM-dd" day lies between two such days; an empty or missing bound (padded with spaces or not) is open. */
	private static boolean within(String day, String from, String to) {
		return (from == null || day.compareTo(from.trim()) >= 0) && (to == null || to.trim().isEmpty() || day.compareTo(to.trim()) <= 0);
	}

	/** The detail page of an application or an appointment. */
	private static Html projectPage(String title, JSONObject project) {
		return new Html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + project.getString("caseName")
				+ "</h3><p>编号：" + project.getString("projectBillid") + "</p><p>受理单位：" + project.getString("deptName") + "</p><p>提交时间："
				+ project.getString("startDoTime") + "</p><p>状态：" + project.getString("projectStatus_cn") + "</p></body></html>");
	}

	/** The photos sent with an accident, stored in files and numbered by type from firstType on: [{photoType, guid}]. */
	private JSONArray accidentPhotos(JSONObject body, int firstType) {
		Object sent = body.get("photo");
		JSONArray files = sent instanceof JSONArray ? (JSONArray) sent : new JSONArray(sent == null ? new ArrayList<Object>() : java.util.Collections.singletonList(sent));
		JSONArray photos = new JSONArray();
		for (int i = 0; i < files.size(); i++) {
			JSONObject photo = new JSONObject();
			photo.put("photoType", firstType + i);
			photo.put("guid", saveFile(null, body.getString("userId"), files.getJSONObject(i)));
			photos.add(photo);
		}
		return photos;
	}

	/** The departments under an org, as the complaint screens read them: [{deptId, deptName}]. */
	private JSONArray depts(String parent) {
		JSONArray depts = new JSONArray();
		for (JSONObject org : filter("orgs", "parentGuid", parent)) {
			JSONObject dept = new JSONObject();
			dept.put("deptId", org.getString("guid"));
			dept.put("deptName", org.getString("orgName"));
			depts.add(dept);
		}
		return depts;
	}

	/** Stores a complaint (12389 report or clue) with the fields sent, unreplied, as "my complaints" list it. */
	private JSONObject complaint(JSONObject body, String guid, String kind, String title, String time) {
		JSONObject complaint = (JSONObject) body.clone();
		complaint.put("guid", guid);
		complaint.put("projectGuid", guid);
		complaint.put("kind", kind);
		complaint.put("sxmc", title);
		complaint.put("jbsxTime", time);
		complaint.put("isReply", "0");
		table("complaints").add(complaint);
		return complaint;
	}

	/** Records a call whose answer the app ignores, with what it sent, in "submissions". */
	private JSONObject submit(String path, JSONObject body) {
		JSONObject row = (JSONObject) body.clone();
		row.put("path", path);
		row.put("time", now());
		table("submissions").add(row);
		return row;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			return parseMultipart(buf.toByteArray(), type.substring(type.indexOf("boundary=") + 9));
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

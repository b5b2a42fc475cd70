package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 后台替身：/wcfyonghu/appdatacustomer.svc/<接口名> 按最后一段路由，表在内存中，由 stubs/data.json 初始化。
 * 其他路径（图片）回一张纯色 PNG。
 */
public class Backend {

	static final ObjectMapper JSON = new ObjectMapper();
	static final String DIR = System.getProperty("backend.dir", "stubs");
	static final char[] PASS = "backend".toCharArray();
	static Map<String, List<Map<String, Object>>> tables;
	static HttpsServer httpsServer;

	interface Route {
		Map<String, Object> serve(Map<String, Object> data);
	}

	static final Map<String, Route> ROUTES = new HashMap<String, Route>();
	static {
		// 启动、首页
		ROUTES.put("i_g_lunbo", read("lunbo", 0, "leixing"));
		ROUTES.put("i_g_ayileixinglunbo", read("ayileixing", 0));
		ROUTES.put("i_g_jiazhengzixun", read("zixun", 0));
		ROUTES.put("category", read("category", 0));
		ROUTES.put("i_g_huoquchengshi", d -> page(0, "", where(table("category"), "LEIBIE", "城市"), d));
		ROUTES.put("i_g_zidonggengxin", read("banben", 0, "ruanjian"));
		ROUTES.put("i_g_panduankehuhetong", d -> page(1, "", Collections.singletonList(
				map("HETONG", where(table("hetong"), "KEHU_ID", d.get("kehu_id")).isEmpty() ? 0.0 : 1.0)), d));
		ROUTES.put("i_p_tijiaoweizhi", write("weizhi", "id=YONGHU_ID", 0, "提交成功"));
		ROUTES.put("i_p_appstart", write("tuisong", "yonghu_id", 1, "绑定成功"));
		// 登录
		ROUTES.put("i_p_denglukehuduan", d -> page(0, "", where(find("kehu", d, "shoujihao"), "MIMA", d.get("mima")), d));
		// 阿姨详情、轨迹；门店
		ROUTES.put("i_g_ayixiangqing", read("baomu", 0, "baomu_id=ID"));
		ROUTES.put("i_g_ayiguiji", read("guiji", 0, "baomu_id"));
		ROUTES.put("i_g_fengongsiliebiao", d -> page(0, "", juli(table("mendian"), d), d));
		// 发工资后：客户有无有效保险、有无抽奖机会
		ROUTES.put("i_g_panduankehubaoxian", d -> page(1, "", Collections.singletonList(map(
				"SHIFOUYOUXIAO", where(table("baoxian"), "YONGHU_ID", d.get("yonghu_id")).isEmpty() ? "否" : "是", "TISHI", "为家中阿姨买一份家政意外险，雇佣更安心",
				"SHIFOUCHOUJIANG", where(table("choujiang"), "YONGHU_ID", d.get("yonghu_id")).isEmpty() ? "否" : "是")), d));
		// 各功能的接口
		Account.routes();
		Search.routes();
		Booking.routes();
		Orders.routes();
		Wallet.routes();
		Mine.routes();
		Ratings.routes();
		More.routes();
		Maps.routes();
		Shop.routes();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("backend.port", 80));
	}

	/**
	 * 重新读入数据，在 port 上开 http；https 在 backend.httpsPort（默认 443）上，每个进程只开一次。
	 */
	public static HttpServer start(int port) throws IOException {
		load();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", Backend::handle);
		server.start();
		if (httpsServer == null) {
			try {
				KeyStore ks = KeyStore.getInstance("JKS");
				ks.load(new FileInputStream(new File(DIR, "backend.jks")), PASS);
				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
				kmf.init(ks, PASS);
				SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
				ssl.init(kmf.getKeyManagers(), null, null);
				httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.httpsPort", 443)), 0);
				httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
			} catch (Exception e) {
				throw new IOException("https: " + e, e);
			}
			httpsServer.createContext("/", Backend::handle);
			httpsServer.start();
		}
		System.out.println("[backend] http 127.0.0.1:" + port + ", https 127.0.0.1:" + httpsServer.getAddress().getPort());
		return server;
	}

	@SuppressWarnings("unchecked")
	public static synchronized void load() throws IOException {
		tables = JSON.readValue(new File(DIR, "data.json"), Map.class);
		// 每个城市 24 个区域，每个区域 2 个地区
		List<Map<String, Object>> category = table("category");
		for (Map<String, Object> city : where(category, "LEIBIE", "城市")) {
			for (int i = 1; i <= 24; i++) {
				String code = text(city.get("ID")) + String.format("%02d", i), qu = city.get("DISPLAY") + "" + i + "区";
				category.add(map("LEIBIE", "区域", "ID", code, "DISPLAY", qu, "PARENT", city.get("ID")));
				category.add(map("LEIBIE", "地区", "ID", code + "1", "DISPLAY", qu + "东片", "PARENT", qu));
				category.add(map("LEIBIE", "地区", "ID", code + "2", "DISPLAY", qu + "西片", "PARENT", qu));
			}
		}
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		int code = 200;
		if (path.contains("/appdatacustomer.svc/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			Map<String, Object> result;
			Map<String, String> env = new HashMap<String, String>();
			try {
				env = envelope(ex);
				reply.put("version", env.get("version"));
				reply.put("clientId", env.get("clientId"));
				reply.put("reqId", env.get("reqId"));
				reply.put("reqTime", text(env.get("reqTime")).isEmpty() ? 0L : Long.parseLong(env.get("reqTime")));
				reply.put("respTime", System.currentTimeMillis());
				@SuppressWarnings("unchecked")
				Map<String, Object> data = text(env.get("data")).isEmpty() ? new HashMap<String, Object>() : JSON.readValue(env.get("data"), Map.class);
				Route route = ROUTES.get(name);
				if (route == null) {
					code = 404;
					result = map("status", -1, "message", "未知接口 " + name);
				} else {
					result = route.serve(data);
				}
				System.out.println("[backend] " + name + " " + data + " -> " + result.get("status") + " " + result.get("message"));
			} catch (Exception e) {
				e.printStackTrace();
				code = 500;
				result = map("status", -1, "message", String.valueOf(e));
			}
			reply.put("status", result.get("status"));
			reply.put("message", result.get("message"));
			reply.put("data", null);
			reply.put("dataType", "json");
			reply.put("sign", env.get("sign"));
			reply.put("dataResult", result.get("dataResult"));
			body = JSON.writeValueAsBytes(reply);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		} else {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(path.hashCode() & 0x7f7f7f | 0x404040));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			body = out.toByteArray();
			ex.getResponseHeaders().set("Content-Type", "image/png");
		}
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** GET 的查询串，或 POST 的 JSON / 表单正文 */
	@SuppressWarnings("unchecked")
	static Map<String, String> envelope(HttpExchange ex) throws IOException {
		Map<String, String> env = form(ex.getRequestURI().getRawQuery());
		InputStream in = ex.getRequestBody();
		String b = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		if (b.startsWith("{")) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) JSON.readValue(b, Map.class)).entrySet())
				env.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
		} else {
			env.putAll(form(b));
		}
		return env;
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	public static List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	static List<Map<String, Object>> where(List<Map<String, Object>> rows, String column, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows)
			if (text(row.get(column)).equals(text(value)))
				out.add(row);
		return out;
	}

	/** keys 为 "键" 或 "键=列名"（默认列名为键的大写）；请求中为空的键不筛选 */
	static List<Map<String, Object>> find(String name, Map<String, Object> d, String... keys) {
		List<Map<String, Object>> rows = table(name);
		for (String k : keys) {
			String[] kc = k.split("=");
			if (!text(d.get(kc[0])).isEmpty())
				rows = where(rows, column(kc), d.get(kc[0]));
		}
		return rows;
	}

	static Route read(String name, int status, String... keys) {
		return d -> page(status, "", find(name, d, keys), d);
	}

	/** 按 key 找到行则更新，否则插入新行（ID 递增）；请求的各键以大写列名写入 */
	static Route write(String name, String key, int status, String message) {
		return d -> {
			String[] kc = key.split("=");
			List<Map<String, Object>> found = text(d.get(kc[0])).isEmpty() ? new ArrayList<Map<String, Object>>() : where(table(name), column(kc), d.get(kc[0]));
			Map<String, Object> row = found.isEmpty() ? map("ID", nextId(name)) : found.get(0);
			for (Map.Entry<String, Object> e : d.entrySet())
				row.put(e.getKey().equals(kc[0]) ? column(kc) : e.getKey().toUpperCase(), e.getValue());
			if (found.isEmpty())
				table(name).add(row);
			return page(status, message, Collections.singletonList(row), new HashMap<String, Object>());
		};
	}

	/** 带上与请求的 jingdu/weidu 的距离 JULI（如 "1.2km"），由近到远 */
	static List<Map<String, Object>> juli(List<Map<String, Object>> rows, Map<String, Object> d) {
		if (text(d.get("jingdu")).isEmpty() || text(d.get("weidu")).isEmpty())
			return rows;
		double lon = Double.parseDouble(text(d.get("jingdu"))), lat = Double.parseDouble(text(d.get("weidu")));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(row);
			double dx = (((Number) row.get("JINGDU")).doubleValue() - lon) * 111.32 * Math.cos(Math.toRadians(lat)), dy = (((Number) row.get("WEIDU")).doubleValue() - lat) * 110.57;
			r.put("JULI", String.format("%.1fkm", Math.sqrt(dx * dx + dy * dy)));
			out.add(r);
		}
		out.sort((a, b) -> Double.compare(Double.parseDouble(text(a.get("JULI")).replace("km", "")), Double.parseDouble(text(b.get("JULI")).replace("km", ""))));
		return out;
	}

	static String column(String[] kc) {
		return kc.length > 1 ? kc[1] : kc[0].toUpperCase();
	}

	static double nextId(String name) {
		double max = 0;
		for (Map<String, Object> row : table(name))
			if (row.get("ID") instanceof Number)
				max = Math.max(max, ((Number) row.get("ID")).doubleValue());
		return max + 1;
	}

	/** currentPage 从 0 开始；没有 pageSize 时整表一页 */
	static Map<String, Object> page(int status, String message, List<Map<String, Object>> rows, Map<String, Object> d) {
		int total = rows.size(), index = num(d.get("currentPage")), size = num(d.get("pageSize"));
		if (size > 0)
			rows = rows.subList(Math.min(total, index * size), Math.min(total, (index + 1) * size));
		int count = size > 0 ? (total + size - 1) / size : (total > 0 ? 1 : 0);
		return map("status", status, "message", message, "dataResult",
				map("dataInfo", rows, "pageInfo", map("pageIndex", index, "pageCount", count, "totalCount", total)));
	}

	static int num(Object v) {
		String s = text(v);
		return s.isEmpty() ? 0 : Integer.parseInt(s.split("[.]")[0]);
	}

	static String text(Object v) {
		if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue()))
			return String.valueOf(((Number) v).longValue());
		return v == null ? "" : v.toString();
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}

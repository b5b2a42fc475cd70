package stub.backend;

import static stub.backend.Backend.*;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身的接口（评价：评价阿姨、评价客服、我的评价、锦旗口碑），由 Backend 注册。 */
class Ratings {

	static final String[] XINGJI = { "JINENG", "RENPIN", "TAIDU", "ZERENXIN", "ZHILIANG" };

	static void routes() {
		// 评价阿姨：小时工订单按订单号，合同按合同 ID；评价记在订单或合同的阿姨名下
		ROUTES.put("i_p_xiaoshigongpingjia", d -> pingjia(where(table("dingdan"), "DINGDANHAO", d.get("id")), "DINGDANHAO", d));
		ROUTES.put("i_p_ayipingjia", d -> pingjia(where(table("hetong"), "ID", d.get("id")), "HETONG_ID", d));
		// 标签：给阿姨打标签（全部标签 i_g_huoqusuoyoubiaoqian 在 Search），阿姨得到的标签（同名只列一次）
		ROUTES.put("i_p_geiayidabiaoqian", Ratings::dabiaoqian);
		ROUTES.put("i_g_huoquayibiaoqian", d -> {
			Map<Object, Map<String, Object>> tags = new LinkedHashMap<Object, Map<String, Object>>();
			for (Map<String, Object> row : find("ayibiaoqian", d, "baomu_id"))
				tags.putIfAbsent(row.get("BIAOQIAN"), map("BIAOQIAN", row.get("BIAOQIAN")));
			return page(0, "", new ArrayList<Map<String, Object>>(tags.values()), d);
		});
		// 阿姨收到的评价（详情页的最新一条与条数、全部评价页；pingfen 1/2/3 只看好/中/差评，0 看全部），按 CREATED_ON 新的在前；SHOUJIHAO 为评价人的手机号
		ROUTES.put("i_g_ayipingjiajilu", d -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(), found = xinde(find("pingjia", d, "baomu_id"));
			found.sort((a, b) -> text(b.get("CREATED_ON")).compareTo(text(a.get("CREATED_ON"))));
			for (Map<String, Object> row : found)
				if (num(d.get("pingfen")) == 0 || num(d.get("pingfen")) == num(row.get("PINGFEN")))
					rows.add(map("PINGJUNFEN", row.get("PINGJUNFEN"), "NEIRONG", row.get("NEIRONG"), "SHOUJIHAO", row.get("KEHUSHOUJIHAO"),
							"CREATED_ON", row.get("CREATED_ON"), "PINGFEN", row.get("PINGFEN")));
			return page(0, "", rows, d);
		});
		// 我评价过的阿姨、我评价过的客服
		ROUTES.put("i_g_wodeayipingjia", d -> page(0, "", xinde(find("pingjia", d, "id=KEHU_ID")), d));
		ROUTES.put("i_g_wodepingjiakefurenyuanjilu", d -> page(0, "", xinde(find("kefupingjia", d, "id=YONGHU_ID")), d));
		// 客服的资料、照片、收到的评价在 Mine（专属客服）
		ROUTES.put("i_p_pingjiakefurenyuan", Ratings::pingjiakefu);
		// 锦旗口碑：jiaose 为 阿姨 或 客服
		ROUTES.put("i_g_jinqiyunying", read("jinqi", 1, "jiaose"));
	}

	/** 新的在前 */
	static List<Map<String, Object>> xinde(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(out);
		return out;
	}

	static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	/** 评价订单或合同 found 的阿姨：五项星级（没打星的小时工评价按好/中/差评记 5/3/1 分），平均分，评价人与阿姨 */
	static Map<String, Object> pingjia(List<Map<String, Object>> found, String key, Map<String, Object> d) {
		if (found.isEmpty())
			return page(0, "没有找到要评价的订单", new ArrayList<Map<String, Object>>(), new HashMap<String, Object>());
		Map<String, Object> from = found.get(0);
		Object kehuId = from.containsKey("KEHU_ID") ? from.get("KEHU_ID") : from.get("YONGHU_ID");
		Map<String, Object> row = map("ID", nextId("pingjia"), key, from.get(key.equals("HETONG_ID") ? "ID" : key), "KEHU_ID", kehuId,
				"BAOMU_ID", from.get("BAOMU_ID"), "NEIRONG", d.get("NEIRONG"), "PINGFEN", (double) num(d.get("PINGFEN")));
		double sum = 0;
		for (String x : XINGJI) {
			row.put(x, (double) num(d.get(x)));
			sum += num(d.get(x));
		}
		row.put("PINGJUNFEN", sum > 0 ? sum / XINGJI.length : 7.0 - 2 * num(d.get("PINGFEN")));
		for (Map<String, Object> baomu : where(table("baomu"), "ID", from.get("BAOMU_ID")))
			row.putAll(map("XINGMING", baomu.get("XINGMING"), "CHENGSHI", baomu.get("CHENGSHI"), "IMGURL", baomu.get("IMGURL"),
					"SHOUJIHAO", text(baomu.get("SHOUJIHAO")).isEmpty() ? null : Double.valueOf(text(baomu.get("SHOUJIHAO")))));
		String phone = "";
		for (Map<String, Object> kehu : where(table("kehu"), "ID", kehuId))
			phone = text(kehu.get("SHOUJIHAO"));
		row.put("KEHUSHOUJIHAO", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
		row.put("CREATED_ON", now("yyyy-MM-dd HH:mm:ss"));
		row.put("RIQI", now("yyyy-MM-dd"));
		table("pingjia").add(row);
		// 合同评价过后即可发工资；订单评价过后为已评价，订单详情从订单上读“我的评价”
		if (key.equals("HETONG_ID"))
			from.put("PINGJIAZHUANGTAI", 0.0);
		else
			from.putAll(map("DINGDANZHUANGTAI", "已评价", "NEIRONG", row.get("NEIRONG"), "PINGFEN", row.get("PINGFEN")));
		return page(1, "评价完成", Collections.singletonList(row), new HashMap<String, Object>());
	}

	/** biaoqian_id 为 "3;7" 这样的标签 ID，"0" 为没有选标签 */
	static Map<String, Object> dabiaoqian(Map<String, Object> d) {
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		for (String id : text(d.get("biaoqian_id")).split(";"))
			for (Map<String, Object> tag : where(table("biaoqian"), "ID", id)) {
				Map<String, Object> row = map("ID", nextId("ayibiaoqian"), "BAOMU_ID", (double) num(d.get("baomu_id")), "YONGHU_ID", (double) num(d.get("yonghu_id")),
						"BIAOQIAN_ID", tag.get("ID"), "BIAOQIAN", tag.get("BIAOQIAN"));
				table("ayibiaoqian").add(row);
				added.add(row);
			}
		return page(1, "操作成功", added, new HashMap<String, Object>());
	}

	/** 评价客服：kefu_id 为客户的专属客服 */
	static Map<String, Object> pingjiakefu(Map<String, Object> d) {
		List<Map<String, Object>> kefu = where(table("kefu"), "ID", d.get("kefu_id"));
		if (kefu.isEmpty())
			return page(0, "没有找到您的专属客服", new ArrayList<Map<String, Object>>(), new HashMap<String, Object>());
		Map<String, Object> row = map("ID", nextId("kefupingjia"), "YONGHU_ID", (double) num(d.get("id")), "KEFU_ID", kefu.get(0).get("ID"),
				"WENZI_PINGJIA", d.get("wenzi_pingjia"), "PINGJIA", (double) num(d.get("pingjia")), "GONGZUOTAIDU", (double) num(d.get("gongzuotaidu")),
				"GONGZUONENGLI", (double) num(d.get("gongzuonengli")), "RIQI", now("yyyy-MM-dd"), "XINGMING", kefu.get(0).get("XINGMING"),
				"KHDBSHOUJIHAO", kefu.get(0).get("SHOUJIHAO"), "MENDIANMINGCHENG", kefu.get(0).get("MENDIAN"), "TOUXIANG_URL", kefu.get(0).get("TOUXIANG_URL"));
		for (Map<String, Object> kehu : where(table("kehu"), "ID", d.get("id")))
			row.put("KEHUXINGMING", kehu.get("XINGMING"));
		table("kefupingjia").add(row);
		return page(1, "评价完成", Collections.singletonList(row), new HashMap<String, Object>());
	}
}

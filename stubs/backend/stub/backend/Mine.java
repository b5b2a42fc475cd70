package stub.backend;

import static stub.backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 后台替身的接口（我的：个人中心、预约、合同、保险、发票、消息、专属客服），由 Backend 注册。 */
class Mine {

	static void routes() {
		// 个人中心：客户资料，已确认的预约数、合同数，专属客服（KHDB 为客服 ID）
		ROUTES.put("mycenter", d -> page(0, "", mycenter(d.get("yonghuid")), d));
		// 我的预约；我的合同，按类型、状态筛选（"全部" 不筛选）
		ROUTES.put("myreservation", d -> page(0, "", where(find("yuyue", d, "zhuangtai=YONGHUZHUANGTAI"), "YONGHU_ID", d.get("id")), d));
		ROUTES.put("mycontract", d -> page(0, "", where(find("hetong", quanbu(d, "leixing", "zhuangtai"), "leixing", "zhuangtai"), "KEHU_ID", d.get("id")), d));
		ROUTES.put("i_g_hetongleixing", d -> page(1, "", options("LEIXING"), d));
		ROUTES.put("i_g_hetongzhaungtai", d -> page(1, "", options("ZHUANGTAI"), d));
		// 我的保险；可买的产品（保险费等，按类型），下单后去支付
		ROUTES.put("i_g_wodebaoxian", d -> page(0, "", where(table("baoxian"), "YONGHU_ID", d.get("id")), d));
		ROUTES.put("i_g_chuzhiliebiao", read("chuzhi", 0, "leixing"));
		ROUTES.put("i_p_chuzhixiadan", Mine::xiadan);
		// 发票：可开票的订单（已支付、未申请），申请，申请历史（新的在前）
		ROUTES.put("i_g_wodedingdan", d -> page(0, "", where(leixing(find("dingdan", d, "zhuangtai=DINGDANZHUANGTAI",
				"fapiaoshenqingzhuantai=FAPIAOSHENQINGZHUANGTAI"), d.get("dingdanleixing")), "YONGHU_ID", d.get("id")), d));
		ROUTES.put("i_p_shenqingfapiao", Mine::shenqingfapiao);
		ROUTES.put("i_g_fapiaoliebiao", d -> {
			List<Map<String, Object>> rows = where(table("fapiao"), "YONGHU_ID", d.get("yonghu_id"));
			rows.sort((a, b) -> text(b.get("CREATED_ON")).compareTo(text(a.get("CREATED_ON"))));
			return page(1, "", rows, d);
		});
		// 消息通知
		ROUTES.put("i_g_wodetongzhi", d -> page(0, "", where(table("tongzhi"), "YONGHU_ID", d.get("yonghu_id")), d));
		// 专属客服：详情、照片、收到的评价
		ROUTES.put("i_g_kefuxiangqing", d -> page(1, "", where(table("kefu"), "ID", d.get("kefu_id")), d));
		ROUTES.put("i_g_huoqukefutupian", d -> page(0, "", where(table("kefutupian"), "KEFU_ID", d.get("kefu_id")), d));
		ROUTES.put("i_g_kefushoudaokehupingjialiebiao", d -> page(0, "", where(table("kefupingjia"), "KEFU_ID", d.get("kefu_id")), d));
	}

	static List<Map<String, Object>> mycenter(Object id) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> kehu : where(table("kehu"), "ID", id)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(kehu);
			row.remove("MIMA");
			row.put("SHOUJIHAO", Double.valueOf(text(kehu.get("SHOUJIHAO"))));
			row.put("YIQUERENSHU", (double) where(where(table("yuyue"), "YONGHU_ID", id), "YONGHUZHUANGTAI", "已确认").size());
			row.put("ZONGHETONGSHU", (double) where(table("hetong"), "KEHU_ID", id).size());
			for (Map<String, Object> kefu : where(table("kefu"), "ID", kehu.get("KHDB"))) {
				row.put("LIANXIRENSHOUJIHAO", kefu.get("SHOUJIHAO"));
				row.put("LIANXIRENTOUXIANG_URL", kefu.get("TOUXIANG_URL"));
			}
			out.add(row);
		}
		return out;
	}

	/** 请求中为 "全部" 的键当作没有筛选 */
	static Map<String, Object> quanbu(Map<String, Object> d, String... keys) {
		Map<String, Object> out = new HashMap<String, Object>(d);
		for (String k : keys)
			if ("全部".equals(out.get(k)))
				out.remove(k);
		return out;
	}

	/** 合同表中出现过的类型或状态，前面加 "全部" */
	static List<Map<String, Object>> options(String column) {
		Set<String> values = new LinkedHashSet<String>();
		values.add("全部");
		for (Map<String, Object> row : table("hetong"))
			values.add(text(row.get(column)));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String v : values)
			out.add(map(column, v));
		return out;
	}

	/** 订单类型为 0 时不筛选 */
	static List<Map<String, Object>> leixing(List<Map<String, Object>> rows, Object dingdanleixing) {
		return num(dingdanleixing) == 0 ? rows : where(rows, "LEIXING_ID", dingdanleixing);
	}

	/** 下单：金额取产品的 ZHIFUJINE（没有该产品时取请求的 zhifujine），回订单号、金额和客户余额 */
	static Map<String, Object> xiadan(Map<String, Object> d) {
		List<Map<String, Object>> kehu = where(table("kehu"), "ID", d.get("yonghu_id"));
		if (kehu.isEmpty())
			return map("status", 0, "message", "请先登录");
		List<Map<String, Object>> chanpin = where(table("chuzhi"), "MINGCHENG", d.get("mingcheng"));
		double jine = chanpin.isEmpty() ? Double.parseDouble(text(d.get("zhifujine"))) : ((Number) chanpin.get(0).get("ZHIFUJINE")).doubleValue();
		double id = nextId("dingdan");
		Map<String, Object> row = map("ID", id, "DINGDANHAO", text(id), "YONGHU_ID", kehu.get(0).get("ID"), "MINGCHENG", d.get("mingcheng"),
				"XUYAOLEIXING", d.get("mingcheng"), "LEIXING", chanpin.isEmpty() ? "在线缴费" : chanpin.get(0).get("LEIXING"), "ZONGJIA", jine,
				"DINGDANZHUANGTAI", "待支付", "XIADANLAIYUAN", d.get("xiadanlaiyuan"), "XIADANSHIJIAN", now());
		table("dingdan").add(row);
		Map<String, Object> reply = new LinkedHashMap<String, Object>(row);
		reply.put("JINE", jine);
		reply.put("YUE", kehu.get(0).get("YUE") instanceof Number ? ((Number) kehu.get(0).get("YUE")).doubleValue() : 0.0);
		reply.put("SHIFOU_YOUHUIQUAN", chanpin.isEmpty() || chanpin.get(0).get("SHIFOU_YOUHUIQUAN") == null ? "否" : chanpin.get(0).get("SHIFOU_YOUHUIQUAN"));
		return page(1, "下单成功", Collections.singletonList(reply), new HashMap<String, Object>());
	}

	/** 为一个已支付、未申请的订单开票：P_ 各键去掉前缀存为发票，订单记为已申请 */
	static Map<String, Object> shenqingfapiao(Map<String, Object> d) {
		List<Map<String, Object>> dingdan = where(table("dingdan"), "DINGDANHAO", d.get("P_DINGDAN_ID"));
		if (dingdan.isEmpty())
			return map("status", 0, "message", "订单不存在");
		Map<String, Object> order = dingdan.get(0);
		if (!"未申请".equals(order.get("FAPIAOSHENQINGZHUANGTAI")))
			return map("status", 0, "message", "该订单已申请过发票");
		Map<String, Object> row = map("ID", nextId("fapiao"), "YONGHU_ID", order.get("YONGHU_ID"), "FAPIAONEIRONG", order.get("XUYAOLEIXING"),
				"JINE", ((Number) order.get("ZONGJIA")).doubleValue(), "CREATED_ON", now());
		for (Map.Entry<String, Object> e : d.entrySet())
			row.put(e.getKey().replaceFirst("^P_", ""), e.getValue());
		table("fapiao").add(row);
		order.put("FAPIAOSHENQINGZHUANGTAI", "已申请");
		return map("status", 1, "message", "申请成功");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

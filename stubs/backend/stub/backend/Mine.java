/*
 * Registers the "mine" routes: reservations, contracts, insurance, invoices, notices and the
 * dedicated service agent. For contracts, a filter value of 全部 means no filter. An invoice needs
 * an order marked 未申请. Its P_ keys are stored without the prefix, and the order is then marked
 * 已申请, so a second request for the same order fails.
 */
package stub.backend;

import static stub.backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 后台替身的接口（我的：预约、合同、保险、发票、消息、专属客服；个人中心 mycenter 在 Account），由 Backend 注册。 */
class Mine {

	static void routes() {
		// 我的预约；我的合同，按类型、状态筛选（"全部" 不筛选）
		ROUTES.put("myreservation", d -> page(0, "", where(find("yuyue", d, "zhuangtai=YONGHUZHUANGTAI"), "YONGHU_ID", d.get("id")), d));
		ROUTES.put("mycontract", d -> page(0, "", where(find("hetong", quanbu(d, "leixing", "zhuangtai"), "leixing", "zhuangtai"), "KEHU_ID", d.get("id")), d));
		ROUTES.put("i_g_hetongleixing", d -> page(1, "", options("LEIXING"), d));
		ROUTES.put("i_g_hetongzhaungtai", d -> page(1, "", options("ZHUANGTAI"), d));
		// 我的保险（可买的保险产品及其下单是 Orders 的 i_g_chuzhiliebiao、i_p_chuzhixiadan）
		ROUTES.put("i_g_wodebaoxian", d -> page(0, "", where(table("baoxian"), "YONGHU_ID", d.get("id")), d));
		// 发票：为可开票的订单（Orders 的 i_g_wodedingdan：已支付、未申请）申请，申请历史（新的在前）
		ROUTES.put("i_p_shenqingfapiao", Mine::shenqingfapiao);
		ROUTES.put("i_g_fapiaoliebiao", d -> {
			List<Map<String, Object>> rows = where(table("fapiao"), "YONGHU_ID", d.get("yonghu_id"));
			rows.sort((a, b) -> text(b.get("CREATED_ON")).compareTo(text(a.get("CREATED_ON"))));
			return page(1, "", rows, d);
		});
		// 消息通知
		ROUTES.put("i_g_wodetongzhi", d -> page(0, "", where(table("tongzhi"), "YONGHU_ID", d.get("yonghu_id")), d));
		// 专属客服：详情、照片、收到的评价（Ratings 的 i_p_pingjiakefurenyuan 写入的，新的在前，XINGMING 为评价的客户）
		ROUTES.put("i_g_kefuxiangqing", d -> page(1, "", where(table("kefu"), "ID", d.get("kefu_id")), d));
		ROUTES.put("i_g_huoqukefutupian", d -> page(0, "", where(table("kefutupian"), "KEFU_ID", d.get("kefu_id")), d));
		ROUTES.put("i_g_kefushoudaokehupingjialiebiao", d -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : Ratings.xinde(where(table("kefupingjia"), "KEFU_ID", d.get("kefu_id"))))
				rows.add(map("WENZI_PINGJIA", row.get("WENZI_PINGJIA"), "RIQI", row.get("RIQI"), "XINGMING", row.get("KEHUXINGMING")));
			return page(0, "", rows, d);
		});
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

/*
 * Registers the booking routes: hourly and nursing orders, quick interview bookings, service
 * addresses and the interview question flow. xiadan charges the fuwujiage unit price times the
 * hours, or times tianshu's inclusive day count, where start and end one day apart count as 2
 * days. The order is stored in dingdan as 待支付. Answers in dati are keyed by interview and
 * question, so a second answer overwrites the first. After each answer, MANYILV is recomputed, for
 * example 3 satisfied answers out of 4 questions gives 75%, and the interview becomes 已完成 once
 * every question of its type has an answer.
 */
package stub.backend;

import static stub.backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 后台替身的接口（预约：小时工、保姆护工、快速预约、服务地址、面试与答题），由 Backend 注册。 */
class Booking {

	static void routes() {
		// 小时工（leixing 1）、护工（leixing 2）下单：按 fuwujiage 的单价算金额，订单写入 dingdan，待支付，带订单详情要读的工资、打赏（为 0）
		ROUTES.put("i_p_xiaoshigongyuyue", d -> xiadan(d, num(d.get("yujifuwushichang"))));
		ROUTES.put("i_p_hugongyuyue", d -> xiadan(d, tianshu(d)));
		// 快速预约阿姨面试：status 0 为成功，写入 mianshi（待面试）
		ROUTES.put("i_p_yuyue", Booking::yuyue);
		// 服务地址
		ROUTES.put("i_g_wodedizhi", d -> page(0, "", where(rows(table("dizhi"), "ID", d.get("dizhi_id")), "YONGHU_ID", d.get("yonghu_id")), d));
		ROUTES.put("i_p_wodedizhixinzeng", write("dizhi", "id", 1, "添加成功"));
		ROUTES.put("i_p_wodedizhixiugai", Booking::xiugai);
		ROUTES.put("i_p_wodedizhishanchu", d -> page(table("dizhi").removeAll(where(table("dizhi"), "ID", d.get("id"))) ? 1 : 0, "", new ArrayList<Map<String, Object>>(), d));
		// 面试：列表、类型、出题、答题、结果、回顾
		ROUTES.put("i_g_mianshiayiliebiao", d -> page(0, "", rows(zhuangtai(where(table("mianshi"), "YONGHU_ID", d.get("yonghu_id")), text(d.get("zhuangtai"))),
				"CHUTI_LEIXING", d.get("chuti_leixing")), d));
		ROUTES.put("i_g_mianshileixing", read("mianshileixing", 1));
		ROUTES.put("i_g_mianshileixing2", read("mianshileixing", 1));
		ROUTES.put("i_p_mianshichuti", Booking::chuti);
		ROUTES.put("i_p_mianshidati", Booking::dati);
		ROUTES.put("i_g_mianshijieguo", d -> page(1, "", Collections.singletonList(jieguo(text(d.get("p_mianshi_id")))), d));
		ROUTES.put("i_g_shitihuigu", d -> page(1, "", huigu(text(d.get("p_mianshi_id"))), d));
	}

	/** 值为空或 "0" 时不筛选 */
	static List<Map<String, Object>> rows(List<Map<String, Object>> rows, String column, Object value) {
		return text(value).isEmpty() || text(value).equals("0") ? rows : where(rows, column, value);
	}

	static Map<String, Object> xiugai(Map<String, Object> d) {
		List<Map<String, Object>> found = where(table("dizhi"), "ID", d.get("id"));
		for (String k : new String[] { "chengshi", "suozaiqu", "dizhi" })
			if (!found.isEmpty())
				found.get(0).put(k.toUpperCase(), text(d.get(k)));
		return page(found.isEmpty() ? 0 : 1, found.isEmpty() ? "地址不存在" : "修改成功", found, d);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** 护工天数：开始到结束日期（含两头） */
	static int tianshu(Map<String, Object> d) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return (int) ((f.parse(text(d.get("jieshuriqi"))).getTime() - f.parse(text(d.get("kaishiriqi"))).getTime()) / 86400000L) + 1;
		} catch (Exception e) {
			return 0;
		}
	}

	static Map<String, Object> xiadan(Map<String, Object> d, int shuliang) {
		List<Map<String, Object>> jiage = where(table("fuwujiage"), "LEIXING", d.get("leixing"));
		if (jiage.isEmpty() || where(table("kehu"), "ID", d.get("yonghu_id")).isEmpty() || shuliang < 1)
			return page(0, jiage.isEmpty() ? "没有该服务" : shuliang < 1 ? "服务时长有误" : "请先登录", new ArrayList<Map<String, Object>>(), d);
		Map<String, Object> j = jiage.get(0);
		double id = nextId("dingdan"), fee = ((Number) j.get("DANJIA")).doubleValue() * shuliang;
		String leixing = text(j.get("SHANGPINMINGCHENG")), shijian = now();
		table("dingdan").add(map("ID", id, "DINGDANHAO", text(id), "YONGHU_ID", text(d.get("yonghu_id")), "LEIXING", leixing, "XUYAOLEIXING", leixing,
				"ZONGJIA", fee, "DINGDANZHUANGTAI", "待支付", "DASHANGJINE", 0.0, "GONGZI", 0.0, "FUWUSHICHANG", (double) shuliang,
				"FUWUSHIJIAN", text(d.containsKey("fuwushijian") ? d.get("fuwushijian") : d.get("kaishiriqi")), "JIESHURIQI", text(d.get("jieshuriqi")),
				"XIADANSHIJIAN", shijian, "FUWUCHENGSHI", text(d.get("chengshi")), "FUWUSHIQU", text(d.get("diqu")), "FUWUJUTIDIZHI", text(d.get("xiaoqudizhi")),
				"FUWUQITAYAOQIU", text(d.get("qitayaoqiu")), "SHIFOUCABOLI", text(d.get("xuyaocaboli")), "CHENGHU", text(d.get("chenghu")),
				"BEIHULIREN", text(d.get("beihulirenxingming")), "SHIFOUDAOJIAZHONG", text(d.get("shifoudaojiazhong")), "SHIFOUDAOYIYUAN", text(d.get("shifoudaoyiyuan")),
				"SHIFOU_YOUHUIQUAN", j.get("SHIFOU_YOUHUIQUAN"), "LAIYUAN", text(d.get("laiyuan"))));
		return page(1, "预约成功", Collections.singletonList(map("ID", id, "FEE", fee, "SHANGPINMINGCHENG", leixing, "XIADANSHIJIAN", shijian,
				"CHENGSHI", text(d.get("chengshi")), "DIQU", text(d.get("diqu")), "DIZHI", text(d.get("xiaoqudizhi")), "SHIFOU_YOUHUIQUAN", j.get("SHIFOU_YOUHUIQUAN"))), d);
	}

	static Map<String, Object> yuyue(Map<String, Object> d) {
		List<Map<String, Object>> baomu = where(table("baomu"), "ID", d.get("baomu_id"));
		if (baomu.isEmpty() || !"待岗".equals(baomu.get(0).get("ZHUANGTAI")))
			return page(1, "该阿姨暂不能预约", new ArrayList<Map<String, Object>>(), d);
		// 同一行也是“我的预约”：YUYUESHIJIAN、FANGSHI、YONGHUZHUANGTAI
		Map<String, Object> row = map("ID", nextId("mianshi"), "YONGHU_ID", text(d.get("yonghu_id")), "BAOMU_ID", ((Number) baomu.get(0).get("ID")).doubleValue(),
				"XINGMING", baomu.get(0).get("XINGMING"), "SHIJIAN", text(d.get("kaishishijian")), "DIDIAN", text(d.get("mianshifangshi")),
				"FENGONGSI", text(d.get("fengongsi")), "BEIZHU", text(d.get("beizhu")), "ZHUANGTAI", "待面试",
				"YUYUESHIJIAN", text(d.get("kaishishijian")), "FANGSHI", text(d.get("mianshifangshi")), "YONGHUZHUANGTAI", "未确认");
		table("mianshi").add(row);
		return page(0, "预约成功", Collections.singletonList(row), d);
	}

	/** "待面试" 及其他状态按状态筛选；"面试历史" 与 "全部" 为待面试以外的全部 */
	static List<Map<String, Object>> zhuangtai(List<Map<String, Object>> rows, String zhuangtai) {
		if (!zhuangtai.equals("面试历史") && !zhuangtai.equals("全部"))
			return where(rows, "ZHUANGTAI", zhuangtai);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		out.removeAll(where(rows, "ZHUANGTAI", "待面试"));
		return out;
	}

	static Map<String, Object> chuti(Map<String, Object> d) {
		if (where(table("mianshi"), "ID", d.get("p_mianshi_id")).isEmpty())
			return page(0, "没有这次面试", new ArrayList<Map<String, Object>>(), d);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> timu : where(table("timu"), "CHUTI_LEIXING", d.get("p_timu_leixing"))) {
			Map<String, Object> row = map("MIANSHI_ID", text(d.get("p_mianshi_id")));
			row.putAll(timu);
			out.add(row);
		}
		return page(out.isEmpty() ? 0 : 1, out.isEmpty() ? "暂无该类型的试题" : "", out, d);
	}

	/** 记下一题是否满意（重答覆盖），并更新这次面试的题型、满意率；答完该题型的题即为已完成 */
	static Map<String, Object> dati(Map<String, Object> d) {
		List<Map<String, Object>> mianshi = where(table("mianshi"), "ID", d.get("p_mianshi_id")), timu = where(table("timu"), "TIMU_ID", d.get("p_timu_id"));
		if (mianshi.isEmpty() || timu.isEmpty())
			return page(0, "提交失败", new ArrayList<Map<String, Object>>(), d);
		List<Map<String, Object>> dati = where(where(table("dati"), "MIANSHI_ID", d.get("p_mianshi_id")), "TIMU_ID", d.get("p_timu_id"));
		Map<String, Object> row = dati.isEmpty() ? map("MIANSHI_ID", text(d.get("p_mianshi_id")), "TIMU_ID", text(d.get("p_timu_id"))) : dati.get(0);
		row.put("SHIFOUMANYI", text(d.get("p_shifoumanyi")));
		if (dati.isEmpty())
			table("dati").add(row);
		Map<String, Object> jieguo = jieguo(text(d.get("p_mianshi_id")));
		mianshi.get(0).put("CHUTI_LEIXING", timu.get(0).get("CHUTI_LEIXING"));
		mianshi.get(0).put("MANYILV", jieguo.get("MANYILV"));
		if (huigu(text(d.get("p_mianshi_id"))).size() == where(table("timu"), "CHUTI_LEIXING", timu.get(0).get("CHUTI_LEIXING")).size())
			mianshi.get(0).put("ZHUANGTAI", "已完成");
		return page(1, "提交成功", new ArrayList<Map<String, Object>>(), d);
	}

	/** 答过的题（题目各列加 SHIFOUMANYI），按题号排 */
	static List<Map<String, Object>> huigu(String mianshiId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> dati : where(table("dati"), "MIANSHI_ID", mianshiId))
			for (Map<String, Object> timu : where(table("timu"), "TIMU_ID", dati.get("TIMU_ID"))) {
				Map<String, Object> row = map("MIANSHI_ID", mianshiId, "SHIFOUMANYI", dati.get("SHIFOUMANYI"));
				row.putAll(timu);
				out.add(row);
			}
		out.sort((a, b) -> num(a.get("XUHAO")) - num(b.get("XUHAO")));
		return out;
	}

	static Map<String, Object> jieguo(String mianshiId) {
		List<Map<String, Object>> huigu = huigu(mianshiId);
		Object leixing = huigu.isEmpty() ? "" : huigu.get(0).get("CHUTI_LEIXING");
		double zong = where(table("timu"), "CHUTI_LEIXING", leixing).size(), manyi = where(huigu, "SHIFOUMANYI", "满意").size();
		return map("CHUTI_LEIXING", leixing, "ZONGTISHU", zong, "MANYITISHU", manyi, "MANYILV", zong == 0 ? "0%" : Math.round(manyi * 100 / zong) + "%");
	}
}

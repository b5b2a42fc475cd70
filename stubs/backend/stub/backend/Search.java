package stub.backend;

import static stub.backend.Backend.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身的接口（找阿姨：搜索、编号与标签搜索、阿姨详情、排行榜、收藏与浏览记录），由 Backend 注册。 */
class Search {

	// 排序编号 → 从高到低排的列
	static final Map<String, Object> PAIXU = map("1", "GENGXINSHIJIAN", "15", "HAOPINGLV", "5", "ZAIGANGTIANSHU", "3", "QIWANGGONGZI", "11", "JINGYAN");
	// 排行榜 leixing 2..6 的阿姨类型，1 为综合
	static final List<String> PAIHANG = Arrays.asList("", "", "住家保姆", "不住家保姆", "月嫂", "育儿嫂", "小时工");

	static void routes() {
		// 搜索阿姨：城市、区域、地区、各筛选项按分类编号，工资区间按标签，排序按编号
		ROUTES.put("listhousemaid", d -> page(0, "", sort(ayi(filter(d)), (String) PAIXU.get(text(d.get("paixu")))), d));
		// 编号搜索：输入的编号，再加四格添加的编号；空的格传的是它的序号（1-4）或 null，像列表页一样不算编号
		ROUTES.put("i_g_ayisousuo", d -> {
			String[] bianhao = text(d.get("sousuoci")).split(",");
			for (int i = 1; i < bianhao.length; i++)
				if (bianhao[i].equals(String.valueOf(i)) || bianhao[i].equals("null"))
					bianhao[i] = "";
			return page(0, "", ayi(in(table("baomu"), "ID", String.join(",", bianhao))), d);
		});
		// 标签：类型、某类型的标签（不传 leixing 为全部标签：标签搜索与评价阿姨时选标签）、按所选标签（全部符合）搜索
		ROUTES.put("i_g_ayibiaoqianleixing", d -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> tag : table("biaoqian"))
				if (where(rows, "LEIXING", tag.get("LEIXING")).isEmpty())
					rows.add(map("LEIXING", tag.get("LEIXING")));
			return page(0, "", rows, d);
		});
		ROUTES.put("i_g_huoqusuoyoubiaoqian", read("biaoqian", 0, "leixing"));
		ROUTES.put("i_g_biaoqiansousuo", d -> {
			List<Map<String, Object>> rows = city(table("baomu"), d);
			for (Map<String, Object> tag : in(table("biaoqian"), "ID", text(d.get("biaoqianId"))))
				rows = has(rows, "BIAOQIANJIHE", text(tag.get("BIAOQIAN")));
			return page(0, "", ayi(rows), d);
		});
		// 阿姨详情的各部分（评价 i_g_ayipingjiajilu 在 Ratings）
		ROUTES.put("i_g_ayipeixunjilu", read("peixun", 0, "baomu_id"));
		ROUTES.put("i_g_ayishanghujilu", read("shanghu", 0, "baomu_id"));
		ROUTES.put("i_g_huoquayitupian", read("tupian", 0, "baomu_id", "leixing"));
		ROUTES.put("i_g_ayiliebiaoxiangsi", d -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ayi : find("baomu", d, "baomu_id=ID"))
				for (Map<String, Object> row : where(table("baomu"), "LEIXING", ayi.get("LEIXING")))
					if (row != ayi)
						rows.add(row);
			return page(0, "", ayi(rows), d);
		});
		// 收藏：是否已收藏、收藏、取消收藏、我的收藏
		ROUTES.put("i_g_wodeshoucangayi", read("shoucang", 0, "yonghu_id", "baomu_id"));
		ROUTES.put("i_p_shoucangayi", d -> {
			if (find("shoucang", d, "yonghu_id", "baomu_id").isEmpty())
				table("shoucang").add(map("ID", nextId("shoucang"), "YONGHU_ID", text(d.get("yonghu_id")), "BAOMU_ID", num(d.get("baomu_id")) * 1.0));
			return page(1, "已收藏", new ArrayList<Map<String, Object>>(), d);
		});
		ROUTES.put("i_p_shoucangayiquxiao", d -> {
			List<Map<String, Object>> found = find("shoucang", d, "yonghu_id", "baomu_id");
			table("shoucang").removeAll(found);
			return found.isEmpty() ? page(0, "没有收藏过这位阿姨", found, d) : page(1, "已取消收藏", found, d);
		});
		ROUTES.put("i_g_wodeshoucang", d -> {
			StringBuilder ids = new StringBuilder();
			for (Map<String, Object> row : where(table("shoucang"), "YONGHU_ID", d.get("id")))
				ids.append(text(row.get("BAOMU_ID"))).append(',');
			return page(0, "", ayi(in(table("baomu"), "ID", ids.toString())), d);
		});
		// 浏览记录：客户端记下的阿姨编号（逗号分隔，可重复）
		ROUTES.put("i_g_wodeliulan", d -> page(0, "", ayi(in(table("baomu"), "ID", text(d.get("baom_id_douhaofengejihe")))), d));
		// 排行榜：按类型，好评率从高到低
		ROUTES.put("i_g_paihangbang", d -> {
			int leixing = num(d.get("leixing"));
			List<Map<String, Object>> rows = leixing > 1 && leixing < PAIHANG.size() ? where(table("baomu"), "LEIXING", PAIHANG.get(leixing)) : table("baomu");
			return page(0, "", sort(rows, "HAOPINGLV"), d);
		});
	}

	/** 搜索条件：编号为 0 或未传的不筛选 */
	static List<Map<String, Object>> filter(Map<String, Object> d) {
		List<Map<String, Object>> rows = city(table("baomu"), d);
		rows = match(rows, "LEIXING", category("服务员类型", d.get("leixing")));
		rows = match(rows, "JIGUAN", category("籍贯", d.get("jiguan")));
		rows = match(rows, "JINGYAN", category("工作经验", d.get("jingyan")));
		rows = match(rows, "XUELI", category("学历", d.get("xueli")));
		rows = has(rows, "NENGLI", category("能力", d.get("nengli")));
		rows = prefix(rows, "ZHUZHI", category("区域", d.get("qu")));
		rows = prefix(rows, "ZHUZHI", category("地区", d.get("di")));
		rows = range(rows, "QIWANGGONGZI", category("工资", d.get("gongzi")));
		rows = range(rows, "SUISHU", category("年龄", d.get("nianling")));
		String min = text(d.get("gongzimin")).replace("万", "0000"), max = text(d.get("gongzimax")).replace("万", "0000");
		if (!min.isEmpty() && !max.isEmpty())
			rows = range(rows, "QIWANGGONGZI", min + "-" + ("不限".equals(max) ? "" + Integer.MAX_VALUE : max));
		return rows;
	}

	static List<Map<String, Object>> city(List<Map<String, Object>> rows, Map<String, Object> d) {
		return match(rows, "CHENGSHI", category("城市", d.get("chengshi")));
	}

	/** 分类编号的显示文字；编号为空或 0 时为 null（不筛选），没有这个编号时为 "" */
	static String category(String leibie, Object code) {
		if (num(code) == 0)
			return null;
		List<Map<String, Object>> found = where(where(table("category"), "LEIBIE", leibie), "ID", code);
		return found.isEmpty() ? "" : text(found.get(0).get("DISPLAY"));
	}

	static List<Map<String, Object>> match(List<Map<String, Object>> rows, String column, String value) {
		return value == null ? rows : where(rows, column, value);
	}

	/** 列按 ; 分开后含有 value */
	static List<Map<String, Object>> has(List<Map<String, Object>> rows, String column, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows)
			if (value == null || Arrays.asList(text(row.get(column)).split(";")).contains(value))
				out.add(row);
		return out;
	}

	static List<Map<String, Object>> prefix(List<Map<String, Object>> rows, String column, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows)
			if (value == null || !value.isEmpty() && text(row.get(column)).startsWith(value))
				out.add(row);
		return out;
	}

	/** 区间标签："3000以下"、"30-40岁"、"6000以上" 等，下限含、上限不含 */
	static List<Map<String, Object>> range(List<Map<String, Object>> rows, String column, String label) {
		if (label == null || label.isEmpty())
			return label == null ? rows : new ArrayList<Map<String, Object>>();
		String[] n = label.replaceAll("[^0-9-]", "").split("-");
		double low = label.contains("以下") || n[0].isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(n[0]);
		double high = label.contains("以下") ? Double.parseDouble(n[0]) : n.length > 1 ? Double.parseDouble(n[1]) : Double.POSITIVE_INFINITY;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			double v = Double.parseDouble(text(row.get(column)));
			if (v >= low && v < high)
				out.add(row);
		}
		return out;
	}

	/** 编号在逗号分隔的 ids 中的行，按表中顺序 */
	static List<Map<String, Object>> in(List<Map<String, Object>> rows, String column, String ids) {
		List<String> list = Arrays.asList(ids.split(","));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows)
			if (list.contains(text(row.get(column))))
				out.add(row);
		return out;
	}

	/** 按列从高到低；column 为 null 时不排 */
	static List<Map<String, Object>> sort(List<Map<String, Object>> rows, String column) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		if (column != null)
			Collections.sort(out, Collections.reverseOrder(Comparator.comparing((Map<String, Object> r) -> (Comparable) r.get(column))));
		return out;
	}

	/** 列表接口的阿姨行：年龄、经验、诚信在各列表里另有列名 */
	static List<Map<String, Object>> ayi(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(row);
			r.put("NIANLING", row.get("SUISHU"));
			r.put("GONGZUOJINGYAN", row.get("JINGYAN"));
			r.put("CHENGXINZHISHU", row.get("CHENXING"));
			out.add(r);
		}
		return out;
	}
}

package stub.backend;

import static stub.backend.Backend.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 后台替身的接口（更多：设置、意见反馈、文章与视频、工资计算器、分享与红包），由 Backend 注册。 */
class More {

	static void routes() {
		// 关于我们：公司介绍在 data 中，段落以 | 分隔
		ROUTES.put("sendbaseinfo", d -> {
			List<Map<String, Object>> rows = find("jichuxinxi", d, "para");
			return map("status", rows.isEmpty() ? 0 : 1, "message", "", "data", rows.isEmpty() ? "" : text(rows.get(0).get("NEIRONG")));
		});
		// 设置：读取、保存用户的通知开关（leixing 为 kaiguan1/2/3）
		ROUTES.put("i_g_kaiguanzhuangtai", read("kaiguan", 0, "id=YONGHU_ID"));
		ROUTES.put("i_p_kaiguangtongzhi", d -> {
			List<Map<String, Object>> rows = find("kaiguan", d, "id=YONGHU_ID");
			Map<String, Object> row = rows.isEmpty() ? map("YONGHU_ID", d.get("id"), "KAIGUAN1", 0.0, "KAIGUAN2", 0.0, "KAIGUAN3", 0.0) : rows.get(0);
			if (rows.isEmpty())
				table("kaiguan").add(row);
			row.put(text(d.get("leixing")).toUpperCase(), (double) num(d.get("kaiguan")));
			return page(1, "设置成功", Collections.singletonList(row), new HashMap<String, Object>());
		});
		// 意见反馈
		ROUTES.put("i_p_yonghufankui", write("fankui", "", 1, "操作成功"));
		// 培训视频
		ROUTES.put("i_g_peixunshipin", read("peixunshipin", 0));
		// 工资计算器：按所选城市、类型、服务项目、学历、工作经验（编码）求工资样本的平均值，空或“不限”不筛选
		ROUTES.put("i_p_gongzijisuanqi", d -> {
			List<Map<String, Object>> rows = table("gongzi");
			List<Map<String, Object>> jingyan = where(where(table("category"), "LEIBIE", "工作经验"), "ID", d.get("gongzuojingyan"));
			Object[][] filters = { { "CHENGSHI", d.get("chengshi") }, { "LEIXING", d.get("leixing") }, { "XUELI", d.get("xueli") },
					{ "JINGYAN", jingyan.isEmpty() ? "" : jingyan.get(0).get("DISPLAY") } };
			for (Object[] f : filters)
				if (!text(f[1]).isEmpty() && !"不限".equals(f[1]))
					rows = where(rows, (String) f[0], f[1]);
			double sum = 0;
			int count = 0;
			for (Map<String, Object> row : rows)
				if (text(d.get("nengli")).isEmpty() || "不限".equals(d.get("nengli")) || text(row.get("NENGLI")).contains(text(d.get("nengli")))) {
					sum += ((Number) row.get("GONGZI")).doubleValue();
					count++;
				}
			return map("status", 1, "message", count == 0 ? "暂无数据" : Math.round(sum / count) + "元/月");
		});
		// 分享有礼：奖励说明，及该用户邀请的次数和累计奖励
		ROUTES.put("i_g_fenxiangjianglimiaoshu", d -> {
			List<Map<String, Object>> yaoqing = where(table("yaoqing"), "YAOQINGREN_ID", d.get("yonghu_id"));
			double leiji = 0;
			for (Map<String, Object> row : yaoqing)
				leiji += ((Number) row.get("JIANGLI")).doubleValue();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> guize : table("fenxiangjiangli")) {
				Map<String, Object> row = map("LEIJIJIANGLI", leiji, "CISHU", (double) yaoqing.size());
				row.putAll(guize);
				rows.add(row);
			}
			return page(0, "", rows, d);
		});
	}
}

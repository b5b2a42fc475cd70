/*
 * Lists nannies with coordinates within 10 km of the request, nearest first, with a map level set
 * from the farthest one.
 */
package stub.backend;

import static stub.backend.Backend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 后台替身的接口（地图：附近阿姨、门店与门店地图、阿姨轨迹），由 Backend 注册。 */
class Maps {

	static void routes() {
		ROUTES.put("i_g_fujin", Maps::fujin);
	}

	/**
	 * 附近阿姨：有位置（WEIDU/JINGDU）的阿姨中离请求的 jingdu/weidu 10km 以内的，由近到远；JULI 为公里数，
	 * JIBIE 为地图级别（最远的 2km 内为 1，5km 内为 2，再远为 5）
	 */
	static Map<String, Object> fujin(Map<String, Object> d) {
		List<Map<String, Object>> located = new ArrayList<Map<String, Object>>(), rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table("baomu"))
			if (row.get("WEIDU") instanceof Number && row.get("JINGDU") instanceof Number)
				located.add(row);
		if (!text(d.get("jingdu")).isEmpty() && !text(d.get("weidu")).isEmpty())
			for (Map<String, Object> row : juli(located, d)) {
				double km = Double.parseDouble(text(row.get("JULI")).replace("km", ""));
				if (km <= 10) {
					row.put("JULI", km);
					rows.add(row);
				}
			}
		double far = rows.isEmpty() ? 0 : (Double) rows.get(rows.size() - 1).get("JULI");
		for (Map<String, Object> row : rows)
			row.put("JIBIE", far <= 2 ? 1.0 : far <= 5 ? 2.0 : 5.0);
		return page(0, "", rows, d);
	}
}

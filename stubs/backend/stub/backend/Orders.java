package stub.backend;

import static stub.backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身的接口（订单：订单页、订单支付、发工资与缴费、优惠券），由 Backend 注册。 */
class Orders {

	static void routes() {
		// 订单页：类型、我的订单（按类型、状态和发票申请状态筛选，下单时间新的在前；发票页要已支付、未申请的类型 6 即临时小时工订单）、取消、订单的评价
		ROUTES.put("i_g_dingdanleixing", d -> page(1, "", table("dingdanleixing"), d));
		ROUTES.put("i_g_wodedingdan", d -> {
			List<Map<String, Object>> rows = where(find("dingdan", d, "fapiaoshenqingzhuantai=FAPIAOSHENQINGZHUANGTAI"), "YONGHU_ID", d.get("id"));
			for (Map<String, Object> leixing : where(table("dingdanleixing"), "LEIXING_ID", d.get("dingdanleixing")))
				if (num(d.get("dingdanleixing")) != 0)
					rows = where(rows, "LEIXING", leixing.get("LEIXING"));
			// 待评价 是已完成而未评价的订单
			if (!text(d.get("zhuangtai")).isEmpty())
				rows = where(rows, "DINGDANZHUANGTAI", "待评价".equals(d.get("zhuangtai")) ? "已完成" : d.get("zhuangtai"));
			rows.sort((a, b) -> text(b.get("XIADANSHIJIAN")).compareTo(text(a.get("XIADANSHIJIAN"))));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows)
				out.add(withYue(row));
			return page(0, "", out, d);
		});
		ROUTES.put("i_p_xiaoshigongquxiao", d -> {
			Map<String, Object> order = order(d.get("id"));
			if (order == null || !"待支付".equals(order.get("DINGDANZHUANGTAI")))
				return page(0, "只有待支付的订单可以取消", new ArrayList<Map<String, Object>>(), d);
			order.put("DINGDANZHUANGTAI", "已取消");
			return page(1, "取消成功", Collections.singletonList(order), map());
		});
		ROUTES.put("i_g_wodexiaoshigongpingjia", d -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : where(where(table("dingdan"), "DINGDANHAO", d.get("dingdanbianhao")), "YONGHU_ID", d.get("id")))
				if (row.get("NEIRONG") != null)
					rows.add(map("NEIRONG", row.get("NEIRONG"), "PINGFEN", row.get("PINGFEN")));
			return page(0, "", rows, map());
		});
		// 支付：订单和余额、余额支付（余额不够不付，扣钱包的余额）、微信支付后的确认（i_p_chuzhizhifu 在 Wallet）
		ROUTES.put("i_g_dingdanxiangqing", d -> {
			Map<String, Object> order = order(d.get("id"));
			Map<String, Object> row = order != null ? withYue(order) : map("YUE", Wallet.yue(kehu(d.get("yonghu_id"))));
			return page(0, "", Collections.singletonList(row), d);
		});
		ROUTES.put("i_p_yuezhifu", d -> {
			Map<String, Object> order = order(d.get("id"));
			if (order == null || !"待支付".equals(order.get("DINGDANZHUANGTAI")))
				return page(0, "订单不存在或已支付", new ArrayList<Map<String, Object>>(), d);
			Map<String, Object> kehu = kehu(order.get("YONGHU_ID"));
			double jine = Double.parseDouble(text(d.get("jine")));
			if (kehu == null || Wallet.yue(kehu) < jine)
				return page(0, "余额不足", new ArrayList<Map<String, Object>>(), d);
			Wallet.kouKuan(kehu, jine, text(order.get("XUYAOLEIXING")));
			return zhifu(order, jine, d.get("youhuiquanid"), "余额");
		});
		ROUTES.put("i_p_xiaoshigongzhifu", d -> zhifu(order(d.get("id")), null, d.get("youhuiquanbianhao"), "微信"));
		ROUTES.put("i_p_fagongzizhifu", d -> zhifu(order(d.get("id")), Double.valueOf(text(d.get("jine"))), null, "微信"));
		// 储值类项目（在线缴费、保险费、会员套餐，按 leixing；委托调查按 shangpin_id）与下单：有定价（ZHIFUJINE）的按定价，
		// 否则按请求的金额（平台使用费为 0，付款时定）；不在项目表里的（客户充值、商城商品）按请求的名称下单；给阿姨发工资下单（扫码或按合同）
		ROUTES.put("i_g_chuzhiliebiao", read("chuzhi", 0, "leixing", "shangpin_id=ID"));
		ROUTES.put("i_p_chuzhixiadan", d -> {
			if (kehu(d.get("yonghu_id")) == null)
				return page(0, "请先登录", new ArrayList<Map<String, Object>>(), d);
			List<Map<String, Object>> items = where(table("chuzhi"), "MINGCHENG", d.get("mingcheng"));
			Map<String, Object> item = items.isEmpty() ? map("LEIXING", d.get("mingcheng")) : items.get(0);
			double jine = item.get("ZHIFUJINE") instanceof Number ? ((Number) item.get("ZHIFUJINE")).doubleValue() : Wallet.shu(d.get("zhifujine"));
			Map<String, Object> order = xiadan(d.get("yonghu_id"), "会员套餐".equals(item.get("LEIXING")) || "客户充值".equals(item.get("LEIXING"))
					? text(item.get("LEIXING")) : "在线缴费", text(d.get("mingcheng")), jine, item);
			order.put("MINGCHENG", d.get("mingcheng"));
			order.put("JINE", jine);
			order.put("XIADANLAIYUAN", d.get("xiadanlaiyuan"));
			// 委托调查：所查的阿姨
			order.put("XIANGGUANBIANHAO", text(d.get("xiangguanbianhao")));
			Map<String, Object> row = withYue(order);
			row.put("CREATED_ON", order.get("XIADANSHIJIAN"));
			return page(1, "下单成功", Collections.singletonList(row), map());
		});
		ROUTES.put("i_p_fagongzizhifudingdan", d -> {
			List<Map<String, Object>> baomu = where(table("baomu"), "ID", d.get("baomu_id"));
			if (baomu.isEmpty())
				return page(0, "没有找到这位阿姨", new ArrayList<Map<String, Object>>(), d);
			Map<String, Object> order = xiadan(d.get("yonghu_id"), "发工资", "雇主发工资订单", 0.0, map("SHIFOU_YUEZHIFU", "是", "SHIFOU_YOUHUIQUAN", "否"));
			order.put("GONGZI", Double.parseDouble(text(d.get("jine"))));
			order.put("BAOMU_ID", baomu.get(0).get("ID"));
			order.put("HETONG_ID", d.get("hetong_id"));
			return page(1, "下单成功", Collections.singletonList(withYue(order)), map());
		});
		// 优惠券：按状态、种类列出（带上按金额是否可用）、数量、兑换
		ROUTES.put("i_g_wodeyouhuiquan_xin", d -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : find("youhuiquan", d, "yonghu_id", "zhuangtai=DANGQIANZHUANGTAI", "mingcheng")) {
				Map<String, Object> r = new LinkedHashMap<String, Object>(row);
				r.put("SHIFOUKESHIYONG", text(d.get("jine")).isEmpty() || num(d.get("jine")) >= num(row.get("MANJIANJINE")) ? "1" : "0");
				out.add(r);
			}
			return page(0, "", out, d);
		});
		ROUTES.put("i_g_youhuiquanshuliang", d -> {
			List<Map<String, Object>> mine = where(table("youhuiquan"), "YONGHU_ID", d.get("yonghu_id"));
			return page(1, "", Collections.singletonList(map("WEISHIYONG", (double) where(mine, "DANGQIANZHUANGTAI", "未使用").size(),
					"YISHIYONG", (double) where(mine, "DANGQIANZHUANGTAI", "已使用").size(), "YIGUOQI", (double) where(mine, "DANGQIANZHUANGTAI", "已过期").size())), d);
		});
		ROUTES.put("i_p_youhuimaduihuan", d -> {
			List<Map<String, Object>> codes = where(table("youhuima"), "YOUHUIMA", d.get("youhuima"));
			if (codes.isEmpty() || codes.get(0).get("YONGHU_ID") != null)
				return page(0, codes.isEmpty() ? "兑换码不存在" : "兑换码已被使用", new ArrayList<Map<String, Object>>(), d);
			Map<String, Object> code = codes.get(0);
			code.put("YONGHU_ID", Double.parseDouble(text(d.get("id"))));
			Map<String, Object> row = new LinkedHashMap<String, Object>(code);
			row.remove("YOUHUIMA");
			row.put("ID", nextId("youhuiquan"));
			row.put("DANGQIANZHUANGTAI", "未使用");
			table("youhuiquan").add(row);
			return page(1, "兑换成功", Collections.singletonList(row), map());
		});
	}

	static Map<String, Object> order(Object dingdanhao) {
		List<Map<String, Object>> rows = where(table("dingdan"), "DINGDANHAO", dingdanhao);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static Map<String, Object> kehu(Object id) {
		List<Map<String, Object>> rows = where(table("kehu"), "ID", id);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** 订单带上客户当前的余额（钱包的 CHUZHIKAYUE） */
	static Map<String, Object> withYue(Map<String, Object> order) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(order);
		row.put("YUE", Wallet.yue(kehu(order.get("YONGHU_ID"))));
		return row;
	}

	/** 新的待支付订单，没有服务地址（为空）；能否用优惠券、余额付按项目（没有的为 否） */
	static Map<String, Object> xiadan(Object yonghuId, String leixing, String xuyaoleixing, double zongjia, Map<String, Object> item) {
		double id = nextId("dingdan");
		Map<String, Object> order = map("ID", id, "DINGDANHAO", text(id), "YONGHU_ID", Double.parseDouble(text(yonghuId)), "LEIXING", leixing,
				"XUYAOLEIXING", xuyaoleixing, "DINGDANZHUANGTAI", "待支付", "ZONGJIA", zongjia, "FUWUSHICHANG", 0.0, "DASHANGJINE", 0.0, "GONGZI", 0.0,
				"XIADANSHIJIAN", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "BEIZHU", "", "FUWUCHENGSHI", "", "FUWUSHIQU", "", "FUWUJUTIDIZHI", "",
				"SHIFOU_YOUHUIQUAN", shifou(item.get("SHIFOU_YOUHUIQUAN")), "SHIFOU_YUEZHIFU", shifou(item.get("SHIFOU_YUEZHIFU")));
		table("dingdan").add(order);
		return order;
	}

	static Object shifou(Object v) {
		return v == null ? "否" : v;
	}

	/** 待支付的订单记为已支付，总价为 0 的（发工资、缴费）记下付的金额，用了的优惠券记为已使用；回复订单与余额、金额 */
	static Map<String, Object> zhifu(Map<String, Object> order, Double jine, Object youhuiquanid, String fangshi) {
		if (order == null || !"待支付".equals(order.get("DINGDANZHUANGTAI")))
			return page(0, "订单不存在或已支付", new ArrayList<Map<String, Object>>(), map());
		order.put("DINGDANZHUANGTAI", "已支付");
		order.put("ZHIFUFANGSHI", fangshi);
		if (jine != null && ((Number) order.get("ZONGJIA")).doubleValue() == 0)
			order.put("ZONGJIA", jine);
		for (Map<String, Object> quan : where(table("youhuiquan"), "ID", youhuiquanid))
			quan.put("DANGQIANZHUANGTAI", "已使用");
		Map<String, Object> row = withYue(order);
		row.put("JINE", jine != null ? jine : order.get("ZONGJIA"));
		return page(1, "支付成功", Collections.singletonList(row), map());
	}
}

package stub.backend;

import static stub.backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身的接口（钱包：余额与记录、充值返现、提现、会员套餐、储值卡），由 Backend 注册。
 * 客户行（kehu）带余额：YUE_SHIJI 充值、YUE_FANXIAN 返现、YUE_CHONGZHIKA 储值卡，CHUZHIKAYUE 为三者之和；
 * 每笔入账写一条钱包记录（chuzhikamingxi，新的在前）。
 */
class Wallet {

	static void routes() {
		// 我的钱包（个人中心）：客户行及其余额
		ROUTES.put("mycenter", read("kehu", 0, "yonghuid=ID"));
		// 钱包记录
		ROUTES.put("i_g_wodechuzhika", read("chuzhikamingxi", 0, "id=YONGHU_ID"));
		// 储值卡激活：卡密对、未激活，则卡面额记入储值卡余额
		ROUTES.put("i_p_chuzhikajihuo", d -> {
			List<Map<String, Object>> ka = where(table("chuzhika"), "KAMI", d.get("kami")), kehu = where(table("kehu"), "ID", d.get("id"));
			if (ka.isEmpty() || kehu.isEmpty())
				return page(0, "储值卡密码错误", Collections.emptyList(), new HashMap<String, Object>());
			if (!"未激活".equals(ka.get(0).get("ZHUANGTAI")))
				return page(0, "该储值卡已激活", Collections.emptyList(), new HashMap<String, Object>());
			ka.get(0).put("ZHUANGTAI", "已激活");
			ka.get(0).put("YONGHU_ID", kehu.get(0).get("ID"));
			ruZhang(kehu.get(0), "YUE_CHONGZHIKA", shu(ka.get(0).get("MIANZHI")), "储值卡激活", "储值卡余额", "储值卡" + ka.get(0).get("ID"));
			return page(1, "激活成功", Collections.emptyList(), new HashMap<String, Object>());
		});
		// 充值返现档位
		ROUTES.put("i_g_yh_chongzhifanxian_xin", read("chongzhifanxian", 0));
		// 储值类产品（会员套餐、在线缴费、保险费），按 leixing
		ROUTES.put("i_g_chuzhiliebiao", read("chuzhiliebiao", 0, "leixing"));
		// 储值下单：产品名（或“客户充值”）和金额，生成待支付订单
		ROUTES.put("i_p_chuzhixiadan", d -> {
			List<Map<String, Object>> kehu = where(table("kehu"), "ID", d.get("yonghu_id"));
			if (kehu.isEmpty())
				return page(0, "请先登录", Collections.emptyList(), new HashMap<String, Object>());
			List<Map<String, Object>> chanpin = where(table("chuzhiliebiao"), "MINGCHENG", d.get("mingcheng"));
			Map<String, Object> p = chanpin.isEmpty() ? map("LEIXING", d.get("mingcheng")) : chanpin.get(0);
			double id = nextId("dingdan"), jine = shu(d.get("zhifujine"));
			String now = now();
			Map<String, Object> dingdan = map("ID", id, "DINGDANHAO", text(id), "YONGHU_ID", kehu.get(0).get("ID"),
					"LEIXING", p.get("LEIXING"), "MINGCHENG", d.get("mingcheng"), "XUYAOLEIXING", d.get("mingcheng"),
					"JINE", jine, "ZONGJIA", jine, "DASHANGJINE", 0.0, "FUWUSHICHANG", 0.0, "DINGDANZHUANGTAI", "待支付",
					"XIADANSHIJIAN", now, "CREATED_ON", now, "XIADANLAIYUAN", d.get("xiadanlaiyuan"));
			table("dingdan").add(dingdan);
			Map<String, Object> reply = new LinkedHashMap<String, Object>(dingdan);
			reply.put("YUE", shu(kehu.get(0).get("CHUZHIKAYUE")));
			reply.put("SHIFOU_YOUHUIQUAN", p.containsKey("SHIFOU_YOUHUIQUAN") ? p.get("SHIFOU_YOUHUIQUAN") : "否");
			reply.put("SHIFOU_YUEZHIFU", p.containsKey("SHIFOU_YUEZHIFU") ? p.get("SHIFOU_YUEZHIFU") : "否");
			return page(1, "下单成功", Collections.singletonList(reply), new HashMap<String, Object>());
		});
		// 储值支付（微信支付后）：待支付订单改为已支付；客户充值按档位返现，会员套餐的金额记入余额
		ROUTES.put("i_p_chuzhizhifu", d -> {
			List<Map<String, Object>> found = where(table("dingdan"), "ID", d.get("id"));
			if (found.isEmpty() || !"待支付".equals(found.get(0).get("DINGDANZHUANGTAI")))
				return page(0, "订单不存在或已支付", Collections.emptyList(), new HashMap<String, Object>());
			Map<String, Object> dingdan = found.get(0), kehu = where(table("kehu"), "ID", dingdan.get("YONGHU_ID")).get(0);
			double jine = shu(d.get("jine"));
			dingdan.put("DINGDANZHUANGTAI", "已支付");
			dingdan.put("ZONGJIA", jine);
			dingdan.put("YOUHUIQUANID", d.get("youhuiquanid"));
			dingdan.put("ZHIFUFANGSHI", d.get("zhifufangshi"));
			if ("客户充值".equals(dingdan.get("LEIXING"))) {
				ruZhang(kehu, "YUE_SHIJI", jine, "充值", "充值余额", "客户充值");
				List<Map<String, Object>> dangwei = where(table("chongzhifanxian"), "JINE", jine);
				if (!dangwei.isEmpty())
					ruZhang(kehu, "YUE_FANXIAN", shu(dangwei.get(0).get("FANXIAN")), "返现", "返现余额", "充值返现");
			} else if ("会员套餐".equals(dingdan.get("LEIXING"))) {
				ruZhang(kehu, "YUE_SHIJI", jine, "充值", "充值余额", text(dingdan.get("MINGCHENG")));
			}
			return page(1, "支付成功", Collections.singletonList(map("ID", dingdan.get("ID"), "JINE", jine,
					"YUE", shu(kehu.get("CHUZHIKAYUE")))), new HashMap<String, Object>());
		});
		// 提现：离定位最近的门店
		ROUTES.put("i_g_huoquzuijinfengongsi", d -> page(0, "", juli(table("mendian"), d), d));
	}

	/** 客户的一项余额加上 jine，总余额随之变，并记一条钱包记录 */
	static void ruZhang(Map<String, Object> kehu, String yue, double jine, String leixing, String yueLeixing, String xiangmu) {
		double zong = shu(kehu.get("CHUZHIKAYUE")) + jine;
		kehu.put(yue, shu(kehu.get(yue)) + jine);
		kehu.put("CHUZHIKAYUE", zong);
		table("chuzhikamingxi").add(0, map("ID", nextId("chuzhikamingxi"), "YONGHU_ID", kehu.get("ID"), "JINGSHOUSHIJIAN", now(),
				"LEIXING", leixing, "YUE_LEIXING", yueLeixing, "XIANGMU", xiangmu, "JINE", jine, "YONGHUYUE", zong));
	}

	static double shu(Object v) {
		return text(v).isEmpty() ? 0 : Double.parseDouble(text(v));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

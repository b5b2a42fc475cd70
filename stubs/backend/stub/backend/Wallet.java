package stub.backend;

import static stub.backend.Backend.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身的接口（钱包：余额与记录、充值返现、提现、会员套餐、储值卡），由 Backend 注册。
 * 客户行（kehu）带余额：YUE_SHIJI 充值、YUE_FANXIAN 返现、YUE_CHONGZHIKA 储值卡，CHUZHIKAYUE 为三者之和，
 * 即钱包显示、充值增加、余额支付（Orders 的 i_p_yuezhifu）扣减的余额；每笔入账、付款写一条钱包记录（chuzhikamingxi，新的在前）。
 */
class Wallet {

	static void routes() {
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
		// 储值支付（微信支付后）：待支付订单改为已支付；客户充值按档位返现，会员套餐的金额记入余额并送套餐的优惠券（在线缴费、保险费只记订单）
		ROUTES.put("i_p_chuzhizhifu", d -> {
			Map<String, Object> dingdan = Orders.order(d.get("id")), kehu = dingdan == null ? null : Orders.kehu(dingdan.get("YONGHU_ID"));
			if (kehu == null || !"待支付".equals(dingdan.get("DINGDANZHUANGTAI")))
				return page(0, "订单不存在或已支付", Collections.emptyList(), new HashMap<String, Object>());
			double jine = shu(d.get("jine"));
			if ("客户充值".equals(dingdan.get("LEIXING"))) {
				ruZhang(kehu, "YUE_SHIJI", jine, "充值", "充值余额", "客户充值");
				List<Map<String, Object>> dangwei = where(table("chongzhifanxian"), "JINE", jine);
				if (!dangwei.isEmpty())
					ruZhang(kehu, "YUE_FANXIAN", shu(dangwei.get(0).get("FANXIAN")), "返现", "返现余额", "充值返现");
			} else if ("会员套餐".equals(dingdan.get("LEIXING"))) {
				ruZhang(kehu, "YUE_SHIJI", jine, "充值", "充值余额", text(dingdan.get("MINGCHENG")));
				// 套餐送的优惠券（FANQUAN，如“送100元优惠券”）：未使用，满面值两倍可用，一年有效
				double quan = shu(text(where(table("chuzhi"), "MINGCHENG", dingdan.get("MINGCHENG")).get(0).get("FANQUAN")).replaceAll("[^0-9]", ""));
				table("youhuiquan").add(map("ID", nextId("youhuiquan"), "YONGHU_ID", kehu.get("ID"), "MINGCHENG", "无忧家政优惠券", "MIANZHI", quan, "MANJIANJINE", 2 * quan,
						"DANGQIANZHUANGTAI", "未使用", "YOUXIAOQI", (Integer.parseInt(now().substring(0, 4)) + 1) + now().substring(4, 10),
						"MIAOSHU", "无忧家政优惠券", "MIAOSHU2", "不可叠加使用", "SHULIANG", 1.0));
			}
			return Orders.zhifu(dingdan, jine, d.get("youhuiquanid"), "微信");
		});
	}

	/** 客户的余额（CHUZHIKAYUE），各处付款、回复的 YUE 都用它 */
	static double yue(Map<String, Object> kehu) {
		return kehu == null ? 0 : shu(kehu.get("CHUZHIKAYUE"));
	}

	static final String[][] YUE = { { "YUE_SHIJI", "充值余额" }, { "YUE_FANXIAN", "返现余额" }, { "YUE_CHONGZHIKA", "储值卡余额" } };

	/** 余额付款：先用充值余额，再用返现余额、储值卡余额，每用一项记一条消费记录 */
	static void kouKuan(Map<String, Object> kehu, double jine, String xiangmu) {
		for (String[] y : YUE) {
			double bufen = Math.min(jine, shu(kehu.get(y[0])));
			if (bufen > 0)
				ruZhang(kehu, y[0], -bufen, "消费", y[1], xiangmu);
			jine -= bufen;
		}
	}

	/** 退款：按该项目最近的消费记录，把 jine 退回当时扣的各项余额，每退一项记一条退款记录 */
	static void tuiKuan(Map<String, Object> kehu, double jine, String xiangmu) {
		for (Map<String, Object> jilu : new ArrayList<Map<String, Object>>(table("chuzhikamingxi")))
			for (String[] y : YUE)
				if (jine > 0 && kehu.get("ID").equals(jilu.get("YONGHU_ID")) && "消费".equals(jilu.get("LEIXING")) && xiangmu.equals(jilu.get("XIANGMU"))
						&& y[1].equals(jilu.get("YUE_LEIXING"))) {
					double bufen = Math.min(jine, -shu(jilu.get("JINE")));
					ruZhang(kehu, y[0], bufen, "退款", y[1], xiangmu);
					jine -= bufen;
				}
	}

	/** 客户的一项余额加上 jine（付款时为负），总余额随之变，并记一条钱包记录 */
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

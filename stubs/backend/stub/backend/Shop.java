package stub.backend;

import static stub.backend.Backend.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 后台替身的接口（商城：商城页、商城订单、商品、确认订单与钱包支付），由 Backend 注册。
 * 商品表 shangpin 中 LEIXING 为“商品类型”的行是商城首页的类型格子；商城订单在 shangchengdingdan，
 * 用钱包余额（kehu 的 CHUZHIKAYUE，见 Wallet）支付，付款后按数量从商品库存 KUCUN 出兑换卡。
 */
class Shop {

	static final Random RANDOM = new Random();

	static void routes() {
		// 商品：按类型、是否精品推荐
		ROUTES.put("i_g_shangpinliebiao", read("shangpin", 1, "leixing", "tuijian"));
		// 商品详情：每张详情图一行，各带商品本身的信息
		ROUTES.put("i_g_shangpinxiangqing", d -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> shangpin : where(table("shangpin"), "ID", d.get("id"))) {
				for (Map<String, Object> tupian : where(table("shangpintupian"), "SHANGPIN_ID", shangpin.get("ID"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(shangpin);
					row.put("XIANGQINGTUPIAN", tupian.get("XIANGQINGTUPIAN"));
					rows.add(row);
				}
				if (rows.isEmpty())
					rows.add(shangpin);
			}
			return page(1, "", rows, map());
		});
		// 确认订单：商城的下单（pingtai 为无忧商城）记入商城订单，按商品面值计价；别的下单仍由原接口处理
		final Route chuzhixiadan = ROUTES.get("i_p_chuzhixiadan");
		ROUTES.put("i_p_chuzhixiadan", d -> {
			if (!"无忧商城".equals(d.get("pingtai")))
				return chuzhixiadan.serve(d);
			List<Map<String, Object>> kehu = where(table("kehu"), "ID", d.get("yonghu_id")), shangpin = where(table("shangpin"), "ID", d.get("shangpin_id"));
			if (kehu.isEmpty() || shangpin.isEmpty())
				return page(0, kehu.isEmpty() ? "请先登录" : "商品不存在", Collections.emptyList(), map());
			double id = nextId("shangchengdingdan"), shuliang = num(d.get("shuliang")), zongjia = Wallet.shu(shangpin.get(0).get("MIANZHI")) * shuliang;
			table("shangchengdingdan").add(map("ID", id, "DINGDAN_ID", id, "YONGHU_ID", kehu.get(0).get("ID"), "PINGTAI", d.get("pingtai"),
					"SHANGPIN_ID", shangpin.get(0).get("ID"), "SHANGPINMINGCHENG", shangpin.get(0).get("MINGCHENG"), "TUPIAN_URL", shangpin.get(0).get("TUPIAN_URL"),
					"SHULIANG", shuliang, "ZONGJIA", zongjia, "SHOUJIHAO", d.get("shoujihao"), "ZHIFUZHUANGTAI", "未支付", "CREATED_ON", Wallet.now()));
			return page(1, "下单成功", Collections.singletonList(map("ID", id, "MINGCHENG", shangpin.get(0).get("MINGCHENG"), "JINE", zongjia,
					"YUE", Wallet.shu(kehu.get(0).get("CHUZHIKAYUE")))), map());
		});
		// 余额支付：未支付的订单，余额够则如其他余额付款一样扣款并记钱包记录，订单记为已支付
		ROUTES.put("i_p_shangcheng_yuezhifu", d -> {
			Map<String, Object> dingdan = dingdan(d.get("id"));
			if (dingdan == null || !"未支付".equals(dingdan.get("ZHIFUZHUANGTAI")))
				return page(0, "订单不存在或已支付", Collections.emptyList(), map());
			Map<String, Object> kehu = where(table("kehu"), "ID", dingdan.get("YONGHU_ID")).get(0);
			double jine = Wallet.shu(dingdan.get("ZONGJIA"));
			if (Wallet.shu(kehu.get("CHUZHIKAYUE")) < jine)
				return page(0, "余额不足", Collections.emptyList(), map());
			Wallet.kouKuan(kehu, jine, "商城：" + dingdan.get("SHANGPINMINGCHENG"));
			dingdan.put("ZHIFUZHUANGTAI", "已支付");
			dingdan.put("ZHIFUFANGSHI", d.get("zhifufangshi"));
			return page(1, "支付成功", Collections.singletonList(dingdan), map());
		});
		// 兑换卡：本人已支付、还没出卡的订单，按数量从商品库存出卡（卡密随机）；库存不够则不出卡，这笔付款即失败（界面为支付失败）：钱退回余额，订单回到未支付
		ROUTES.put("i_p_goumaiduihuanka", d -> {
			Map<String, Object> dingdan = dingdan(d.get("dingdan_id"));
			if (dingdan == null || !"已支付".equals(dingdan.get("ZHIFUZHUANGTAI")) || !text(dingdan.get("YONGHU_ID")).equals(text(d.get("yonghu_id")))
					|| dingdan.get("DUIHUANKA_MIMA") != null)
				return page(0, "订单不存在、未支付或已出卡", Collections.emptyList(), map());
			Map<String, Object> shangpin = where(table("shangpin"), "ID", dingdan.get("SHANGPIN_ID")).get(0);
			int shuliang = num(dingdan.get("SHULIANG")), kucun = num(shangpin.get("KUCUN"));
			if (kucun < shuliang) {
				Wallet.tuiKuan(where(table("kehu"), "ID", dingdan.get("YONGHU_ID")).get(0), Wallet.shu(dingdan.get("ZONGJIA")), "商城：" + dingdan.get("SHANGPINMINGCHENG"));
				dingdan.put("ZHIFUZHUANGTAI", "未支付");
				return page(0, "兑换卡已售完，付款已退回余额", Collections.emptyList(), map());
			}
			shangpin.put("KUCUN", (double) (kucun - shuliang));
			List<String> mima = new ArrayList<String>();
			for (int i = 0; i < shuliang; i++)
				mima.add(String.valueOf(10000000 + RANDOM.nextInt(90000000)));
			dingdan.put("DUIHUANKA_MIMA", String.join(" ", mima));
			dingdan.put("YOUXIAOQI", shangpin.get("YOUXIAOQI"));
			return page(1, "购买成功", Collections.singletonList(dingdan), map());
		});
		// 商城订单：本人在该平台的订单，全部或按支付状态，新的在前
		ROUTES.put("i_g_shangchengdingdanliebiao", d -> {
			List<Map<String, Object>> rows = where(find("shangchengdingdan", d, "pingtai"), "YONGHU_ID", d.get("yonghu_id"));
			if (!"全部".equals(d.get("zhifuzhuangtai")))
				rows = where(rows, "ZHIFUZHUANGTAI", d.get("zhifuzhuangtai"));
			rows.sort((a, b) -> text(b.get("CREATED_ON")).compareTo(text(a.get("CREATED_ON"))));
			return page(1, "", rows, d);
		});
		ROUTES.put("i_g_shangchengdingdanxiangqing", d -> page(1, "", where(table("shangchengdingdan"), "DINGDAN_ID", d.get("id")), map()));
	}

	static Map<String, Object> dingdan(Object id) {
		List<Map<String, Object>> rows = where(table("shangchengdingdan"), "DINGDAN_ID", id);
		return rows.isEmpty() ? null : rows.get(0);
	}
}

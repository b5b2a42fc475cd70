/*
 * Registers the account routes: sending and checking six-digit SMS codes, code login, password
 * reset, profile edits and the personal-centre summary. A code login with a new phone number adds
 * a kehu row and replies with SHIFOUZHUCE 1. Every route reads and writes the shared kehu and
 * yanzhengma tables through Backend's helpers. A code only passes after sendCode has stored it,
 * and a matching code is removed once it is checked.
 */
package stub.backend;

import static stub.backend.Backend.*;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 后台替身的接口（账户：登录、注册、找回与修改密码、个人资料与需求），由 Backend 注册。 */
class Account {

	static final Random RANDOM = new Random();

	static void routes() {
		// 短信验证码：先取发码接口的地址，再由它给手机号发码（每个手机号一个，写在日志里，用过即废）
		ROUTES.put("i_p_yzmjkmc", d -> map("status", 1, "message", "操作成功",
				"data", "http://www.service-one.example/wcfyonghu/appdatacustomer.svc/i_g_huoquyanzhengma"));
		ROUTES.put("i_g_huoquyanzhengma", Account::sendCode);
		// 验证码登录：新手机号即注册一个客户，SHIFOUZHUCE 为 1 时 app 去完善资料
		ROUTES.put("i_p_denglukuaisukehuduan", d -> {
			if (!code(d))
				return map("status", 0, "message", "验证码错误");
			List<Map<String, Object>> found = find("kehu", d, "shoujihao");
			Map<String, Object> row = found.isEmpty() ? map("ID", nextId("kehu"), "SHOUJIHAO", Double.parseDouble(text(d.get("shoujihao"))),
					"YONGHUMING", d.get("shoujihao"), "SHIFOUZHUCE", 0.0, "CHENGSHI", "北京") : found.get(0);
			if (found.isEmpty())
				table("kehu").add(row);
			Map<String, Object> reply = new LinkedHashMap<String, Object>(row);
			reply.put("SHIFOUZHUCE", found.isEmpty() ? 1.0 : 0.0);
			return page(1, "登录成功", Collections.singletonList(reply), d);
		});
		// 找回、修改密码：凭验证码设新密码
		ROUTES.put("i_p_xiugaimima", d -> {
			if (!code(d))
				return map("status", 0, "message", "验证码错误");
			List<Map<String, Object>> found = find("kehu", d, "shoujihao");
			if (found.isEmpty())
				return map("status", 0, "message", "该手机号未注册");
			found.get(0).put("MIMA", d.get("xinmima"));
			return map("status", 1, "message", "修改成功");
		});
		// 注册后完善资料：姓名、称呼、家庭住址、所属分公司
		ROUTES.put("i_p_zhucebuchong", d -> {
			Map<String, Object> row = kehu(d.get("id"));
			if (row == null)
				return map("status", 0, "message", "没有该用户");
			row.put("XINGMING", d.get("xingming"));
			row.put("CHENGHU", d.get("chenghu"));
			row.put("JIATINGDIZHI", d.get("jiatingzhuzhi"));
			for (Map<String, Object> shop : where(table("mendian"), "ID", d.get("fengongsi")))
				row.put("SUOSHUGONGSI", shop.get("MINGCHENG"));
			return map("status", 1, "message", "保存成功");
		});
		ROUTES.put("i_p_xiugaiziliao", d -> {
			Map<String, Object> row = kehu(d.get("id"));
			if (row == null)
				return map("status", 0, "message", "没有该用户");
			row.put("XINGMING", d.get("xingming"));
			row.put("CHENGHU", d.get("chenghu"));
			row.put("JIATINGDIZHI", d.get("jiatingdizhi"));
			return map("status", 1, "message", "修改成功");
		});
		// 个人中心（资料、需求、我的页、钱包）：客户的一行（不带密码），数字都为浮点，带钱包的各项余额（没有的为 0）；需求中的保姆年龄即年龄要求（需求页把其中每个数读作所选年龄段的下限，如 40 为 40-50岁），所属门店即所属分公司；
		// 已确认的预约数、合同数
		ROUTES.put("mycenter", d -> {
			Map<String, Object> row = kehu(d.get("yonghuid"));
			if (row == null)
				return page(0, "", Collections.<Map<String, Object>>emptyList(), d);
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : row.entrySet())
				out.put(e.getKey(), e.getValue() instanceof Number ? ((Number) e.getValue()).doubleValue() : e.getValue());
			out.remove("MIMA");
			out.put("BAOMUNIANLING", row.get("NIANLINGYAOQIU"));
			for (String yue : new String[] { "CHUZHIKAYUE", "YUE_SHIJI", "YUE_FANXIAN", "YUE_CHONGZHIKA" })
				out.put(yue, Wallet.shu(row.get(yue)));
			out.put("YIQUERENSHU", (double) where(where(table("yuyue"), "YONGHU_ID", row.get("ID")), "YONGHUZHUANGTAI", "已确认").size());
			out.put("ZONGHETONGSHU", (double) where(table("hetong"), "KEHU_ID", row.get("ID")).size());
			// 专属客服（KHDB）的资料；没有所属分公司时，所属门店即客服的门店
			for (Map<String, Object> kefu : where(table("kefu"), "ID", row.get("KHDB")))
				out.putAll(map("SUOSHUMENDIAN", kefu.get("MENDIAN"), "LIANXIRENXINGMING", kefu.get("XINGMING"), "LIANXIRENSHOUJIHAO", kefu.get("SHOUJIHAO"),
						"LIANXIRENTOUXIANG_URL", kefu.get("TOUXIANG_URL"), "YONGHUSHU", kefu.get("FUWUKEHUSHULIANG"), "BAOMUSHU", kefu.get("FUWUAYISHULIANG"),
						"HAOPINGLV", kefu.get("HAOPINGLV")));
			if (!text(row.get("SUOSHUGONGSI")).isEmpty() || !out.containsKey("SUOSHUMENDIAN"))
				out.put("SUOSHUMENDIAN", row.get("SUOSHUGONGSI"));
			return page(0, "", Collections.singletonList(out), d);
		});
		// 离客户最近的分公司在前（登录后选分公司、钱包提现找门店）
		ROUTES.put("i_g_huoquzuijinfengongsi", d -> page(0, "", juli(table("mendian"), d), d));
	}

	static Map<String, Object> sendCode(Map<String, Object> d) {
		String phone = text(d.get("shoujihao"));
		// leixing 1：找回、修改密码，只发给已注册的手机号
		if ("1".equals(text(d.get("leixing"))) && find("kehu", d, "shoujihao").isEmpty())
			return map("status", 0, "message", "该手机号未注册");
		table("yanzhengma").removeAll(where(table("yanzhengma"), "SHOUJIHAO", phone));
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		table("yanzhengma").add(map("SHOUJIHAO", phone, "YANZHENGMA", code));
		System.out.println("[backend] 短信验证码 " + phone + ": " + code);
		return map("status", 1, "message", "操作成功");
	}

	/** 手机号的验证码对则用掉它 */
	static boolean code(Map<String, Object> d) {
		List<Map<String, Object>> sent = where(where(table("yanzhengma"), "SHOUJIHAO", d.get("shoujihao")), "YANZHENGMA", d.get("yanzhengma"));
		table("yanzhengma").removeAll(sent);
		return !sent.isEmpty() && !text(d.get("yanzhengma")).isEmpty();
	}

	static Map<String, Object> kehu(Object id) {
		List<Map<String, Object>> rows = where(table("kehu"), "ID", id);
		return rows.isEmpty() ? null : rows.get(0);
	}
}

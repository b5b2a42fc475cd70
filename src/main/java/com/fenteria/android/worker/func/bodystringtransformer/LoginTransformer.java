/*
 * Turns a login response body into a LoginResult. RespTransformer parses the body into a
 * RespProtocol, and the status and message are copied over. When the status counts as success (1
 * in transform, 0 in transform1), buildProfile turns the first row of the data list into a
 * Profile, which is wrapped in a UserCustomer and then a Session. As a side effect, the row's
 * CHENGSHI value is written to the static SingletonHolder.DEFAULT_CITY. An empty row list is
 * reported by rewriting the status to Integer.MIN_VALUE with a not-found message.
 */
package com.fenteria.android.worker.func.bodystringtransformer;

import android.util.Log;

import com.fenteria.android.worker.func.conn.BodyStringTransformer;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.data.UserCustomer;
import com.fenteria.android.worker.func.util.SingletonHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 登录请求的报文内容转换器。 用于转换登录请求的返回值，最终获得由返回数据构建的Session对象。
 */
public class LoginTransformer implements BodyStringTransformer<LoginTransformer.LoginResult> {

	private static final String DEBUG_TAG = "TRANSFORMER";

	private static LoginTransformer instance;

	private static final QueryResultTransformer QUERY_RESULT_TRANSFORMER = QueryResultTransformer.getInstance();

	private LoginTransformer() {
	}

	/**
	 * Each call constructs a new transformer and overwrites the static field, so callers never
	 * receive a shared object.
	 */
	public static LoginTransformer getInstance() {
		instance = new LoginTransformer();
		return instance;
	}

	/**
	 * Here success means status 1. The method returns null only when RespTransformer yields no
	 * RespProtocol. Otherwise status and message are always copied, and session stays null unless
	 * a first data row is found.
	 */
	@Override
	public LoginResult transform(String bodyString) {
		LoginResult result = null;
		RespProtocol respProtocol = RespTransformer.getInstance().transform(bodyString);
		if (respProtocol != null) {
			result = new LoginResult();
			result.status = respProtocol.getStatus();
			result.message = respProtocol.getMessage();
			Log.e("AAAAAA", "status" + result.status);
			if (result.status == 1) {
				QueryResult<Map<String, Object>> sessionString = respProtocol.getDataResult();
				// When the data result or its row list is null, the method falls through with
				// status 1 kept and no session, so callers must check getSession for null, not
				// only the status.
				if (sessionString != null && sessionString.getDataInfo() != null) {
					List<Map<String, Object>> baomuList = sessionString.getDataInfo();
					if (null != baomuList && !baomuList.isEmpty()) {
						Map<String, Object> baomu = baomuList.get(0);
						// Formats the numeric flag with no fraction digits, e.g. 1.0 becomes "1".
						// Unlike the profile fields, this call has no try, so a missing or
						// non-numeric SHIFOUZHUCE throws IllegalArgumentException out of
						// transform.
						result.shifouzhuce = new DecimalFormat("0").format(baomu.get("SHIFOUZHUCE"));
						// The city goes into an app-wide static field before the profile is built.
						// buildProfile reads the same key, so the setChengshi call below stores an
						// identical value.
						SingletonHolder.DEFAULT_CITY = (String) baomu.get("CHENGSHI");
						Session session = new Session();
						UserCustomer userCustomer = new UserCustomer();
						UserCustomer.Profile profile = buildProfile(baomu);
						profile.setChengshi(SingletonHolder.DEFAULT_CITY);
						userCustomer.setProfile(profile);
						session.setUserCustomer(userCustomer);
						session.setToken("blabla");
						// Must run after buildProfile. getId returns the formatted ID column,
						// because buildProfile overwrites the ID-card number with it at the end;
						// only if that formatting fails does the user id keep the SHENFENZHENGHAO
						// value.
						userCustomer.setId(profile.getId());
						Log.e("aaaaa", "session" + session.toString());
						result.session = session;

					} else {
						// An empty row list turns a successful response into a failure, marked
						// with Integer.MIN_VALUE so it cannot collide with the success status.
						result.status = Integer.MIN_VALUE;
						result.message = "系统没有找到用户信息！";// get error message
					}
				}
			}
		}
		return result;
	}

	/**
	 * Copies each column of the first row onto a new Profile. Columns read as plain Strings are
	 * cast directly, and a value of another type throws an uncaught ClassCastException. Columns
	 * that may arrive as numbers sit in try blocks, where a failure is logged and the field left
	 * unset.
	 */
	private UserCustomer.Profile buildProfile(Map<String, Object> baomu) {
		UserCustomer.Profile profile = new UserCustomer.Profile();
		String xingming = (String) baomu.get("XINGMING");// 姓名
		Log.e("aaaaaaaa", "xingming" + xingming);
		String shenfenzheng = (String) baomu.get("SHENFENZHENGHAO");// 身份证号
		String dizhi = (String) baomu.get("ZHUZHI");// 地址
		String imgUrl = (String) baomu.get("IMGURL");// 头像
		profile.setName(xingming);
		profile.setId(shenfenzheng);
		profile.setAddress(dizhi);
		profile.setImgUrl(imgUrl);
		try {
			// DecimalFormat("0") drops the fraction and rounds half-even: 13912345678.0 gives
			// "13912345678" and 2.5 gives "2". A null or non-Number value throws
			// IllegalArgumentException, which is caught below.
			String shoujihao = new DecimalFormat("0").format(baomu.get("SHOUJIHAO"));
			profile.setShoujihao(shoujihao);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}

		String yonghuming = (String) baomu.get("YONGHUMING");
		profile.setYonghuming(yonghuming);
		String last_login_time = (String) baomu.get("LAST_LOGIN_TIME");
		profile.setLast_login_time(last_login_time);

		try {
			// bh takes the numeric ID column as text, e.g. 42.0 becomes "42".
			String bh = new DecimalFormat("0").format(baomu.get("ID"));
			profile.setBh(bh);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}

		String xuyaobaomuleixing = (String) baomu.get("XUYAOBAOMULEIXING");
		profile.setXuyaobaomuleixing(xuyaobaomuleixing);

		String xuyaofuwuxiangmu = (String) baomu.get("XUYAOFUWUXIANGMU");
		profile.setXuyaofuwuxiangmu(xuyaofuwuxiangmu);

		String nianlingyaoqiu = (String) baomu.get("NIANLINGYAOQIU");
		profile.setNianlingyaoqiu(nianlingyaoqiu);

		try {
			String qiwanggongzi = null;
			// Accepts the value either as text or as a Double. Any other type, including null or
			// an Integer, leaves the field null rather than throwing.
			if (baomu.get("QIWANGGONGZI") instanceof String) {
				qiwanggongzi = (String) baomu.get("QIWANGGONGZI");
			} else if (baomu.get("QIWANGGONGZI") instanceof Double) {
				qiwanggongzi = new DecimalFormat("0").format(baomu.get("QIWANGGONGZI"));
			}
			profile.setQiwanggongzi(qiwanggongzi);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}

		try {
			String zhufangmianji = null;
			if (baomu.get("ZHUFANGMIANJI") instanceof String) {
				zhufangmianji = (String) baomu.get("ZHUFANGMIANJI");
			} else if (baomu.get("ZHUFANGMIANJI") instanceof Double) {
				zhufangmianji = new DecimalFormat("0").format(baomu.get("ZHUFANGMIANJI"));
			}
			profile.setZhufangmianji(zhufangmianji);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}

		try {
			String jiatingrenshu = null;
			if (baomu.get("JIATINGRENSHU") instanceof String) {
				jiatingrenshu = (String) baomu.get("JIATINGRENSHU");
			} else if (baomu.get("JIATINGRENSHU") instanceof Double) {
				jiatingrenshu = new DecimalFormat("0").format(baomu.get("JIATINGRENSHU"));
			}
			profile.setJiatingrenshu(jiatingrenshu);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}

		try {
			String haizinianling = null;
			if (baomu.get("HAIZINIANLING") instanceof String) {
				haizinianling = (String) baomu.get("HAIZINIANLING");
			} else if (baomu.get("HAIZINIANLING") instanceof Double) {
				haizinianling = new DecimalFormat("0").format(baomu.get("HAIZINIANLING"));
			}
			profile.setHaizinianling(haizinianling);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}

		String beizhu = (String) baomu.get("BEIZHU");
		profile.setBeizhu(beizhu);

		String chengshi = (String) baomu.get("CHENGSHI");
		profile.setChengshi(chengshi);

		String suozaiqu = (String) baomu.get("SUOZAIQU");
		profile.setSuozaiqu(suozaiqu);

		String suozaidi = (String) baomu.get("SUOZAIDI");
		profile.setSuozaidi(suozaidi);

		String lianxiren = (String) baomu.get("LIANXIREN");
		profile.setLianxiren(lianxiren);

		try {
			String lianxirenshouji = null;
			if (baomu.get("LIANXIRENSHOUJI") instanceof String) {
				lianxirenshouji = (String) baomu.get("LIANXIRENSHOUJI");
			} else if (baomu.get("LIANXIRENSHOUJI") instanceof Double) {
				lianxirenshouji = new DecimalFormat("0").format(baomu.get("LIANXIRENSHOUJI"));
			}
			profile.setLianxirenshouji(lianxirenshouji);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}

		String suoshugongsi = (String) baomu.get("SUOSHUGONGSI");
		profile.setSuoshugongsi(suoshugongsi);

		String jiguanyaoqiu = (String) baomu.get("JIGUANYAOQIU");
		profile.setJiguanyaoqiu(jiguanyaoqiu);

		String jiatingdizhi = (String) baomu.get("JIATINGDIZHI");
		profile.setJiatingdizhi(jiatingdizhi);

		String update_on = (String) baomu.get("UPDATED_ON");
		profile.setUpdate_on(update_on);
		try {
			// Replaces the ID-card number set earlier with the numeric ID column, so getId returns
			// the row ID whenever ID is a Number.
			String id = new DecimalFormat("0").format(baomu.get("ID"));
			profile.setId(id);
		} catch (Exception e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}
	
		return profile;
	}

	/**
	 * Mirrors transform but treats status 0 as success, never fills shifouzhuce and logs nothing.
	 * The same city side effect and not-found handling apply.
	 */
	@Override
	public LoginResult transform1(String bodyString) {
		LoginResult result = null;
		RespProtocol respProtocol = RespTransformer.getInstance().transform(bodyString);
		if (respProtocol != null) {
			result = new LoginResult();
			result.status = respProtocol.getStatus();
			result.message = respProtocol.getMessage();
			if (result.status == 0) {
				QueryResult<Map<String, Object>> sessionString = respProtocol.getDataResult();
				if (sessionString != null && sessionString.getDataInfo() != null) {
					List<Map<String, Object>> baomuList = sessionString.getDataInfo();
					if (null != baomuList && !baomuList.isEmpty()) {
						Map<String, Object> baomu = baomuList.get(0);
						SingletonHolder.DEFAULT_CITY = (String) baomu.get("CHENGSHI");
						Session session = new Session();
						UserCustomer userCustomer = new UserCustomer();
						UserCustomer.Profile profile = buildProfile(baomu);
						profile.setChengshi(SingletonHolder.DEFAULT_CITY);
						userCustomer.setProfile(profile);
						session.setUserCustomer(userCustomer);
						session.setToken("blabla");
						userCustomer.setId(profile.getId());
						result.session = session;

					} else {
						result.status = Integer.MIN_VALUE;
						result.message = "系统没有找到用户信息！";// get error message
					}
				}
			}
		}
		return result;
	}

	/**
	 * Plain holder whose private fields are written only by the enclosing transformer; callers
	 * read it through getters.
	 */
	public static class LoginResult {

		public Session getSession() {
			return session;
		}

		public int getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		private Session session;
		private String shifouzhuce;
		private int status;
		private String message;

		public String getShifouzhuce() {
			return shifouzhuce;
		}
	}

}

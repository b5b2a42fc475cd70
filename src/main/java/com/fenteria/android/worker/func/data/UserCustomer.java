/*
 * Holds the logged-in user as an id plus a nested Profile of string columns. Session keeps one of
 * these, and Session.toString reads only getId. Both classes are plain beans: every value,
 * including times and counts, is a String with no parsing or checks, so converting and validating
 * is left to the code that reads them.
 */
package com.fenteria.android.worker.func.data;

/**
 * 登录的用户：id 为用户编号，profile 为登录时返回的用户资料。
 */
public class UserCustomer {

	/**
	 * This id is separate from Profile.id; the two are set independently and nothing here keeps
	 * them equal.
	 */
	private String id;
	/**
	 * Null until set, so callers reading profile fields must check it first.
	 */
	private Profile profile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	/**
	 * 用户资料，字段与登录返回的各列对应（见 LoginTransformer.buildProfile）。
	 */
	public static class Profile {

		private String id;
		private String address;
		private String name;
		/**
		 * teleNumber and shoujihao are two separate phone fields, as name and xingming are two
		 * separate name fields; setting one never fills the other.
		 */
		private String teleNumber;
		/**
		 * imgUrl is stored exactly as given; nothing here joins it with a base address.
		 */
		private String imgUrl;
		private String bh;
		private String shoujihao;
		private String xingming;
		private String yonghuming;
		/**
		 * last_login_time and update_on are raw strings, so any date comparison or arithmetic
		 * needs a parse by the caller.
		 */
		private String last_login_time;
		private String xuyaobaomuleixing;
		private String xuyaofuwuxiangmu;
		/**
		 * nianlingyaoqiu, qiwanggongzi, zhufangmianji, jiatingrenshu and haizinianling are text;
		 * any numeric use needs a parse first and must handle null or empty values.
		 */
		private String nianlingyaoqiu;
		private String qiwanggongzi;
		private String zhufangmianji;
		private String jiatingrenshu;
		private String haizinianling;
		private String beizhu;
		/**
		 * chengshi, suozaiqu and suozaidi are three independent strings; the bean does not check
		 * that a region belongs to its city.
		 */
		private String chengshi;
		private String suozaiqu;
		private String suozaidi;
		/**
		 * lianxiren and lianxirenshouji sit beside name and teleNumber and are set separately from
		 * them.
		 */
		private String lianxiren;
		private String lianxirenshouji;
		private String suoshugongsi;
		private String jiguanyaoqiu;
		/**
		 * jiatingdizhi and address are both kept; nothing here copies one into the other.
		 */
		private String jiatingdizhi;
		private String update_on;

		/**
		 * Every getter returns the stored reference or null; no accessor supplies a default value.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTeleNumber() {
			return teleNumber;
		}

		public void setTeleNumber(String teleNumber) {
			this.teleNumber = teleNumber;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getBh() {
			return bh;
		}

		public void setBh(String bh) {
			this.bh = bh;
		}

		public String getShoujihao() {
			return shoujihao;
		}

		public void setShoujihao(String shoujihao) {
			this.shoujihao = shoujihao;
		}

		public String getXingming() {
			return xingming;
		}

		public void setXingming(String xingming) {
			this.xingming = xingming;
		}

		public String getYonghuming() {
			return yonghuming;
		}

		public void setYonghuming(String yonghuming) {
			this.yonghuming = yonghuming;
		}

		public String getLast_login_time() {
			return last_login_time;
		}

		public void setLast_login_time(String last_login_time) {
			this.last_login_time = last_login_time;
		}

		public String getXuyaobaomuleixing() {
			return xuyaobaomuleixing;
		}

		public void setXuyaobaomuleixing(String xuyaobaomuleixing) {
			this.xuyaobaomuleixing = xuyaobaomuleixing;
		}

		public String getXuyaofuwuxiangmu() {
			return xuyaofuwuxiangmu;
		}

		public void setXuyaofuwuxiangmu(String xuyaofuwuxiangmu) {
			this.xuyaofuwuxiangmu = xuyaofuwuxiangmu;
		}

		public String getNianlingyaoqiu() {
			return nianlingyaoqiu;
		}

		public void setNianlingyaoqiu(String nianlingyaoqiu) {
			this.nianlingyaoqiu = nianlingyaoqiu;
		}

		public String getQiwanggongzi() {
			return qiwanggongzi;
		}

		public void setQiwanggongzi(String qiwanggongzi) {
			this.qiwanggongzi = qiwanggongzi;
		}

		public String getZhufangmianji() {
			return zhufangmianji;
		}

		public void setZhufangmianji(String zhufangmianji) {
			this.zhufangmianji = zhufangmianji;
		}

		public String getJiatingrenshu() {
			return jiatingrenshu;
		}

		public void setJiatingrenshu(String jiatingrenshu) {
			this.jiatingrenshu = jiatingrenshu;
		}

		public String getHaizinianling() {
			return haizinianling;
		}

		public void setHaizinianling(String haizinianling) {
			this.haizinianling = haizinianling;
		}

		public String getBeizhu() {
			return beizhu;
		}

		public void setBeizhu(String beizhu) {
			this.beizhu = beizhu;
		}

		public String getChengshi() {
			return chengshi;
		}

		public void setChengshi(String chengshi) {
			this.chengshi = chengshi;
		}

		public String getSuozaiqu() {
			return suozaiqu;
		}

		public void setSuozaiqu(String suozaiqu) {
			this.suozaiqu = suozaiqu;
		}

		public String getSuozaidi() {
			return suozaidi;
		}

		public void setSuozaidi(String suozaidi) {
			this.suozaidi = suozaidi;
		}

		public String getLianxiren() {
			return lianxiren;
		}

		public void setLianxiren(String lianxiren) {
			this.lianxiren = lianxiren;
		}

		public String getLianxirenshouji() {
			return lianxirenshouji;
		}

		public void setLianxirenshouji(String lianxirenshouji) {
			this.lianxirenshouji = lianxirenshouji;
		}

		public String getSuoshugongsi() {
			return suoshugongsi;
		}

		public void setSuoshugongsi(String suoshugongsi) {
			this.suoshugongsi = suoshugongsi;
		}

		public String getJiguanyaoqiu() {
			return jiguanyaoqiu;
		}

		public void setJiguanyaoqiu(String jiguanyaoqiu) {
			this.jiguanyaoqiu = jiguanyaoqiu;
		}

		public String getJiatingdizhi() {
			return jiatingdizhi;
		}

		public void setJiatingdizhi(String jiatingdizhi) {
			this.jiatingdizhi = jiatingdizhi;
		}

		public String getUpdate_on() {
			return update_on;
		}

		public void setUpdate_on(String update_on) {
			this.update_on = update_on;
		}
	}
}

/*
 * Carries one question record as plain string properties with getters and setters and no logic, so
 * any parsing or checking of these values happens in the code that fills or reads it.
 */
package com.fenteria.android.worker.func.data;

/**
 * 一道面试题：题型、题号、题干、四个选项、答案、面试与题目编号，以及是否满意。
 */
public class DaTiManager {

	/**
	 * Every field is stored as a String, including ids and flags such as timuid and shifoumanyi,
	 * so callers compare and convert the values themselves.
	 */
	private String ceshi_leixing;
	private String ceshi_tihao;
	private String ceshi_tumu;
	private String daan_a;
	private String daan_b;
	private String daan_c;
	private String daan_d;
	/**
	 * daan is kept apart from daan_a to daan_d; nothing here ties the answer to one of the four
	 * options.
	 */
	private String daan;
	/**
	 * mianshiid and timuid are independent strings and stay null until set; the bean checks
	 * neither.
	 */
	private String mianshiid;
	private String timuid;
	private String shifoumanyi;

	public String getCeshi_leixing() {
		return ceshi_leixing;
	}

	public void setCeshi_leixing(String ceshi_leixing) {
		this.ceshi_leixing = ceshi_leixing;
	}

	public String getCeshi_tihao() {
		return ceshi_tihao;
	}

	public void setCeshi_tihao(String ceshi_tihao) {
		this.ceshi_tihao = ceshi_tihao;
	}

	public String getCeshi_tumu() {
		return ceshi_tumu;
	}

	public void setCeshi_tumu(String ceshi_tumu) {
		this.ceshi_tumu = ceshi_tumu;
	}

	public String getDaan_a() {
		return daan_a;
	}

	public void setDaan_a(String daan_a) {
		this.daan_a = daan_a;
	}

	public String getDaan_b() {
		return daan_b;
	}

	public void setDaan_b(String daan_b) {
		this.daan_b = daan_b;
	}

	public String getDaan_c() {
		return daan_c;
	}

	public void setDaan_c(String daan_c) {
		this.daan_c = daan_c;
	}

	public String getDaan_d() {
		return daan_d;
	}

	public void setDaan_d(String daan_d) {
		this.daan_d = daan_d;
	}

	public String getDaan() {
		return daan;
	}

	public void setDaan(String daan) {
		this.daan = daan;
	}

	public String getMianshiid() {
		return mianshiid;
	}

	public void setMianshiid(String mianshiid) {
		this.mianshiid = mianshiid;
	}

	public String getTimuid() {
		return timuid;
	}

	public void setTimuid(String timuid) {
		this.timuid = timuid;
	}

	public String getShifoumanyi() {
		return shifoumanyi;
	}

	public void setShifoumanyi(String shifoumanyi) {
		this.shifoumanyi = shifoumanyi;
	}
}

/*
 * Holds one map marker as strings plus two boxed Double coordinates. GuiJi_BaoMu extends it with a
 * time, so any change here reaches both.
 */
package com.fenteria.android.worker.func.data;

/**
 * 附近阿姨在地图上的标注：编号、姓名、籍贯、年龄、类型、电话与经纬度。
 */
public class Nearby_BaoMu {

	private String bmid;
	private String name;
	private String jg;
	/**
	 * age is a String, so callers must parse it before comparing ages.
	 */
	private String age;
	private String type;
	private String phone;
	/**
	 * weidu and jingdu are Double, not double, so they stay null until set, and unboxing an unset
	 * one throws NullPointerException.
	 */
	private Double weidu;
	private Double jingdu;

	public String getBmid() {
		return bmid;
	}

	public void setBmid(String bmid) {
		this.bmid = bmid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJg() {
		return jg;
	}

	public void setJg(String jg) {
		this.jg = jg;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Double getWeidu() {
		return weidu;
	}

	public void setWeidu(Double weidu) {
		this.weidu = weidu;
	}

	public Double getJingdu() {
		return jingdu;
	}

	public void setJingdu(Double jingdu) {
		this.jingdu = jingdu;
	}
}

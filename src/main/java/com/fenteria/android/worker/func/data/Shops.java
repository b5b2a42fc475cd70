/*
 * Plain bean for one shop record with boxed coordinates and a string distance; it has no logic of
 * its own.
 */
package com.fenteria.android.worker.func.data;

/**
 * 门店：名称、地址、电话、店长手机、客服、经纬度、所在城市、实景链接和距离。
 */
public class Shops {

	/**
	 * id is a primitive int and reads 0 when never set, so 0 cannot tell an unset shop apart from
	 * one whose id is 0.
	 */
	private int id;
	private String shop;
	private String dizhi;
	private String dianhua;
	/**
	 * dz and kfone, kftwo, kfthree are separate optional strings; the bean does not require any of
	 * them.
	 */
	private String dz;
	private String kfone;
	private String kftwo;
	private String kfthree;
	/**
	 * weidu and jingdu are boxed Double and stay null until set, so unboxing them before they are
	 * filled throws NullPointerException.
	 */
	private Double weidu;
	private Double jingdu;
	private int chengshiid;
	private String city;
	private String shijinglianjie;
	/**
	 * juli is a String, so sorting shops by distance needs a parse first.
	 */
	private String juli;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getDianhua() {
		return dianhua;
	}

	public void setDianhua(String dianhua) {
		this.dianhua = dianhua;
	}

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public String getKfone() {
		return kfone;
	}

	public void setKfone(String kfone) {
		this.kfone = kfone;
	}

	public String getKftwo() {
		return kftwo;
	}

	public void setKftwo(String kftwo) {
		this.kftwo = kftwo;
	}

	public String getKfthree() {
		return kfthree;
	}

	public void setKfthree(String kfthree) {
		this.kfthree = kfthree;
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

	public void setChengshiid(int chengshiid) {
		this.chengshiid = chengshiid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getShijinglianjie() {
		return shijinglianjie;
	}

	public void setShijinglianjie(String shijinglianjie) {
		this.shijinglianjie = shijinglianjie;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}
}

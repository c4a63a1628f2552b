/*
 * Holds a delivery address read by Gson: receiver, phone, region names and codes, street address
 * and postcode. Each @SerializedName gives the JSON key for its field. The region is kept twice,
 * as display names (pname, cname, dname) and as codes (pcode, ccode, dcode). Code that edits an
 * address must keep each name matching its code.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class AddresInfo extends MEntity{
	/**
	 * Server id of the address; the JSON key is addressId.
	 */
	@Expose
	@SerializedName("addressId")
	private String id;
	/**
	 * 收货人
	 */
	@Expose
	@SerializedName("realName")
	private String cgname;
	@Expose
	@SerializedName("mobileNo")
	private String mobile;
	/**
	 * Province, city and district display names; the codes further down identify the same region.
	 */
	@Expose
	@SerializedName("provinceName")
	private String pname;
	@Expose
	@SerializedName("cityName")
	private String cname;
	@Expose
	@SerializedName("areaName")
	private String dname;
	/**
	 * Street part of the address, without the province, city and district.
	 */
	@Expose
	@SerializedName("address")
	private String addre;
	@Expose
	@SerializedName("zipCode")
	private String zcode;
	/**
	 * 省市区编码，与province_data.xml中的编码一致
	 */
	@Expose
	@SerializedName("province")
	private String pcode;
	@Expose
	@SerializedName("city")
	private String ccode;
	@Expose
	@SerializedName("area")
	private String dcode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCgname() {
		return cgname;
	}

	public void setCgname(String cgname) {
		this.cgname = cgname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getAddre() {
		return addre;
	}

	public void setAddre(String addre) {
		this.addre = addre;
	}

	public String getZcode() {
		return zcode;
	}

	public void setZcode(String zcode) {
		this.zcode = zcode;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getCcode() {
		return ccode;
	}

	public void setCcode(String ccode) {
		this.ccode = ccode;
	}

	public String getDcode() {
		return dcode;
	}

	public void setDcode(String dcode) {
		this.dcode = dcode;
	}
}

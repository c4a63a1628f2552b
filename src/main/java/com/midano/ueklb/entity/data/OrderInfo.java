/*
 * Holds one order for Gson. Each @SerializedName string is the JSON key, so renaming a Java field
 * is harmless, but editing a key string stops that value from mapping. @Expose keeps a field when
 * Gson is built to exclude unannotated ones. Keys missing from the input leave their fields null.
 * The product list is parsed into PrdtInfo objects in the same pass.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;

public class OrderInfo extends MEntity{
	@Expose
	@SerializedName("orderId")
	private String oid;
	@Expose
	@SerializedName("addTime")
	private String atime;
	@Expose
	@SerializedName("orderStatus")
	private String ostatus;
	@Expose
	@SerializedName("orderStatusName")
	private String osname;
	@Expose
	@SerializedName("orderType")
	private String otype;
	/**
	 * Money values are kept as text, so callers must parse them, and parsing null or non-numeric
	 * text throws.
	 */
	@Expose
	@SerializedName("shippingFee")
	private String sfee;
	@Expose
	@SerializedName("shippingId")
	private String sid;
	@Expose
	@SerializedName("shippingName")
	private String sname;
	@Expose
	@SerializedName("orderAmount")
	private String oamount;
	@Expose
	@SerializedName("proList")
	private ArrayList<PrdtInfo> plist;
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getAtime() {
		return atime;
	}
	public void setAtime(String atime) {
		this.atime = atime;
	}
	public String getOstatus() {
		return ostatus;
	}
	public void setOstatus(String ostatus) {
		this.ostatus = ostatus;
	}
	public String getOsname() {
		return osname;
	}
	public void setOsname(String osname) {
		this.osname = osname;
	}
	public String getOtype() {
		return otype;
	}
	public void setOtype(String otype) {
		this.otype = otype;
	}
	public String getSfee() {
		return sfee;
	}
	public void setSfee(String sfee) {
		this.sfee = sfee;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getOamount() {
		return oamount;
	}
	public void setOamount(String oamount) {
		this.oamount = oamount;
	}
	/**
	 * Returns the stored list itself, so edits by the caller change this order.
	 */
	public ArrayList<PrdtInfo> getPlist() {
		return plist;
	}
	public void setPlist(ArrayList<PrdtInfo> plist) {
		this.plist = plist;
	}
}

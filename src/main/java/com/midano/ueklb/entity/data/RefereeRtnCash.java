/*
 * Holds one cash-return record for a user, mapped by Gson: amount, user id, user name, nickname,
 * real name, mobile number, status and creation time, each under the key in its @SerializedName.
 * All values are strings, and none is checked or converted here.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class RefereeRtnCash extends MEntity{
	
	/**
	 * The amount is text; parse it into a decimal type before summing, and expect null or
	 * non-numeric text to make that parse throw.
	 */
	@Expose
	@SerializedName("rtnAmount")
	private String ramount;
	
	@Expose
	@SerializedName("userId")
	private String uid;
	
	@Expose
	@SerializedName("userName")
	private String uname;
	
	@Expose
	@SerializedName("nickName")
	private String nname;
	
	@Expose
	@SerializedName("createTime")
	private String ctime;
	
	/**
	 * Status stays as raw text, and the class defines no allowed values.
	 */
	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("userMobile")
	private String umobile;
	
	@Expose
	@SerializedName("userRealName")
	private String urname;

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getUrname() {
		return urname;
	}

	public void setUrname(String urname) {
		this.urname = urname;
	}

	public String getUmobile() {
		return umobile;
	}

	public void setUmobile(String umobile) {
		this.umobile = umobile;
	}

	public String getRamount() {
		return ramount;
	}

	public void setRamount(String ramount) {
		this.ramount = ramount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getNname() {
		return nname;
	}

	public void setNname(String nname) {
		this.nname = nname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

/*
 * Holds one record read by Gson: a head image URL, a mobile number and a creation time.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class PropeMsg extends MEntity{
	@Expose
	@SerializedName("headImgUrl")
	private String hurl;
	@Expose
	@SerializedName("mobileNo")
	private String mobile;
	@Expose
	@SerializedName("createTime")
	private String ctime;

	public String getHurl() {
		return hurl;
	}

	public void setHurl(String hurl) {
		this.hurl = hurl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}

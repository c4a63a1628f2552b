/*
 * Holds one referred user read by Gson: head image URL, nickname and creation time.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class UserReferee extends MEntity{
	@Expose
	@SerializedName("headImgUrl")
	private String himgurl;
	@Expose
	@SerializedName("nickName")
	private String nname;
	@Expose
	@SerializedName("createTime")
	private String ctime;

	public String getHimgurl() {
		return himgurl;
	}

	public void setHimgurl(String himgurl) {
		this.himgurl = himgurl;
	}

	public String getNname() {
		return nname;
	}

	public void setNname(String nname) {
		this.nname = nname;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}

/*
 * Holds one record linking a user to a product with a goods number and creation time, filled by
 * Gson from the keys in each @SerializedName. The user is described by id, user name and nickname
 * plus a head image URL, and nothing here ties these together. All values are strings.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class PrdtTrans extends MEntity {

	@Expose
	@SerializedName("userId")
	private String uid;

	@Expose
	@SerializedName("userName")
	private String uname;

	@Expose
	@SerializedName("userHeadImgUrl")
	private String uhimg;

	@Expose
	@SerializedName("goodsId")
	private String prdtid;

	/**
	 * Parse before summing, because string concatenation turns "2" and "3" into "23".
	 */
	@Expose
	@SerializedName("goodsNumber")
	private String gnum;

	@Expose
	@SerializedName("createTime")
	private String ctime;

	@Expose
	@SerializedName("nickName")
	private String nkname;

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

	public String getUhimg() {
		return uhimg;
	}

	public void setUhimg(String uhimg) {
		this.uhimg = uhimg;
	}

	public String getPrdtid() {
		return prdtid;
	}

	public void setPrdtid(String prdtid) {
		this.prdtid = prdtid;
	}

	public String getGnum() {
		return gnum;
	}

	public void setGnum(String gnum) {
		this.gnum = gnum;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getNkname() {
		return nkname;
	}

	public void setNkname(String nkname) {
		this.nkname = nkname;
	}
}

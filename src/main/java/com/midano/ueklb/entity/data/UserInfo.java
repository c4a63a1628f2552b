/*
 * Holds the logged-in user's profile read by Gson: ids, names, head image URL, openId and token.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class UserInfo extends MEntity{
	@Expose
	@SerializedName("userId")
	private String uid;
	/**
	 * Account name from userName; the display nickname is the separate name field.
	 */
	@Expose
	@SerializedName("userName")
	private String uname;
	/**
	 * 昵称
	 */
	@Expose
	@SerializedName("nickName")
	private String name;
	/**
	 * 头像完整地址
	 */
	@Expose
	@SerializedName("headImgUrl")
	private String himg;
	@Expose
	@SerializedName("openId")
	private String openid;
	/**
	 * Token from the server's JSON; this class only holds it.
	 */
	@Expose
	@SerializedName("token")
	private String token;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHimg() {
		return himg;
	}

	public void setHimg(String himg) {
		this.himg = himg;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

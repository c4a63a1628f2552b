/*
 * Holds a WeChat OAuth token reply read by Gson. There is no @SerializedName, so the snake_case
 * field names must match the JSON keys exactly.
 */
package com.midano.ueklb.entity.wxentity;

import com.google.gson.annotations.Expose;
import com.midano.ueklb.entity.MEntity;

public class WxOauthToken extends MEntity{
	@Expose
	private String access_token;
	/**
	 * 有效期，单位秒
	 */
	@Expose
	private int expires_in;
	/**
	 * Kept so a new access token can be asked for without the user logging in again.
	 */
	@Expose
	private String refresh_token;
	@Expose
	private String openid;
	@Expose
	private String unionid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}

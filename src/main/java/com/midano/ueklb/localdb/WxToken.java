/*
 * Plain row for the local WeChat token table, with no Gson annotations. It stores the access and
 * refresh tokens, openid, unionid and their expiry values.
 */
package com.midano.ueklb.localdb;

/**
 * 微信token本地表（KJDB）
 */
public class WxToken {
	private String token;
	private String rtoken;
	private String openid;
	private String unionid;
	/**
	 * token到期时间（秒）
	 */
	private long vtime;
	/**
	 * 刷新token到期日期，yyyy-MM-dd
	 */
	private String rvtime;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRtoken() {
		return rtoken;
	}

	public void setRtoken(String rtoken) {
		this.rtoken = rtoken;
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

	public long getVtime() {
		return vtime;
	}

	public void setVtime(long vtime) {
		this.vtime = vtime;
	}

	public String getRvtime() {
		return rvtime;
	}

	public void setRvtime(String rvtime) {
		this.rvtime = rvtime;
	}
}

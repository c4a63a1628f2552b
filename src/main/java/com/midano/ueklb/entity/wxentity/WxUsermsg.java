package com.midano.ueklb.entity.wxentity;

import com.google.gson.annotations.Expose;
import com.midano.ueklb.entity.MEntity;

/**
 * Holds WeChat user info read by Gson. The field names double as the JSON keys, so they must not
 * be renamed.
 */
public class WxUsermsg extends MEntity{
	@Expose
	private String unionid;
	@Expose
	private String nickname;
	/**
	 * 1男 2女 0未知
	 */
	@Expose
	private int sex;
	@Expose
	private String country;
	@Expose
	private String province;
	@Expose
	private String city;
	/**
	 * Full URL of the head image as WeChat returns it.
	 */
	@Expose
	private String headimgurl;

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}

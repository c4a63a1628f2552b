/*
 * Holds one favourited product read by Gson: goods id, name, shop price, favourite time and its
 * picture list.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

import java.util.List;

public class CollectPrdt extends MEntity{
	@Expose
	@SerializedName("goodsId")
	private String gid;
	@Expose
	@SerializedName("goodsName")
	private String pname;
	/**
	 * Price stays as the server's string, so any arithmetic must parse it first.
	 */
	@Expose
	@SerializedName("shopPrice")
	private String sprice;
	@Expose
	@SerializedName("createTime")
	private String ctime;
	/**
	 * Stays null when the JSON has no picList key, because this field has no default list.
	 */
	@Expose
	@SerializedName("picList")
	private List<PicList> plist;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getSprice() {
		return sprice;
	}

	public void setSprice(String sprice) {
		this.sprice = sprice;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public List<PicList> getPlist() {
		return plist;
	}

	public void setPlist(List<PicList> plist) {
		this.plist = plist;
	}
}

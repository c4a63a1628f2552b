/*
 * Holds one product category read by Gson: id, parent id, name, image, level and type, plus a list
 * of child categories. The child list has no @Expose or @SerializedName, so it is filled in code
 * after parsing, by linking each category to its parent through pid.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;
import java.util.List;

public class PrdtCategory extends MEntity{
	@Expose
	@SerializedName("catId")
	private String cid;
	/**
	 * Id of the parent category; children are matched to their parent by comparing this with the
	 * parent's cid.
	 */
	@Expose
	@SerializedName("parentId")
	private String pid;
	@Expose
	@SerializedName("catName")
	private String cname;
	@Expose
	@SerializedName("catImg")
	private String curl;
	/**
	 * Level and type stay as strings, so comparisons must use the server's exact text.
	 */
	@Expose
	@SerializedName("catLevel")
	private String clevel;
	@Expose
	@SerializedName("catType")
	private String ctype;
	/**
	 * 子分类，由PrdtTypeUntil在客户端组装
	 */
	private List<PrdtCategory> list = new ArrayList<PrdtCategory>();

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCurl() {
		return curl;
	}

	public void setCurl(String curl) {
		this.curl = curl;
	}

	public String getClevel() {
		return clevel;
	}

	public void setClevel(String clevel) {
		this.clevel = clevel;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public List<PrdtCategory> getList() {
		return list;
	}

	/**
	 * Replaces the whole child list; a null passed here makes getList return null.
	 */
	public void setList(List<PrdtCategory> list) {
		this.list = list;
	}
}

/*
 * Holds one product attribute read by Gson: type, name and value.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class PrdtAttr extends MEntity{
	@Expose
	@SerializedName("attrType")
	private String atype;
	@Expose
	@SerializedName("attrName")
	private String aname;
	/**
	 * 商品详情中为逗号分隔的可选值，购物车与订单中为选中的值
	 */
	@Expose
	@SerializedName("attrValue")
	private String avalue;

	public String getAtype() {
		return atype;
	}

	public void setAtype(String atype) {
		this.atype = atype;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getAvalue() {
		return avalue;
	}

	public void setAvalue(String avalue) {
		this.avalue = avalue;
	}
}

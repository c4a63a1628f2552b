/*
 * Groups cart items from one shop under that shop's id, name and a selection flag.
 */
package com.midano.ueklb.entity.data;

import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中同一店铺的商品，在客户端分组生成
 */
public class MerData extends MEntity{
	private String sid;
	private String sname;
	private String ssn;
	/**
	 * Starts as true, so a new group counts as selected until it is cleared.
	 */
	private boolean ischecked = true;
	/**
	 * Created empty with no setter; items are added to the returned list.
	 */
	private List<ShopCart> list = new ArrayList<ShopCart>();

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSsn() {
		return ssn;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public boolean ischecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public List<ShopCart> getList() {
		return list;
	}
}

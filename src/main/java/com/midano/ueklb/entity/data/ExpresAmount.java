/*
 * Pairs an area name with a delivery amount, both read by Gson as strings.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class ExpresAmount extends MEntity{
	@Expose
	@SerializedName("areaName")
	private String aname;
	@Expose
	@SerializedName("amount")
	private String amount;

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}

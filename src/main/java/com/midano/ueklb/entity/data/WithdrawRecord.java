/*
 * Holds one withdrawal row read by Gson, with time, status name, type name and amount. Every field
 * is a string, so the amount must be parsed before any sum is made.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class WithdrawRecord extends MEntity{
	@Expose
	@SerializedName("createTime")
	private String ctime;
	@Expose
	@SerializedName("statusName")
	private String sname;
	@Expose
	@SerializedName("typeName")
	private String tname;
	@Expose
	@SerializedName("amount")
	private String amount;

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}

/*
 * Holds one banner entry read by Gson, with only its picture path.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class Banner extends MEntity{
	/**
	 * 相对于resourceUrl的图片路径
	 */
	@Expose
	@SerializedName("picPath")
	private String bpath;

	public String getBpath() {
		return bpath;
	}

	public void setBpath(String bpath) {
		this.bpath = bpath;
	}
}

/*
 * Holds one picture entry as mapped by Gson, with a full-size URL, a thumbnail URL and a type
 * string; it is the element type of the picture lists in PrdtInfo and PrdtInfoTry.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class PicList extends MEntity{
	@Expose
	@SerializedName("imgUrl")
	private String iurl;
	
	@Expose
	@SerializedName("thumUrl")
	private String turl;
	
	@Expose
	@SerializedName("imgType")
	private String itype;

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public String getIurl() {
		return iurl;
	}

	public void setIurl(String iurl) {
		this.iurl = iurl;
	}

	public String getTurl() {
		return turl;
	}

	public void setTurl(String turl) {
		this.turl = turl;
	}
}

/*
 * Wraps a single large-image URL, read from the bigImgUrl key, as one element of a comment's
 * picture list.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class PrdtCommentPic extends MEntity {

	@Expose
	@SerializedName("bigImgUrl")
	private String bimg;

	public String getBimg() {
		return bimg;
	}

	public void setBimg(String bimg) {
		this.bimg = bimg;
	}
}

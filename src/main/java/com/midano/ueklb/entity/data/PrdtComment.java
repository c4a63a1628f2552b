/*
 * Holds one product comment parsed by Gson: author names, head image, text, rank and time as
 * strings, plus a list of PrdtCommentPic entries for attached images. Each @SerializedName string
 * is the JSON key, so changing it breaks mapping while renaming the Java field does not.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;

public class PrdtComment extends MEntity {

	@Expose
	@SerializedName("commId")
	private String cid;

	@Expose
	@SerializedName("userName")
	private String uname;

	@Expose
	@SerializedName("content")
	private String content;

	/**
	 * Rank is kept as text, so a caller that compares or averages ranks must parse it first, and
	 * null or non-numeric text throws.
	 */
	@Expose
	@SerializedName("commRank")
	private String crank;

	@Expose
	@SerializedName("createTime")
	private String ctime;

	@Expose
	@SerializedName("nickName")
	private String nkname;

	@Expose
	@SerializedName("headImgUrl")
	private String himg;

	/**
	 * Null when the JSON has no picList key, so check before iterating.
	 */
	@Expose
	@SerializedName("picList")
	private ArrayList<PrdtCommentPic> plist;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCrank() {
		return crank;
	}

	public void setCrank(String crank) {
		this.crank = crank;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getNkname() {
		return nkname;
	}

	public void setNkname(String nkname) {
		this.nkname = nkname;
	}

	public String getHimg() {
		return himg;
	}

	public void setHimg(String himg) {
		this.himg = himg;
	}

	public ArrayList<PrdtCommentPic> getPlist() {
		return plist;
	}

	public void setPlist(ArrayList<PrdtCommentPic> plist) {
		this.plist = plist;
	}
}

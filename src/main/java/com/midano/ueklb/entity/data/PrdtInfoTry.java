/*
 * Holds one trial-product record as mapped by Gson: the record's own id and creation time, the
 * product it refers to, applicant and participant counts, the application window, listing state,
 * sort position and a picture list. Each @SerializedName string is the JSON key, so editing a key
 * breaks mapping while renaming a Java field does not. All scalar values are strings, so counts,
 * price and sort order need parsing before numeric use.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;

public class PrdtInfoTry extends MEntity {

	/**
	 * The id key is this record's own identifier, kept apart from goodsId and tryoutGoodsId, which
	 * sit in separate fields below.
	 */
	@Expose
	@SerializedName("id")
	private String id;

	public String getId() {
		return id;
	}

	/**
	 * Declared between accessors, which Java allows; the position does not change which key it
	 * maps to.
	 */
	@Expose
	@SerializedName("createTime")
	private String ctime;

	public String getCtime() {
		return ctime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	@Expose
	@SerializedName("goodsId")
	private String prdtid;

	@Expose
	@SerializedName("goodsName")
	private String prdtname;

	@Expose
	@SerializedName("goodsDesc")
	private String pdesc;

	@Expose
	@SerializedName("goodsNumber")
	private String pnum;

	/**
	 * Applicant and participant counts are text; compare them only after parsing, since "9" is
	 * greater than "10" as strings.
	 */
	@Expose
	@SerializedName("applyPeopleNum")
	private String anum;

	@Expose
	@SerializedName("tryoutPeopleNum")
	private String tnum;

	@Expose
	@SerializedName("shopPrice")
	private String sprice;

	@Expose
	@SerializedName("isOutApplyTime")
	private String isotime;

	@Expose
	@SerializedName("status")
	private String status;

	/**
	 * Application window bounds are raw strings with no date parsing or start-before-end check,
	 * and isOutApplyTime is a separate value not derived from them.
	 */
	@Expose
	@SerializedName("applyStartTime")
	private String astime;

	@Expose
	@SerializedName("applyEndTime")
	private String aetime;

	@Expose
	@SerializedName("isPutaway")
	private String isput;

	/**
	 * Sort position as text; sorting by the string puts "10" before "2", so parse it first.
	 */
	@Expose
	@SerializedName("sortNum")
	private String sort;

	@Expose
	@SerializedName("goodsAttr")
	private String prdtattr;

	@Expose
	@SerializedName("tryoutGoodsId")
	private String tpid;

	@Expose
	@SerializedName("isCommitReport")
	private String isreport;

	/**
	 * Named list rather than plist as in PrdtInfo, though both hold PicList entries from the
	 * picList key.
	 */
	@Expose
	@SerializedName("picList")
	private ArrayList<PicList> list;

	public String getPrdtid() {
		return prdtid;
	}

	public void setPrdtid(String prdtid) {
		this.prdtid = prdtid;
	}

	public String getPrdtname() {
		return prdtname;
	}

	public void setPrdtname(String prdtname) {
		this.prdtname = prdtname;
	}

	public String getPdesc() {
		return pdesc;
	}

	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getAnum() {
		return anum;
	}

	public void setAnum(String anum) {
		this.anum = anum;
	}

	public String getTnum() {
		return tnum;
	}

	public void setTnum(String tnum) {
		this.tnum = tnum;
	}

	public String getSprice() {
		return sprice;
	}

	public void setSprice(String sprice) {
		this.sprice = sprice;
	}

	public String getIsotime() {
		return isotime;
	}

	public void setIsotime(String isotime) {
		this.isotime = isotime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAstime() {
		return astime;
	}

	public void setAstime(String astime) {
		this.astime = astime;
	}

	public String getAetime() {
		return aetime;
	}

	public void setAetime(String aetime) {
		this.aetime = aetime;
	}

	public String getIsput() {
		return isput;
	}

	public void setIsput(String isput) {
		this.isput = isput;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getPrdtattr() {
		return prdtattr;
	}

	public void setPrdtattr(String prdtattr) {
		this.prdtattr = prdtattr;
	}

	public String getTpid() {
		return tpid;
	}

	public void setTpid(String tpid) {
		this.tpid = tpid;
	}

	public String getIsreport() {
		return isreport;
	}

	public void setIsreport(String isreport) {
		this.isreport = isreport;
	}

	public ArrayList<PicList> getList() {
		return list;
	}

	public void setList(ArrayList<PicList> list) {
		this.list = list;
	}
}

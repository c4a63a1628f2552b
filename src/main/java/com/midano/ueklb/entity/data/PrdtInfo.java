/*
 * Holds one product as mapped by Gson: identity, prices, quantities, category and brand,
 * descriptive text, flags, suitability values, counters, and three nested lists of attributes,
 * delivery charges and pictures. Each @SerializedName string is the JSON key, so renaming a Java
 * field is harmless, but editing a key stops that value from mapping. Almost every value is a
 * string, so prices, counts and flags must be parsed by the caller; tranCount and commCount are
 * ints that Gson fills directly. OrderInfo nests this type in its product list, and an orderId key
 * appears here too.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;
import java.util.List;

public class PrdtInfo extends MEntity {

	@Expose
	@SerializedName("goodsId")
	private String gid;

	@Expose
	@SerializedName("goodsSn")
	private String gsn;

	@Expose
	@SerializedName("goodsName")
	private String gname;

	/**
	 * Maps the same orderId key as OrderInfo, so a product read from order JSON can carry that
	 * order's id when the key is present.
	 */
	@Expose
	@SerializedName("orderId")
	private String oid;

	/**
	 * Market, goods, pledge and shop prices are separate text values; sprice, the shop price, is
	 * declared further down. Parse before comparing, since string order differs from numeric
	 * order: "9.5" sorts after "10".
	 */
	@Expose
	@SerializedName("marketPrice")
	private String mprice;

	@Expose
	@SerializedName("goodsPrice")
	private String gprice;

	@Expose
	@SerializedName("pledgePrice")
	private String pprice;

	/**
	 * Goods number as text; it is a separate key from purchaseNumber, orderNum and collectNumber
	 * below, so each must be read from its own field.
	 */
	@Expose
	@SerializedName("goodsNumber")
	private String gnumb;

	@Expose
	@SerializedName("goodsAttr")
	private String gattr;

	/**
	 * freeStartTime and freeEndTime are stored as raw strings; no date parsing or ordering check
	 * happens here, so an end before a start is kept as given.
	 */
	@Expose
	@SerializedName("freeStartTime")
	private String fstime;

	@Expose
	@SerializedName("freeEndTime")
	private String fetime;

	/**
	 * Category and brand each come as an id and a display name in separate keys, and nothing here
	 * keeps each pair consistent.
	 */
	@Expose
	@SerializedName("catId")
	private String cid;

	@Expose
	@SerializedName("catName")
	private String cname;

	@Expose
	@SerializedName("brandId")
	private String bid;

	@Expose
	@SerializedName("brandName")
	private String bname;

	@Expose
	@SerializedName("goodsTitle")
	private String gtitle;

	@Expose
	@SerializedName("freeMonth")
	private String fmonth;

	@Expose
	@SerializedName("operateModeName")
	private String omname;

	@Expose
	@SerializedName("madeIn")
	private String madein;

	@Expose
	@SerializedName("goodsMaterial")
	private String pmaterial;

	@Expose
	@SerializedName("goodsBrief")
	private String pbrief;

	@Expose
	@SerializedName("goodsDesc")
	private String pdesc;

	/**
	 * Flag values stay as the text the JSON sends and are not converted to booleans, so callers
	 * compare strings.
	 */
	@Expose
	@SerializedName("isNew")
	private String isnew;

	@Expose
	@SerializedName("isHot")
	private String ishot;

	@Expose
	@SerializedName("isRecommend")
	private String isrecmd;

	/**
	 * Suitability pairs a raw value with its display name (suitAge with suitAgeName, suitWeight
	 * with suitWeightName), and each is set independently.
	 */
	@Expose
	@SerializedName("suitAge")
	private String sage;

	@Expose
	@SerializedName("suitAgeName")
	private String sagename;

	@Expose
	@SerializedName("suitWeight")
	private String sweight;

	@Expose
	@SerializedName("suitWeightName")
	private String swname;

	@Expose
	@SerializedName("goodsModel")
	private String pmodel;

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("orderNum")
	private String ordernum;

	/**
	 * An int, unlike the counters stored as text: a missing key leaves 0, a JSON number or numeric
	 * string is read, and non-numeric text makes Gson throw during parsing.
	 */
	@Expose
	@SerializedName("tranCount")
	private int tcount;

	/**
	 * Same int handling as tcount; for example, a missing commCount key yields 0, not null.
	 */
	@Expose
	@SerializedName("commCount")
	private int ccount;

	@Expose
	@SerializedName("isReservation")
	private String isrevat;

	@Expose
	@SerializedName("purchaseNumber")
	private String pnum;

	@Expose
	@SerializedName("goodsCommentRate")
	private String gcrate;

	@Expose
	@SerializedName("collectNumber")
	private String cnum;

	@Expose
	@SerializedName("proApplyType")
	private String ptype;

	/**
	 * Attribute and delivery-charge lists are declared as List, so Gson fills them with its
	 * default ArrayList, while the picture list is declared as ArrayList directly.
	 */
	@Expose
	@SerializedName("attrList")
	private List<PrdtAttr> attrs;

	@Expose
	@SerializedName("expressList")
	private List<ExpresAmount> exprelist;

	/**
	 * Holds PicList entries, the same element type PrdtInfoTry uses; null when the key is absent.
	 */
	@Expose
	@SerializedName("picList")
	private ArrayList<PicList> plist;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGsn() {
		return gsn;
	}

	public void setGsn(String gsn) {
		this.gsn = gsn;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getMprice() {
		return mprice;
	}

	public void setMprice(String mprice) {
		this.mprice = mprice;
	}

	public String getGprice() {
		return gprice;
	}

	public void setGprice(String gprice) {
		this.gprice = gprice;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getGnumb() {
		return gnumb;
	}

	public void setGnumb(String gnumb) {
		this.gnumb = gnumb;
	}

	public String getGattr() {
		return gattr;
	}

	public void setGattr(String gattr) {
		this.gattr = gattr;
	}

	public String getFstime() {
		return fstime;
	}

	public void setFstime(String fstime) {
		this.fstime = fstime;
	}

	public String getFetime() {
		return fetime;
	}

	public void setFetime(String fetime) {
		this.fetime = fetime;
	}

	public String getSprice() {
		return sprice;
	}

	public void setSprice(String sprice) {
		this.sprice = sprice;
	}

	/**
	 * Declared among the accessors, which Java allows anywhere in the class body, so getSprice
	 * above compiles and Gson still maps this field to shopPrice.
	 */
	@Expose
	@SerializedName("shopPrice")
	private String sprice;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getGtitle() {
		return gtitle;
	}

	public void setGtitle(String gtitle) {
		this.gtitle = gtitle;
	}

	public String getFmonth() {
		return fmonth;
	}

	public void setFmonth(String fmonth) {
		this.fmonth = fmonth;
	}

	public String getOmname() {
		return omname;
	}

	public void setOmname(String omname) {
		this.omname = omname;
	}

	public String getMadein() {
		return madein;
	}

	public void setMadein(String madein) {
		this.madein = madein;
	}

	public String getPmaterial() {
		return pmaterial;
	}

	public void setPmaterial(String pmaterial) {
		this.pmaterial = pmaterial;
	}

	public String getPbrief() {
		return pbrief;
	}

	public void setPbrief(String pbrief) {
		this.pbrief = pbrief;
	}

	public String getPdesc() {
		return pdesc;
	}

	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getIsrecmd() {
		return isrecmd;
	}

	public void setIsrecmd(String isrecmd) {
		this.isrecmd = isrecmd;
	}

	public String getSage() {
		return sage;
	}

	public void setSage(String sage) {
		this.sage = sage;
	}

	public String getSagename() {
		return sagename;
	}

	public void setSagename(String sagename) {
		this.sagename = sagename;
	}

	public String getSweight() {
		return sweight;
	}

	public void setSweight(String sweight) {
		this.sweight = sweight;
	}

	public String getSwname() {
		return swname;
	}

	public void setSwname(String swname) {
		this.swname = swname;
	}

	public String getPmodel() {
		return pmodel;
	}

	public void setPmodel(String pmodel) {
		this.pmodel = pmodel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public int getTcount() {
		return tcount;
	}

	public void setTcount(int tcount) {
		this.tcount = tcount;
	}

	public int getCcount() {
		return ccount;
	}

	public void setCcount(int ccount) {
		this.ccount = ccount;
	}

	public String getIsrevat() {
		return isrevat;
	}

	public void setIsrevat(String isrevat) {
		this.isrevat = isrevat;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getGcrate() {
		return gcrate;
	}

	public void setGcrate(String gcrate) {
		this.gcrate = gcrate;
	}

	public String getCnum() {
		return cnum;
	}

	public void setCnum(String cnum) {
		this.cnum = cnum;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	/**
	 * Returns the held list itself, not a copy, so callers editing it change this product.
	 */
	public List<PrdtAttr> getAttrs() {
		return attrs;
	}

	public void setAttrs(List<PrdtAttr> attrs) {
		this.attrs = attrs;
	}

	public List<ExpresAmount> getExprelist() {
		return exprelist;
	}

	public void setExprelist(List<ExpresAmount> exprelist) {
		this.exprelist = exprelist;
	}

	public ArrayList<PicList> getPlist() {
		return plist;
	}

	public void setPlist(ArrayList<PicList> plist) {
		this.plist = plist;
	}
}

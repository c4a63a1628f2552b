/*
 * Holds one shopping-cart line item as Gson reads it from a JSON object. Each annotated field is
 * bound to the JSON key named in its @SerializedName, and the getters and setters only read and
 * write those fields. Ids, prices and quantity are kept as the raw String the JSON carries, so any
 * arithmetic must parse them first and handle null for a missing key. The ischeck flag is local
 * state with no JSON key, and it starts true on every new instance.
 */
package com.midano.ueklb.entity.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

import java.util.ArrayList;

public class ShopCart extends MEntity {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("userId")
    @Expose
    private String uid;
    @SerializedName("goodsId")
    @Expose
    private String gid;
    @SerializedName("goodsSn")
    @Expose
    private String gsn;
    @SerializedName("goodsName")
    @Expose
    private String gname;
    /**
     * Purchase quantity. Gson accepts a JSON number such as 3 into this String as "3", and a
     * missing key leaves it null.
     */
    @SerializedName("goodsNumber") //购买数量
    @Expose
    private String gnum;
    @SerializedName("marketPrice")  //商城销售价格
    @Expose
    private String mprice;
    @SerializedName("goodsPrice")
    @Expose
    private String gprice;
    @SerializedName("goodsParam")
    @Expose
    private String gparam;
    /**
     * Picture list for the goods. It stays null, not empty, when the JSON has no picList key.
     */
    @SerializedName("picList")
    @Expose
    private ArrayList<PicList> plist;
    @SerializedName("goodsAttr")
    @Expose
    private String gattr;
    @SerializedName("supplierId")
    @Expose
    private String sid;
    @SerializedName("supplierName")
    @Expose
    private String sname;
    @SerializedName("supplierSn")
    @Expose
    private String ssn;
    private boolean ischeck=true;
    

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getGnum() {
        return gnum;
    }

    public void setGnum(String gnum) {
        this.gnum = gnum;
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

    public String getGparam() {
        return gparam;
    }

    public void setGparam(String gparam) {
        this.gparam = gparam;
    }

    public ArrayList<PicList> getPlist() {
        return plist;
    }

    public void setPlist(ArrayList<PicList> plist) {
        this.plist = plist;
    }

    public String getGattr() {
        return gattr;
    }

    public void setGattr(String gattr) {
        this.gattr = gattr;
    }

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

    /**
     * Reads the local selection flag. Parsing a response never changes it, so it stays true until
     * setIscheck is called.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }
}

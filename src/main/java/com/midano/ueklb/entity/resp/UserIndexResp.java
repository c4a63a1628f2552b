/*
 * Holds the user profile summary that Gson reads from one response. It covers name, avatar,
 * balance, counts of bonuses, collections and orders in each state, VIP grade, supplier identity,
 * bound mobile number and accumulated referee prize. Every value, counts and flags included, is a
 * String with the JSON text, and a missing key leaves its field null.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIndexResp extends BaseRep {
    @SerializedName("userName") //用户名字
    @Expose
    private String uname;
    @SerializedName("userNameCover") // 用户头像
    @Expose
    private String ucover;
    @SerializedName("balance") //用户余额
    @Expose
    private String balance;
    @SerializedName("bonusNum") //红包数量
    @Expose
    private String bnum;
    @SerializedName("collectNum") //商品收藏数量
    @Expose
    private String cnum;
    /**
     * Free-order flag stored as a String. The class gives no meaning to its values, so a check
     * must compare against the text the server sends.
     */
    @SerializedName("isFreeApply") //是否免单用户
    @Expose
    private String isfappy;
    @SerializedName("orderApplyNum")
    @Expose
    private String oapplynum;
    /**
     * vgrade is text, so ordering grades needs parsing: String comparison puts "10" before "9".
     */
    @SerializedName("vipGrade")
    @Expose
    private String vgrade;
    /**
     * ssn and sname use the same keys as in ShopCart, supplierSn and supplierName.
     */
    @SerializedName("supplierSn")
    @Expose
    private String ssn;
    @SerializedName("supplierName")
    @Expose
    private String sname;
    @SerializedName("mobileNo") //绑定手机号
    @Expose
    private String mobile;
    @SerializedName("refereePrize") //推荐奖的奖金累计
    @Expose
    private String rprize;

    /**
     * The next four counts map to dfkNum, dfhNum, dshNum and dpjNum. A JSON count of 0 arrives as
     * the String "0", so a caller that shows a badge only above zero must parse the value and
     * treat null as absent.
     */
    @SerializedName("dfkNum")  //待付款
    @Expose
    private String dknum;
    @SerializedName("dfhNum")  //待发货
    @Expose
    private String dhnum;
    @SerializedName("dshNum")  //待收货
    @Expose
    private String dsnum;
    @SerializedName("dpjNum")  //待评价
    @Expose
    private String djum;
    @SerializedName("tryoutNum")  //试用
    @Expose
    private String tnum;
    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUcover() {
        return ucover;
    }

    public void setUcover(String ucover) {
        this.ucover = ucover;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBnum() {
        return bnum;
    }

    public void setBnum(String bnum) {
        this.bnum = bnum;
    }

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public String getIsfappy() {
        return isfappy;
    }

    public void setIsfappy(String isfappy) {
        this.isfappy = isfappy;
    }

    public String getOapplynum() {
        return oapplynum;
    }

    public void setOapplynum(String oapplynum) {
        this.oapplynum = oapplynum;
    }

    public String getVgrade() {
        return vgrade;
    }

    public void setVgrade(String vgrade) {
        this.vgrade = vgrade;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRprize() {
        return rprize;
    }

    public void setRprize(String rprize) {
        this.rprize = rprize;
    }

    public String getDknum() {
        return dknum;
    }

    public void setDknum(String dknum) {
        this.dknum = dknum;
    }

    public String getDhnum() {
        return dhnum;
    }

    public void setDhnum(String dhnum) {
        this.dhnum = dhnum;
    }

    public String getDsnum() {
        return dsnum;
    }

    public void setDsnum(String dsnum) {
        this.dsnum = dsnum;
    }

    public String getDjum() {
        return djum;
    }

    public void setDjum(String djum) {
        this.djum = djum;
    }

    public String getTnum() {
        return tnum;
    }

    public void setTnum(String tnum) {
        this.tnum = tnum;
    }
}

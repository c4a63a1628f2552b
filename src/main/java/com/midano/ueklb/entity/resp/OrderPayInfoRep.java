/*
 * Carries the payment details of one order as Gson reads them: order id and status, several
 * amounts, product titles and details, and balance. Every value, money included, is a String
 * holding the JSON text. A caller comparing or adding amounts must parse them and handle null for
 * any missing key.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderPayInfoRep extends BaseRep {
    @SerializedName("orderId")
    @Expose
    private String oid; //订单ID
    @SerializedName("orderStatus")
    @Expose
    private String ostatus; //支付状态

    /**
     * totalAmount, payAmount, payPrize and acctPrize are separate keys. The class does no sum or
     * cross-check between them, so any relation among them is left to the caller.
     */
    @SerializedName("totalAmount")
    @Expose
    private String tamount;

    @SerializedName("proTitles")
    @Expose
    private String ptitle;

    @SerializedName("proDetails")
    @Expose
    private String pdetail;

    @SerializedName("payAmount")
    @Expose
    private String pamount;

    @SerializedName("payPrize")
    @Expose
    private String pprice;

    @SerializedName("acctPrize")
    @Expose
    private String aprice;

    @SerializedName("balance")
    @Expose
    private String balance;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOstatus() {
        return ostatus;
    }

    public void setOstatus(String ostatus) {
        this.ostatus = ostatus;
    }

    public String getTamount() {
        return tamount;
    }

    public void setTamount(String tamount) {
        this.tamount = tamount;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public String getPdetail() {
        return pdetail;
    }

    public void setPdetail(String pdetail) {
        this.pdetail = pdetail;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAprice() {
        return aprice;
    }

    public void setAprice(String aprice) {
        this.aprice = aprice;
    }

    public String getPamount() {
        return pamount;
    }

    public void setPamount(String pamount) {
        this.pamount = pamount;
    }

    public String getPprice() {
        return pprice;
    }

    public void setPprice(String pprice) {
        this.pprice = pprice;
    }
}

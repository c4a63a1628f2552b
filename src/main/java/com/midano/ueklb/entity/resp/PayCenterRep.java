/*
 * Holds the figures Gson reads for a payment summary, each as the raw JSON String. They are the
 * total, deposit, freight, activity price, balance, acctPrize, express area, bonus amount and
 * summed original price. Nothing here derives one figure from another, so any total shown must be
 * computed by the caller after parsing.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayCenterRep extends BaseRep {
    @SerializedName("amount")   //总金额
    @Expose
    private String amount;
    @SerializedName("deposit")
    @Expose
    private String deposit;   //申请押金
    @SerializedName("tranPrice")
    @Expose
    private String tprice;   //运费
    @SerializedName("activePrice") //活动价
    @Expose
    private String aprice;
    @SerializedName("balance")
    @Expose
    private String balance;
    /**
     * aprize holds acctPrize while aprice holds activePrice. The keys, not the similar Java names,
     * decide which JSON value lands in which field.
     */
    @SerializedName("acctPrize")
    @Expose
    private String aprize;
    @SerializedName("expressArea")
    @Expose
    private String earea;

    @SerializedName("bonusPrice")   //红包金额
    @Expose
    private String bprice;
    /**
     * Keyed proPrice. The accessor pair keeps the field's spelling, so callers use getPpricae and
     * setPpricae.
     */
    @SerializedName("proPrice")  //商品原价总和
    @Expose
    private String ppricae;

    public String getPpricae() {
        return ppricae;
    }

    public void setPpricae(String ppricae) {
        this.ppricae = ppricae;
    }

    public String getBprice() {
        return bprice;
    }

    public void setBprice(String bprice) {
        this.bprice = bprice;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getAprice() {
        return aprice;
    }

    public void setAprice(String aprice) {
        this.aprice = aprice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAprize() {
        return aprize;
    }

    public void setAprize(String aprize) {
        this.aprize = aprize;
    }

    public String getEarea() {
        return earea;
    }

    public void setEarea(String earea) {
        this.earea = earea;
    }
}

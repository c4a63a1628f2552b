/*
 * Holds the user's counts of first-, second- and third-level friends and the total feedback
 * amount, each read by Gson into a String.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserUekInfo extends BaseRep {
    /**
     * A count such as 12 arrives as "12". Summing the three levels needs each one parsed, with
     * null from a missing key handled, because joining the Strings turns "12" and "3" into "123".
     */
    @SerializedName("oneLevFriendCount") // 一级好友数量
    @Expose
    private String olfcount;
    @SerializedName("twoLevFriendCount") // 二级好友数量
    @Expose
    private String tflcount;
    @SerializedName("threeLevFriendCount") // 三级好友数量
    @Expose
    private String trlfcount;
    @SerializedName("myRtnAmount") // 我的回馈总额
    @Expose
    private String mramount;

    public String getOlfcount() {
        return olfcount;
    }

    public void setOlfcount(String olfcount) {
        this.olfcount = olfcount;
    }

    public String getTflcount() {
        return tflcount;
    }

    public void setTflcount(String tflcount) {
        this.tflcount = tflcount;
    }

    public String getTrlfcount() {
        return trlfcount;
    }

    public void setTrlfcount(String trlfcount) {
        this.trlfcount = trlfcount;
    }

    public String getMramount() {
        return mramount;
    }

    public void setMramount(String mramount) {
        this.mramount = mramount;
    }
}

/*
 * Carries several parts of one response as Gson reads them: a resourceUrl string, a list of
 * RefereeRtnCash records, the acctPrize amount and a list of UserReferee records.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.RefereeRtnCash;
import com.midano.ueklb.entity.data.UserReferee;

import java.util.List;

public class UekDataRep extends BaseRep {
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("refereeRtnCashList")
    @Expose
    private List<RefereeRtnCash> rcashlist;
    /**
     * acctPrize is kept as the raw JSON String, as in the payment responses, so it must be parsed
     * before any arithmetic.
     */
    @SerializedName("acctPrize")
    @Expose
    private String aprice;
    /**
     * This field keeps the same name as its JSON key, unlike the shortened names elsewhere. Either
     * list is null when its key is absent.
     */
    @SerializedName("userRefereeList")
    @Expose
    private List<UserReferee> userRefereeList;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<UserReferee> getUserRefereeList() {
        return userRefereeList;
    }

    public void setUserRefereeList(List<UserReferee> userRefereeList) {
        this.userRefereeList = userRefereeList;
    }

    public List<RefereeRtnCash> getRcashlist() {
        return rcashlist;
    }

    public void setRcashlist(List<RefereeRtnCash> rcashlist) {
        this.rcashlist = rcashlist;
    }

    public String getAprice() {
        return aprice;
    }

    public void setAprice(String aprice) {
        this.aprice = aprice;
    }
}

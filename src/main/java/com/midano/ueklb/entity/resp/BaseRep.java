/*
 * Carries the rCode and rMsg fields shared by server responses. The response classes extend it and
 * add their own fields.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.MEntity;

public class BaseRep extends MEntity{
    /**
     * Left null by Gson when the JSON has no rCode key, so callers comparing it should call equals
     * on the constant.
     */
    @Expose
    @SerializedName("rCode")
    private String rCode;
    @Expose
    @SerializedName("rMsg")
    private String rMsg;

    public String getrCode() {
        return rCode;
    }

    public void setrCode(String rCode) {
        this.rCode = rCode;
    }

    public String getrMsg() {
        return rMsg;
    }

    public void setrMsg(String rMsg) {
        this.rMsg = rMsg;
    }
}

/*
 * Response to the WeChat register or login call, adding userId and userName to the shared code and
 * message.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WxRegistLoginRep extends BaseRep{
    @Expose
    @SerializedName("userId")
    private String uid;
    @Expose
    @SerializedName("userName")
    private String uname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}

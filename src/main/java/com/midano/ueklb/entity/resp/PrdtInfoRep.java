/*
 * Wraps a single PrdtInfo object read from the JSON key obj, with the resourceUrl and
 * userResourceUrl strings beside it.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.PrdtInfo;

public class PrdtInfoRep extends BaseRep {
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("userResourceUrl")
    @Expose
    private String ururl;
    /**
     * A single object rather than a list. getObj returns null when the response has no obj key.
     */
    @SerializedName("obj")
    @Expose
    private PrdtInfo obj;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public String getUrurl() {
        return ururl;
    }

    public void setUrurl(String ururl) {
        this.ururl = ururl;
    }

    public PrdtInfo getObj() {
        return obj;
    }

    public void setObj(PrdtInfo obj) {
        this.obj = obj;
    }
}

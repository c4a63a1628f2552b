/*
 * Adds to BaseRep a list of PrdtInfo items from the JSON key list and a resourceUrl string. The
 * element type is the same PrdtInfo that PrdtInfoRep wraps as a single object.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.PrdtInfo;

import java.util.List;

public class PrdtListRep extends BaseRep{
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("list")
    @Expose
    private List<PrdtInfo> list ;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<PrdtInfo> getList() {
        return list;
    }

    public void setList(List<PrdtInfo> list) {
        this.list = list;
    }
}

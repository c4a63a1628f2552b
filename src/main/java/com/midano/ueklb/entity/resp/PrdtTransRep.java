/*
 * Adds to BaseRep a list of PrdtTrans items from the JSON key list and a resourceUrl string. Each
 * field is null when its key is missing.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.PrdtTrans;

import java.util.List;

public class PrdtTransRep extends BaseRep {
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("list")
    @Expose
    private List<PrdtTrans> list;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<PrdtTrans> getList() {
        return list;
    }

    public void setList(List<PrdtTrans> list) {
        this.list = list;
    }
}

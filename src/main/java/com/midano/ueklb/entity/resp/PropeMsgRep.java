/*
 * Adds to BaseRep a list of PropeMsg items from the JSON key list and a resourceUrl string. Each
 * field stays null when its key is missing.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.PropeMsg;

import java.util.List;

public class PropeMsgRep extends BaseRep {
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("list")
    @Expose
    private List<PropeMsg> list ;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<PropeMsg> getList() {
        return list;
    }

    public void setList(List<PropeMsg> list) {
        this.list = list;
    }
}

/*
 * Adds to BaseRep a list of PrdtInfoTry items from the key list and a resourceUrl string. The
 * field is declared as List, so Gson fills it with its default List implementation.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.PrdtInfoTry;

import java.util.List;

public class PrdtTryListRep extends BaseRep{
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("list")
    @Expose
    private List<PrdtInfoTry> list;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<PrdtInfoTry> getList() {
        return list;
    }

    public void setList(List<PrdtInfoTry> list) {
        this.list = list;
    }
}

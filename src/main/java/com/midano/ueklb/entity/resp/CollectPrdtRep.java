/*
 * Response to a favourites query: the shared code and message, a resource URL and a list of
 * favourited products.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.CollectPrdt;

import java.util.List;

public class CollectPrdtRep extends BaseRep{
    @Expose
    @SerializedName("resourceUrl")
    private String rurl;
    /**
     * Null when the JSON has no list key; no empty default is set.
     */
    @Expose
    @SerializedName("list")
    private List<CollectPrdt> list;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<CollectPrdt> getList() {
        return list;
    }

    public void setList(List<CollectPrdt> list) {
        this.list = list;
    }
}

/*
 * Response to an order list query: a resource URL and the order list, on top of the shared code
 * and message.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.OrderInfo;

import java.util.List;

public class OrderListResp extends BaseRep{
    @Expose
    @SerializedName("resourceUrl")
    private String rurl;
    /**
     * Null when the JSON has no list key, so callers check it before iterating.
     */
    @Expose
    @SerializedName("list")
    private List<OrderInfo> list;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<OrderInfo> getList() {
        return list;
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }
}

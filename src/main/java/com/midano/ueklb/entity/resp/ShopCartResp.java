/*
 * Response to a cart query: a resource URL and the cart item list, on top of the shared code and
 * message.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.ShopCart;

import java.util.List;

public class ShopCartResp extends BaseRep{
    @Expose
    @SerializedName("resourceUrl")
    private String rurl;
    /**
     * Null when the JSON has no list key; grouping by shop happens elsewhere.
     */
    @Expose
    @SerializedName("list")
    private List<ShopCart> list;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public List<ShopCart> getList() {
        return list;
    }

    public void setList(List<ShopCart> list) {
        this.list = list;
    }
}

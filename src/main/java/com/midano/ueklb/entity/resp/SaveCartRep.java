/*
 * Response to saving a cart item, adding the cartId to the shared code and message.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveCartRep extends BaseRep{
    @Expose
    @SerializedName("cartId")
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}

/*
 * Response to order creation, adding the new orderId to the shared code and message.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderCreateRep extends BaseRep{
    @Expose
    @SerializedName("orderId")
    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}

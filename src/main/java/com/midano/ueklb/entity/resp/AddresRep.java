/*
 * Adds to BaseRep a Gson-read list of AddresInfo entries. Because no @SerializedName is given, its
 * JSON key comes from the field name.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.midano.ueklb.entity.data.AddresInfo;

import java.util.List;

public class AddresRep extends BaseRep{
    @Expose
    private List<AddresInfo> list;

    public List<AddresInfo> getList() {
        return list;
    }

    public void setList(List<AddresInfo> list) {
        this.list = list;
    }
}

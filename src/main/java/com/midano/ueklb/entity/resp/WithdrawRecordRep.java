/*
 * Adds to BaseRep a list of WithdrawRecord entries. With no @SerializedName, its JSON key comes
 * from the field name list under Gson's default naming.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.midano.ueklb.entity.data.WithdrawRecord;

import java.util.ArrayList;

public class WithdrawRecordRep extends  BaseRep {
    @Expose
    private ArrayList<WithdrawRecord> list;

    public ArrayList<WithdrawRecord> getList() {
        return list;
    }

    public void setList(ArrayList<WithdrawRecord> list) {
        this.list = list;
    }
}

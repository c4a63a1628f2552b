/*
 * Adds to BaseRep one list of ExpresAmount items that Gson reads from the JSON key list. The list
 * stays null when that key is missing.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.ExpresAmount;

import java.util.ArrayList;

public class ExpresAmountRep extends BaseRep {
    @SerializedName("list")
    @Expose
    private ArrayList<ExpresAmount> list;

    public ArrayList<ExpresAmount> getList() {
        return list;
    }

    public void setList(ArrayList<ExpresAmount> list) {
        this.list = list;
    }
}

/*
 * Adds to BaseRep a list of Banner items and a resourceUrl string, both filled by Gson from the
 * keys named in @SerializedName.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.Banner;

import java.util.ArrayList;

public class BannerRep extends BaseRep{
    /**
     * Kept as a separate string beside the list. Each field is null when its key is absent.
     */
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("list")
    @Expose
    private ArrayList<Banner> list;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public ArrayList<Banner> getList() {
        return list;
    }

    public void setList(ArrayList<Banner> list) {
        this.list = list;
    }
}

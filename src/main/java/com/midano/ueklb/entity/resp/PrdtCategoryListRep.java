/*
 * Carries one page of PrdtCategory items together with the paging values curPage and countPage and
 * a resourceUrl string, all read by Gson.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.PrdtCategory;

import java.util.ArrayList;

public class PrdtCategoryListRep extends BaseRep {
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    /**
     * Page numbers arrive as Strings, for example "2" and "5". A caller deciding whether more
     * pages remain must parse both and handle null when either key is missing.
     */
    @SerializedName("curPage")
    @Expose
    private String cpage;
    @SerializedName("countPage")
    @Expose
    private String ctpage;
    @SerializedName("list")
    @Expose
    private ArrayList<PrdtCategory> list;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public String getCpage() {
        return cpage;
    }

    public void setCpage(String cpage) {
        this.cpage = cpage;
    }

    public String getCtpage() {
        return ctpage;
    }

    public void setCtpage(String ctpage) {
        this.ctpage = ctpage;
    }

    public ArrayList<PrdtCategory> getList() {
        return list;
    }

    public void setList(ArrayList<PrdtCategory> list) {
        this.list = list;
    }
}

/*
 * Holds a list of PrdtComment entries that Gson reads from the key commList, plus two separate
 * strings from resourceUrl and userResourceUrl.
 */
package com.midano.ueklb.entity.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.midano.ueklb.entity.data.PrdtComment;

import java.util.ArrayList;

public class PrdtInfoCommentRep extends BaseRep {
    @SerializedName("resourceUrl")
    @Expose
    private String rurl;
    @SerializedName("userResourceUrl")
    @Expose
    private String ururl;
    /**
     * The key is commList, not list as in the other list responses here. clist stays null if that
     * key is absent.
     */
    @SerializedName("commList")
    @Expose
    private ArrayList<PrdtComment> clist;

    public String getRurl() {
        return rurl;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    public String getUrurl() {
        return ururl;
    }

    public void setUrurl(String ururl) {
        this.ururl = ururl;
    }

    public ArrayList<PrdtComment> getClist() {
        return clist;
    }

    public void setClist(ArrayList<PrdtComment> clist) {
        this.clist = clist;
    }
}

/*
 * Wraps each product-related backend service in one method that posts the caller's parameter map
 * under a fixed service code through the inherited mHelper and turns the asynchronous reply into a
 * BEntity for the inherited uekCallBack. On success, each handler parses the JSON into a response
 * class specific to that service and copies its code and message. In most handlers, a code of "1"
 * also puts the payload into rData and a URL-related string into rRem. On a transport failure,
 * every handler reports code "-101" with a message looked up from the error number. Results arrive
 * only through the callback, and the methods themselves return nothing.
 */
package com.midano.ueklb.bserv;

import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.BannerRep;
import com.midano.ueklb.entity.resp.BaseRep;
import com.midano.ueklb.entity.resp.ExpresAmountRep;
import com.midano.ueklb.entity.resp.PrdtCategoryListRep;
import com.midano.ueklb.entity.resp.PrdtInfoCommentRep;
import com.midano.ueklb.entity.resp.PrdtInfoRep;
import com.midano.ueklb.entity.resp.PrdtListRep;
import com.midano.ueklb.entity.resp.PrdtTransRep;
import com.midano.ueklb.entity.resp.PrdtTryListRep;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * The class keeps no state of its own, so the load methods can be called in any order and
 * repeated. Each success or failure the HTTP layer reports leads to at most one onUekResult call,
 * and none when uekCallBack is null.
 */
public class PrdtService extends BaseService {
    // 商品类型列表
    private static final String PRDTCATEGORYLIST = "productTypeList";
    // 根据条件查找商品列表
    private static final String PRDTLIST = "productList";
    // 商品详细信息
    private static final String PRDTDETAIL = "productDetail";
    // 商品邮费
    private static final String PRDTEXPRESSAMOUNT = "productExpressAmount";
    // 商品评论列表
    private static final String PRDTCOMMENTLIST = "productCommentList";
    // 商品购买记录
    private static final String PRDTTRANSCORD = "productTranList";
    // 用户收藏商品
    private static final String USERPRDTCOLLECT = "userCollect";
    // banner图片
    private static final String BANNERLIST = "bannerPicList";
    // 试用商品加载
    private static final String TRYPRDTLIST = "tryoutGoodsList";

    /**
     * 构造函数
     *
     * @param uekCallBack uekCallBack
     */
    public PrdtService(UekCallBack uekCallBack) {
        // Passes the callback up to BaseService; this class declares no field of its own, so the
        // uekCallBack that every handler below null-checks comes from the superclass.
        super(uekCallBack);
    }

    /**
     * 商品类型列表加载
     *
     * @param params 参数
     */
    public void loadPrdtTypeList(Map<String,String> params){
        // The service code string chooses the backend operation, and params is forwarded
        // unchanged. runServicePost is the cached path, so an identical request may be answered
        // from the HTTP cache instead of reaching the server.
        mHelper.runServicePost(PRDTCATEGORYLIST, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + PRDTCATEGORYLIST + "->结果:" + rJson);
                PrdtCategoryListRep bRes = JsonUtils.fromJson(rJson,
                        PrdtCategoryListRep.class);
                // Code and message are copied even when the reply is not a success, so the caller
                // can still show the server's own message; rData and rRem then stay as the
                // constructor left them.
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // Only the exact string "1" counts as success. A reply with code "0", for example,
                // yields a BEntity carrying just that code and its message, with nothing added to
                // rData.
                if ("1".equals(bRes.getrCode())) {
                    // Appends every category in the order the server sent them; if getList
                    // returned null, addAll would throw a NullPointerException inside the
                    // callback.
                    bEntity.getrData().addAll(bRes.getList());
                    // rRem travels beside the list so the caller receives the rurl value together
                    // with the rows it belongs to.
                    bEntity.setrRem(bRes.getRurl());
                }
                // The null check lets the service exist without a listener; the reply is then
                // parsed and dropped.
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + PRDTCATEGORYLIST + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * 根据条件进行商品列表加载
     *
     * @param params 参数
     */
    public void loadPrdtListByParamet(Map<String,String> params){
        // Loads products matching the caller's filter map; the reply handling mirrors the category
        // list, with the PrdtListRep list appended to rData on code "1".
        mHelper.runServicePost(PRDTLIST, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + PRDTCATEGORYLIST + "->结果:" + rJson);
                PrdtListRep bRes = JsonUtils.fromJson(rJson,
                        PrdtListRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if ("1".equals(bRes.getrCode())) {
                    bEntity.getrData().addAll(bRes.getList());
                    bEntity.setrRem(bRes.getRurl());
                }
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + PRDTCATEGORYLIST + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * 根据商品ID进行商品详细信息加载
     *
     * @param params 参数
     */
    public void loadPrdtInfoById(Map<String,String> params){
        // Loads one product's detail; params is expected to carry the product id the server looks
        // up.
        mHelper.runServicePost(PRDTDETAIL, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + PRDTDETAIL + "->结果:" + rJson);
                PrdtInfoRep bRes = JsonUtils.fromJson(rJson,
                        PrdtInfoRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if ("1".equals(bRes.getrCode())) {
                    // A single object is added, so a successful reply gives rData exactly one more
                    // element rather than a list.
                    bEntity.getrData().add(bRes.getObj());
                    // Joins two strings into rRem with "#": rurl "A" and ururl "B" give "A#B". A
                    // null part appears as the text "null", so a caller splitting on "#" still
                    // gets two pieces.
                    bEntity.setrRem(bRes.getRurl() + "#" +bRes.getUrurl());
                }
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + PRDTDETAIL + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * 商品邮费加载
     *
     * @param params 参数
     */
    public void loadPrdtExpressAmount(Map<String,String> params){
        mHelper.runServicePost(PRDTEXPRESSAMOUNT, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + PRDTEXPRESSAMOUNT + "->结果:" + rJson);
                ExpresAmountRep bRes = JsonUtils.fromJson(rJson,
                        ExpresAmountRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // This handler has no code check: the list is added whatever the code is, so even
                // a failed reply must carry a non-null list or addAll throws.
                bEntity.getrData().addAll(bRes.getList());
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + PRDTEXPRESSAMOUNT + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * 商品评论信息加载
     *
     * @param params 参数
     */
    public void loadPrdtCommentList(Map<String,String> params){
        mHelper.runServicePost(PRDTCOMMENTLIST, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + PRDTCOMMENTLIST + "->结果:" + rJson);
                PrdtInfoCommentRep bRes = JsonUtils.fromJson(rJson,
                        PrdtInfoCommentRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // Tests the code on bEntity, which holds the same value just copied from bRes.
                if ("1".equals(bEntity.getrCode())) {
                    // The order and separator differ from the product detail: ururl comes first,
                    // then rurl, joined with ";". So ururl "B" and rurl "A" give "B;A".
                    bEntity.setrRem(bRes.getUrurl() + ";" + bRes.getRurl());
                    // Comments come from getClist, not getList, and are appended in server order.
                    bEntity.getrData().addAll(bRes.getClist());
                }
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + PRDTCOMMENTLIST + "->失败:" + errorNo
                        + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101",
                            UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * Loads a product's purchase records. It follows the same code-"1" rule as the comment list,
     * but rRem holds rurl alone, without a separator.
     */
    public void loadPrdtTransRecord(Map<String,String> params){
        mHelper.runServicePost(PRDTTRANSCORD, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + PRDTCOMMENTLIST + "->结果:" + rJson);
                PrdtTransRep bRes = JsonUtils.fromJson(rJson,
                        PrdtTransRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if ("1".equals(bEntity.getrCode())) {
                    bEntity.setrRem(bRes.getRurl());
                    bEntity.getrData().addAll(bRes.getList());
                }
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + PRDTCOMMENTLIST + "->失败:" + errorNo
                        + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101",
                            UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * Collecting is sent through the no-cache posting method, which sets the cache time to zero
     * before posting, so repeated identical requests are each sent rather than answered from a
     * cached reply.
     */
    public void userCollectPrdt(Map<String,String> params){
        mHelper.runServiceNoCashPost(USERPRDTCOLLECT, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERPRDTCOLLECT + "->结果:" + rJson);
                // Parsed only as BaseRep, so the caller gets just the code and message; rData and
                // rRem are never filled for this service.
                BaseRep bRes = JsonUtils.fromJson(rJson,
                        BaseRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERPRDTCOLLECT + "->失败:" + errorNo
                        + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101",
                            UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * Loads banner pictures; the list depends on the code, but rRem does not.
     */
    public void loadBannerList(Map<String,String> params){
        mHelper.runServicePost(BANNERLIST, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + BANNERLIST + "->结果:" + rJson);
                BannerRep bRes = JsonUtils.fromJson(rJson,
                        BannerRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if ("1".equals(bEntity.getrCode()))
                    bEntity.getrData().addAll(bRes.getList());
                // This sits outside the if, so rRem is set from rurl for every parsed reply,
                // including ones whose code is not "1".
                bEntity.setrRem(bRes.getRurl());
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + BANNERLIST + "->失败:" + errorNo
                        + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101",
                            UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }

    /**
     * Loads trial products; like the banner list, only the list depends on code "1".
     */
    public void loadTryPrdts(Map<String,String> params){
        mHelper.runServicePost(TRYPRDTLIST, params, new HttpCallBack() {

            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + BANNERLIST + "->结果:" + rJson);
                PrdtTryListRep bRes = JsonUtils.fromJson(rJson,
                        PrdtTryListRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if ("1".equals(bEntity.getrCode()))
                    bEntity.getrData().addAll(bRes.getList());
                // Runs regardless of the code, so a failed reply still carries rurl in rRem.
                bEntity.setrRem(bRes.getRurl());
                bEntity.setrRem(bRes.getRurl());
                if (uekCallBack != null)
                    uekCallBack.onUekResult(bEntity);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + BANNERLIST + "->失败:" + errorNo
                        + "---" + strMsg);
                if (uekCallBack != null)
                    uekCallBack.onUekResult(new BEntity("-101",
                            UEKConstant.ErrorMesg.getIntentEM(errorNo)));
            }
        });
    }
}

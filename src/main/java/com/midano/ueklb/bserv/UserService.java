/*
 * Wraps the user-account remote services (login, profile, home and referral data, avatar upload,
 * favourites, addresses, withdrawal records) behind asynchronous calls through the inherited
 * mHelper. Each public method sends its parameter map to a named service and parses the JSON reply
 * into a response class. It then copies the reply's rCode and rMsg into a BEntity, attaches the
 * payload when the call needs one, and hands the result to the inherited uekCallBack if one is
 * set. Transport failures are reported as a BEntity with code "-101" and a message looked up from
 * the error number. The two login methods do not report success themselves; they chain into
 * loadUserInfo, so the caller's callback receives the profile result instead.
 */
package com.midano.ueklb.bserv;

import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.UserInfo;
import com.midano.ueklb.entity.resp.AddresRep;
import com.midano.ueklb.entity.resp.BaseRep;
import com.midano.ueklb.entity.resp.CollectPrdtRep;
import com.midano.ueklb.entity.resp.UekDataRep;
import com.midano.ueklb.entity.resp.UserIndexResp;
import com.midano.ueklb.entity.resp.UserUekInfo;
import com.midano.ueklb.entity.resp.WithdrawRecordRep;
import com.midano.ueklb.entity.resp.WxRegistLoginRep;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * All results flow through the one uekCallBack passed to the constructor, so a single instance
 * reports every request to the same listener; when several requests are in flight, the listener
 * must tell results apart by their content.
 */
public class UserService extends BaseService {

    /**
     * Service names handed to mHelper as the first argument; renaming one changes which remote
     * service the matching method calls.
     */
    private static final String USERLOGIN = "userLogin";
    private static final String LOADUSERINFO = "userBasicInfo";
    private static final String WXAUTHBUNDACCT = "wxAuthBundAcct";
    private static final String LOADUSERINDEXINFO = "myGreenBaby";
    private static final String LOADMYUEKINFO = "myRefereeInfo";
    private static final String UPDATEUSERINFO = "updateUserInfo";
    private static final String USERCOLLECTSLIST = "userCollectList";
    private static final String USERCOLLECT = "userCollect";
    private static final String USERADDRESEDITADDSAVE = "userAddress";
    private static final String USERREMOVEADDRESS = "rmvUserAddress";
    private static final String USERADDRESSLIST = "userAddressList";
    private static final String USERREFEREELIST = "myRefereeDetail";

    /**
     * Service for the withdrawal record list used by loadWidthdrawlsList.
     */
    private static final String USERTOCASHLIST = "userTocashList";

    /**
     * The callback may be null; every reporting path checks it first and drops the result silently
     * when it is absent.
     */
    public UserService(UekCallBack uekCallBack) {
        super(uekCallBack);
    }

    /**
     * 用户登录
     *
     * @param params 用户登录信息
     */
    public void userLogin(Map<String, String> params) {
        // The request is asynchronous, so this method returns before either callback below runs;
        // the outcome is only visible through uekCallBack.
        mHelper.runServicePost(USERLOGIN, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERLOGIN + "->结果:" + rJson);
                // The reply is parsed once as BaseRep just to read the status code, then parsed
                // again below as UserInfo when it succeeded.
                BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
                // "1" is the success code here; compared with the literal on the left so a null
                // rCode falls to the else branch instead of throwing.
                if ("1".equals(bRes.getrCode())) {
                    // The same JSON text is read as UserInfo, so the login reply must carry the
                    // uid and uname fields at the same level as rCode.
                    UserInfo userInfo = JsonUtils.fromJson(rJson, UserInfo.class);
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", userInfo.getUid());
                    map.put("userName", userInfo.getUname());
                    // Account login sends an empty wxOpenId and type "ACCT" to the profile
                    // service, the same request shape that wxAuthRegistLogin builds.
                    map.put("wxOpenId", "");
                    map.put("type", "ACCT");
                    // On success the listener is not called here; it receives the loadUserInfo
                    // outcome, including a "-101" entity if that second request fails.
                    loadUserInfo(map);
                } else if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity(bRes.getrCode(), bRes.getrMsg()));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERLOGIN + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    // "-101" marks a transport-level failure as opposed to a server status code;
                    // the text comes from UEKConstant.ErrorMesg for the given errorNo.
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo(Map<String, String> params) {
        // Called directly by screens and also chained from both login methods, so its reply is the
        // one the listener sees at the end of a login.
        mHelper.runServicePost(LOADUSERINFO, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + LOADUSERINFO + "->结果:" + rJson);
                BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
                // The entity is built before the code is checked, so a failed call still reaches
                // the listener with the server's code and message but an empty data list.
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // Only on "1" is the reply parsed again as UserInfo and added as the single item
                // of rData, so listeners can read element 0 after checking the code.
                if ("1".equals(bRes.getrCode())) {
                    bEntity.getrData().add(JsonUtils.fromJson(rJson, UserInfo.class));
                }
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + LOADUSERINFO + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * WeChat authorisation login: same chaining as userLogin, but it reads uid and uname from a
     * WxRegistLoginRep instead of parsing the reply twice.
     */
    public void wxAuthRegistLogin(Map<String, String> params) {
        // Uses runServiceNoCashPost rather than runServicePost, as do the favourites and address
        // calls below; the difference lies in mHelper.
        mHelper.runServiceNoCashPost(WXAUTHBUNDACCT, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + WXAUTHBUNDACCT + "->结果:" + rJson);
                // The status code and the user fields come from one parse here, unlike userLogin,
                // which parses twice.
                WxRegistLoginRep bRes = JsonUtils.fromJson(rJson, WxRegistLoginRep.class);
                // A success code leads to a profile request with the returned user; any other code
                // goes to the listener unchanged.
                if ("1".equals(bRes.getrCode())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", bRes.getUid());
                    map.put("userName", bRes.getUname());
                    map.put("wxOpenId", "");
                    map.put("type", "ACCT");
                    loadUserInfo(map);
                } else if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity(bRes.getrCode(), bRes.getrMsg()));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + WXAUTHBUNDACCT + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 获取首页用户信息
     */
    public void loadUserIndexInfo(Map<String, String> params) {
        // Home-page summary for the user.
        mHelper.runServicePost(LOADUSERINDEXINFO, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + LOADUSERINDEXINFO + "->结果:" + rJson);
                UserIndexResp bRes = JsonUtils.fromJson(rJson, UserIndexResp.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // The whole response object is added with no code check, so rData holds one item
                // even when the call failed; listeners must check rCode before using it.
                bEntity.getrData().add(bRes);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + LOADUSERINDEXINFO + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 获取用户UEK信息
     */
    public void loadUserUekInfo(Map<String, String> params) {
        // Referral summary for the user; like loadUserIndexInfo it attaches the reply without
        // looking at the code.
        mHelper.runServicePost(LOADMYUEKINFO, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + LOADMYUEKINFO + "->结果:" + rJson);
                UserUekInfo bRes = JsonUtils.fromJson(rJson, UserUekInfo.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // Unconditional add: rData always has exactly one UserUekInfo, whatever rCode
                // says.
                bEntity.getrData().add(bRes);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + LOADMYUEKINFO + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * Uploads the given files with the parameter map; no service name constant is passed, so the
     * target is chosen inside mHelper.runServiceFile.
     */
    public void uploadFile(Map<String, String> params, List<File> list) {
        mHelper.runServiceFile(params, list, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                // The log label reads as an avatar upload, but the method itself puts no limit on
                // what files are sent.
                KJLoger.debug("服务名：头像上传->结果:" + rJson);
                BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
                // Only the status is reported; rData stays empty even on success.
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：头像上传->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void updataUserInfo(Map<String, String> params) {
        // Saves changed profile fields; the listener gets only the code and message, so a caller
        // wanting fresh data must call loadUserInfo again.
        mHelper.runServicePost(UPDATEUSERINFO, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + UPDATEUSERINFO + "->结果:" + rJson);
                BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + UPDATEUSERINFO + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 获取用户商品收藏列表
     */
    public void loadUserCollects(Map<String, Object> params) {
        // The only method taking a Map of Object values, which lets callers pass non-string paging
        // or filter values; it still goes through runServiceNoCashPost.
        mHelper.runServiceNoCashPost(USERCOLLECTSLIST, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERCOLLECTSLIST + "->结果:" + rJson);
                CollectPrdtRep bRes = JsonUtils.fromJson(rJson, CollectPrdtRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // On success rData gets the favourite items in server order; otherwise it stays
                // empty.
                if ("1".equals(bRes.getrCode())) {
                    bEntity.getrData().addAll(bRes.getList());
                    // rRem carries the reply's rurl beside the list, so listeners read it from the
                    // entity rather than from the items.
                    bEntity.setrRem(bRes.getRurl());
                }
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERCOLLECTSLIST + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 删除收藏
     */
    public void deleteUserCollect(Map<String, String> params) {
        // Sends to the userCollect service; whether it removes or adds a favourite depends on the
        // params the caller sends, and only status comes back.
        mHelper.runServiceNoCashPost(USERCOLLECT, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERCOLLECT + "->结果:" + rJson);
                BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERCOLLECT + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 获取地址信息
     */
    public void loadAddressList(Map<String, String> params) {
        // Address list: on success rData holds the addresses in server order; on any other code it
        // is empty.
        mHelper.runServiceNoCashPost(USERADDRESSLIST, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERADDRESSLIST + "->结果:" + rJson);
                AddresRep bRes = JsonUtils.fromJson(rJson, AddresRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // The guard keeps getList off failed replies, which may carry no list.
                if ("1".equals(bRes.getrCode())) {
                    bEntity.getrData().addAll(bRes.getList());
                }
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERADDRESSLIST + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 删除地址信息
     */
    public void removeAddress(Map<String, String> params) {
        // Deletes an address; the listener receives status only and must reload the list itself.
        mHelper.runServiceNoCashPost(USERREMOVEADDRESS, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERREMOVEADDRESS + "->结果:" + rJson);
                BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERREMOVEADDRESS + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 新增/更新地址信息
     *
     * @param params 地址信息
     */
    public void saveAddres(Map<String, String> params) {
        // One service both adds and updates an address, depending on the params; the listener gets
        // status only.
        mHelper.runServicePost(USERADDRESEDITADDSAVE, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERADDRESEDITADDSAVE + "->结果:" + rJson);
                BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERADDRESEDITADDSAVE + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 获取推荐记录
     */
    public void loadRefereeList(Map<String, String> params) {
        // Referral detail records, attached as one UekDataRep rather than as a flat list of items.
        mHelper.runServicePost(USERREFEREELIST, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERREFEREELIST + "->结果:" + rJson);
                UekDataRep bRes = JsonUtils.fromJson(rJson, UekDataRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // Reads the code from bEntity, which was built from bRes above, so this test
                // matches the bRes checks in the other methods.
                if ("1".equals(bEntity.getrCode())) {
                    // The whole response goes in as the single rData item, so listeners read its
                    // records from that object, with rurl copied to rRem as in loadUserCollects.
                    bEntity.getrData().add(bRes);
                    bEntity.setrRem(bRes.getRurl());
                }
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERREFEREELIST + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }

    /**
     * 获取提现记录
     */
    public void loadWidthdrawlsList(Map<String, String> params) {
        // Withdrawal history, flattened into rData on success.
        mHelper.runServicePost(USERTOCASHLIST, params, new HttpCallBack() {
            @Override
            public void onSuccess(String rJson) {
                super.onSuccess(rJson);
                KJLoger.debug("服务名：" + USERTOCASHLIST + "->结果:" + rJson);
                WithdrawRecordRep bRes = JsonUtils.fromJson(rJson, WithdrawRecordRep.class);
                BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
                // On "1" each withdrawal record becomes its own rData item; on any other code the
                // list stays empty and only code and message reach the listener.
                if ("1".equals(bEntity.getrCode())) {
                    bEntity.getrData().addAll(bRes.getList());
                }
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(bEntity);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("服务名：" + USERTOCASHLIST + "->失败:" + errorNo + "---" + strMsg);
                if (uekCallBack != null) {
                    uekCallBack.onUekResult(new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(errorNo)));
                }
            }
        });
    }


}

/*
 * Wraps five cart-related server calls. Each one posts a service name and the caller's parameter
 * map through the inherited mHelper, with an anonymous HttpCallBack. Every reply is logged, parsed
 * from JSON into a response type and repacked into a BEntity that carries the reply's code and
 * message. That BEntity is handed to the shared uekCallBack when one is set. Transport failures
 * are reported the same way by every call, as a BEntity with code "-101" and a message looked up
 * from the error number.
 */
package com.midano.ueklb.bserv;

import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.BaseRep;
import com.midano.ueklb.entity.resp.PayCenterRep;
import com.midano.ueklb.entity.resp.SaveCartRep;
import com.midano.ueklb.entity.resp.ShopCartResp;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

public class ShopCartService extends BaseService{
	
	//读取购物车
	private final static String LOADSHOPCARTLIST = "shopCartProList";
	//购物车-更新数量
	private final static String UPDATECARTSNUMS = "updateShopCart";
	//删除单个购物车中的产品
	private final static String DELETECARTBYID = "removeCartProduct";
	//结算中心
	private final static String CARTTOORDERCALCULATE = "orderCalculate";
	//保存购物车接口
	private final static String CARTSAVESHOP = "saveShopCart";

	/**
	 * The callback is kept by BaseService and may be null; every result delivery below checks for
	 * that, so with a null callback replies are only logged.
	 */
	public ShopCartService(UekCallBack uekCallBack) {
		super(uekCallBack);
	}
	
	/**
	 * Fetches the cart. Only a reply code of "1" copies the list items into rData and the rurl
	 * value into rRem; on any other code the caller gets just the code and message.
	 */
	public void loadShopCartList(Map<String,String> params){
		mHelper.runServiceNoCashPost(LOADSHOPCARTLIST, params, new HttpCallBack(){
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				KJLoger.debug("服务名："+LOADSHOPCARTLIST+"->结果:"+rJson);
				ShopCartResp bRes = JsonUtils.fromJson(rJson, ShopCartResp.class);
				// The BEntity is built before the code check, so an error reply still delivers the
				// server's own code and message to the caller.
				BEntity bEntity = new BEntity(bRes.getrCode(),bRes.getrMsg());
				// Putting the literal first keeps this comparison from throwing when the reply has
				// no code.
				if("1".equals(bRes.getrCode())){
					bEntity.getrData().addAll(bRes.getList());
					bEntity.setrRem(bRes.getRurl());
				}
				if(uekCallBack!=null){
					uekCallBack.onUekResult(bEntity);
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名："+LOADSHOPCARTLIST+"->失败:"+errorNo+"---"+strMsg);
				if(uekCallBack!=null)uekCallBack.onUekResult(
						new BEntity("-101",UEKConstant.ErrorMesg.getIntentEM(errorNo)));
			}
		});
	}
	
	/**
	 * Sends a quantity change. The reply is parsed only as BaseRep, so nothing beyond code and
	 * message reaches the caller.
	 */
	public void addOrMinusNums(Map<String,String> params){
		mHelper.runServiceNoCashPost(UPDATECARTSNUMS, params, new HttpCallBack(){
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				KJLoger.debug("服务名："+UPDATECARTSNUMS+"->结果:"+rJson);
				BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
				BEntity bEntity = new BEntity(bRes.getrCode(),bRes.getrMsg());
				if(uekCallBack!=null)uekCallBack.onUekResult(bEntity);
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名："+UPDATECARTSNUMS+"->失败:"+errorNo+"---"+strMsg);
				if(uekCallBack!=null)uekCallBack.onUekResult(
						new BEntity("-101",UEKConstant.ErrorMesg.getIntentEM(errorNo)));
			}
		});
	}
	/**
	 * Removes one product. Like addOrMinusNums, it passes the reply code through unchanged, and
	 * the caller checks it against "1" itself.
	 */
	public void deleteCart(Map<String,String> params){
		mHelper.runServiceNoCashPost(DELETECARTBYID, params, new HttpCallBack(){
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				KJLoger.debug("服务名："+DELETECARTBYID+"->结果:"+rJson);
				BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
				BEntity bEntity = new BEntity(bRes.getrCode(),bRes.getrMsg());
				if(uekCallBack!=null)uekCallBack.onUekResult(bEntity);
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名："+DELETECARTBYID+"->失败:"+errorNo+"---"+strMsg);
				if(uekCallBack!=null)uekCallBack.onUekResult(
						new BEntity("-101",UEKConstant.ErrorMesg.getIntentEM(errorNo)));
			}
		});
	}
	/**
	 * Requests the settlement calculation. Unlike loadShopCartList, the whole PayCenterRep is
	 * appended to rData whatever the reply code is, so the caller reads the response object back
	 * out of rData.
	 */
	public void loadPayCenter(Map<String,String> params){
		mHelper.runServiceNoCashPost(CARTTOORDERCALCULATE, params, new HttpCallBack(){
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				KJLoger.debug("服务名："+DELETECARTBYID+"->结果:"+rJson);
				PayCenterRep bRes = JsonUtils.fromJson(rJson, PayCenterRep.class);
				BEntity bEntity = new BEntity(bRes.getrCode(),bRes.getrMsg());
				bEntity.getrData().add(bRes);
				if(uekCallBack!=null)uekCallBack.onUekResult(bEntity);
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名："+DELETECARTBYID+"->失败:"+errorNo+"---"+strMsg);
				if(uekCallBack!=null)uekCallBack.onUekResult(
						new BEntity("-101",UEKConstant.ErrorMesg.getIntentEM(errorNo)));
			}
		});
	}
	
	/**
	 * Takes a Map<String,Object> rather than string values, so non-string parameters can be
	 * posted.
	 */
	public void saveShopCart(Map<String,Object> params){
		mHelper.runServiceNoCashPost(CARTSAVESHOP, params, new HttpCallBack(){
			@Override
			public void onSuccess(String rJson) {
				super.onSuccess(rJson);
				KJLoger.debug("服务名："+DELETECARTBYID+"->结果:"+rJson);
				SaveCartRep bRes = JsonUtils.fromJson(rJson, SaveCartRep.class);
				BEntity bEntity = new BEntity(bRes.getrCode(),bRes.getrMsg());
				// The reply's cid is placed in rRem even when the code is not "1", so callers
				// check the code before using it.
				bEntity.setrRem(bRes.getCid());
				if(uekCallBack!=null)uekCallBack.onUekResult(bEntity);
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				KJLoger.debug("服务名："+DELETECARTBYID+"->失败:"+errorNo+"---"+strMsg);
				if(uekCallBack!=null)uekCallBack.onUekResult(
						new BEntity("-101",UEKConstant.ErrorMesg.getIntentEM(errorNo)));
			}
		});
	}
}

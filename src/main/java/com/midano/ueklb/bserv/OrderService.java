/*
 * Wraps the order-related server calls behind methods that each post a parameter map through the
 * helper inherited from BaseService and report back through the single UekCallBack given to the
 * constructor. Each success handler parses the JSON reply into a response type, copies its code
 * and message into a BEntity, sometimes adds a payload to its data list or remark, and hands it to
 * the callback. Each failure handler instead builds a BEntity with code "-101" and a message
 * looked up from the error number. No method returns a result, so callers read every outcome,
 * success or failure, inside onUekResult.
 */
package com.midano.ueklb.bserv;

import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.BaseRep;
import com.midano.ueklb.entity.resp.OrderCreateRep;
import com.midano.ueklb.entity.resp.OrderListResp;
import com.midano.ueklb.entity.resp.OrderPayInfoRep;
import com.midano.ueklb.entity.resp.PropeMsgRep;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 订单相关处理服务
 * 
 */
public class OrderService extends BaseService {

	/**
	 * Service names passed to the helper as the method to call; each is also repeated in that
	 * handler's debug log lines.
	 */
	private final static String ORDERLIST = "orderList";

	private final static String ORDERCANCEL = "cancelOrder";
	
	private final static String ORDEROBTAIN = "confirmOrder";

	private final static String CREATECASHORDER = "createCashOrder";
	
	private final static String CREATEFREEORDER = "createFreeOrder";
	
	private final static String ORDERPAYINFO = "orderPayDetail";
	
	private final static String ORDERPAYBYPRIZE = "orderPayByPrize"; 
	
	private final static String ORDERPROPEMSGLIST = "propeMsgList";
	
	private final static String ORDERCOMMENTSAVE = "commentOrder";
	
	private final static String ORDERPRDTCOMMENTSAVE = "commentProduct";

	/**
	 * The callback may be null: every handler checks it before delivering, so with null the
	 * request still runs but its result is dropped.
	 */
	public OrderService(UekCallBack uekCallBack) {
		super(uekCallBack);
	}

	/**
	 * 用户订单列表
	 * 
	 * @param params
	 */
	public void loadOrderList(Map<String, String> params) {
		// Like most methods here it posts through runServiceNoCashPost; only the two comment saves
		// use runServicePost and the image upload uses runServiceFile.
		mHelper.runServiceNoCashPost(ORDERLIST, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDERLIST + "->结果:" + rJson);
						OrderListResp bRes = JsonUtils.fromJson(rJson, OrderListResp.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						// The list and rurl are copied only when the code is "1"; any other code
						// delivers just code and message, leaving the data list as BEntity
						// constructed it.
						if ("1".equals(bRes.getrCode())) {
							// Items are appended to the entity's own data list rather than
							// replacing it, so getrData() holds exactly the parsed entries on
							// success.
							bEntity.getrData().addAll(bRes.getList());
							// The rurl value from the reply travels to the receiver in the remark
							// field, since BEntity has no dedicated slot for it.
							bEntity.setrRem(bRes.getRurl());
						}
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDERLIST + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							// "-101" marks a failure reported by the HTTP layer rather than a
							// parsed server reply, letting receivers tell the two apart; the text
							// comes from mapping errorNo through UEKConstant.ErrorMesg.
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}

	/**
	 * 取消订单
	 * 
	 * @param params
	 */
	public void cancelOrder(Map<String, String> params) {
		mHelper.runServiceNoCashPost(ORDERCANCEL, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDERCANCEL + "->结果:" + rJson);
						// The cancel reply carries only code and message, so the plain BaseRep
						// type is enough and nothing is attached as payload.
						BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDERCANCEL + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 订单签收确认
	 * 
	 * @param params
	 */
	public void obtainOrder(Map<String, String> params) {
		mHelper.runServiceNoCashPost(ORDEROBTAIN, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDEROBTAIN + "->结果:" + rJson);
						// Confirming receipt is handled exactly like cancelling: only the server's
						// code and message reach the callback.
						BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDEROBTAIN + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 创建用户订单
	 * 
	 * @param params
	 */
	public void createOrder(Map<String, String> params) {
		// Chooses the service from the applyType entry: "CASH" keeps createCashOrder, while any
		// other value, including a lowercase "cash" or a missing key (null), switches to
		// createFreeOrder.
		String METHOD = CREATECASHORDER;
		if (!"CASH".equals(params.get("applyType"))){
			METHOD = CREATEFREEORDER;
		}
		mHelper.runServiceNoCashPost(METHOD, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDEROBTAIN + "->结果:" + rJson);
						OrderCreateRep bRes = JsonUtils.fromJson(rJson, OrderCreateRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						// The new order id is put into the remark regardless of the code, so on a
						// rejected order rRem holds whatever getOid returned for that reply.
						bEntity.setrRem(bRes.getOid());
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDEROBTAIN + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 获取订单支付信息
	 * 
	 * @param params
	 */
	public void loadOrderPayInfo(Map<String, String> params) {
		mHelper.runServiceNoCashPost(ORDERPAYINFO, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDERPAYINFO + "->结果:" + rJson);
						OrderPayInfoRep bRes = JsonUtils.fromJson(rJson, OrderPayInfoRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						// The parsed OrderPayInfoRep itself becomes the single data item, so the
						// receiver finds the full pay details at getrData().get(0).
						bEntity.getrData().add(bRes);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDERPAYINFO + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 使用账户余额完成支付
	 * 
	 * @param params
	 */
	public void userPayByAcct(Map<String, String> params) {
		mHelper.runServiceNoCashPost(ORDERPAYBYPRIZE, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDERPAYBYPRIZE + "->结果:" + rJson);
						// The balance-payment reply is parsed with the same type as the pay-info
						// reply and delivered the same way, one item in the data list.
						OrderPayInfoRep bRes = JsonUtils.fromJson(rJson, OrderPayInfoRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						bEntity.getrData().add(bRes);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDERPAYBYPRIZE + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 当前登录用户的所有物业信息
	 * 
	 * @param params
	 */
	public void loadPropeMsg(Map<String, String> params) {
		mHelper.runServiceNoCashPost(ORDERPROPEMSGLIST, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDERPROPEMSGLIST + "->结果:" + rJson);
						PropeMsgRep bRes = JsonUtils.fromJson(rJson, PropeMsgRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						// Tests the code on the entity just built from the reply, which holds the
						// same code as bRes, then copies the list and rurl as loadOrderList does.
						if ("1".equals(bEntity.getrCode())) {
							bEntity.getrData().addAll(bRes.getList());
							bEntity.setrRem(bRes.getRurl());
						}
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDERPROPEMSGLIST + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 保存订单评论信息
	 * 
	 * @param params
	 */
	public void saveOrderPrdtComment(Map<String, String> params) {
		// Unlike the order queries above, comment saving goes through runServicePost.
		mHelper.runServicePost(ORDERCOMMENTSAVE, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDERCOMMENTSAVE + "->结果:" + rJson);
						BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDERCOMMENTSAVE + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 保存单一商品的评论信息
	 * 
	 * @param params
	 */
	public void savePrdtComment(Map<String, Object> params) {
		// The parameter map here is typed Map<String, Object>, unlike the String-valued maps every
		// other method takes.
		mHelper.runServicePost(ORDERPRDTCOMMENTSAVE, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：" + ORDERPRDTCOMMENTSAVE + "->结果:" + rJson);
						BaseRep bRes = JsonUtils.fromJson(rJson, BaseRep.class);
						BEntity bEntity = new BEntity(bRes.getrCode(), bRes.getrMsg());
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：" + ORDERPRDTCOMMENTSAVE + "->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
	
	/**
	 * 上传订单商品评论图片
	 * 
	 * @param params
	 * @param files
	 */
	public void uploadCommentImg(Map<String, String> params, List<File> files) {
		// Unlike the other methods, which pass a service name, this passes a full address plus the
		// file list to runServiceFile.
		mHelper.runServiceFile("https://shop.example/app/ajaxserver/uploadcomment.html", params, files,
				new HttpCallBack() {

					@Override
					public void onSuccess(String rJson) {
						super.onSuccess(rJson);
						KJLoger.debug("服务名：订单商品评论上传图片->结果:" + rJson);
						@SuppressWarnings("unchecked")
						Map<String, String> bRes = JsonUtils.fromJson(rJson, Map.class);
						BEntity bEntity = new BEntity(bRes.get("resultCode"), bRes.get("resultMsg"));
						// The stored path of the uploaded image is returned in the remark so the
						// caller can include it when saving the comment.
						bEntity.setrRem(bRes.get("filePath"));
						if (uekCallBack != null) {
							uekCallBack.onUekResult(bEntity);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						KJLoger.debug("服务名：订单商品评论上传图片->失败:" + errorNo + "---"
								+ strMsg);
						if (uekCallBack != null) {
							// Upload failures use the same "-101" convention as every other call,
							// so one receiver can handle all of them alike.
							uekCallBack.onUekResult(new BEntity("-101",
									UEKConstant.ErrorMesg.getIntentEM(errorNo)));
						}
					}

				});
	}
}

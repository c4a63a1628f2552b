/*
 * Runs a WeChat app payment for one order in two steps. userWxAmountPay checks that WeChat is
 * installed and supports the API, registers the app id and calls loadPrepatId. That method builds
 * a signed XML unified-order request from the order and posts it on an AsyncTask. When the reply
 * has return_code and result_code both SUCCESS, initReqs fills the PayReq with the prepay id and a
 * new signature, and sendReq hands it to WeChat, whose outcome reaches WXEntryActivity.onResp. The
 * req, msgApi and infoRep fields carry state into that asynchronous step, and a second call before
 * it completes replaces them.
 */
package com.midano.uek.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midano.ueklb.bserv.UekWxService;
import com.midano.ueklb.entity.resp.OrderPayInfoRep;
import com.midano.ueklb.wxhp.WxUntil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class WxPay {

	private Activity activity;
	private PayReq req;
	private IWXAPI msgApi;
	private OrderPayInfoRep infoRep;
	public WxPay(Activity activity) {
		this.activity = activity;
	}

	public void userWxAmountPay(OrderPayInfoRep infoRep) {
		this.infoRep = infoRep;
		// Created anew on every call, with signature checking on.
		msgApi = WXAPIFactory.createWXAPI(activity,
				"YOUR_WX_APP_ID", true);
		if (!msgApi.isWXAppInstalled()) {
			ViewInject.toast("请先安装微信应用");
			return;
		} else if (!msgApi.isWXAppSupportAPI()) {
			ViewInject.toast("请先更新微信应用");
			return;
		}

		boolean res = msgApi.registerApp("YOUR_WX_APP_ID");
		// Created here but filled only in initReqs, once the prepay id is known.
		req = new PayReq();
		if (res) {
			loadPrepatId();
		} else {
			ViewInject.toast("微信注册失败，您的引用尚未审核通过！");
		}
	}
	
	private void loadPrepatId(){
		Map<String, String> params = new HashMap<String, String>();
		String detail = infoRep.getPdetail();
		// Only the first 32 characters of the product detail are kept; it is sent as body, and the
		// product title as detail.
		if (detail.length() > 32) {
			detail = detail.substring(0, 32);
		}
		String body = infoRep.getPtitle();
		params.put("appid", "YOUR_WX_APP_ID");
		params.put("body", detail);
		params.put("detail", body);
		params.put("mch_id", "YOUR_WX_MCH_ID");
		params.put("nonce_str", WxUntil.genNonceStr(32));
		params.put("notify_url", "http://203.0.113.10:8080/BgnBackService/WxPayBack");
		params.put("out_trade_no", infoRep.getOid());
		params.put("spbill_create_ip", WxUntil.ipClient());
		// Treats pamount as a decimal string and strips the point and leading zeros, e.g. "0.50"
		// becomes "50" and "12.30" becomes "1230".
		String amount =infoRep.getPamount().replace(".", "");
		while (amount.startsWith("0")) {
			amount = amount.substring(1);
		}
		params.put("total_fee", amount);
		params.put("trade_type", "APP");
		// The sign is derived from every entry already in the map, so it must be added after all
		// other fields.
		String sign = WxUntil.genPackageSign(params);
		params.put("sign", sign); 
		String xmlstring = WxUntil.toXml(params);
		try {
			// Reinterprets the XML's default-charset bytes as ISO-8859-1 characters before
			// posting.
			xmlstring = new String(xmlstring.getBytes(), "ISO8859-1"); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new AsyncTask<String, Void, Map<String, String>>() {
			private ProgressDialog pDialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog =  ViewInject.getprogress(activity, "正在获取预支付订单...", false);
			}
		
			@Override
		    protected Map<String, String> doInBackground(String... params) {
		    	Map<String, String> xmlMap = null;
				byte[] buf = UekWxService
						.httpPost("https://api.mch.weixin.qq.com/pay/unifiedorder", params[0]);
				if (buf != null) {
					String content = new String(buf);
					xmlMap = WxUntil.decodeXml(content);
				}
				return xmlMap;
			}
			
			@Override
			protected void onPostExecute(Map<String, String> result) {
				super.onPostExecute(result);
				if(pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
				String msg="支付失败，微信支付请求失败！";
				if(result == null){
					ViewInject.longToast(msg);
				}else{
					// A failing return_code shows return_msg and a failing result_code shows
					// err_code_des, each after the generic message.
					if("SUCCESS".equals(result.get("return_code"))){
						if("SUCCESS".equals(result.get("result_code"))){
							initReqs(result.get("prepay_id"));
							// Registers again before sending; only the result of sendReq decides
							// whether the failure toast shows.
							boolean res = msgApi.registerApp("YOUR_WX_APP_ID");
							boolean regret=	msgApi.sendReq(req);
							if(!regret){
								ViewInject.longToast(msg);
							}
							System.out.println(res+"--"+regret);
						}else{
							ViewInject.longToast(msg+"\n"+result.get("err_code_des"));
						}
					}else{
						ViewInject.longToast(msg+"\n"+result.get("return_msg"));
					}
				}
			}
		}.execute(xmlstring);
	}

	/**
	 * The sign covers exactly these six values under their lowercase keys, so none of them may
	 * change after this method.
	 */
	private void initReqs(String prepayId) {
		
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = WxUntil.genNonceStr(32);
		req.timeStamp = String.valueOf(WxUntil.genTimeStamp());
		 Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("appid", req.appId);
		signParams.put("noncestr", req.nonceStr);
		signParams.put("package", req.packageValue);
		signParams.put("partnerid", req.partnerId);
		signParams.put("prepayid", req.prepayId);
		signParams.put("timestamp", req.timeStamp);
		req.sign = WxUntil.genPackageSign(signParams);

		KJLoger.debug("orion" + signParams.toString());
	}
}

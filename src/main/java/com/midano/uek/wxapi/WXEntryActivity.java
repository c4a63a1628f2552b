/*
 * Receives WeChat callbacks. The activity is opened by the WeChat SDK and hands its intent to
 * IWXAPI.handleIntent, which calls onReq or onResp on this object. onResp branches on the response
 * type (payment, auth login or message share) and then on the error code. It broadcasts payment
 * success and login success, the latter with the auth code as an extra, shows a toast and
 * finishes. Both callbacks end in finish(), so the activity never stays open.
 */
package com.midano.uek.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midano.ueklb.until.JsonUtils;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		System.out.println("--------------------WXEntryActivity> onReq");
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		KJLoger.debug("WXEntryActivity  resp.errCode:" + resp.errCode
				+ ",resp.errStr:" + resp.errStr);
		KJLoger.debug("返回结果--------------->:" + JsonUtils.toJson(resp));
		String result = null;
		Intent intent;
		// The payment branch matches the literal type 5, beside the ConstantsAPI command
		// constants.
		switch (resp.getType()) {
		case 5: // 微信支付
			// Code 0 is success, -4 a failure with a long explanation and -2 a cancel; other codes
			// show nothing.
			switch (resp.errCode) {
			case 0:
				ViewInject.toast("支付成功");
				// Receivers of this action learn the order was paid; setResult matters only if a
				// caller started this activity for a result.
				intent = new Intent("com.midano.uek.receiver.ationorderpaysuccess");
				sendBroadcast(intent);
				setResult(RESULT_OK);
				break;
			case -4:
				ViewInject.longToast("支付失败：\n可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
				break;
			case -2:
				ViewInject.toast("支付取消");
				break;
			default:
				break;
			}
			break;
		case ConstantsAPI.COMMAND_SENDAUTH: // 授权登录
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The auth code goes out in the "wxAllowLoginCode" extra, and no toast is shown on
				// success.
				String code = ((SendAuth.Resp) resp).code;
				// 广播
				 intent = new Intent("com.midano.uek.receiver.actionwxloginsuccess");
				 intent.putExtra("wxAllowLoginCode",code);
				 sendBroadcast(intent);
				setResult(RESULT_OK);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "授权登陆取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "授权登陆被拒绝";
				break;
			default:
				result = "授权登陆取消";
				break;
			}
			break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: // 分享消息
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "微信分享成功";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "微信分享取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "微信分享被拒绝";
				break;
			default:
				result = "微信分享取消";
				break;
			}
			break;
		default:
			break;
		}
		// Only the auth and share branches set result; the payment branch toasts directly and
		// leaves it null.
		if (result != null && !"".equals(result)) {
			ViewInject.toast(result);
		}
		finish();
	}
}

/*
 * Holds share content set through the setters and sends it to WeChat, QQ or Tencent Weibo through
 * the Tencent SDKs. Callers set the URL, title, message and image (a Bitmap for WeChat, an image
 * URL for QQ and Weibo) before calling an init method, which reads those fields at call time.
 * initWxShare builds a webpage message with a shrunk thumbnail and sends it through a lazily
 * created IWXAPI. initTencent and initTencentWB share one lazily created Tencent instance, and the
 * Weibo path logs in first when needed, then resumes in the login listener. Outcomes are shown as
 * toasts by BaseUiListener and its subclasses.
 */
package com.midano.uek.uihp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.midano.uek.R;
import com.midano.ueklb.until.ImagePs;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;

public class SharePlatform {

	private Tencent mTencent;
	private IWXAPI mWxApi;

	private String shareMsg;
	private String shareTitle;
	private String shareUrl;
	private String shareImgUrl;
	private Bitmap shareImg;

	/**
	 * Starting edge in pixels of the square WeChat thumbnail; because it is static, any shrinking
	 * done in initWxShare stays in effect for later calls and for other instances.
	 */
	private static int THUMB_SIZE = 150;

	private Activity mActivity;

	public SharePlatform(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareMsg(String shareMsg) {
		this.shareMsg = shareMsg;
	}

	public void setShareImg(Bitmap shareImg) {
		this.shareImg = shareImg;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	/**
	 * A flag of 0 sends to a chat session and any other value to the timeline.
	 */
	public void initWxShare(int flag) {
		// Created and registered once per instance; later calls reuse it.
		if (mWxApi  == null) {
			mWxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID",false);
			boolean res = mWxApi.registerApp("YOUR_WX_APP_ID");
			
			System.out.println(res);
		}
		if (!mWxApi.isWXAppInstalled()) {
			ViewInject.toast("请先安装微信应用");
		} else if (!mWxApi.isWXAppSupportAPI()) {
			ViewInject.toast("请先更新微信应用");
		} else {

			// 发送请求分享给微信
			byte[] sendImgData = null;
			if (shareImg != null) {
				// Scaled to a THUMB_SIZE square, so the aspect ratio is not kept.
				shareImg = Bitmap.createScaledBitmap(shareImg, THUMB_SIZE,
						THUMB_SIZE, true);
				sendImgData = ImagePs.bmpToByteArray(shareImg, false);
				// 缩略图压缩到不大于32kb
				if (sendImgData.length > 32 * 1024) {
					// Each pass cuts the edge by 10 and rescales the already scaled bitmap, e.g.
					// 150 to 140 to 130, until the encoded bytes are at most 32768.
					do {
						THUMB_SIZE = THUMB_SIZE - 10;
						shareImg = Bitmap.createScaledBitmap(shareImg,
								THUMB_SIZE, THUMB_SIZE, true);
						sendImgData = ImagePs.bmpToByteArray(shareImg, false);
					} while (sendImgData.length > 32 * 1024);
				}
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareMsg;
			// Null when no image was set, so the message goes out without a thumbnail.
			msg.thumbData = sendImgData;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("PSShare");
			req.message = msg;
			req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			// False means the request was not handed to WeChat; the share outcome itself arrives
			// later in WXEntryActivity.onResp.
			boolean b = mWxApi.sendReq(req);
			if(!b)
			{
				ViewInject.toast("分享失败，请确认您设备的微信客户端正常");
			}
			System.out.println(b);

			// The bitmap is recycled and the field cleared, so setShareImg must be called again
			// before the next WeChat share.
			if (shareImg != null) {
				shareImg.recycle();
				shareImg = null;
			}
		}
	}

	public void initTencent() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		}

		// Each field goes in under the key the QQ share call reads, and a field that was never set
		// is put as null.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareMsg);
		params.putString("targetUrl", shareUrl);
		params.putString("imageUrl", shareImgUrl);
		params.putString(
				"appName",
				mActivity.getResources().getString(R.string.app_name));
		params.putInt("cflag", 0);
		mTencent.shareToQQ(mActivity, params, new BaseUiListener());
	}

	/**
	 * Parses the response text as JSON and treats ret 0 as success; a response that is not JSON is
	 * shown as raw text instead.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			try {
				JSONObject jo = new JSONObject(response.toString());
				int reltCode = jo.getInt("ret");
				if (reltCode == 0) {
					ViewInject.toast("分享成功");
				} else {
					ViewInject.toast("分享失败：" + response.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ViewInject.toast("QQ 分享回调  onComplete();" + response.toString());
			}
		}

		@Override
		public void onError(UiError e) {
			ViewInject.toast("分享失败：" + e.errorMessage);
		}

		@Override
		public void onCancel() {
			ViewInject.toast("分享取消 ");
		}
	}

	/**
	 * 发送消息到QQ微博
	 */
	public void initTencentWB() {
		/********** Qweibo SDK **************************/
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		}
		// Posting needs a valid session with an open id; otherwise login runs first and
		// loginListener continues the share.
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getQQToken().getOpenId() != null;
		if (!ready) {
			mTencent.login(mActivity, "all", loginListener);
		} else {
			shareToQweibo();
		}
	}

	/**
	 * Stores the token, expiry and openid on mTencent and shares only when all three are
	 * non-empty; a missing key throws into the failure toast, while empty values end with no
	 * toast.
	 */
	private IUiListener loginListener = new BaseUiListener() {
		@Override
		public void onComplete(Object obj) {
			try {
				JSONObject object = new JSONObject(obj.toString());
				String token = object.getString("access_token");
				String expires = object.getString("expires_in");
				String openID = object.getString("openid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openID)) {
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openID);
					shareToQweibo();
				}
			} catch (Exception e) {
				ViewInject.toast("分享失败，获取权限失败！");
			}
		}
	};

	private void shareToQweibo() {
		// Title and message are joined by a newline, and a field that was never set appears as the
		// text null.
		String share_text = shareTitle + "\n" + shareMsg;
		Weibo mWeibo = new Weibo(mActivity, mTencent.getQQToken());
		mWeibo.sendPicText(share_text, shareImgUrl, tQqApiListener);
	}

	/**
	 * Only ret 0 produces a toast, other codes stay silent; errors and cancellation come from
	 * BaseUiListener.
	 */
	private IUiListener tQqApiListener = new BaseUiListener() {
		@Override
		public void onComplete(Object obj) {
			try {
				JSONObject jsonObject = (JSONObject) obj;
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					ViewInject.toast("分享成功");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				ViewInject.toast("onComplete() JSONException: " + obj.toString());
			}
		}

	};

	public void initWeiBo() {
		ViewInject.toast("新浪微博分享功能正在建设中...");
	}

	/**
	 * 生成唯一的请求标识
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Null until initTencent or initTencentWB has run.
	 */
	public Tencent getmTencent() {
		return mTencent;
	}
}

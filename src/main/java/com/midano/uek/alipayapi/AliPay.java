/*
 * Builds a signed Alipay payment string from order data and runs the SDK's PayTask on a new
 * background thread. The raw result comes back through mHandler, so the toast and navigation run
 * on the thread that built this object, which must have a Looper. userAliAmountPay is the entry
 * point. The handler reacts only to message code 1: status 9000 opens the order list with
 * FgmConstKey 202, while 8000 and any other status only show a toast.
 */
package com.midano.uek.alipayapi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.midano.uek.uiay.OrderListActivity;
import com.midano.uek.uiay.OrderPayActivity;
import com.midano.ueklb.alipayhp.AliPayUntil;
import com.midano.ueklb.alipayhp.PayResult;
import com.midano.ueklb.entity.resp.OrderPayInfoRep;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.kymjs.kjframe.ui.ViewInject;

// 支付宝支付类
public class AliPay {

	/**
	 * Serves both as the Context for PayTask and as the page that skipActivity leaves after a
	 * successful payment.
	 */
	private OrderPayActivity activity;

	public AliPay(OrderPayActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 1 is the only value the pay worker sends, so msg.obj here is always the String
			// returned by PayTask.pay.
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				System.out.println("---alipay-->" + resultInfo);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					// 支付成功后跳转到我的订单界面
					ViewInject.toast("支付成功");
					
					// 状态跳转
					Bundle bundle = new Bundle();
					bundle.putInt("FgmConstKey", 202);
					activity.skipActivity(OrderListActivity.class,bundle);
					
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ViewInject.toast("支付结果确认中");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ViewInject.toast("支付失败");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	// 初始化支付宝支付信息
	public void userAliAmountPay(OrderPayInfoRep infoRep) {
		// 订单
		String orderInfo = AliPayUntil.getOrderInfo(infoRep);

		// 对订单做RSA 签名
		String sign = AliPayUntil.paySign(orderInfo);
		// UTF-8 is always supported in Java, so the catch is not expected to run; if it did, sign
		// would keep its unencoded value.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AliPayUntil.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The result goes through mHandler instead of being handled here, because this
				// code runs on the worker thread, not the handler's thread where the toasts and
				// skipActivity must run.
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// Each call to userAliAmountPay starts its own thread.
		payThread.start();
	}

}

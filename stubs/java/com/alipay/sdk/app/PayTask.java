package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask. Billing is not rebuilt: a payment is answered at once as unpaid,
 * the user having cancelled (resultStatus 6001), in Alipay's synchronous result form
 * resultStatus={...};memo={...};result={...}.
 */
public class PayTask {

	/** Set by test code alone, to have payments answered as paid (9000); the app never sets it. */
	public static boolean answerPaid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}

/*
 * Builds the order string for the payment SDK and signs it. getOrderInfo joins fixed merchant
 * settings and the order's fields as key="value" pairs in a fixed order. paySign signs those exact
 * bytes with SHA1withRSA, using the embedded PKCS#8 key, and returns the Base64 signature.
 * getSignType gives the sign_type pair that goes with it. Any change to the string after signing
 * makes it no longer match its signature.
 */
package com.midano.ueklb.alipayhp;

import android.util.Base64;

import com.midano.ueklb.entity.resp.OrderPayInfoRep;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息（mobile.securitypay.pay）与 RSA 签名
 */
public class AliPayUntil {

	// 商户PID
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 服务器异步通知页面
	private static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";
	// 商户私钥，pkcs8格式
	private static final String RSA_PRIVATE = "MIICmcKRHRHGPsvfwqzO9v3JNXDJNJAWPdEqkqGyDnIHNmXXLYz28vEmmz7xQXT9Zq5qmucTVmuR5ZTe2SVoLRqqniM8J9ZQ"
			+ "wAm/zP8/e9/pBl6RdgyncYO1EUKvL+YEaV87OLkFnII+BD99VZwhZZLCilli6jq12FBVr0klxaJIgCRB2q65NeOQbYzVSaal"
			+ "buwqce8qaMT7wW1ssYPf5LVhUEYCMuFIEEMJvPYlOFW1wzzS9xiKr/r3VHgukNhcgnJUubgBBRWeDTS51r4T0mm/y71wap0t"
			+ "mxcrGTcyyTKgleYEXwiXOt/2G4ez/bpgcH9TBlMbAbdzYhrhF4a2UmIlQ4RIIQYRg+WOqIyXTp0vPbDXEfYq81+DQChFOsf5"
			+ "NUiolM3vNadwkRtnqXQMOGyVrMKthi0LPj5Xo7A62E4mfIILuntgeqCavpSRCkXVKJiOELrWjqWasQDZncrwe92tMQL3IDMh"
			+ "beQ3J0qsg5SNVQABekIiqP3uy0JxfVJ/13G3+D+UbC9R3IeGEkvInybOmkWSHJxXOhA5GN1GNpfldrT045D+cY3VuOlu2sN1"
			+ "7+4dLcLB4Nsc31FvoqiazX1LyPNU9MP5RfmzwEP9XvLkkqVxKEycMN3KZTAqeFo6eGtFeyyxPUogRbTSVseheMI83z85MpRI"
			+ "p1+B+GpyABZseech44GF61D35U5X4SJpXh6ZodupOzUL8BUCJLf470k+pUGJTt0I/ehBpxP2bxhE98e3LiHQ1RIOHp4oSZhF"
			+ "bLu6lVVpwuIXBUA09iCGsmzDamw6czvUKvCv7F0x1KiiRkPsZCfc3ukdOmNMvE2DpvtM6h9ZbKp5mU==";

	// 创建订单信息：key="value" 以 & 相连
	public static String getOrderInfo(OrderPayInfoRep infoRep) {
		// The pairs come out in the order of the calls below, and the values are not escaped.
		StringBuilder orderInfo = new StringBuilder();
		appendParam(orderInfo, "partner", PARTNER);
		appendParam(orderInfo, "seller_id", SELLER);
		appendParam(orderInfo, "out_trade_no", infoRep.getOid());
		appendParam(orderInfo, "subject", infoRep.getPtitle());
		appendParam(orderInfo, "body", infoRep.getPdetail());
		appendParam(orderInfo, "total_fee", infoRep.getPamount());
		appendParam(orderInfo, "notify_url", NOTIFY_URL);
		appendParam(orderInfo, "service", "mobile.securitypay.pay");
		appendParam(orderInfo, "payment_type", "1");
		appendParam(orderInfo, "_input_charset", "utf-8");
		// 未付款交易的超时时间
		appendParam(orderInfo, "it_b_pay", "30m");
		return orderInfo.toString();
	}

	/**
	 * Puts & only before the second and later pairs, e.g. keys a and b with values 1 and 2 give
	 * a="1"&b="2".
	 */
	private static void appendParam(StringBuilder orderInfo, String key, String value) {
		if (orderInfo.length() > 0) {
			orderInfo.append('&');
		}
		orderInfo.append(key).append("=\"").append(value).append('"');
	}

	// 用商户私钥对订单信息做 RSA(SHA1) 签名，结果 Base64 编码
	public static String paySign(String orderInfo) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			// The UTF-8 bytes are signed, to agree with the _input_charset=utf-8 pair.
			signature.update(orderInfo.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, with no breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// 私钥由本类提供，签名失败即是程序错误
			throw new IllegalStateException(e);
		}
	}

	// 签名方式
	public static String getSignType() {
		// Returned as a ready key="value" pair, quoted the same way as the pairs from
		// getOrderInfo.
		return "sign_type=\"RSA\"";
	}
}

/*
 * Stand-in for the WeChat web API the app calls over https. api.weixin.qq.com sns/oauth2/access_token,
 * sns/oauth2/refresh_token and sns/userinfo: a plain sign-in stand-in that hands out tokens for the
 * WeChat identity in the seed data. api.mch.weixin.qq.com pay/unifiedorder: a plain billing stand-in
 * that opens a prepay for an order awaiting payment and never makes anything paid.
 */
package com.midano.stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WxApi {

	private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</\\1>",
			Pattern.DOTALL);

	private final UekStore store;
	// access_token -> openid
	private final Map<String, String> access = new HashMap<String, String>();
	private final Set<String> refresh = new HashSet<String>();
	private final Set<String> codes = new HashSet<String>();

	WxApi(UekStore store) {
		this.store = store;
	}

	/** The answer to one call: path and query of the URL, the body; null when the path is unknown. */
	synchronized String answer(String path, Map<String, String> q, String body) {
		if (path.endsWith("/sns/oauth2/access_token")) {
			if (!"authorization_code".equals(q.get("grant_type")) || UekStore.s(q, "code").isEmpty()) {
				return error(40029, "invalid code");
			}
			if (!codes.add(q.get("code"))) {
				return error(40163, "code been used");
			}
			String rt = UUID.randomUUID().toString().replace("-", "");
			refresh.add(rt);
			return token(rt);
		}
		if (path.endsWith("/sns/oauth2/refresh_token")) {
			if (!"refresh_token".equals(q.get("grant_type")) || !refresh.contains(q.get("refresh_token"))) {
				return error(40030, "invalid refresh_token");
			}
			return token(q.get("refresh_token"));
		}
		if (path.endsWith("/sns/userinfo")) {
			Map<String, Object> w = store.wxUser();
			String openid = UekStore.s(w, "openid");
			if (!openid.equals(access.get(q.get("access_token"))) || !openid.equals(q.get("openid"))) {
				return error(40001, "invalid credential, access_token is invalid or not latest");
			}
			return UekStore.GSON.toJson(w);
		}
		if (path.endsWith("/pay/unifiedorder")) {
			return unifiedOrder(body);
		}
		return null;
	}

	private String token(String rt) {
		Map<String, Object> w = store.wxUser();
		String at = UUID.randomUUID().toString().replace("-", "");
		access.put(at, UekStore.s(w, "openid"));
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("access_token", at);
		r.put("expires_in", 7200);
		r.put("refresh_token", rt);
		r.put("openid", UekStore.s(w, "openid"));
		r.put("scope", "snsapi_userinfo");
		r.put("unionid", UekStore.s(w, "unionid"));
		return UekStore.GSON.toJson(r);
	}

	private static String error(int code, String msg) {
		return "{\"errcode\":" + code + ",\"errmsg\":\"" + msg + "\"}";
	}

	// 统一下单：待付款且金额相符的订单给出prepay_id；支付结果只由微信客户端给出
	private String unifiedOrder(String body) {
		Map<String, String> x = new HashMap<String, String>();
		Matcher m = ELEMENT.matcher(body);
		while (m.find()) {
			x.put(m.group(1), m.group(2));
		}
		String amount = store.unpaid(UekStore.s(x, "out_trade_no"));
		boolean ok = amount != null
				&& String.valueOf(Math.round(Double.parseDouble(amount) * 100)).equals(x.get("total_fee"));
		StringBuilder r = new StringBuilder("<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg>");
		r.append("<appid>").append(UekStore.s(x, "appid")).append("</appid><mch_id>").append(UekStore.s(x, "mch_id"))
				.append("</mch_id><nonce_str>").append(UUID.randomUUID().toString().replace("-", ""))
				.append("</nonce_str>");
		if (ok) {
			r.append("<result_code>SUCCESS</result_code><trade_type>APP</trade_type><prepay_id>wx")
					.append(UUID.randomUUID().toString().replace("-", "")).append("</prepay_id>");
		} else {
			r.append("<result_code>FAIL</result_code><err_code>ORDERNOTEXIST</err_code>")
					.append("<err_code_des>订单不存在、已支付或金额不符</err_code_des>");
		}
		return r.append("</xml>").toString();
	}
}

package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the QQ SDK's Tencent. QQ's sign-in and share are not rebuilt: each call completes
 * at once, as if the user agreed in QQ, through the listener on the main thread with the JSON
 * object QQ answers with (ret 0; login adds access_token, expires_in and openid).
 */
public class Tencent {

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		complete(listener, new HashMap<String, Object>());
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("access_token", newId());
		answer.put("expires_in", "7776000");
		answer.put("openid", newId());
		complete(listener, answer);
	}

	public boolean isSessionValid() {
		return token.accessToken != null && System.currentTimeMillis() < token.expireTime;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		token.expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	// No QQ screen is started, so no result of one comes back here.
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	// answers the listener on the main thread with ret 0 and the given fields
	private static void complete(final IUiListener listener, Map<String, Object> answer) {
		answer.put("ret", 0);
		final JSONObject response = new JSONObject(answer);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}

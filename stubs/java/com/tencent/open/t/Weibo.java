package com.tencent.open.t;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Stand-in for the QQ SDK's Tencent Weibo API. Posting is not rebuilt: a post completes at once
 * through the listener on the main thread with the JSON object {"ret":0}.
 */
public class Weibo {

	public Weibo(Context context, QQToken token) {
	}

	public void sendPicText(String text, String pic, final IUiListener listener) {
		final JSONObject response = new JSONObject(Collections.singletonMap("ret", 0));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}

/*
 * Runs WeChat GET requests, each on its own new thread, and posts the outcome to the main thread
 * through the callback given to the constructor; it also has a blocking XML POST. runWxGet reads
 * the body as UTF-8 JSON and builds a BEntity. An errcode in the body gives that code and errmsg.
 * A 200 without errcode gives code 1 with the parsed object in rData. A non-200 status or any
 * exception gives code -101 with a message from ErrorMesg.
 */
package com.midano.ueklb.bserv;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.wxentity.WxOauthToken;
import com.midano.ueklb.entity.wxentity.WxUsermsg;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：微信授权接口（GET请求），结果在主线程回调
 */
public class UekWxService extends BaseService {

	public UekWxService(UekCallBack uekCallBack) {
		super(uekCallBack);
	}

	/**
	 * 获取或刷新access_token，成功时rData[0]为WxOauthToken
	 */
	public void runWxTokenService(String url) {
		runWxGet(url, WxOauthToken.class);
	}

	/**
	 * 获取微信用户信息，成功时rData[0]为WxUsermsg
	 */
	public void runWxUserService(String url) {
		runWxGet(url, WxUsermsg.class);
	}

	private void runWxGet(final String url, final Class<? extends MEntity> clazz) {
		// Bound to the main looper, so the worker can post to the main thread whichever thread
		// called this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				BEntity bEntity;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						String rJson = new String(readAll(conn.getInputStream()), "UTF-8");
						KJLoger.debug("服务名链接：" + url + "->结果:" + rJson);
						JsonObject json = JsonUtils.fromJson(rJson, JsonObject.class);
						// A 200 body can still carry errcode; then errmsg is read as well and
						// nothing is parsed into clazz.
						if (json.has("errcode")) {
							// 微信返回错误码
							bEntity = new BEntity(json.get("errcode").getAsString(), json.get("errmsg").getAsString());
						} else {
							bEntity = new BEntity("1", "SUCCESS");
							bEntity.getrData().add(JsonUtils.gson().fromJson(json, clazz));
						}
					} else {
						// The HTTP status picks the message, e.g. 404 gives the service-missing
						// text and 503 the server-busy text.
						bEntity = new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(code));
					}
					conn.disconnect();
				} catch (Exception e) {
					KJLoger.debug("服务名链接：" + url + "->失败:" + e);
					// -1 makes getIntentEM return the connection-failed text for any exception, a
					// JSON parse error included.
					bEntity = new BEntity("-101", UEKConstant.ErrorMesg.getIntentEM(-1));
				}
				// Copied into a final local so the posted Runnable can read it.
				final BEntity result = bEntity;
				handler.post(new Runnable() {
					@Override
					public void run() {
						uekCallBack.onUekResult(result);
					}
				});
			}
		}.start();
	}

	/**
	 * 同步POST（微信统一下单），失败时返回null
	 * 
	 * @param entity 请求内容，每个字符为一个字节（ISO8859-1）
	 */
	public static byte[] httpPost(String url, String entity) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml");
			OutputStream out = conn.getOutputStream();
			// ISO8859-1 turns each char into one byte, and any char above 255 becomes '?', so the
			// entity must already be text in byte form.
			out.write(entity.getBytes("ISO8859-1"));
			out.close();
			byte[] buf = null;
			// A non-200 status returns null, the same as a failure.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				buf = readAll(conn.getInputStream());
			}
			conn.disconnect();
			return buf;
		} catch (Exception e) {
			KJLoger.debug("httpPost失败:" + e);
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		// Closes the stream it was given once the end is reached; the 4096-byte buffer only sets
		// how much is read at a time.
		in.close();
		return bos.toByteArray();
	}
}

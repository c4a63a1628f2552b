package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's token: the signed-in QQ session that Tencent keeps.
 */
public class QQToken {
	String accessToken;
	String openId;
	long expireTime;

	public String getOpenId() {
		return openId;
	}
}

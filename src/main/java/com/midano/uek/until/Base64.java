/*
 * Joins the user name and the token with a colon and Base64-encodes the result on a single line.
 */
package com.midano.uek.until;

/**
 * 授权信息：用户名与令牌 "userName:token" 的 Base64 编码
 */
public class Base64 {

	public static String getAuthoriz(String userName, String token) {
		return android.util.Base64.encodeToString((userName + ":" + token).getBytes(), android.util.Base64.NO_WRAP);
	}
}

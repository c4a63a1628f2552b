/*
 * Static helpers for building and reading WeChat Pay messages: a random nonce, the client IPv4
 * address, a timestamp in seconds, an MD5 signature over sorted parameters, and conversion between
 * a flat string map and an xml document. They share no state beyond the key constant that the
 * signature appends.
 */
package com.midano.ueklb.wxhp;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 类描述：微信支付工具（签名、随机串、XML）
 */
public class WxUntil {
	/**
	 * 商户平台设置的API密钥
	 */
	private static final String API_KEY = "YOUR_WX_API_KEY";

	/**
	 * 把XML的每个叶子节点解析为 节点名-文本，失败时返回null
	 */
	public static Map<String, String> decodeXml(String xml) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String name = null;
			String text = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
					text = "";
				} else if (event == XmlPullParser.TEXT && name != null) {
					// Text is appended because one value may arrive as several TEXT events.
					text += parser.getText();
				} else if (event == XmlPullParser.END_TAG) {
					// Only an element whose end tag matches the last start tag is stored, and name
					// is cleared afterwards, so a parent's text between children is dropped. For
					// example, <xml><a>1</a><b><c>2</c></b></xml> gives a=1 and c=2. A repeated
					// name keeps its last value.
					if (parser.getName().equals(name)) {
						map.put(name, text.trim());
					}
					name = null;
				}
				event = parser.next();
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String genNonceStr(int length) {
		// There are 62 symbols to draw from; a length of zero or less yields an empty string.
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * @return 本机IPv4地址，取不到时为127.0.0.1
	 */
	public static String ipClient() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// Skips loopback and 16-byte IPv6 addresses; the first match in enumeration
					// order wins, and any exception falls through to the loopback default.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	/**
	 * 签名：参数名按ASCII排序，拼成k=v&...&key=API密钥，MD5后转大写
	 */
	public static String genPackageSign(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Uses natural String order, which for ASCII keys is ASCII order. For example, {b=2, a=1}
		// is signed as a=1&b=2&key= followed by the key.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			sb.append(key).append('=').append(params.get(key)).append('&');
		}
		sb.append("key=").append(API_KEY);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				// The mask makes each byte non-negative so it prints as two hex digits; 16 digest
				// bytes give 32 uppercase characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String toXml(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append('<').append(entry.getKey()).append('>').append(entry.getValue())
					.append("</").append(entry.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	/**
	 * @return 当前时间戳（秒）
	 */
	public static long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
}

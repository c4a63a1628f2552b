/*
 * Holds shared message constants.
 */
package com.midano.ueklb;

/**
 * 类描述：常量
 */
public class UEKConstant {

	/**
	 * 网络请求失败的提示信息
	 */
	public static class ErrorMesg {
		/**
		 * 根据HttpCallBack.onFailure的错误码取提示信息
		 * 
		 * @param errorNo HTTP状态码，连接失败时不大于0
		 */
		public static String getIntentEM(int errorNo) {
			// The order matters: 0 and negative codes mean no connection, 404 is tested before the
			// 500-and-up range, and any other code shows its number.
			if (errorNo <= 0) {
				return "网络连接失败，请检查网络";
			} else if (errorNo == 404) {
				return "请求的服务不存在";
			} else if (errorNo >= 500) {
				return "服务器繁忙，请稍后再试";
			}
			return "网络请求失败(" + errorNo + ")";
		}
	}
}

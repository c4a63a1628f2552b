// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.http;

/**
 * Request callbacks, all called on the main thread; every one is a no-op here.
 */
public class HttpCallBack {

	public void onPreStart() {
	}

	public void onSuccess(String t) {
	}

	public void onSuccess(byte[] t) {
	}

	public void onFailure(int errorNo, String strMsg) {
	}

	public void onFinish() {
	}

	public void onLoading(long count, long current) {
	}
}

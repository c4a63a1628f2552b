package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener: how a QQ login or share ends, called on the main thread.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

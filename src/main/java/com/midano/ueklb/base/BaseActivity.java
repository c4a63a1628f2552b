/*
 * Base for the app's activities. Before the superclass setup runs, it caches the application
 * object and builds one loading dialog that every showLoadingDialog call reuses. It also offers
 * shortcuts for click binding, two-button dialogs and starting other activities through the
 * superclass's showActivity.
 */
package com.midano.ueklb.base;

import android.content.DialogInterface;
import android.os.Bundle;

import com.midano.ueklb.dialog.BaseDialog;
import com.midano.ueklb.dialog.LoadingDialog;
import com.midano.ueklb.uihp.CrashHandler;

import org.kymjs.kjframe.SupportActivity;

/**
 * 类描述：基础activity
 */
public abstract class BaseActivity extends SupportActivity {
	
	protected BaseApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, so they are already set while the
		// superclass's onCreate runs; the cast needs the manifest to name BaseApplication as the
		// application class.
		mApplication = (BaseApplication) getApplication();
		loadingDialog = new LoadingDialog(this, "请求提交中");
		CrashHandler.getInstance(this);
		super.onCreate(savedInstanceState);
	}
	/**
	 * 设置为包含点击事件的Activity，并让子类调用这个方法
	 * @param resId
	 */
	protected void setClickListenerById(int resId) {
		// The activity itself receives the click, and resId must exist in the current layout, or
		// findViewById returns null.
		findViewById(resId).setOnClickListener(this);
	}
	private LoadingDialog loadingDialog;
	
	/**
	 * 显示菊花
	 * @param text
	 */
	protected void showLoadingDialog(String text) {
		// A null text keeps whatever the shared dialog last showed, starting with the text given
		// in onCreate.
		if (text != null)
			loadingDialog.setText(text);
		loadingDialog.show();
	}
	/**
	 * 显示菊花
	 * @param text
	 */
	protected void showLoadingDialog(String text,boolean iscancel) {
		if (text != null)
			loadingDialog.setText(text);
		// Cancelable stays as set here for later one-argument calls, since the same dialog
		// instance is reused.
		loadingDialog.setCancelable(iscancel);
		loadingDialog.show();
	}

	/**
	 * 关闭菊花
	 */
	protected void dismissLoadingDialog() {
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	/**
	 * 显示带有两个按钮的自定义对话框
	 * @param message
	 */
	protected BaseDialog showMDialog(String message, android.content.DialogInterface.OnClickListener btn1ClickListener) {
		// The cancel button gets a do-nothing listener, and the dialog is returned so the caller
		// can keep or close it.
		BaseDialog mDialog = new BaseDialog(aty);
		mDialog.setTitle("提示");
		mDialog.setMessage(message);
		mDialog.setButton1("确认", btn1ClickListener);
		mDialog.setButton2("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		mDialog.setDialog(mDialog);
		mDialog.show();
		return mDialog;
	}
	/**
	 * 显示带有两个按钮的自定义对话框
	 * @param message
	 */
	protected BaseDialog showMDialog(String title,String message, String btn1Text,android.content.DialogInterface.OnClickListener btn1ClickListener, String btn2Text,android.content.DialogInterface.OnClickListener btn2ClickListener) {
		BaseDialog mDialog = new BaseDialog(aty);
		mDialog.setTitle(title);
		mDialog.setMessage(message);
		mDialog.setButton1(btn1Text, btn1ClickListener);
		mDialog.setButton2(btn2Text, btn2ClickListener);
		mDialog.setDialog(mDialog);
		mDialog.show();
		return mDialog;
	}
	/**
	 * 跳转activity并携带消息包
	 */
	protected void showActivity(Class<?> cls,Bundle bundle){
		showActivity(this, cls, bundle);
	};
	/**
	 * 跳转activity
	 */
	protected void showActivity(Class<?> cls) {
		showActivity(this, cls);
	};
	
	/**
	 * 跳转activity并关闭当前activity
	 */
	public void skipActivity(Class<?> cls,Bundle bundle) {
		showActivity(this, cls, bundle);
		// The new activity is started before aty finishes, so the current screen is not left
		// behind it.
		aty.finish();
	}
}

/*
 * Base for the app's fragments. onCreateView captures the host activity, the application and the
 * display size before the superclass builds the view. The helpers then use that host to start
 * activities, show two-button dialogs and reach the host's shared loading dialog.
 */
package com.midano.ueklb.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midano.ueklb.dialog.BaseDialog;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 类描述：基础fragment
 */
public abstract class BaseFragment extends SupportFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// These fields are valid only after onCreateView has run; a helper called earlier would
		// find aty null.
		aty = getActivity();
		mApplication = (BaseApplication) aty.getApplication();
		DisplayMetrics metric = new DisplayMetrics();
		aty.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Pixel size of the default display, read once each time the view is created and not
		// refreshed afterwards, for instance on rotation.
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected BaseApplication mApplication;

	/*
	 * 屏幕宽度
	 */
	protected int mScreenWidth;
	/*
	 * 屏幕高度
	 */
	protected int mScreenHeight;

	protected Activity aty;

	/**
	 * 设置为包含点击事件的Activity，并让子类调用这个方法
	 * 
	 * @param resId
	 */
	protected void setClickListenerById(int resId) {
		// Before the root view exists, the call does nothing instead of failing.
		if (fragmentRootView != null)
			fragmentRootView.findViewById(resId).setOnClickListener(this);
	}

	/**
	 * 跳转activity
	 * 
	 * @param cls
	 */
	protected void showActivity(Class<?> cls) {
		Intent intent = new Intent();
		// An explicit intent: cls names the target activity, resolved against the host activity.
		intent.setClass(aty, cls);
		startActivity(intent);
	};

	/**
	 * 跳转activity并携带意图
	 * 
	 * @param it
	 */
	protected void showActivity(Intent it) {
		startActivity(it);
	};

	/**
	 * 跳转activity并携带消息包
	 * 
	 * @param cls
	 * @param bundle
	 */
	protected void showActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		// The bundle's entries go into the intent as extras before it starts.
		intent.putExtras(bundle);
		intent.setClass(aty, cls);
		startActivity(intent);
	};

	/**
	 * 跳转带返回
	 * 
	 * @param cls
	 * @param id
	 */
	protected void showActivityResult(Class<?> cls, int id) {
		Intent intent = new Intent();
		intent.setClass(aty, cls);
		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// with id as the request code.
		startActivityForResult(intent, id);
	};

	/**
	 * 跳转结果
	 * 
	 * @param it
	 * @param id
	 */
	protected void showActivityResult(Intent it, int id) {
		startActivityForResult(it, id);
	};

	/**
	 * 跳转结果
	 * 
	 * @param cls
	 * @param bundle
	 * @param id
	 */
	protected void showActivityResult(Class<?> cls, Bundle bundle, int id) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(aty, cls);
		startActivityForResult(intent, id);
	};
	/**
	 * 显示菊花
	 * @param text
	 */
	protected void showLoadingDialog(String text) {
		((BaseActivity)aty).showLoadingDialog(text);
	}
	/**
	 * 关闭菊花
	 */
	protected void dismissLoadingDialog() {
		((BaseActivity)aty).dismissLoadingDialog();
	}

	/**
	 * 显示带有两个按钮的自定义对话框
	 * @param message
	 */
	protected BaseDialog showMDialog(String title,String message, String btn1Text,android.content.DialogInterface.OnClickListener btn1ClickListener, String btn2Text,android.content.DialogInterface.OnClickListener btn2ClickListener) {
		// Same two-button dialog as in BaseActivity, but built on the host activity aty.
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
	 * 显示带有两个按钮的自定义对话框
	 * @param message
	 */
	protected BaseDialog showMDialog(String message, android.content.DialogInterface.OnClickListener btn1ClickListener) {
		BaseDialog mDialog = new BaseDialog(aty);
		mDialog.setTitle("提示");
		mDialog.setMessage(message);
		mDialog.setButton1("确认", btn1ClickListener);
		// Cancel gets a do-nothing listener, so callers only handle the confirm button.
		mDialog.setButton2("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		mDialog.setDialog(mDialog);
		mDialog.show();
		return mDialog;
	}
}

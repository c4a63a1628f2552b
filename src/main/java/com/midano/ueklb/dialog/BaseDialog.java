/*
 * Shows a titleless dialog from the dialog_base layout with a title, a message and two buttons.
 * Each button first dismisses the dialog, then calls its listener, if one is set, with the stored
 * dialog and index 0 or 1. Listeners are read at click time, so setters may be called before or
 * after show().
 */
package com.midano.ueklb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.midano.ueklb.R;

/**
 * 类描述：带标题、内容和两个按钮的对话框，点击按钮后关闭对话框再回调监听（按钮1为0，按钮2为1）
 */
public class BaseDialog extends Dialog {

	private TextView tvTitle;
	protected TextView tvMessage;
	private Button btn1;
	private Button btn2;
	private DialogInterface.OnClickListener listener1;
	private DialogInterface.OnClickListener listener2;
	/**
	 * Handed to the listeners as their dialog argument. It is this dialog unless setDialog
	 * replaces it.
	 */
	private DialogInterface dialog = this;

	public BaseDialog(Context context) {
		super(context);
		// Must run before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_base);
		tvTitle = (TextView) findViewById(R.id.dialog_title);
		tvMessage = (TextView) findViewById(R.id.dialog_message);
		btn1 = (Button) findViewById(R.id.dialog_btn1);
		btn2 = (Button) findViewById(R.id.dialog_btn2);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener1 != null)
					listener1.onClick(dialog, 0);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener2 != null)
					listener2.onClick(dialog, 1);
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}

	public void setButton1(String text, DialogInterface.OnClickListener listener) {
		btn1.setText(text);
		listener1 = listener;
	}

	/**
	 * 文字为null时隐藏按钮（如强制更新）
	 */
	public void setButton2(String text, DialogInterface.OnClickListener listener) {
		// Passing null text hides the second button with GONE, so the first button can take its
		// space; any other text shows it again.
		btn2.setVisibility(text == null ? View.GONE : View.VISIBLE);
		btn2.setText(text);
		listener2 = listener;
	}

	/**
	 * 设置回调给按钮监听的对话框
	 */
	public void setDialog(DialogInterface dialog) {
		this.dialog = dialog;
	}
}

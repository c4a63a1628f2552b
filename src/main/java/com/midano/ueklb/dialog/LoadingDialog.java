/*
 * Shows a titleless dialog from the dialog_loading layout with one text line. The constructor sets
 * the text, and setText can change it later.
 */
package com.midano.ueklb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.midano.ueklb.R;

/**
 * 类描述：加载中对话框（菊花和提示文字）
 */
public class LoadingDialog extends Dialog {

	private TextView tvText;

	public LoadingDialog(Context context, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		tvText = (TextView) findViewById(R.id.dialog_text);
		setText(text);
	}

	public void setText(String text) {
		tvText.setText(text);
	}
}

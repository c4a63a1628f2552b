/*
 * Input dialog built on the BaseDialog layout: it hides the message text and shows the edit field
 * in its place. Buttons, hint, focus and the typed text are all handled through this field and the
 * inherited button setters.
 */
package com.midano.ueklb.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.midano.ueklb.R;
import com.midano.ueklb.dialog.BaseDialog;

/**
 * 类描述：带输入框的对话框，与BaseDialog样式相同
 */
public class EditTextDialog extends BaseDialog {

	private EditText edtText;

	public EditTextDialog(Context context) {
		super(context);
		tvMessage.setVisibility(View.GONE);
		// This finds the field only if the layout that BaseDialog uses contains dialog_edit.
		edtText = (EditText) findViewById(R.id.dialog_edit);
		edtText.setVisibility(View.VISIBLE);
	}

	public void setHint(String hint) {
		edtText.setHint(hint);
	}

	/**
	 * 两个按钮共用监听时，按钮1回调which为0，按钮2为1
	 */
	public void setButton(String text1, DialogInterface.OnClickListener listener1,
			String text2, DialogInterface.OnClickListener listener2) {
		setButton1(text1, listener1);
		setButton2(text2, listener2);
	}

	public void clearTextValue() {
		edtText.setText("");
	}

	/**
	 * 输入框获取焦点并弹出软键盘
	 */
	public void requestFocus() {
		edtText.requestFocus();
		// The soft input mode asks for the keyboard to show with the window, not only after the
		// user taps the field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * @return 输入的内容，未输入时为null
	 */
	public String getText() {
		String text = edtText.getText().toString();
		return text.length() == 0 ? null : text;
	}
}

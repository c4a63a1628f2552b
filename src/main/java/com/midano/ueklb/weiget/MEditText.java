/*
 * Subclass of EditText that adds no behaviour and is built from XML attributes through its
 * two-argument constructor.
 */
package com.midano.ueklb.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 应用里的输入框
 */
public class MEditText extends EditText {

	public MEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

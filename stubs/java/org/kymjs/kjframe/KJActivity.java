// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * Plain activity base with the same lifecycle as SupportActivity.
 */
public abstract class KJActivity extends Activity implements View.OnClickListener {
	protected Activity aty;

	public abstract void setRootView();

	public void initData() {
	}

	public void initWidget() {
	}

	protected void initDataFromThread() {
	}

	protected void threadDataInited() {
	}

	public void widgetClick(View v) {
	}

	public void registerBroadcast() {
	}

	public void unRegisterBroadcast() {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		KJActivityStack.create().addActivity(this);
		setRootView();
		SupportActivity.inject(this, getWindow().getDecorView(), this);
		initData();
		initWidget();
		registerBroadcast();
		SupportActivity.startThreadData(new Runnable() {
			@Override
			public void run() {
				initDataFromThread();
			}
		}, new Runnable() {
			@Override
			public void run() {
				// a screen destroyed meanwhile gets no result
				if (!isDestroyed()) {
					threadDataInited();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		unRegisterBroadcast();
		KJActivityStack.create().finishActivity(this);
		super.onDestroy();
	}

	/** Starts cls and finishes aty. */
	public void skipActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
		aty.finish();
	}
}

// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Fragment base: inflaterView, @BindView injection, initData, initWidget, then initDataFromThread
 * on a worker thread and threadDataInited on the main thread. The hooks are empty.
 */
public abstract class SupportFragment extends Fragment implements View.OnClickListener {
	protected View fragmentRootView;

	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

	protected void initData() {
	}

	protected void initWidget(View parentView) {
	}

	protected void initDataFromThread() {
	}

	protected void threadDataInited() {
	}

	protected void widgetClick(View v) {
	}

	/** Called when the fragment is shown again. */
	public void onChange() {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentRootView = inflaterView(inflater, container, savedInstanceState);
		for (Field field : getClass().getDeclaredFields()) {
			BindView bind = field.getAnnotation(BindView.class);
			if (bind == null) {
				continue;
			}
			View view = fragmentRootView.findViewById(bind.id());
			if (bind.click()) {
				view.setOnClickListener(this);
			}
			try {
				field.setAccessible(true);
				field.set(this, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		initData();
		initWidget(fragmentRootView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataFromThread();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// a fragment removed meanwhile gets no result
						if (isAdded()) {
							threadDataInited();
						}
					}
				});
			}
		}).start();
		return fragmentRootView;
	}
}

// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.SupportFragment;

import java.lang.reflect.Field;

/**
 * Activity base: setRootView, @BindView injection, initData, initWidget, registerBroadcast, then
 * initDataFromThread on a worker thread and threadDataInited on the main thread. The hooks are
 * empty.
 */
public abstract class SupportActivity extends AppCompatActivity implements View.OnClickListener {
	protected Activity aty;
	protected SupportFragment currentSupportFragment;
	/** The fragment shown in each container. */
	private final SparseArray<SupportFragment> shown = new SparseArray<SupportFragment>();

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
		inject(this, getWindow().getDecorView(), this);
		initData();
		initWidget();
		registerBroadcast();
		startThreadData(new Runnable() {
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

	/**
	 * Shows the fragment in the container: added on first use, shown again (with onChange)
	 * later. Only the container's previous fragment is hidden.
	 */
	public void changeFragment(int resView, SupportFragment targetFragment) {
		SupportFragment previous = shown.get(resView);
		if (previous == targetFragment) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// a fragment that was ever added keeps its manager, even while the add is pending
		boolean again = targetFragment.getFragmentManager() != null;
		if (again) {
			ft.show(targetFragment);
		} else {
			ft.add(resView, targetFragment);
		}
		if (previous != null) {
			ft.hide(previous);
		}
		shown.put(resView, targetFragment);
		currentSupportFragment = targetFragment;
		ft.commitAllowingStateLoss();
		// its views exist only once an earlier add has run
		if (again && targetFragment.getView() != null) {
			targetFragment.onChange();
		}
	}

	public void showActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
	}

	public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(aty, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		aty.startActivity(intent);
	}

	/** Fills the @BindView fields of target from root; click ones get listener. */
	static void inject(Object target, View root, View.OnClickListener listener) {
		for (Field field : target.getClass().getDeclaredFields()) {
			BindView bind = field.getAnnotation(BindView.class);
			if (bind == null) {
				continue;
			}
			View view = root.findViewById(bind.id());
			if (bind.click()) {
				view.setOnClickListener(listener);
			}
			try {
				field.setAccessible(true);
				field.set(target, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs work on a worker thread, then done on the main thread. */
	static void startThreadData(final Runnable work, final Runnable done) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				work.run();
				new Handler(Looper.getMainLooper()).post(done);
			}
		}).start();
	}
}

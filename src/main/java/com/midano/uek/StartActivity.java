/*
 * Entry screen that picks its layout from a stored first-run flag. On first run, a swipe pager
 * shows welcome pages with a radio-button indicator, and reaching the last page clears the flag
 * and relaunches this activity. Later launches show the start layout and move on to MainActivity
 * after three seconds.
 */
package com.midano.uek;

import android.os.Handler;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.midano.uek.uiay.MainActivity;
import com.midano.ueklb.until.SharePManager;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.KJViewPager;

public class StartActivity extends KJActivity {

	@BindView(id = R.id.kjviewpage)
	private KJViewPager kjviewpage;
	@BindView(id = R.id.rgrp_welcome)
	private RadioGroup rgrp_welcome;

	private SharePManager pManager;

	/******定时***********/
	private Handler mHandler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			skipActivity(aty, MainActivity.class);
		}
	};

	@Override
	public void setRootView() {
		// The manager is created here because initData reads the same flag. Both reads default to
		// true, so a fresh install counts as a first run.
		pManager = new SharePManager(this);
		if (pManager.getBoolean("isFirst", true)) {
			setContentView(R.layout.activity_welcome);
		} else {
			setContentView(R.layout.activity_start);
		}
	}

	@Override
	public void initData() {
		super.initData();
		if (pManager.getBoolean("isFirst", true)) {
			((RadioButton)rgrp_welcome.getChildAt(0)).setChecked(true);
			kjviewpage.setOnViewChangeListener(new KJViewPager.OnViewChangeListener() {
				@Override
				public void OnViewChange(int position) {
					// The last pager child acts as the exit page. With four children, reaching
					// position 3 ends the welcome flow instead of checking a radio button.
					if(position == kjviewpage.getChildCount() - 1){
						finish();
						pManager.putBoolean("isFirst", false);
						skipActivity(aty, StartActivity.class);
					}else{
						((RadioButton)rgrp_welcome.getChildAt(position)).setChecked(true);
					}
				}
			});
		} else {
			mHandler.postDelayed(runnable, 3000L);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending callback stops the delayed jump to MainActivity if the screen is
		// destroyed within the three seconds.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

}

/*
 * Shows orders in five tabs, one per status filter, each holding an OrderListFragment created for
 * its tag and cached in a map. The intent extra FgmConstKey picks the starting tab, and checking
 * that radio button fires the same listener the tabs use.
 */
package com.midano.uek.uiay;

import android.annotation.SuppressLint;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.midano.uek.R;
import com.midano.uek.fragm.OrderListFragment;
import com.midano.ueklb.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class OrderListActivity extends BaseSelfActivity {

	@SuppressLint("UseSparseArrays")
	private Map<String, BaseFragment> map;
	@BindView(id = R.id.rgrp_menu)
	private RadioGroup rgrp_menu;

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rabt1:
				changeFragment(R.id.fmlt_content, getShowFragm("ALL"));
				break;
			case R.id.rabt2:
				changeFragment(R.id.fmlt_content, getShowFragm("STATUS02"));
				break;
			case R.id.rabt3:
				changeFragment(R.id.fmlt_content, getShowFragm("STATUS03"));
				break;
			case R.id.rabt4:
				changeFragment(R.id.fmlt_content, getShowFragm("STATUS04"));
				break;
			case R.id.rabt5:
				changeFragment(R.id.fmlt_content, getShowFragm("STATUS05"));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int setSubView() {
		return R.layout.activity_order_list;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void initWidget() {
		super.initWidget();
		// Created here so it exists before threadDataInited checks a tab and the listener calls
		// getShowFragm.
		map = new HashMap<String, BaseFragment>();
		rgrp_menu.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Override
	protected void threadDataInited() {
		setBaseTitle("我的订单");
		// -1 or 200 selects the first tab, and 201 to 204 select the second to fifth; any other
		// value checks no tab.
		switch (getIntent().getIntExtra("FgmConstKey", -1)) {
		case -1:
			((RadioButton) rgrp_menu.getChildAt(0)).setChecked(true);
			break;
		case 200:
			((RadioButton) rgrp_menu.getChildAt(0)).setChecked(true);
			break;
		case 201:
			((RadioButton) rgrp_menu.getChildAt(1)).setChecked(true);
			break;
		case 202:
			((RadioButton) rgrp_menu.getChildAt(2)).setChecked(true);
			break;
		case 203:
			((RadioButton) rgrp_menu.getChildAt(3)).setChecked(true);
			break;
		case 204:
			((RadioButton) rgrp_menu.getChildAt(4)).setChecked(true);
			break;
		}
	}

	/**
	 * Builds at most one fragment per tag, so returning to a tab reuses its earlier instance and
	 * its state.
	 */
	private BaseFragment getShowFragm(String tag) {
		if (map.containsKey(tag)) {
			return map.get(tag);
		}
		map.put(tag, OrderListFragment.newInstance(tag));
		return map.get(tag);
	}
}

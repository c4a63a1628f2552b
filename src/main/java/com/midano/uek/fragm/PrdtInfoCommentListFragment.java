/*
 * Paged list of product comments. initData binds an adapter over a shared list and loads page 1,
 * each click on lyt_prdtinfo loads the next page and appends it, and onChange reloads when the
 * list is still empty. Each request asks for 20 rows, and a shorter page tells the adapter that
 * everything has been loaded. The response's rRem also supplies two address strings, which are
 * handed to the adapter.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.midano.uek.R;
import com.midano.uek.adapter.PrdtInfoCommentListAdapter;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 评论列表
 */
public class PrdtInfoCommentListFragment extends BaseFragment {

	private PrdtInfoCommentListAdapter listAdapter;
	private List<MEntity> list;
	@BindView(id = R.id.listView)
	private ListView listView;
	/**
	 * Pages start at 1; each load-more click advances the page before the request is sent, and a
	 * failed request steps it back.
	 */
	private int curPage = 1;

	public static BaseFragment newInstance(String pid) {
		Bundle bd = new Bundle();
		bd.putString("prdtId", pid);
		BaseFragment fm = new PrdtInfoCommentListFragment();
		fm.setArguments(bd);
		return fm;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_prdtinfo_list, container,
				false);
	}

	@Override
	public void onChange() {// 列表为空时加载
		super.onChange();
		// Relies on initData having created list; a reload happens only when earlier loads left it
		// empty.
		if (list.size() <= 0) {
			loadPrdtCommentList();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<MEntity>();
		listAdapter = new PrdtInfoCommentListAdapter(listView, list);
		// The adapter reports clicks to this fragment, which is how the lyt_prdtinfo load-more
		// click reaches widgetClick.
		listAdapter.setOnClickListener(this);
		listView.setAdapter(listAdapter);
		listView.setSelected(false);
		loadPrdtCommentList();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.lyt_prdtinfo:
			curPage++;
			loadPrdtCommentList();
			break;
		}
	}

	/**
	 * 加载评论列表
	 */
	private void loadPrdtCommentList() {
		showLoadingDialog("数据加载中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("proId", getArguments().getString("prdtId"));
		map.put("curPage", curPage + "");
		// This page size of 20 must match the check in the callback that marks the list complete.
		map.put("maxLine", 20 + "");
		new PrdtService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bentity) {
				if ("1".equals(bentity.getrCode())) {
					list.addAll(bentity.getrData());
					// Example: a page of 7 rows is below 20, so the adapter is marked complete; a
					// page of exactly 20 rows leaves more pages possible.
					if (bentity.getrData().size() < 20) {
						listAdapter.setIsAll(true);
					}
					try {// rRem 中以 ; 分隔两个基础地址
						// For "a;b" the first part goes to setUrurl and the second to setRurl;
						// with no ';' the second index throws, and the exception is caught after
						// the first value is set.
						String[] rem = String.valueOf(bentity.getrRem()).split(
								";");
						listAdapter.setUrurl(rem[0]);
						listAdapter.setRurl(rem[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					curPage = Math.max(1, curPage - 1);
					ViewInject.toast("数据加载失败:" + bentity.getrMsg());
				}
				dismissLoadingDialog();
				// The refresh runs on both outcomes, so the list shows any appended rows and the
				// adapter's new complete flag.
				listAdapter.notifyDataSetChanged();
			}
		}).loadPrdtCommentList(map);
	}
}

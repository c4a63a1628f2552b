/*
 * Shows the user's withdrawal records in a pull-to-refresh list that is filled once from
 * UserService. initWidget creates the backing list shared with the adapter, attaches a refresh
 * listener that calls loadWithdrawlsList, and starts a refresh 300 ms later. The service callback
 * appends the results, redraws the list, ends the refresh and disables pulling. onDestroy clears
 * the handler so the delayed refresh cannot fire after the fragment is gone.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshListView;
import com.midano.uek.R;
import com.midano.uek.adapter.WithdrawListAdapter;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class WithdrawalsListFragment extends BaseFragment {

	@BindView(id = R.id.ptrv_list)
	private PullToRefreshListView ptrv_list;
	private WithdrawListAdapter listAdapter;
	/**
	 * The same list object is handed to the adapter, so the callback changes it in place and then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<MEntity> list;
	private Handler handler = new Handler();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_withdrawals_list,
				container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		list = new ArrayList<MEntity>();
		listAdapter = new WithdrawListAdapter(ptrv_list.getRefreshableView(),
				list);
		ptrv_list.setAdapter(listAdapter);
		ptrv_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadWithdrawlsList();
					}
				});
		// Posted through the handler field so that onDestroy can cancel it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrv_list.setRefreshing();
			}
		}, 300);
	}

	private void loadWithdrawlsList() {
		Map<String, String> map = new HashMap<String, String>();
		// The request is keyed by the uid and uname of the signed-in user held on the application.
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		new UserService(new UekCallBack() {

			@Override
			public void onUekResult(BEntity bEntity) {
				// rCode "1" marks success; the returned rData is appended to the shared list.
				if ("1".equals(bEntity.getrCode())) {
					list.addAll(bEntity.getrData());
				} else {
					ViewInject.toast("数据加载失败:" + bEntity.getrMsg());
				}
				// These steps run on both branches, so the refresh indicator stops even when
				// loading fails.
				listAdapter.notifyDataSetChanged();
				ptrv_list.onRefreshComplete();
				// Pulling is turned off after the first completion, failure included, so the list
				// cannot be reloaded by pulling.
				ptrv_list.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		}).loadWidthdrawlsList(map);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message, including the delayed
		// setRefreshing runnable.
		handler.removeCallbacksAndMessages(null);
	}

	public static BaseFragment newInstance() {
		return new WithdrawalsListFragment();
	}
}

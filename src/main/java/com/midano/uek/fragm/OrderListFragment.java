/*
 * Lists one user's orders, filtered by the status given to newInstance, in a pull-to-refresh list.
 * A delayed runnable starts the first refresh, and the refresh listener clears the rows and calls
 * loadOrderList. The load callback stores the returned entities and rurl, then initOrderData
 * rebuilds the rows. Each order becomes a top row, one middle row per product and a bottom row,
 * all with this fragment as click listener, so widgetClick reads the clicked view's tag. Order
 * buttons go through orderUpadteState, which picks paying, cancelling, confirming receipt or
 * commenting from the order's status string.
 */
package com.midano.uek.fragm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshListView;
import com.midano.uek.R;
import com.midano.uek.adapter.OrderListAdapter;
import com.midano.uek.uiay.OrderCommentActivity;
import com.midano.uek.uiay.OrderPayActivity;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.uek.uihp.OrderListItemBottom;
import com.midano.uek.uihp.OrderListItemMiddle;
import com.midano.uek.uihp.OrderListItemTop;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.OrderService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.OrderInfo;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.intf.I_OrderListItemContent;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class OrderListFragment extends BaseFragment {

	@BindView(id = R.id.ptrv_orderlist)
	private PullToRefreshListView ptrv_orderlist;

	/**
	 * Adapter and row list share one ArrayList that is cleared and refilled in place, so
	 * notifyDataSetChanged is enough to show each rebuild.
	 */
	private OrderListAdapter listAdapter;
	private ArrayList<I_OrderListItemContent> orderViewList;
	/**
	 * Raw entities from the last successful load, cast to OrderInfo when rows are built; null
	 * until a load succeeds.
	 */
	private List<MEntity> list;

	/**
	 * Taken from the response's rRem via String.valueOf, so a null rRem becomes the text "null";
	 * handed to middle rows and to the comment screen.
	 */
	private String rurl;

	private Handler mHandler = new Handler();
	/**
	 * Calling setRefreshing fires the refresh listener, which does the actual load; removing this
	 * runnable drops any other pending post of it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			ptrv_orderlist.setRefreshing();
			mHandler.removeCallbacks(this);
		}
	};

	/**
	 * The status goes into the arguments, and loadOrderList reads it there; the value "ALL" sends
	 * no status filter.
	 */
	public static OrderListFragment newInstance(String orderStatus) {
		OrderListFragment olfgm = new OrderListFragment();
		Bundle argus = new Bundle();
		argus.putString("OrderStatus", orderStatus);
		olfgm.setArguments(argus);
		return olfgm;
	}

	@Override
	protected View inflaterView(LayoutInflater infater, ViewGroup viewGroup,
			Bundle bundle) {
		return infater.inflate(R.layout.fragment_order_list, viewGroup, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		View view = View.inflate(aty, R.layout.empty_view_order, null);
		view.findViewById(R.id.btntocall).setOnClickListener(this);
		ptrv_orderlist.setEmptyView(view);
		ptrv_orderlist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Rows are emptied before the request, so the list shows empty while
						// loading and stale rows never mix with new ones.
						orderViewList.clear();
						listAdapter.notifyDataSetChanged();
						loadOrderList();
					}

				});
	}

	@Override
	protected void initData() {
		orderViewList = new ArrayList<I_OrderListItemContent>();
		listAdapter = new OrderListAdapter(aty, orderViewList);
		ptrv_orderlist.setAdapter(listAdapter);

		// The first load is not called directly but happens 300 ms later through the runnable and
		// the refresh listener.
		mHandler.postDelayed(runnable, 300);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btntocall:
			bundle.putInt("FgmConstKey", 116);
			showActivity(SimpleFragmActivity.class, bundle);
			break;
		case R.id.lyt_ordertop:
			ViewInject.toast("订单详情!");
			break;
		case R.id.lyt_ordermiddle:
			// Middle rows carry a PrdtInfo tag, while btn1 and btn2 carry the row's OrderInfo.
			bundle.putString("prdtId", ((PrdtInfo) v.getTag()).getGid());
			showActivity(PrdtInfoActivity.class, bundle);
			break;
		case R.id.btn1: {
			final OrderInfo info = (OrderInfo) v.getTag();
			orderUpadteState(info, true);
			break;
		}
		case R.id.btn2: {
			final OrderInfo info = (OrderInfo) v.getTag();
			// The cancel path runs only after the user confirms the dialog.
			showMDialog("确认取消订单？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					orderUpadteState(info, false);
				}
			});
			break;
		}
		default:
			ViewInject.toast("View Click Event!");
			break;
		}
	}

	/**
	 * Flattens orders into rows: three orders with two products each give 3 × (1 + 2 + 1) = 12
	 * rows, and an order with a null or empty product list gives just its top and bottom rows.
	 */
	private void initOrderData() {
		orderViewList.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				OrderInfo info = (OrderInfo) list.get(i);
				OrderListItemTop itemTop = new OrderListItemTop(info, this);
				orderViewList.add(itemTop);
				if (info.getPlist() != null && info.getPlist().size() > 0) {
					for (int j = 0; j < info.getPlist().size(); j++) {
						PrdtInfo prdtInfo = info.getPlist().get(j);
						OrderListItemMiddle itemMiddle = new OrderListItemMiddle(
								rurl, prdtInfo, this);
						orderViewList.add(itemMiddle);
					}
				}
				OrderListItemBottom itemBottom = new OrderListItemBottom(info,
						this);
				orderViewList.add(itemBottom);
			}
		}

		listAdapter.notifyDataSetChanged();
	}

	private void loadOrderList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		// Both order types are always requested; only the status filter depends on the argument.
		map.put("orderType", "ZERO,CASH");
		if (!"ALL".equals(getArguments().getString("OrderStatus"))) {
			map.put("orderStatus", getArguments().getString("OrderStatus"));
		}
		OrderService service = new OrderService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				if ("1".equals(bEntity.getrCode())) {
					list = bEntity.getrData();
					rurl = String.valueOf(bEntity.getrRem());
					initOrderData();
				} else {
					ViewInject.toast("数据加载失败：" + bEntity.getrMsg());
				}
				// Runs for success and failure alike, so the loading dialog and the refresh
				// indicator always end.
				dismissLoadingDialog();
				ptrv_orderlist.onRefreshComplete();
			}
		});
		service.loadOrderList(map);
	}

	/**
	 * isPay only matters for STATUS02; STATUS04 and STATUS05 ignore it, and any other status does
	 * nothing.
	 */
	private void orderUpadteState(final OrderInfo info, boolean isPay) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		map.put("orderId", info.getOid());
		if ("STATUS02".equals(info.getOstatus())) {
			if (isPay) {
				Bundle bundle = new Bundle();
				bundle.putString("orderId", info.getOid());
				showActivity(OrderPayActivity.class, bundle);
				// The hosting activity is closed after the payment screen is opened.
				aty.finish();
			} else {
				map.put("cancelType", "CUST");
				map.put("cancelReason", "客户手动取消");
				showLoadingDialog("订单取消中...");
				new OrderService(new UekCallBack() {
					@Override
					public void onUekResult(BEntity bEntity) {
						if ("1".equals(bEntity.getrCode())) {
							// On success the order is removed locally, which relies on OrderInfo
							// equality, and the rows are rebuilt without a new server request.
							list.remove(info);
							initOrderData();
						} else {
							ViewInject.toast("订单取消失败：" + bEntity.getrMsg());
						}
						dismissLoadingDialog();
					}
				}).cancelOrder(map);
			}
		} else if ("STATUS04".equals(info.getOstatus())) {
			// The request map is built before the dialog and captured as final, so the confirm
			// button sends the same user and order ids.
			showMDialog("提示", "订单[" + info.getOid() + "]确认收货?", "确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showLoadingDialog("订单确认收货中...");
							new OrderService(new UekCallBack() {
								@Override
								public void onUekResult(BEntity bEntity) {
									if ("1".equals(bEntity.getrCode())) {
										list.remove(info);
										initOrderData();
									} else {
										ViewInject.toast("订单确认收货失败："
												+ bEntity.getrMsg());
									}
									dismissLoadingDialog();
								}
							}).obtainOrder(map);
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		} else if ("STATUS05".equals(info.getOstatus())) {
			Bundle bundle = new Bundle();
			bundle.putString("picResurl", rurl);
			bundle.putSerializable("orderInfo", info);
			// Request code 105 is matched in onActivityResult to reload the list.
			showActivityResult(OrderCommentActivity.class, bundle, 105);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished comment reloads the list through the same delayed runnable used at start.
		if (requestCode == 105 && resultCode == aty.RESULT_OK) {
			mHandler.postDelayed(runnable, 300);
		}
	}

}

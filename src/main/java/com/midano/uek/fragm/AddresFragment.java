/*
 * Shows the user's shipping addresses in a pull-to-refresh list, loaded through UserService with
 * the current user's id and name. Rows can be created, edited, deleted or chosen. Loading happens
 * only in the pull-down listener, which runs when initWidget calls setRefreshing 300 ms after
 * setup and again when the add/edit screen (request 103) returns OK. Row buttons carry their
 * AddresInfo under R.id.secondTag, and the adapter routes their clicks to widgetClick. Choosing a
 * row returns that address to the calling activity as the "addressInfo" extra and closes it.
 */
package com.midano.uek.fragm;

import android.app.Activity;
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
import com.midano.uek.adapter.AddresAdapter;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.AddresInfo;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

// 我的收货地址列表
public class AddresFragment extends BaseFragment {

	@BindView(id = R.id.ptrv_list)
	private PullToRefreshListView ptrv_list;
	
	/**
	 * Shared by the adapter and every network callback; it is cleared before each load, so each
	 * response replaces the rows instead of adding to them.
	 */
	private List<MEntity> list;
	private AddresAdapter adapter;
	/**
	 * Used only for the delayed first refresh; its pending tasks are dropped in onDestroy.
	 */
	private Handler handler = new Handler();
	
	/**
	 * obj is stored as IsSelectAddress and later passed unchanged to
	 * AddresAdapter.setIsSelectChose in initData.
	 */
	public static BaseFragment newInstance(String obj){
		AddresFragment afragment = new AddresFragment();
		Bundle bundle = new Bundle();
		bundle.putString("IsSelectAddress", obj);
		afragment.setArguments(bundle);
		return afragment;
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_address_list, container, false);
	}
	
	@Override
	protected void initData() {
		list = new ArrayList<MEntity>();
		adapter = new AddresAdapter(aty, list);
		adapter.setOnClickListener(this);
		// Arguments are null only when the fragment was not built through newInstance; the adapter
		// then keeps its default.
		if(getArguments() != null){
			adapter.setIsSelectChose(getArguments().getString("IsSelectAddress"));
		}
		ptrv_list.setAdapter(adapter);
	}
	
	@Override
	protected void initWidget(View parentView) {
		setClickListenerById(R.id.btn_new);
		setClickListenerById(R.id.btn_back);
		ptrv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is emptied before the request, so it stays empty while loading, and a
				// failed response leaves only the toast.
				list.clear();
				adapter.notifyDataSetChanged();
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mApplication.uinfo.getUid());
				map.put("userName", mApplication.uinfo.getUname());
				new UserService(new UekCallBack() {
					@Override
					public void onUekResult(BEntity bEntity) {
						// Only rCode "1" counts as success; any other code keeps the list empty
						// and shows rMsg.
						if("1".equals(bEntity.getrCode())){
							list.addAll(bEntity.getrData());
						}else{
							ViewInject.toast("列表数据加载失败："+bEntity.getrMsg());
						}
						adapter.notifyDataSetChanged();
						// Called on both branches, so the refresh indicator stops whether or not
						// the load worked.
						ptrv_list.onRefreshComplete();
					}
				}).loadAddressList(map);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// The first load is started here, not in initData; if the fragment is destroyed within the
		// 300 ms delay, onDestroy removes this task.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrv_list.setRefreshing();
			}
		}, 300);
	}
	
	@Override
	protected void widgetClick(View v) {
		// One Bundle serves all branches, but only new and edit fill it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_back:
			aty.finish();
			break;
		case R.id.btn_new://新建收货地址
			// New and edit open the same screen with FgmConstKey 104 and request code 103; edit
			// differs only by the addressInfo extra.
			bundle.putInt("FgmConstKey", 104);
			showActivityResult(SimpleFragmActivity.class, bundle, 103);
			break;
		case R.id.btn_del://删除
			// Declared final so the dialog and network callbacks can use it; list.remove later
			// must find this same row object to drop it.
			final AddresInfo info = (AddresInfo) v.getTag(R.id.secondTag);
			showMDialog("确认删除["+info.getCgname()+"]?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", mApplication.uinfo.getUid());
					map.put("addressId", info.getId());
					new UserService(new UekCallBack() {
						@Override
						public void onUekResult(BEntity bEntity) {
							if("1".equals(bEntity.getrCode())){
								// On success, only the local row is removed and no reload is made.
								list.remove(info);
								adapter.notifyDataSetChanged();
							}else{
								ViewInject.toast("数据操作失败："+bEntity.getrMsg());
							}
						}
					}).removeAddress(map);
				}
			});
			break;
		case R.id.btn_edit://编辑
			AddresInfo info2 = (AddresInfo) v.getTag(R.id.secondTag);
			bundle.putInt("FgmConstKey", 104);
			bundle.putSerializable("addressInfo", info2);
			showActivityResult(SimpleFragmActivity.class, bundle, 103);
			break;
		case R.id.btn_chose://选择收货地址
			AddresInfo info3 = (AddresInfo) v.getTag(R.id.secondTag);
			Intent intent = new Intent();
			intent.putExtra("addressInfo", info3);
			aty.setResult(Activity.RESULT_OK, intent);
			aty.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 103 covers both new and edit, so either screen returning OK reloads the whole list.
		if(resultCode == Activity.RESULT_OK && requestCode == 103){
			ptrv_list.setRefreshing();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除尚未执行的延迟刷新任务
		handler.removeCallbacksAndMessages(null);
	}
}

/*
 * Lists the user's favourite products 20 at a time. CURPAGE is the page cursor shared by
 * pull-down, which resets it to 1 and clears the rows, and pull-up, which moves to the next page.
 * loadCollectDatas appends each successful page, turns off pull-up after a short page, and steps
 * the cursor back on failure. Clicking a row opens product details; the heart icon, after
 * confirmation, deletes the favourite through UserService and drops the row locally.
 */
package com.midano.uek.fragm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshListView;
import com.midano.uek.R;
import com.midano.uek.adapter.CollectAdapter;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.CollectPrdt;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

// 商品收藏列表
public class CollectFragment extends BaseFragment {

	public static BaseFragment newInstance(){
		return new CollectFragment();
	}
	
	@BindView(id=R.id.ptrv_list)
	private PullToRefreshListView ptrv_list;
	
	/**
	 * Collects the rows of every loaded page; only pull-down clears it.
	 */
	private List<MEntity> mDatas;
	private CollectAdapter adapter;
	
	/**
	 * Page number starting at 1; pull-up moves it forward before the request, and a failure moves
	 * it back so the next pull asks for the same page.
	 */
	private int CURPAGE = 1;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_simple_list, container, false);
	}
	
	@Override
	protected void initData() {
		// The first load's callback closes this dialog.
		showLoadingDialog("收藏列表加载中...");
		mDatas = new ArrayList<MEntity>();
		adapter = new CollectAdapter(aty, mDatas);
		adapter.setOnClickListener(this);
		ptrv_list.setAdapter(adapter);
		loadCollectDatas();
	}
	
	@Override
	protected void initWidget(View parentView) {
		ptrv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				CURPAGE = 1;
				mDatas.clear();
				adapter.notifyDataSetChanged();
				loadCollectDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				CURPAGE++;
				loadCollectDatas();
			}
		});
	}
	
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.lyt1://点击商品详情
			CollectPrdt prdt = (CollectPrdt) v.getTag(R.id.secondTag);
			Bundle bundle = new Bundle();
			bundle.putString("prdtId", prdt.getGid());
			showActivity(PrdtInfoActivity.class, bundle);
			break;
		case R.id.imgv1://取消收藏
			final CollectPrdt prdt2 = (CollectPrdt) v.getTag(R.id.secondTag);
			showMDialog("提示", "确认取消收藏["+prdt2.getPname()+"]商品?", "确认",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("collectType", "PRO");
					map.put("userId", mApplication.uinfo.getUid());
					map.put("userName", mApplication.uinfo.getUname());
					map.put("proId", prdt2.getGid());
					map.put("pageFrom", "0");
					showLoadingDialog("正在取消收藏..");
					new UserService(new UekCallBack() {
						@Override
						public void onUekResult(BEntity bEntity) {
							if("1".equals(bEntity.getrCode())){
								// Removal depends on prdt2 being the same object held in mDatas;
								// the other loaded pages stay as they are.
								mDatas.remove(prdt2);
								adapter.notifyDataSetChanged();
							}else{
								ViewInject.toast("列表加载失败："+bEntity.getrMsg());
							}
							dismissLoadingDialog();
						}
					}).deleteUserCollect(map);
				}
			}, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
			break;
		default:
			break;
		}
	}
	
	// 加载列表
	protected void loadCollectDatas() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("collectType", "PRO");
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		map.put("curPage", CURPAGE);
		map.put("maxLine", 20);
		new UserService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				if("1".equals(bEntity.getrCode())){
					// The size == 0 test is already covered by < 20. A page with fewer than 20
					// rows counts as the last one and leaves only pull-down on; a full page turns
					// pull-up back on. With 45 favourites, pages 1 and 2 bring 20 each, and page 3
					// brings 5 and turns pull-up off.
					if(bEntity.getrData().size() == 0 || bEntity.getrData().size() < 20){
						ptrv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						ptrv_list.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// The response's rem value is given to the adapter as a string before the new
					// rows are added.
					adapter.setrURL(String.valueOf(bEntity.getrRem()));
					mDatas.addAll(bEntity.getrData());
				}else{
					// Math.max keeps the cursor at 1 or above: a failure on page 3 goes back to 2,
					// and a failure on page 1 stays at 1.
					CURPAGE = Math.max(1, CURPAGE - 1);
					ViewInject.toast("列表加载失败："+bEntity.getrMsg());
				}
				dismissLoadingDialog();
				// Runs for every response, so the refresh indicator stops on success and failure
				// alike.
				ptrv_list.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}
		}).loadUserCollects(map);
	}
	
}

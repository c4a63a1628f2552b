/*
 * Shows product categories in two lists: top-level categories on the left and the children of the
 * selected one on the right, laid out with a computed column count. initData loads the category
 * tree in one PrdtService request and shows the first category's children by default. onChange
 * reruns initData only while the left list is still empty. Tapping a left row swaps the right
 * list's contents. Tapping a right item, or a search on edt1, opens SimpleFragmActivity with
 * FgmConstKey 110, passing either the category id or the typed text.
 */
package com.midano.uek.fragm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.adapter.CategoryLeftAdapter;
import com.midano.uek.adapter.CategoryRightAdapter;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.PrdtCategory;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.PrdtTypeUntil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

// 商品分类列表
public class CategoryFragment extends BaseFragment {
	
	public static CategoryFragment newInstance(){
		return new CategoryFragment();
	}
	
	@BindView(id = R.id.listView)
	private ListView listView;
	@BindView(id = R.id.listView2)
	private ListView listView2;
	@BindView(id = R.id.edt1)
	private EditText edt1;
	
	/**
	 * Both lists belong to the adapters built in initData; they are cleared and refilled in place,
	 * so the adapters keep seeing the same objects.
	 */
	private List<PrdtCategory> leftList;
	private List<PrdtCategory> rightList;
	
	private CategoryRightAdapter rightAdapter;
	private CategoryLeftAdapter leftAdapter;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category, container, false);
	}
	
	@Override
	public void onChange() {
		super.onChange();
		// Retries only when no categories are loaded, for example after a failed request; each
		// retry builds new lists and adapters.
		if(leftList == null || leftList.size() <=0){
			initData();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		
		leftList = new ArrayList<PrdtCategory>();
		rightList = new ArrayList<PrdtCategory>();
		
		leftAdapter = new CategoryLeftAdapter(aty, leftList);
		rightAdapter = new CategoryRightAdapter(aty, rightList);
		
		listView.setAdapter(leftAdapter);
		listView2.setAdapter(rightAdapter);
		
		rightAdapter.setOnItemClickListener(onItemClickListener);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("catType", "CASH");
		// curPage 1 with maxLine 10000 asks for all categories in a single page.
		map.put("curPage", "1");
		map.put("showInNav", "1");
		map.put("maxLine", "10000");
		showLoadingDialog("正在疯狂加载数据...");
		new PrdtService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				leftList.clear();
				rightList.clear();

				// Column count is the screen width left over beside the left list, divided by five
				// sixths of that list's width, using integer division. For example, a 1080 screen
				// and a 240 list give rw 840, a divisor of 200 and 4 columns.
				int rw = mScreenWidth - listView.getWidth();
				int numCloum = rw / (listView.getWidth()*100/120);
				
				if("1".equals(bEntity.getrCode())){
					leftList.addAll(new PrdtTypeUntil(bEntity.getrData()).getList("3","CASH",bEntity.getrRem()));
					// Guards against an empty result; the right list then stays empty.
					if(!leftList.isEmpty()){
						rightList.addAll(leftList.get(0).getList());
					}
					
					rightAdapter.setNumColumns(numCloum);

					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
				}else{
					ViewInject.toast("数据加载失败:"+bEntity.getrMsg());
				}
				// Runs on both branches, so the loading dialog always closes.
				dismissLoadingDialog();
			}
		}).loadPrdtTypeList(map);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// 商品搜索监听操作
		edt1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search IME action opens results; returning false leaves other editor
				// handling in place.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					// 直接跳转搜索列表页面进行搜索
					Bundle bundle = new Bundle();
					bundle.putString("prdtSearchContent", edt1.getText().toString());
					Intent intent = new Intent();
					intent.putExtra("FgmConstKey", 110);// 商品搜索列表
					intent.putExtra("BundleParamet", bundle);
					intent.setClass(aty, SimpleFragmActivity.class);
					showActivity(intent);
				}
				return false;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				leftAdapter.setSelectPosition(position);
				leftAdapter.notifyDataSetChanged();
				listView.setSelection(position);
				rightList.clear();
				// The right list shows the children of the tapped left category, with the same
				// in-place refill as in initData.
				rightList.addAll(leftList.get(position).getList());
				rightAdapter.notifyDataSetChanged();
			}
		});
	}
	
	// 列表选择获取选项信息进行商品列表加载
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The item comes from the clicked list's own adapter, so it is the right-side child
			// category that was tapped.
			PrdtCategory prdtCategory = (PrdtCategory) parent.getAdapter().getItem(position);
			
			// 跳转到商品列表页面
			Bundle bundle = new Bundle();
			bundle.putString("prdtCatId", prdtCategory.getCid());
			Intent intent = new Intent();
			intent.putExtra("FgmConstKey", 110);
			intent.putExtra("BundleParamet", bundle);
			intent.setClass(aty, SimpleFragmActivity.class);
			showActivity(intent);
		}
	};
}

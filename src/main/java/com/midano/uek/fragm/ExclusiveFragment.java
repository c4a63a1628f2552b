/*
 * Shows a banner pager above a paged product grid whose content depends on the "ExclusivePageKey"
 * intent extra. Key 1 shows a once-per-second countdown header, loads banners from the server and
 * filters by product type; keys 3 and 4 show one fixed banner and filter by hot or new items. All
 * product requests share one parameter map and the curnPage counter, and append to the list the
 * adapter displays. After the background step, the column count is set from the item width and a
 * pull-down refresh is started.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshGridView;
import com.midano.uek.R;
import com.midano.uek.adapter.PrdtListAdapter;
import com.midano.uek.adapter.ViewPagerAdapter;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.Banner;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;
import com.midano.ueklb.until.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 独家专享
 */
public class ExclusiveFragment extends BaseFragment {

	@BindView(id = R.id.rlyt1)
	private View rlyt1;
	@BindView(id = R.id.tv1)
	private TextView tv1;
	@BindView(id = R.id.vpage)
	private ViewPager viewPager;
	@BindView(id = R.id.ptrg_prdtlist)
	private PullToRefreshGridView ptrg_prdtlist;
	@BindView(id = R.id.view1)
	private View view1;
	private PrdtListAdapter pAdapter;
	/**
	 * Owned here and handed to the adapter; it is changed only in callbacks that then call
	 * notifyDataSetChanged.
	 */
	private List<MEntity> list;
	/**
	 * One-based page number; raised before a pull-up load and lowered again when a load fails.
	 */
	private int curnPage = 1;
	/**
	 * Filter keys for each mode are put once in initData; paging keys are overwritten on every
	 * request.
	 */
	private Map<String, String> map = new HashMap<>();
	private Handler mHandler = new Handler();
	/**
	 * Re-posts itself every 1000 ms on the main thread; only onDestroy removes it.
	 */
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			tv1.setText(TimeUtil.atoTimeToMyFormat("2016-07-25 23:59:59"));
			mHandler.postDelayed(timeRunnable, 1000);
		}
	};

	public static BaseFragment newInstance() {
		return new ExclusiveFragment();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exclusive, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<>();
		pAdapter = new PrdtListAdapter(ptrg_prdtlist.getRefreshableView(), list);
		ptrg_prdtlist.setAdapter(pAdapter);
		// A missing extra yields -1, which takes the default branch: no banner and no extra
		// filter.
		switch (aty.getIntent().getIntExtra("ExclusivePageKey", -1)) {
		case 1:
			pAdapter.setIsShowIcon(false);
			rlyt1.setVisibility(View.VISIBLE);
			map.put("proApplyType", aty.getIntent().getStringExtra("prdtType"));
			loadBanner();
			mHandler.post(timeRunnable);
			break;
		case 3:
			initBanner("http://shop.example/imgs/yyk_03.png");
			map.put("isHot", "1");
			break;
		case 4:
			initBanner("http://shop.example/imgs/banner_news.png");
			map.put("isNew", "1");
			break;
		default:
			break;
		}
		loadPrdtListByParamet();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		ptrg_prdtlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Clears the loaded items before reloading page 1; a page 1 answer replaces the rows
				// (the first load's own answer may come after this), a later page is appended.
				curnPage = 1;
				list.clear();
				pAdapter.notifyDataSetChanged();
				loadPrdtListByParamet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The page is advanced before the request; loadPrdtListByParamet lowers it again
				// if the server rejects it.
				curnPage++;
				loadPrdtListByParamet();
			}
		});
		ptrg_prdtlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Each grid item is a PrdtInfo; its gid is sent to the detail screen as "prdtId".
				bundle.putString("prdtId", (((PrdtInfo) pAdapter.getItem(position)).getGid()));
				showActivity(PrdtInfoActivity.class, bundle);
			}
		});
	}

	/**
	 * 加载完成
	 */
	@Override
	protected void threadDataInited() {
		super.threadDataInited();
		// The 300 ms delay gives view1 time to be measured. A 1080 px screen with a 360 px item
		// gives 3 columns; a zero width falls back to 2. setRefreshing then starts a pull-down
		// refresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view1.getWidth() != 0) {
					ptrg_prdtlist.getRefreshableView().setNumColumns(mScreenWidth / view1.getWidth());
				} else {
					ptrg_prdtlist.getRefreshableView().setNumColumns(2);
				}
				ptrg_prdtlist.setRefreshing();
				// Only drops copies of this runnable that are still pending; the one that is
				// running finishes anyway.
				mHandler.removeCallbacks(this);
			}
		}, 300);
	}

	/**
	 * 加载商品
	 */
	private void loadPrdtListByParamet() {
		// isRecommend is read from the intent on each call and may be null when the extra is
		// absent.
		map.put("isRecommend", aty.getIntent().getStringExtra("prdtIsRecommend"));
		map.put("curPage", String.valueOf(curnPage));
		map.put("maxLine", String.valueOf(20));
		// Captured when the request is sent, so a late answer for page 1 still replaces the rows
		// even if curnPage has moved on.
		final boolean firstPage = curnPage == 1;

		new PrdtService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				if ("1".equals(bEntity.getrCode())) {
					// rRem is handed to the adapter as a string; loadBanner uses the same field as
					// a prefix for banner image paths.
					pAdapter.setRURL(String.valueOf(bEntity.getrRem()));
					if (firstPage) {
						list.clear();
					}
					list.addAll(bEntity.getrData());
					// A page of 20 rows means more may follow, so both pull directions stay on; 7
					// rows marks the last page and turns off pull-up.
					if (bEntity.getrData().size() < 20) {
						ptrg_prdtlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						ptrg_prdtlist.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					// Rolls back the page advanced for this request without dropping below 1: a
					// failed page 3 returns to 2, while a failed page 1 stays 1.
					curnPage = Math.max(1, curnPage - 1);
					ViewInject.toast("数据加载失败：" + bEntity.getrMsg());
				}
				pAdapter.notifyDataSetChanged();
				ptrg_prdtlist.onRefreshComplete();
			}
		}).loadPrdtListByParamet(map);

	}

	/**
	 * 初始化banner
	 */
	private void initBanner(String... urls) {
		// Builds one full-size ImageView per URL, sized for loading from the dialog width and the
		// pager's current height.
		List<View> mList = new ArrayList<>();
		for (String url : urls) {
			ImageView imhv = new ImageView(aty);
			imhv.setScaleType(ImageView.ScaleType.FIT_XY);
			imhv.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			ImageLoader.display(imhv, url, DensityUtils.getDialogW(aty), viewPager.getHeight());
			mList.add(imhv);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(mList);
		viewPager.setAdapter(adapter);
	}

	/**
	 * 加载Banner
	 */
	private void loadBanner() {
		// A local map, so the banner request does not carry the product filters held in the field
		// of the same name. A failed answer leaves the pager unchanged and shows no toast.
		Map<String, String> map = new HashMap<>();
		map.put("picType", "BNGG");

		new PrdtService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bEntity) {
				if ("1".equals(bEntity.getrCode())) {
					List<View> mList = new ArrayList<>();
					for (int i = 0; i < bEntity.getrData().size(); i++) {
						Banner banner = (Banner) bEntity.getrData().get(i);
						ImageView imhv = new ImageView(aty);
						imhv.setScaleType(ImageView.ScaleType.FIT_XY);
						imhv.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						// Each image URL is the response's rRem followed by the banner's path.
						ImageLoader.display(imhv, bEntity.getrRem() + banner.getBpath());
						mList.add(imhv);
					}
					ViewPagerAdapter adapter = new ViewPagerAdapter(mList);
					viewPager.setAdapter(adapter);
				}
			}
		}).loadBannerList(map);

	}

	@Override
	public void onDestroy() {
		// Stops the countdown so it no longer re-posts itself after the fragment is destroyed.
		mHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
	}

}

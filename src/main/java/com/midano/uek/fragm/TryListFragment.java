/*
 * Shows a paged grid of trial products under an image banner, loading 20 items per page through
 * PrdtService. initData creates the shared list, its adapter and the banner. initWidget wires
 * pull-down to reload from page 1 and pull-up to fetch the next page. threadDataInited waits 300
 * ms, then sets the column count and starts the first refresh. The request callback appends rows,
 * picks the pull mode from the page size and ends the refresh animation, while onDestroy drops any
 * pending delayed post.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshGridView;
import com.midano.uek.R;
import com.midano.uek.adapter.PrdtListTryAdapter;
import com.midano.uek.adapter.ViewPagerAdapter;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 试用列表页面
 * TryListFragment
 */
public class TryListFragment extends BaseFragment {

    @BindView(id = R.id.ptrg_prdtlist)
    private PullToRefreshGridView ptrg_prdtlist;

    @BindView(id = R.id.view1)
    private View view1;

    @BindView(id = R.id.vpage)
    private ViewPager viewPager;

    /**
     * Backing list owned by this fragment and handed to the adapter; rows are only appended by the
     * load callback or cleared on pull-down, each followed by notifyDataSetChanged.
     */
    private List<MEntity> list;
    private PrdtListTryAdapter pAdapter;

    /**
     * Page numbers start at 1. Pull-down resets this to 1 and pull-up advances it before the
     * request is sent; a failed request steps it back.
     */
    private int curnPage = 1;
    /**
     * Posts the delayed first refresh; onDestroy clears everything queued on it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_try, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<MEntity>();
        pAdapter = new PrdtListTryAdapter(ptrg_prdtlist.getRefreshableView(), list);
        ptrg_prdtlist.setAdapter(pAdapter);
        // A single URL is passed, so the banner pager holds one page.
        initBanner("http://shop.example/app/imgs/siyon_01.jpg");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        setClickListenerById(R.id.tv1);
        ptrg_prdtlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                curnPage = 1;
                // Old rows are dropped and the adapter told before the request, so a reload never
                // shows stale rows mixed with page 1.
                list.clear();
                pAdapter.notifyDataSetChanged();
                loadPrdtListByParamet();//加载数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request; the callback steps it back if the load
                // fails.
                curnPage += 1;
                loadPrdtListByParamet();//加载数据
            }
        });
        ptrg_prdtlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewInject.toast("功能暂时为实现...");
            }
        });
    }


    @Override
    protected void threadDataInited() {
        super.threadDataInited();
        // The 300 ms delay gives the layout a chance to measure view1; if it still reports width
        // 0, the grid falls back to 2 columns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // column count derived from the width of the measuring view, falling back to 2
                if (view1.getWidth() != 0) {
                    // Integer division, e.g. a 1080 px screen and a 350 px view1 give 1080 / 350 =
                    // 3 columns.
                    int columncount = mScreenWidth / view1.getWidth();
                    ptrg_prdtlist.getRefreshableView().setNumColumns(columncount);
                } else {
                    ptrg_prdtlist.getRefreshableView().setNumColumns(2);
                }
                // Puts the grid into the refreshing state, which triggers the refresh listener and
                // the first page load.
                ptrg_prdtlist.setRefreshing();
            }
        }, 300);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv1:
                Bundle bun = new Bundle();
                // The same 105 key with webviewtitle and webviewurl is used for every web page
                // opened from these fragments.
                bun.putInt("FgmConstKey", 105);
                bun.putString("webviewtitle", "免费白给说明");
                bun.putString("webviewurl", "http://shop.example/app/upage/utry/explain.html");
                showActivity(SimpleFragmActivity.class, bun);
                break;
        }
    }


    /**
     * Builds one full-size ImageView per URL, loads its image asynchronously and gives the views
     * to the pager; with no URLs the pager gets an empty adapter.
     */
    private void initBanner(String... imgurl) {
        List<View> mList = new ArrayList<View>();
        for (String str : imgurl) {
            ImageView imhv = new ImageView(aty);
            imhv.setScaleType(ImageView.ScaleType.FIT_XY);
            imhv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.display(imhv, str);
            mList.add(imhv);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(mList);
        viewPager.setAdapter(adapter);
    }

    private void loadPrdtListByParamet() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("curPage", String.valueOf(curnPage));
        // Page size 20, matching the threshold in the callback that decides whether more pages
        // exist.
        paramMap.put("maxLine", String.valueOf(20));
        PrdtService bservice = new PrdtService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity bean) {
                // An rCode of "1" marks success; any other code takes the failure branch.
                if ("1".equals(bean.getrCode())) {
                    // String.valueOf turns a null rRem into the text "null" rather than passing
                    // null to the adapter.
                    pAdapter.setRURL(String.valueOf(bean.getrRem()));
                    list.addAll(bean.getrData());
                    // A short page means the end was reached, e.g. 13 rows leaves only pull-down
                    // enabled, while exactly 20 keeps pull-up on even if nothing follows.
                    if (bean.getrData().size() < 20) {
                        ptrg_prdtlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        ptrg_prdtlist.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // Undoes the page advance but never goes below 1, e.g. a failed page 3 returns
                    // to 2 and a failed page 1 stays 1.
                    curnPage = Math.max(1, curnPage - 1);
                    ViewInject.toast("数据加载失败：" + bean.getrMsg());
                }
                // Runs on both branches so the grid redraws and the refresh indicator always
                // stops.
                pAdapter.notifyDataSetChanged();
                ptrg_prdtlist.onRefreshComplete();
            }
        });
        bservice.loadTryPrdts(paramMap);
    }


    @Override
    public void onDestroy() {
        // Removes the pending delayed Runnable so it cannot touch views after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static BaseFragment newInstance() {
        return new TryListFragment();
    }

}

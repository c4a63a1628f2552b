/*
 * Shows a paged, pull-to-refresh grid of products, filtered by the category, search text and flags
 * passed in the arguments Bundle, with three sort buttons. One list is shared by the adapter and
 * every load. A new sort or a pull-down clears that list and resets curnPage to 1, while a pull-up
 * appends the next page of 20. initWidget posts a delayed runnable that sets the column count from
 * view1's width and starts the refresh. Tapping an item opens the product detail screen with that
 * product's id.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshGridView;
import com.midano.uek.R;
import com.midano.uek.adapter.PrdtListAdapter;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能: 商品结果
 */
public class PrdtListFragment extends BaseFragment {

    @BindView(id = R.id.ptrg_prdtlist)
    private PullToRefreshGridView ptrg_prdtlist;
    @BindView(id = R.id.view1)
    private View view1;//每列平均宽度(px)

    @BindView(click = true, id = R.id.rabt1)
    private CheckBox rabt1;
    @BindView(click = true, id = R.id.rabt2)
    private CheckBox rabt2;
    @BindView(click = true, id = R.id.rabt3)
    private CheckBox rabt3;

    /**
     * Pull-up raises it before the request; a failed request steps it back, but never below 1.
     */
    private int curnPage = 1;//当前页数
    private PrdtListAdapter pAdapter;
    private List<MEntity> list;
    private final String ASC = "UP";//升序
    private final String DESC = "DOWN";//降序
    /**
     * Sort kind sent as "orderType": "1", "2" or "3", one for each sort button.
     */
    private String ORDERTYPE = "1";
    private String upOrDown = DESC;
    private Handler mHandler = new Handler();

    /**
     * 创建新对象
     */
    public static BaseFragment newInstance(Bundle bundle) {
        PrdtListFragment prdtListFragment = new PrdtListFragment();
        prdtListFragment.setArguments(bundle);
        return prdtListFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prdt_list, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<>();
        ptrg_prdtlist.setAdapter(pAdapter = new PrdtListAdapter(ptrg_prdtlist.getRefreshableView(), list));
    }

    @Override
    public void initWidget(View parentView) {
        super.initWidget(parentView);

        ptrg_prdtlist.setOnRefreshListener(onRefreshListener);

        ptrg_prdtlist.setOnItemClickListener(onItemClickListener);

        mHandler.postDelayed(runnable, 300);
    }

    @Override
    protected void widgetClick(View v) {
        // All three buttons are cleared and only the clicked one is re-checked, so they act as a
        // single choice.
        rabt1.setChecked(false);
        rabt2.setChecked(false);
        rabt3.setChecked(false);
        switch (v.getId()) {
            case R.id.rabt1:
                ORDERTYPE = "1";
                upOrDown = DESC;
                rabt1.setChecked(true);
                break;
            case R.id.rabt2:
                ORDERTYPE = "2";
                upOrDown = DESC;
                rabt2.setChecked(true);
                break;
            case R.id.rabt3:
                ORDERTYPE = "3";
                // rabt3 flips the direction on each click: from DESC it goes to ASC and stays
                // unchecked, and from ASC it goes back to DESC and is checked. Coming from rabt1
                // or rabt2, which always leave DESC, the first rabt3 click gives ASC.
                if (DESC.equals(upOrDown)) {
                    upOrDown = ASC;
                    rabt3.setChecked(false);
                } else {
                    upOrDown = DESC;
                    rabt3.setChecked(true);
                }
                break;
        }
        // The old rows are dropped before page 1 is requested, so the new results replace them
        // instead of being appended.
        list.clear();
        pAdapter.notifyDataSetChanged();
        curnPage = 1;
        loadPrdtListByParamet();
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            list.clear();
            pAdapter.notifyDataSetChanged();
            curnPage = 1;
            loadPrdtListByParamet();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            curnPage++;
            loadPrdtListByParamet();
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            bundle.putString("prdtId", ((PrdtInfo) list.get(position)).getGid());
            showActivity(PrdtInfoActivity.class, bundle);
        }
    };


    private void loadPrdtListByParamet() {

        // With no search text, "proApplyType" is sent as "CASH"; with any search text it is sent
        // empty.
        String searchC = getArguments().getString("prdtSearchContent", "");

        Map<String, String> map = new HashMap<>();
        map.put("proApplyType", "".equals(searchC) ? "CASH" : "");//默认查询　提供现货的
        map.put("catId", getArguments().getString("prdtCatId", ""));
        map.put("searchCondit", searchC);
        map.put("isNew", getArguments().getString("prdtIsNew", ""));
        map.put("isHot", getArguments().getString("prdtIsHot", ""));
        map.put("isRecommend", getArguments().getString("prdtIsRecommend", ""));
        map.put("orderType", ORDERTYPE);
        map.put("upOrDown", upOrDown);

        map.put("curPage", String.valueOf(curnPage));
        map.put("maxLine", String.valueOf(20));

        PrdtService prdtService = new PrdtService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity entity) {
                if ("1".equals(entity.getrCode())) {
                    pAdapter.setRURL(String.valueOf(entity.getrRem()));
                    list.addAll(entity.getrData());
                    // A page of fewer than 20 rows is taken as the last, so pull-up is turned off.
                    // For example, 45 products load as 20, 20 and 5, and the third page ends
                    // pull-up.
                    if (entity.getrData().size() < 20) {
                        ptrg_prdtlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        ptrg_prdtlist.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // Undoes the page step so the next pull-up asks for the same page again.
                    curnPage = Math.max(1, curnPage - 1);
                    ViewInject.toast("数据加载失败：" + entity.getrMsg());
                }
                pAdapter.notifyDataSetChanged();
                // Called on both outcomes so the refresh indicator always stops.
                ptrg_prdtlist.onRefreshComplete();
            }
        });
        prdtService.loadPrdtListByParamet(map);
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            int numColumns = 2;
            // The width is 0 before layout, so the grid falls back to 2 columns. For example, a
            // 1080 px screen and a 360 px view1 give 3 columns.
            if (view1.getWidth() != 0) {
                numColumns = mScreenWidth / view1.getWidth();
            }
            ptrg_prdtlist.getRefreshableView().setNumColumns(numColumns);
            pAdapter.setNumCloum(numColumns);
            ptrg_prdtlist.setRefreshing();
        }
    };

    @Override
    public void onDestroy() {
        // Drops the pending runnable so it cannot touch the views after the fragment is destroyed.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}

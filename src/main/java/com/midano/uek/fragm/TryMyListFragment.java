/*
 * Shows the current user's trial list. initData builds the list and adapter, then immediately
 * requests the data through TryPrdtService using the logged-in user's id and name. On success the
 * callback appends the rows and gives the adapter the URL from rRem. On failure it shows a toast.
 * The list is loaded once, since no refresh listener is set here.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteren.prefresh.PullToRefreshListView;
import com.midano.uek.R;
import com.midano.uek.adapter.TryMyListAdapter;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.TryPrdtService;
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
 * 我的试用列表页面
 * TryMyListFragment
 */
public class TryMyListFragment extends BaseFragment {

    @BindView(id = R.id.ptrv_list)
    private PullToRefreshListView ptrv_list;

    private List<MEntity> list;
    private TryMyListAdapter tryAdapter;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<MEntity>();
        // The adapter gets the same list instance that the callback later fills.
        tryAdapter = new TryMyListAdapter(ptrv_list.getRefreshableView(), list);
        ptrv_list.setAdapter(tryAdapter);
        Map<String, String> paramet = new HashMap<String, String>();
        // Reads mApplication.uinfo directly, so a user must be set before this fragment
        // initializes.
        paramet.put("userId", mApplication.uinfo.getUid());
        paramet.put("userName", mApplication.uinfo.getUname());
        TryPrdtService bservice = new TryPrdtService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity bean) {
                if ("1".equals(bean.getrCode())) {
                    list.addAll(bean.getrData());
                    // rRem is converted with String.valueOf, so a null value arrives as "null".
                    tryAdapter.setRurl(String.valueOf(bean.getrRem()));
                } else {
                    ViewInject.toast("数据加载失败:" + bean.getrMsg());
                }
                // Called whether or not the request succeeded, so the list redraws and any refresh
                // indicator is stopped.
                tryAdapter.notifyDataSetChanged();
                ptrv_list.onRefreshComplete();
            }
        });
        bservice.loadMyTryList(paramet);
    }


    public static BaseFragment newInstance() {
        return new TryMyListFragment();
    }
}

/*
 * Loads, once, the list of users referred by the logged-in user at the referral level given in the
 * fragment arguments. newInstance stores the level, and initData builds the adapter over `list`,
 * shows a loading dialog and sends the request. The callback appends the result and refreshes the
 * adapter on success, or shows a toast on failure, and it dismisses the dialog in both cases. No
 * refresh listener is set, so the data changes only when initData runs again.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteren.prefresh.PullToRefreshListView;
import com.midano.uek.R;
import com.midano.uek.adapter.SubordinateUekAdapter;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.resp.UekDataRep;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class SubordinateUekFragment extends BaseFragment {
    private SubordinateUekAdapter uekAdapter;
    private List<MEntity> list;
    @BindView(id = R.id.ptrv_list)  private PullToRefreshListView ptrv_list;

    /**
     * The level goes into the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static BaseFragment newInstance(int level) {
        SubordinateUekFragment uf = new SubordinateUekFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uekRefereeLevelType",level);
        uf.setArguments(bundle);
        return uf;
    }
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list,container,false);
    }

    @Override
    protected void initData() {
        // A transparent selector hides the row press highlight.
        ptrv_list.getRefreshableView().setSelector(getResources().getDrawable(android.R.color.transparent));
        list = new ArrayList<>();
        uekAdapter = new SubordinateUekAdapter(ptrv_list.getRefreshableView(),list,R.layout.item_subordinate_uek);
        ptrv_list.setAdapter(uekAdapter);
        showLoadingDialog("数据加载中...");
        Map<String,String> map = new HashMap<>();
        // Assumes a logged-in user, because uinfo is read without a null check.
        map.put("userId",mApplication.uinfo.getUid());
        map.put("userName",mApplication.uinfo.getUname());
        map.put("queryType","2");
        // Without arguments the level defaults to "1". Otherwise the stored int is used, also with
        // default 1, so newInstance(2) sends "2".
        map.put("refereeLevel",getArguments()==null?"1":(""+getArguments().getInt("uekRefereeLevelType",1)));
        new UserService(new UekCallBack() {
            @Override
            public void onUekResult(@NonNull BEntity rBEntity) {
                if("1".equals(rBEntity.getrCode())) {
                    // On success the simple payload is cast to UekDataRep, and its referee list is
                    // appended to `list`.
                    list.addAll(((UekDataRep)rBEntity.getSimp()).getUserRefereeList());
                    uekAdapter.setUrl(String.valueOf(rBEntity.getrRem()));
                    uekAdapter.notifyDataSetChanged();
                }
                else{ViewInject.toast("数据加载失败:"+rBEntity.getrMsg());}
                dismissLoadingDialog();
            }
        }).loadRefereeList(map);
    }
}

/*
 * Shows a product's transaction records 20 per page and appends each page to `list`. A "more"
 * click raises curPage and loads the next page. A page shorter than 20 marks the adapter as
 * complete, and a failed load rolls curPage back so the same page can be asked for again. onChange
 * reloads only while nothing has been loaded.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.midano.uek.R;
import com.midano.uek.adapter.PrdtTransAdapter;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class TransactionRecordFragment extends BaseFragment {
    /**
     * A 1-based page number, sent to the server as curPage.
     */
    private int curPage = 1;
    private List<MEntity> list;  //数据集合
    private PrdtTransAdapter listAdapter;  //详情列表适配器
    @BindView(id = R.id.listView) private ListView listView;  //详情列表
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prdtinfo_list,container,false);
    }

    /**
     * The product id is stored in the arguments. loadTransRecd reads them without a null check, so
     * this fragment must be created through newInstance.
     */
    public static BaseFragment newInstance(String prdtId){
        Bundle bundle = new Bundle();
        bundle.putString("prdtId",prdtId);
        TransactionRecordFragment recordFragment = new TransactionRecordFragment();
        recordFragment.setArguments(bundle);
        return recordFragment;
    }
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            // This click reaches here through the adapter's click listener. The page is raised
            // before the request, and the failure branch undoes it.
            case R.id.lyt_prdtinfo://更多
                curPage++;
                loadTransRecd();
                break;
        }
    }

    @Override
    public void onChange() {
        super.onChange();
        // Skipped before initData creates the list, and skipped once records exist, so pages
        // already shown are not loaded twice.
        if(list!=null&&list.size()<=0)
            loadTransRecd();
    }


    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<>();
        listAdapter = new PrdtTransAdapter(listView,list);
        listAdapter.setOnClickListener(this);
        listView.setAdapter(listAdapter);
        listView.setSelected(false);
        loadTransRecd();
    }

    //加载列表
    private void loadTransRecd(){
        showLoadingDialog("数据加载中...");
        Map<String,String> map = new HashMap<>();
        map.put("goodsId",getArguments().getString("prdtId"));
        map.put("curPage",String.valueOf(curPage));
        map.put("maxLine",String.valueOf(20));
        new PrdtService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity rBEntity) {
                if("1".equals(rBEntity.getrCode())) {
                    list.addAll(rBEntity.getrData());
                    // A full page of 20 leaves "more" available, and a short one such as 13 marks
                    // the list as complete. If the last page holds exactly 20, the next request
                    // returns fewer records and that sets the flag.
                    if(rBEntity.getrData().size()<20)
                        listAdapter.setIsAll(true);
                    // A failure in setting the URL is only logged, so the loaded records are still
                    // shown.
                    try{
                        listAdapter.setUrl(String.valueOf(rBEntity.getrRem()));
                    }catch (Exception e){e.printStackTrace();}
                }else{
                    // For example, if page 3 fails, curPage goes back to 2 and the next "more"
                    // click asks for page 3 again. Page 1 is never rolled below 1.
                    if(curPage>1) curPage--;
                    ViewInject.toast("数据加载失败:"+rBEntity.getrMsg());
                }
                dismissLoadingDialog();
                listAdapter.notifyDataSetChanged();
            }
        }).loadPrdtTransRecord(map);
    }
}

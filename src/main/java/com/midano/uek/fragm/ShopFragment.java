/*
 * Shows the user's shopping cart grouped by shop in a pull-to-refresh expandable list, and lets
 * the user tick items, change quantities, delete lines and start checkout. Loading is started by
 * posting a runnable that puts the list into its refreshing state, and the refresh listener calls
 * loadShopCartData, which rebuilds `list`, the collection handed to the adapter. Each tick is
 * stored as a flag on a ShopCart or MerData, and calculateCount reads those flags back to rebuild
 * the totals and labels, so it runs after every selection, quantity or delete change. Checkout
 * passes '#'-joined cart ids to SimpleFragmActivity: directly when one shop has ticked items, or
 * through PopBilling when several shops do.
 */
package com.midano.uek.fragm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshExpandableListView;
import com.midano.uek.R;
import com.midano.uek.adapter.ShopCartAdapter;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.uek.uihp.PopBilling;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.ShopCartService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.MerData;
import com.midano.ueklb.entity.data.ShopCart;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.DeviceUuidFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class ShopFragment extends BaseFragment {

    @BindView(click = true,id = R.id.btnbill) private Button btnbill;
    @BindView(id = R.id.chb_all) private CheckBox chb_all;
    @BindView(id = R.id.tv1) private TextView tv1;
    @BindView(id = R.id.tv2) private TextView tv2;
    @BindView(id = R.id.lyt1) private View lyt1;
    @BindView(id = R.id.rlyt1) private View rlyt1;
    @BindView(id = R.id.eplv) private PullToRefreshExpandableListView eplv;
    @BindView(id = R.id.emptyView) private View emptyView;
    /**
     * Cleared and refilled by each load; deleteCart removes entries from it by position, and the
     * widgetClick tags index into it through the adapter.
     */
    private ArrayList<MerData> list = new ArrayList<>();//按店铺分组的购物车集合
    private ShopCartAdapter adapter;
    private PopBilling popBilling;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }
    public static ShopFragment newInstance() {return new ShopFragment();}

    @Override
    protected void initData() {
        popBilling = new PopBilling(aty);
        // Called when a shop is chosen in the multi-shop popup, and sends the same extras as the
        // single-shop branch of the bill button. For example, items with ids 12 and 15 give
        // "12#15#", with a trailing '#'.
        popBilling.setOnPopBtnCartBilling(new PopBilling.OnPopBtnCartBilling() {
            @Override
            public void gotoBilling(MerData mData) {
                Bundle b = new Bundle();
                b.putString("prdtType","CASH");
                b.putInt("FgmConstKey", 108);
                String cartIds = "";
                for(ShopCart ch: mData.getList()){
                    cartIds +=ch.getId()+"#";
                }
                b.putString("toPayCenterCartIds",cartIds);
                showActivity(SimpleFragmActivity.class,b);
            }
        });
        // The first load is deferred by 300 ms through the shared runnable rather than called
        // directly.
        mHandler.postDelayed(runnable,300);
    }
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        setClickListenerById(R.id.chb_all);
        setClickListenerById(R.id.btntocall);
        adapter = new ShopCartAdapter(aty,list);
        // The adapter routes its row buttons back into widgetClick. Their tags carry "group-child"
        // positions.
        adapter.setOnClickListener(this);
        eplv.getRefreshableView().setAdapter(adapter);
        // Each pull reloads the whole cart from the server.
        eplv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadShopCartData();
            }
        });
    }
    @Override
    public void onChange() {
        mHandler.postDelayed(runnable,300);
    }
    private Handler mHandler = new Handler();
    /**
     * removeCallbacks(this) drops any copies of this runnable still queued, so several onChange
     * calls close together give one refresh. For example, posts at 0 ms and 100 ms run once at 300
     * ms, and that run cancels the one due at 400 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            eplv.setRefreshing(true);
            mHandler.removeCallbacks(this);
        }
    };
    @Override
    protected void widgetClick(View v) {
        String[] indexs;
        Bundle b = new Bundle();
        switch (v.getId()){
            case R.id.btn1:
                // A tag of "1-2" means group 1, child 2. A tag that does not hold two integers
                // throws NumberFormatException here. btn1 lowers the quantity and btn2 raises it.
                indexs = String.valueOf(v.getTag()).split("-");
                addOrMinusNums(adapter.getChild(Integer.parseInt(indexs[0]),Integer.parseInt(indexs[1])),false);
                break;
            case R.id.btn2:
                indexs = String.valueOf(v.getTag()).split("-");
                addOrMinusNums(adapter.getChild(Integer.parseInt(indexs[0]),Integer.parseInt(indexs[1])),true);
                break;
            case R.id.btntocall:
                b.putInt("FgmConstKey", 116);
                showActivity(SimpleFragmActivity.class, b);
                break;
            case R.id.chb_all:
                // selectAll applies the select-all box's new state to the adapter's data, and
                // calculateCount then updates the labels from the flags.
                CheckBox chkAll = (CheckBox) v;
                adapter.selectAll(chkAll.isChecked());
                calculateCount();
                break;
            case R.id.btnbill:
                // Builds a per-shop copy that holds only the ticked items, and drops shops with
                // none. For example, if shop A has two ticked items and shop B has none, tmpList
                // holds only A, and the single-shop path is taken.
                List<MerData> tmpList = new ArrayList<MerData>();
                MerData tmpData;
                for(MerData mData: list){
                    tmpData = new MerData();
                    tmpData.setSid(mData.getSid());
                    tmpData.setSname(mData.getSname());
                    for(ShopCart ch: mData.getList()){
                        if(ch.ischeck()) tmpData.getList().add(ch);
                    }
                    if(tmpData.getList().size()>0) tmpList.add(tmpData);
                }
                // One shop checks out at once, several shops open the popup to pick one, and none
                // shows a toast.
                if(tmpList.size()==1){
                    Bundle b1 = new Bundle();
                    b1.putInt("FgmConstKey", 108);
                    String cartIds = "";
                    for(ShopCart ch: tmpList.get(0).getList()){
                        cartIds +=ch.getId()+"#";
                    }
                    b1.putString("prdtType","CASH");
                    b1.putString("toPayCenterCartIds",cartIds);
                    showActivity(SimpleFragmActivity.class,b1);
                }else if(tmpList.size()>1)
                    popBilling.showList(v,tmpList);
                else ViewInject.toast("请选择您选择购物的商品！");
                break;
            case R.id.llout_shop_item:
                indexs = String.valueOf(v.getTag()).split("-");
                // Opens the product page for the tapped item, using the item's gid as the product
                // id.
                b.putString("prdtId",adapter.getChild(Integer.parseInt(indexs[0]), Integer.parseInt(indexs[1])).getGid());
                showActivity(PrdtInfoActivity.class,b);
                break;
            case R.id.chbprdt:
                indexs = String.valueOf(v.getTag()).split("-");
                CheckBox chb = (CheckBox) v;
                // When an item is ticked, the group stays unticked if any sibling is still
                // unticked, and the method returns early. Otherwise the group takes the item's
                // state. So unticking any item always clears the group. For example, in a group of
                // 3 with two ticked, ticking the third finds no unticked item and sets the group
                // to true.
                boolean isCheck = chb.isChecked();
                adapter.getChild(Integer.parseInt(indexs[0]), Integer.parseInt(indexs[1])).setIscheck(isCheck);
                if(isCheck){
                    for(int i=0;i<adapter.getGroup(Integer.parseInt(indexs[0])).getList().size();i++)
                        if(!adapter.getChild(Integer.parseInt(indexs[0]),i).ischeck()){
                            adapter.getGroup(Integer.parseInt(indexs[0])).setIschecked(false);
                            adapter.notifyDataSetChanged();
                            calculateCount();
                            return;
                        }
                }
                adapter.getGroup(Integer.parseInt(indexs[0])).setIschecked(isCheck);
                adapter.notifyDataSetChanged();
                calculateCount();
                break;
            case R.id.btndelete:
                // Kept final for the dialog callback. Deletion runs only after the user confirms.
                final String[] delindex = String.valueOf(v.getTag()).split("-");
                showMDialog("确认删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCart(Integer.parseInt(delindex[0]),Integer.parseInt(delindex[1]));
                    }
                });
                break;
            case R.id.chb_gall:
                // A group box pushes its state to every item in that group before the totals are
                // recomputed.
                indexs = String.valueOf(v.getTag()).split("-");
                CheckBox chb2 = (CheckBox) v;
                boolean isCheck2 = chb2.isChecked();
                adapter.getGroup(Integer.parseInt(indexs[0])).setIschecked(isCheck2);
                for(int i=0;i<adapter.getGroup(Integer.parseInt(indexs[0])).getList().size();i++)
                    adapter.getChild(Integer.parseInt(indexs[0]), i).setIscheck(isCheck2);
                adapter.notifyDataSetChanged();
                calculateCount();
                break;
        }
    }
    //结算选中数
    private void calculateCount(){
        // On an empty list it returns without touching the labels. That is why deleteCart sets the
        // empty-state title itself.
        if(list==null||list.size()<=0) return;
        int selectCount=0,sumCount=0;
        double sumPrice=0;
        // sumPrice adds gnum*gprice over ticked items only, while sumCount counts every item. For
        // example, ticked items 12.5×2 and 3.00×1 give "28.00", "结算（2）" and "购物车（2/2）". A
        // non-numeric price or quantity throws NumberFormatException.
        for(int i=0;i<list.size();i++)
            for(int j=0;j<list.get(i).getList().size();j++){
                if (list.get(i).getList().get(j).ischeck()) {
                    selectCount++;
                    double d = Double.valueOf(list.get(i).getList().get(j).getGprice());
                    sumPrice += Double.valueOf(list.get(i).getList().get(j).getGnum())*d;
                }
                sumCount++;
            }
        tv2.setText(new DecimalFormat("0.00").format(sumPrice));
        if(selectCount>0) btnbill.setText("结算（"+selectCount+"）");
        else btnbill.setText("结算");
        tv1.setText("购物车（"+selectCount+"/"+sumCount+"）");
        // The select-all box is ticked only when every item is ticked.
        if(selectCount==sumCount) chb_all.setChecked(true);
        else chb_all.setChecked(false);
    }

    //加载购物车数据
    private void loadShopCartData(){
        // Cleared before the request, so old rows vanish during loading. On failure the list stays
        // empty and the empty view shows.
        list.clear();
        adapter.notifyDataSetChanged();
        Map<String,String> map = new HashMap<String, String>();
        // The user id is added only when logged in. The device session id is sent in both cases.
        if(mApplication.isLogin()){
            map.put("loginFlag","1");
            map.put("userId", mApplication.uinfo.getUid());
        }else{
            map.put("loginFlag","0");
        }
        map.put("sessionId", DeviceUuidFactory.uuid.toString());
        new ShopCartService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity rBEntity) {
                if("1".equals(rBEntity.getrCode())){
                    String sid="";
                    MerData m = null;
                    // Groups consecutive items with the same sid, so shop grouping depends on the
                    // server returning items in that order. Sids A,A,B,A give three groups: [A,A],
                    // [B], [A]. Each entity is cast to ShopCart.
                    for(MEntity e:rBEntity.getrData()){
                        ShopCart ch = (ShopCart) e;
                        if(sid.equals(ch.getSid())&&m!=null&&m.getList()!=null){
                            m.getList().add(ch);
                        }else{
                            if(m!=null) list.add(m);
                            m = new MerData();
                            m.setSid(ch.getSid());
                            m.setSsn(ch.getSsn());
                            m.setSname(ch.getSname());
                            m.getList().add(ch);
                            sid =ch.getSid();
                        }
                    }
                    // Flushes the last group, which the loop never adds itself.
                    if(m!=null) list.add(m);
                }else{
                    ViewInject.toast("数据加载失败："+rBEntity.getrMsg());
                }
                if (list != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    lyt1.setVisibility(View.VISIBLE);
                    rlyt1.setVisibility(View.VISIBLE);
                    // This count uses the raw response size. calculateCount overwrites it a few
                    // lines later with the real ticked/total figures.
                    tv1.setText("购物车（" + rBEntity.getrData().size() + "/" + rBEntity.getrData().size() + "）");
                    adapter.setRurl(String.valueOf(rBEntity.getrRem()));
                } else {
                    lyt1.setVisibility(View.GONE);
                    rlyt1.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    tv1.setText("购物车");
                }
                adapter.notifyDataSetChanged();
                // Expands every group so items are visible without tapping a shop header.
                for(int i=0;i<adapter.getGroupCount();i++)
                    eplv.getRefreshableView().expandGroup(i);
                calculateCount();
                // Ends the refresh indicator on both success and failure.
                eplv.onRefreshComplete();
            }
        }).loadShopCartList(map);
    }

    //购物车添加/减少数量请求
    private void addOrMinusNums(final ShopCart cart, boolean isAddOrMinus){
        // Quantity is kept within 1..5. A decrease happens only above 1, and an increase only
        // below 5. For example, gnum "5" with add shows the limit toast and sends no request. The
        // local quantity changes only after the server accepts it.
        int nums = Integer.parseInt(cart.getGnum());
        if(!isAddOrMinus&&Integer.parseInt(cart.getGnum())>1) nums--;
        else if(!isAddOrMinus){
            ViewInject.toast("对不起，已到最小数值！");
            return;
        } else if(isAddOrMinus&&Integer.parseInt(cart.getGnum())<5) nums++;
        else{
            ViewInject.toast("对不起，您单笔已经达到购买上限了！");
            return;
        }
        showLoadingDialog("正在拼命加载中...");
        // Captured for the callback, which writes it into the cart only on success.
        final String str = String.valueOf(nums);
        Map<String,String> map = new HashMap<String, String>();
        map.put("updateType","1");
        map.put("cartId", cart.getId());
        map.put("goodsNumber", String.valueOf(nums));
        new ShopCartService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity rBEntity) {
                if("1".equals(rBEntity.getrCode())){
                    cart.setGnum(str);
                }else{
                    ViewInject.toast("数据加载失败："+rBEntity.getrMsg());
                }
                calculateCount();
                adapter.notifyDataSetChanged();
                dismissLoadingDialog();
            }
        }).addOrMinusNums(map);
    }

    //购物车删除请求
    private void deleteCart(final int gindex, final int cindex){
        Map<String,String> map = new HashMap<String, String>();
        // The positions were captured when the delete button was clicked. The callback removes by
        // the same positions.
        map.put("cartId", list.get(gindex).getList().get(cindex).getId());
        showLoadingDialog("购物车正在删除中...");
        new ShopCartService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity rBEntity) {
                if("1".equals(rBEntity.getrCode())){
                    // remove(int) removes by position. A shop left with no items is dropped as a
                    // whole.
                    list.get(gindex).getList().remove(cindex);
                    if(list.get(gindex).getList().size()<=0)
                        list.remove(gindex);
                }else{ViewInject.toast("数据加载失败："+rBEntity.getrMsg());}
                calculateCount();
                adapter.notifyDataSetChanged();
                dismissLoadingDialog();
                // Handles the empty state here, because calculateCount returns early on an empty
                // list.
                if(list.size()<=0){
                    lyt1.setVisibility(View.GONE);
                    rlyt1.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    tv1.setText("购物车");
                }
            }
        }).deleteCart(map);
    }
}

/*
 * Shows the user's referral cash rewards. The header holds the avatar and name, and below it is a
 * list of reward records with two totals. initData fills the header, disables pulling, shows a
 * loading dialog and requests the records once through UserService with queryType 3. The callback
 * sums all amounts and the FXRZ amounts, fills the list and stores the response in dataRep. The
 * withdraw button reads dataRep, so the button only proceeds after a successful load.
 */
package com.midano.uek.fragm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteren.prefresh.PullToRefreshBase;
import com.evteren.prefresh.PullToRefreshListView;
import com.midano.uek.R;
import com.midano.uek.adapter.UekBonusAdapter;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.MEntity;
import com.midano.ueklb.entity.data.RefereeRtnCash;
import com.midano.ueklb.entity.resp.UekDataRep;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.until.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class UekBonusFragment extends BaseFragment {

    @BindView(id = R.id.imgv_head)
    private ImageView imgv_head;

    @BindView(id = R.id.ptrv_list)
    private PullToRefreshListView ptrv_list;

    private List<MEntity> list;
    /**
     * Stays null until a successful response arrives; widgetClick treats null as "not loaded".
     */
    private UekDataRep dataRep;
    private UekBonusAdapter bonusAdapter;

    @BindView(id = R.id.tv1)
    private TextView tv1;
    @BindView(id = R.id.tv2)
    private TextView tv2;
    @BindView(id = R.id.tv3)
    private TextView tv3;

    public static BaseFragment newInstance() {
        return new UekBonusFragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uek_bonus, container, false);
    }

    @Override
    protected void initData() {
        ImageLoader.display(imgv_head, mApplication.uinfo.getHimg(), 120, 120);
        tv1.setText(mApplication.uinfo.getName());

        list = new ArrayList<MEntity>();
        bonusAdapter = new UekBonusAdapter(ptrv_list.getRefreshableView(), list, R.layout.item_uek_bonus);
        ptrv_list.setAdapter(bonusAdapter);
        // Pull gestures are turned off; the list is filled only by the single request below.
        ptrv_list.setMode(PullToRefreshBase.Mode.DISABLED);

        // The dialog is dismissed at the end of the callback on both the success and failure
        // branches.
        showLoadingDialog("数据加载中...");
        final Map<String, String> paramet = new HashMap<String, String>();
        paramet.put("userId", mApplication.uinfo.getUid());
        paramet.put("userName", mApplication.uinfo.getUname());
        paramet.put("queryType", "3");
        UserService bservice = new UserService(new UekCallBack() {
            @Override
            public void onUekResult(BEntity bean) {
                if ("1".equals(bean.getrCode())) {
                    dataRep = (UekDataRep) bean.getSimp();
                    double totalprice = 0;
                    double dishTotalprice = 0;
                    // Every record counts toward totalprice, and only status FXRZ counts toward
                    // dishTotalprice, e.g. "10.5" FXRZ plus "4" other gives 14.50 and 10.50; each
                    // amount must parse as a decimal.
                    for (RefereeRtnCash refcash : dataRep.getRcashlist()) {
                        totalprice += Double.parseDouble(refcash.getRamount());
                        if ("FXRZ".equals(refcash.getStatus())) {
                            dishTotalprice += Double.parseDouble(refcash.getRamount());
                        }
                        list.add(refcash);
                    }
                    // Always two decimals with at least one integer digit, e.g. 0.5 shows as 0.50
                    // and 14 as 14.00.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    tv2.setText("￥ " + df.format(totalprice));
                    tv3.setText("￥ " + df.format(dishTotalprice));
                    bonusAdapter.notifyDataSetChanged();
                } else {
                    ViewInject.toast("数据加载失败:" + bean.getrMsg());
                }
                dismissLoadingDialog();
            }
        });
        bservice.loadRefereeList(paramet);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        setClickListenerById(R.id.btn1);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // Withdrawal opens only when data is loaded and aprice parses to a positive
                // number; the raw aprice string is forwarded unchanged.
                if (dataRep != null && Float.valueOf(dataRep.getAprice()) > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FgmConstKey", 111);
                    bundle.putString("prizeWithdrawal", dataRep.getAprice());
                    showActivity(SimpleFragmActivity.class, bundle);
                    // Leaving here skips the toast below.
                    break;
                }
                // Loaded data with a zero or negative aprice gives the insufficient-amount
                // message; missing data gives the load-failed message.
                ViewInject.longToast(dataRep != null ? "您提现的金额不足，无法实现提现" : "数据加载失败,请稍后重试！");
                break;
        }
    }

}

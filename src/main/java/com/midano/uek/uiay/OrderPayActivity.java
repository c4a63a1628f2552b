/*
 * Loads an order's payment details, shows them, and lets the user pay with the reward balance,
 * WeChat Pay or Alipay. initData fetches the details into infoRep, which payOrder needs before it
 * does anything. payOrder checks that a payment method is chosen and sends a fully covered reward
 * payment through a confirmation dialog to userPayByAcct. Otherwise it hands infoRep to WxPay or
 * AliPay. A successful reward payment, or the registered payment-success broadcast, opens the
 * order list.
 */
package com.midano.uek.uiay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.alipayapi.AliPay;
import com.midano.uek.until.Base64;
import com.midano.uek.wxapi.WxPay;
import com.midano.ueklb.bserv.OrderService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.resp.OrderPayInfoRep;
import com.midano.ueklb.task.UekCallBack;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * <br>功能简述:订单支付页面
 */
public class OrderPayActivity extends BaseSelfActivity {
	
	@BindView(id = R.id.tv1)
	private TextView tv1;
	@BindView(id = R.id.tv2)
	private TextView tv2;
	@BindView(id = R.id.tv3)
	private TextView tv3;
	@BindView(id = R.id.chbx2)
	private CheckBox chbx2;
	@BindView(id = R.id.rgrp_pay)
	private RadioGroup rgrp_pay;
	
	/**
	 * Stays null until the load in initData succeeds, so until then payOrder only shows a retry
	 * toast.
	 */
	private OrderPayInfoRep infoRep;//订单详情数据缓存
	
	@Override
	protected int setSubView() {
		return R.layout.activity_order_pay;
	}

	@Override
	public void initData() {
		super.initData();
		setBaseTitle("支付方式");
		showLoadingDialog("订单数据加载中...", false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		map.put("orderId", getIntent().getStringExtra("orderId"));
		map.put("isUserPrize", "0");
		// The authorization value is built from the user name and token by Base64.getAuthoriz.
		map.put("authorization", Base64.getAuthoriz(mApplication.uinfo.getUname(), mApplication.uinfo.getToken()));
		new OrderService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity entity) {
				// Only server code "1" counts as success; any other code shows the returned
				// message and leaves infoRep null.
				if("1".equals(entity.getrCode())){
					infoRep = (OrderPayInfoRep) entity.getSimp();
					tv1.setText("订单编号 "+infoRep.getOid());
					tv2.setText("订单金额 "+infoRep.getTamount());
					chbx2.setText("￥ "+infoRep.getAprice());
					tv3.setText("￥ "+infoRep.getPamount());
				}else{
					ViewInject.toast("订单数据加载失败："+entity.getrMsg());
				}
				// Runs on both branches, so the loading dialog never stays open after a reply.
				dismissLoadingDialog();
			}
		}).loadOrderPayInfo(map);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		setClickListenerById(R.id.btn1);//提交订单
		setClickListenerById(R.id.btn2);//返回
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn1://提交订单
			payOrder();
			break;
		case R.id.btn2://返回
			aty.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action checked in mReceiver; unRegisterBroadcast removes this
		// registration again.
		intentFilter.addAction("com.midano.uek.receiver.ationorderpaysuccess");
		registerReceiver(mReceiver, intentFilter);
	}
	
	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();
		unregisterReceiver(mReceiver);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Opens OrderListActivity with FgmConstKey 202, the same bundle userPayByAcct sends
			// after a reward payment.
			if("com.midano.uek.receiver.ationorderpaysuccess".equals(action)){//订单交易成功
				Bundle bundle = new Bundle();
				bundle.putInt("FgmConstKey", 202);
				skipActivity(OrderListActivity.class,bundle);
			}
		};
	};
	
	/**
	 * <br>功能简述:订单支付,目前支持支付宝和微信支付
	 */
	private void payOrder() {
		if(infoRep==null){
			ViewInject.longToast("订单数据加载失败，请稍后重试...");
			return;
		}
		//订单支付步骤1:判断是否选择了支付方式
		if(rgrp_pay.getCheckedRadioButtonId()==-1&&!chbx2.isChecked()){
			ViewInject.toast("请选择支付方式！");
			return;
		}
		//订单支付步骤2:判断奖励是否可用于支付
		double tamount = Double.valueOf(infoRep.getTamount());
		double aprice = Double.valueOf(infoRep.getAprice());
		if(chbx2.isChecked()){
			// Example: tamount 50 and aprice 60 show the reward confirmation and return. With
			// tamount 50 and aprice 30 and no radio selected, a toast appears and the switch below
			// hits default. With a radio selected, the reward is skipped and that method starts.
			if(aprice>=tamount){
				showMDialog("确定使用奖金支付订单？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						userPayByAcct();
					}
				});
				return;
			}else if(rgrp_pay.getCheckedRadioButtonId()==-1){
				ViewInject.toast("您的奖金不足，请选择其他的支付方式...");
			}
		}
		//订单支付步骤3:判断使用哪种支付方式
		switch (rgrp_pay.getCheckedRadioButtonId()) {
		case R.id.rbtn1://微信支付
			ViewInject.toast("采用微信支付！");
			WxPay wxPay = new WxPay(aty);
			wxPay.userWxAmountPay(infoRep);
			break;
		case R.id.rbtn2://支付宝支付
			ViewInject.toast("采用支付宝支付！");
			AliPay aliPay = new AliPay(this);
			aliPay.userAliAmountPay(infoRep);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用户使用奖金进行订单支付
	 */
	private void userPayByAcct() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		map.put("orderId", infoRep.getOid());
		// Sends the order total, which payOrder has checked is covered by the reward balance.
		map.put("payAmount", infoRep.getTamount());
		showLoadingDialog("正在支付订单,请耐心等待...");
		new OrderService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity entity) {
				if("1".equals(entity.getrCode())){
					ViewInject.toast("订单支付成功");
					Bundle bundle = new Bundle();
					bundle.putInt("FgmConstKey", 202);
					// The loading dialog is left open on success because the activity finishes
					// right after; on failure it is dismissed.
					showActivity(OrderListActivity.class,bundle);
					aty.finish();
				}else{
					dismissLoadingDialog();
					ViewInject.toast("订单支付失败："+entity.getrMsg());
				}
			}
		}).userPayByAcct(map);
	}
}

/*
 * Shows a product, loaded by the "prdtId" intent extra, in a top and a bottom fragment. A
 * logged-in user can collect it, add it to the cart or claim it, share it, or open customer
 * service. loadPrdtInfoById fills prdtInfo, topFragment and popShare, and the click handlers that
 * need them wait for prdtInfo or popShare to be set. addCart reads the chosen attributes from
 * topFragment and parses them with loadPrdtAttr. For CASH products it shows a popup that mHandler
 * closes after five seconds; for other types it opens order settlement with the new cart ids.
 */
package com.midano.uek.uiay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.UekService;
import com.midano.uek.fragm.PrdtInfoButtomFragment;
import com.midano.uek.fragm.PrdtInfoTopFragment;
import com.midano.uek.uihp.PopSaveCartSuccess;
import com.midano.uek.uihp.PopShare;
import com.midano.uek.uihp.PopShareGetBonus;
import com.midano.ueklb.bserv.PrdtService;
import com.midano.ueklb.bserv.ShopCartService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.PrdtInfo;
import com.midano.ueklb.task.UekCallBack;
import com.midano.ueklb.weiget.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * <br>功能简述:商品详情页面
 */
public class PrdtInfoActivity extends BaseSelfActivity {
	
	/**
	 * Null until loadPrdtInfoById succeeds.
	 */
	private PrdtInfo prdtInfo;
	@BindView(click = true, id = R.id.tv_buy)
	private TextView tv_buy;
	@BindView(id = R.id.babg_collect)
	private BadgeView babg_collect;
	private PrdtInfoTopFragment topFragment;
	private PopShare popShare;
	/**
	 * Created on the first successful CASH add and reused afterwards.
	 */
	private PopSaveCartSuccess popSaveCartSuccess;
	private PopShareGetBonus shareGetBonus;
	
	@Override
	protected int setSubView() {
		return R.layout.activity_prdt_info;
	}

	@Override
	public void initData() {
		super.initData();
		// The connection callbacks do nothing; onDestroy releases this binding.
		bindService(new Intent(this, UekService.class), connection, Context.BIND_AUTO_CREATE);
		setBaseTitle("商品详情");
		loadPrdtInfoById();//加载商品详情数据
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		setClickListenerById(R.id.lyt_collect);//商品收藏
		setClickListenerById(R.id.tv_customer);//联系客服
		setClickListenerById(R.id.tv_share);
		initMenu(android.R.drawable.ic_menu_share);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Every click, customer service included, sends a user who is not logged in to
		// LoginActivity instead.
		if(!mApplication.isLogin()){
			showActivity(this, LoginActivity.class);
		}else{
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.tv_menu1://商品分享
				// popShare exists only after a successful load, so sharing does nothing before
				// that.
				if (popShare != null) {
					popShare.showViewBottom(v);
				}
				break;
			case R.id.lyt_collect://商品收藏
				// as with sharing, nothing is collected or bought until the product has loaded
				if (prdtInfo != null) {
					prdtUserCollect();
				}
				break;
			case R.id.tv_customer://联系客服
				// Customer service opens in SimpleFragmActivity with FgmConstKey 105 and a page
				// title and URL.
				bundle.putInt("FgmConstKey", 105);
				bundle.putString("webviewtitle", "联系客服");
				bundle.putString("webviewurl", "http://shop.example/pages/about/kefu.html");
				showActivity(this, SimpleFragmActivity.class, bundle);
				break;
			case R.id.tv_share:
				// Created lazily on first use and reused afterwards.
				if(shareGetBonus==null){
					shareGetBonus = new PopShareGetBonus(this);
				}
				shareGetBonus.showPop(v);
				break;
			case R.id.tv_buy://添加购物车
				if (prdtInfo != null) {
					addCart();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * UekService服务连接
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * 加载商品信息数据
	 */
	private void loadPrdtInfoById() {
		showLoadingDialog("正在加载商品详情数据...", false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("proId", getIntent().getStringExtra("prdtId"));
		new PrdtService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity entity) {
				if ("1".equals(entity.getrCode())) {
					prdtInfo = (PrdtInfo) entity.getSimp();//缓存商品数据
					// The rRem value is turned into a string and split on "#". Only the part
					// before the first "#" goes to the top fragment and to PopShare; a null rRem
					// becomes "null".
					topFragment = PrdtInfoTopFragment.newInstance(prdtInfo,String.valueOf(entity.getrRem()).split("#")[0]);
					changeFragment(R.id.fmlt_prdt_top, topFragment);
					changeFragment(R.id.fmlt_prdt_buttom, PrdtInfoButtomFragment.newInstance(prdtInfo));//显示下部商品文件详情
					//判断收藏商品数据并显示
					if("".equals(prdtInfo.getCnum())||"0".equals(prdtInfo.getCnum())){
						babg_collect.setVisibility(View.GONE);
					}else{
						if(Integer.parseInt(prdtInfo.getCnum())>999){
							babg_collect.setText("999+");
						}else{
							babg_collect.setText(prdtInfo.getCnum());
						}
					}
					//商品类型不是CASH时显示立即领取
					if(!"CASH".equals(prdtInfo.getPtype())){
						tv_buy.setText("立即领取");
					}
					//添加商品分享DIALOG
					popShare = new PopShare(PrdtInfoActivity.this,prdtInfo,String.valueOf(entity.getrRem()).split("#")[0]);
				} else {
					ViewInject.longToast("数据加载失败："+entity.getrMsg());
				}
				dismissLoadingDialog();
			}
		}).loadPrdtInfoById(map);
	}
	
	/**
	 * 商品收藏
	 */
	private void prdtUserCollect() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("collectType", "PRO");
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		map.put("proId", prdtInfo.getGid());
		map.put("pageFrom", "1");
		showLoadingDialog("添加收藏中...");
		new PrdtService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity entity) {
				if ("1".equals(entity.getrCode())) {
					babg_collect.setVisibility(View.VISIBLE);
					// Example: a cached count of "" or "0" gives 1, and "999" gives 1000, which
					// shows as "999+".
					int coloctNum = 1;
					if(!"".equals(prdtInfo.getCnum())&&!"0".equals(prdtInfo.getCnum())){
						coloctNum = Integer.parseInt(prdtInfo.getCnum())+1;
					}
					if(coloctNum>999){
						babg_collect.setText("999+");
					}else{
						babg_collect.setText(String.valueOf(coloctNum));
					}
					ViewInject.toast("收藏成功");
				} else if ("21203".equals(entity.getrCode())) {
					ViewInject.toast("该商品您已在您的收藏列表！");
				} else {
					ViewInject.toast("收藏失败:"+entity.getrMsg());
				}
				dismissLoadingDialog();
			}
		}).userCollectPrdt(map);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (popShare != null) {
			// Every activity result is passed to popShare once it exists.
			popShare.freedQQShare(requestCode, resultCode, data);
		}
	}
	
	private void addCart(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("loginFlag", "1");
		map.put("userId", mApplication.uinfo.getUid());
		map.put("productId", prdtInfo.getGid());
		map.put("proNum", "1");
		getFragmentManager().findFragmentById(R.id.fmlt_prdt_top);
		// The top fragment's selection string becomes a list of attribute maps through
		// loadPrdtAttr.
		map.put("attrs", loadPrdtAttr(topFragment.getSelectPrdtAttrs()));
		map.put("prdtType", prdtInfo.getPtype());
		// cartType is "1" for CASH products and "0" for all other types.
		map.put("cartType", "CASH".equals(prdtInfo.getPtype())==true?"1":"0");
		showLoadingDialog("正在添加购物车...");
		new ShopCartService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity entity) {
				if("1".equals(entity.getrCode())){
					if("CASH".equals(prdtInfo.getPtype())){
						if(popSaveCartSuccess==null){
							popSaveCartSuccess = new PopSaveCartSuccess(PrdtInfoActivity.this);
						}
						popSaveCartSuccess.showPop(tv_buy);
						// The popup closes after 5000 ms unless the activity is finishing;
						// onDestroy removes any pending close.
						mHandler.postDelayed(runnable, 5000);
					}else{
						//开启订单结算
						Bundle bundle = new Bundle();
						bundle.putInt("FgmConstKey", 108);
						//商品类型
						bundle.putString("prdtType", prdtInfo.getPtype());
						//新添加的购物车ID
						bundle.putString("toPayCenterCartIds", String.valueOf(entity.getrRem()));
						showActivity(SimpleFragmActivity.class,bundle);
						finish();
					}
				}else{
					ViewInject.toast("加入购物车失败："+entity.getrMsg());
				}
				dismissLoadingDialog();
			}
		}).saveShopCart(map);
	}
	
	private Handler mHandler = new Handler();
	
	//定时关闭加入购物车成功弹窗
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Skips closing the popup if the activity is gone or finishing.
			if(aty!=null&&!aty.isFinishing()){
				popSaveCartSuccess.dismiss();
			}
		}
	};
	
	/**
	 * <br>功能简述:获取所选商品的属性数据
	 * @param prdtAttr
	 * @return
	 */
	private static Object loadPrdtAttr(String prdtAttr) {
		List<Map<String, String>> attr = new ArrayList<Map<String,String>>();
	    try{
			String[] entries = prdtAttr.split(";");
			for (String entry : entries) {
				String[] fields = entry.split(",");
				if(fields.length==3){
					Map<String, String> map = new HashMap<String, String>();
					map.put("attrName", fields[1]);
					map.put("attrType", fields[0]);// 属性类型代码
					map.put("attrValue", fields[2]);
					attr.add(map);
					System.out.println("type:"+map);
				}
			}
	    }catch (Exception e) {
	    	e.printStackTrace();
	    }
		return attr;
	}
	
	@Override
	protected void onDestroy() {
		// Unbinds the service and drops the pending popup close before the base teardown.
		unbindService(connection);
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
}

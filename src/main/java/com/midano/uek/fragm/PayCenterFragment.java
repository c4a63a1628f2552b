/*
 * Checkout screen that fetches the user's default shipping address, asks the cart service to price
 * the selected cart items for that address, and then submits an order. initData starts the address
 * request, and its callback calls loadPayCenter with the address id, or with an empty string when
 * there is no address. Picking another address through request 104 fills the rows again and
 * repeats the pricing. The field addresInfo is the shared state: it fills the address rows,
 * supplies the address id for pricing, and must be non-null before createOrder sends anything. A
 * created order opens the payment screen and closes this one.
 */
package com.midano.uek.fragm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.uek.uiay.OrderPayActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.base.BaseFragment;
import com.midano.ueklb.bserv.OrderService;
import com.midano.ueklb.bserv.ShopCartService;
import com.midano.ueklb.bserv.UserService;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.AddresInfo;
import com.midano.ueklb.entity.resp.PayCenterRep;
import com.midano.ueklb.task.UekCallBack;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 支付中心
 */
public class PayCenterFragment extends BaseFragment {

	/**
	 * Bound with click=true, and widgetClick handles it together with tv4 to open address
	 * selection.
	 */
	@BindView(id = R.id.rlyt1, click = true)
	private View rlyt1;
	@BindView(id = R.id.tv1)
	private TextView tv1;// 收货姓名
	@BindView(id = R.id.tv2)
	private TextView tv2;// 收货手机
	@BindView(id = R.id.tv3)
	private TextView tv3;// 收货地址
	@BindView(id = R.id.tv4)
	private TextView tv4;// 点按新增地址

	@BindView(id = R.id.tv5)
	private TextView tv5;// 商品合计
	@BindView(id = R.id.tv6)
	private TextView tv6;

	@BindView(id = R.id.tv9)
	private TextView tv9; // 快递

	@BindView(id = R.id.tv7)
	private TextView tv7;// 订单总价

	@BindView(id = R.id.edt1)
	private EditText edt1;

	@BindView(id = R.id.tv8)
	private TextView tv8;// 订单总价

	/**
	 * 服务端返回的刚添加或选择的收货地址
	 */
	private AddresInfo addresInfo;

	/**
	 * 跳转到此页时传递过来的参数
	 */
	public static BaseFragment newInstance(String cartids, String ptype) {
		// cartids is a '#'-separated id string that loadPayCenter and createOrder turn into a
		// comma list; if it is missing or empty, initData closes the screen.
		BaseFragment fg = new PayCenterFragment();
		Bundle bd = new Bundle();
		bd.putString("toPayCenterCartIds", cartids);
		bd.putString("prdtType", ptype);
		fg.setArguments(bd);
		return fg;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_center, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		// Without cart ids nothing can be priced or ordered, so the host activity is finished
		// before any request starts.
		if (getArguments() == null
				|| getArguments().getString("toPayCenterCartIds") == null
				|| "".equals(getArguments().getString("toPayCenterCartIds"))) {
			ViewInject.toast("未找到完整的购物车");
			aty.finish();
			return;
		}
		// 加载默认地址
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("userId", mApplication.uinfo.getUid());
		map1.put("userName", mApplication.uinfo.getUname());
		map1.put("isDefault", "1");
		showLoadingDialog("正在加载默认地址信息...");
		new UserService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bentity) {
				// On any code other than "1", addresInfo keeps its value, which is still null on
				// this first load, so the add-address prompt is shown.
				if ("1".equals(bentity.getrCode())) {
					addresInfo = (AddresInfo) bentity.getSimp();
				} else {
					ViewInject.toast("加载默认地址失败：" + bentity.getrMsg());
				}
				// With no address the address rows are hidden and tv4 asks the user to add one;
				// tapping it opens the same selection screen as tapping rlyt1.
				if (addresInfo == null) {
					rlyt1.setVisibility(View.GONE);
					tv4.setVisibility(View.VISIBLE);
				} else {
					tv4.setVisibility(View.GONE);
					tv1.setText(addresInfo.getCgname());
					tv2.setText(addresInfo.getMobile());
					tv3.setText(addresInfo.getPname() + " "
							+ addresInfo.getCname() + " "
							+ addresInfo.getDname() + " "
							+ addresInfo.getAddre());
				}
				// Pricing runs even without an address and sends an empty userAddressId; the
				// loading dialog that pricing opens is dismissed in the pricing callback.
				loadPayCenter(addresInfo != null ? addresInfo.getId() : "");
			}
		}).loadAddressList(map1);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		setClickListenerById(R.id.tv4);
		setClickListenerById(R.id.btn_back);
		setClickListenerById(R.id.btn_save);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			aty.finish();
			break;
		case R.id.btn_save:// 生成订单
			createOrder();
			break;
		case R.id.tv4:
		case R.id.rlyt1:// 编辑地址
			Bundle bd = new Bundle();
			bd.putInt("FgmConstKey", 103);
			bd.putString("IsSelectAddress", "true");
			// The request code 104 must match the case in onActivityResult, or the chosen address
			// is never read back.
			showActivityResult(SimpleFragmActivity.class, bd, 104);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection changes nothing. If data is null, addresInfo keeps its previous
		// value, and when that value is non-null the rows are refilled and pricing runs again with
		// it.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 104:
				// 添加或选择了收货地址
				if (data != null) {
					addresInfo = (AddresInfo) data
							.getSerializableExtra("addressInfo");
				}
				if (addresInfo != null) {
					tv4.setVisibility(View.GONE);
					// rlyt1 is made visible again because initData hides it when there was no
					// default address.
					rlyt1.setVisibility(View.VISIBLE);
					tv1.setText(addresInfo.getCgname());
					tv2.setText(addresInfo.getMobile());
					tv3.setText(addresInfo.getPname() + " "
							+ addresInfo.getCname() + " "
							+ addresInfo.getDname() + " "
							+ addresInfo.getAddre());
					// 重新加载总价
					loadPayCenter(addresInfo.getId());
				}
				break;
			}
		}
	}

	/**
	 * 加载购物车传来的列表，刷新总价格，
	 */
	private void loadPayCenter(String addid) {
		showLoadingDialog("正在计算支付信息...");
		String carts = getArguments().getString("toPayCenterCartIds");
		if (carts != null) {
			// Example: "#12#34#" becomes ",12,34," and then "12,34"; only one leading comma and
			// one trailing comma are stripped.
			carts = carts.replaceAll("#", ",");
			if (carts.startsWith(",")) {
				carts = carts.substring(1);
			}
			if (carts.endsWith(",")) {
				carts = carts.substring(0, carts.length() - 1);
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mApplication.uinfo.getUid());
		map.put("userName", mApplication.uinfo.getUname());
		map.put("orderType", getArguments().getString("prdtType"));
		// bonusId is always sent empty, here and in createOrder.
		map.put("bonusId", "");
		map.put("cartIds", carts);
		map.put("userAddressId", addid);
		new ShopCartService(new UekCallBack() {
			@Override
			public void onUekResult(BEntity bentity) {
				if ("1".equals(bentity.getrCode())) {
					PayCenterRep pr = (PayCenterRep) bentity.getSimp();
					if (pr != null) {
						tv5.setText("￥" + pr.getPpricae());
						tv6.setText("￥" + pr.getTprice());
						// The express label is only rewritten when the service names an area;
						// otherwise it keeps its current text.
						if (pr.getEarea() != null && !"".equals(pr.getEarea())) {
							tv9.setText("快递（" + pr.getEarea()
									+ "）");
						}
						// tv7 and tv8 both show the same total amount.
						tv7.setText("￥" + pr.getAmount());
						tv8.setText("￥" + pr.getAmount());
					}
				} else {
					ViewInject.toast("计算失败：" + bentity.getrMsg());
				}
				dismissLoadingDialog();
			}
		}).loadPayCenter(map);
	}

	/**
	 * 定单创建
	 */
	private void createOrder() {
		String prdtType = getArguments().getString("prdtType");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", mApplication.uinfo.getUid());// 用户id
		map.put("userName", mApplication.uinfo.getUname());// 用户名
		// Without an address nothing is sent and no loading dialog is opened.
		if (addresInfo == null) {
			ViewInject.toast("请选择收货地址!!");
		} else {
			map.put("userAddressId", addresInfo.getId());// 地址id
			String carts = getArguments().getString("toPayCenterCartIds");
			if (carts != null) {
				// Same conversion as in loadPayCenter, so the order carries the same id list that
				// was priced.
				carts = carts.replaceAll("#", ",");
				if (carts.startsWith(",")) {
					carts = carts.substring(1);
				}
				if (carts.endsWith(",")) {
					carts = carts.substring(0, carts.length() - 1);
				}
			}
			map.put("cartIds", carts);
			map.put("bonusId", "");
			map.put("userMessage", edt1.getText().toString());// 买家留言
			map.put("applyType", prdtType);// 申购类型
			showLoadingDialog("正在为您生成订单...");
			new OrderService(new UekCallBack() {
				@Override
				public void onUekResult(BEntity bentity) {
					if ("1".equals(bentity.getrCode())) {
						Bundle bd = new Bundle();
						// The order id is read from rRem as text and passed to the payment screen;
						// this screen is then finished, so going back does not return to checkout.
						bd.putString("orderId", String.valueOf(bentity.getrRem()));// 订单id
						showActivity(OrderPayActivity.class, bd);
						aty.finish();
					} else {
						ViewInject.toast("订单生成失败：" + bentity.getrMsg());
					}
					dismissLoadingDialog();
				}
			}).createOrder(map);
		}
	}
}

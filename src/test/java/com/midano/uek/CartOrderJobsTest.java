package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.midano.uek.uiay.MainActivity;
import com.midano.uek.uiay.OrderListActivity;
import com.midano.uek.uiay.OrderPayActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.stub.UekStore;
import com.midano.uek.wxapi.WXEntryActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J17-J19: the cart, the pay center and paying an order, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CartOrderJobsTest {

	private UekStore store;

	@Before
	public void setUp() {
		store = StubServer.fresh();
		loggedIn("10001", "13000000000");
	}

	@After
	public void tearDown() {
		// Static and set by j19AlipayPaid; clearing it keeps Alipay answering unpaid in the other
		// tests.
		PayTask.answerPaid = false;
	}

	@Test
	public void j17Cart() {
		// Three one-piece lines; a and c keep their cart ids to compare with the pay center extra
		// later.
		String a = cart("10001", "101");
		cart("10001", "105");
		String c = cart("10001", "104");
		MainActivity main = main();
		click(main, R.id.rabt3, 0);
		assertEquals("购物车（3/3）", text(main, R.id.tv1, 0));
		assertEquals("结算（3）", text(main, R.id.btnbill, 0));
		// Index -1 takes the last shown tv2, since view counts from the end when n is negative.
		assertEquals("427.00", text(main, R.id.tv2, -1));
		// quantities stay within 1..5
		click(main, R.id.btn1, 1);
		assertEquals("对不起，已到最小数值！", toast());
		// Five taps on the first row's plus: four take it from 1 to 5, and the fifth is refused
		// with the limit toast.
		for (int i = 0; i < 5; i++) click(main, R.id.btn2, 0);
		assertEquals("对不起，您单笔已经达到购买上限了！", toast());
		assertEquals("5", store.cart("10001").get(0).get("goodsNumber"));
		assertEquals("5", text(main, R.id.tv1, 1));
		// nothing selected
		click(main, R.id.chb_all, 0);
		assertEquals("结算", text(main, R.id.btnbill, 0));
		click(main, R.id.btnbill, 0);
		assertEquals("请选择您选择购物的商品！", toast());
		// delete
		click(main, R.id.btndelete, 1);
		// Deleting the second line drops the store from 3 lines to 2 and leaves none ticked, hence
		// 0/2.
		confirm("确认删除该商品？");
		assertEquals(2, store.cart("10001").size());
		assertEquals("购物车（0/2）", text(main, R.id.tv1, 0));
		// one shop
		click(main, R.id.chb_gall, 1);
		click(main, R.id.btnbill, 0);
		Intent one = started(SimpleFragmActivity.class);
		// The pay center gets the chosen cart ids, each followed by '#'.
		assertEquals(c + "#", one.getStringExtra("toPayCenterCartIds"));
		// two shops: pick one in the popup
		click(main, R.id.chb_all, 0);
		click(main, R.id.btnbill, 0);
		View pop = popup().getContentView();
		assertEquals("￥ 1495.00", ((TextView) views(pop, R.id.tv3).get(0)).getText().toString());
		click(views(pop, R.id.btn1).get(0));
		Intent two = started(SimpleFragmActivity.class);
		assertEquals(a + "#", two.getStringExtra("toPayCenterCartIds"));
		// three at a price with one decimal beside one at 39, the other shop unticked: the total to the fen
		answer("saveShopCart", "{loginFlag:'1',userId:'10001',productId:'121',proNum:'3'}");
		click(main, R.id.rabt1, 0);
		click(main, R.id.rabt3, 0);
		click(main, R.id.chb_gall, 0);
		// Reopening tab 3 reloads the cart, so the new line appears.
		assertEquals("105.30", text(main, R.id.tv2, -1));
	}

	@Test
	public void j18PayCenter() {
		// Gives user 10001 a second address, 李四, to choose in the address book.
		call("userAddress", "{createOrUpdate:'CREATE',userId:'10001',realName:'李四',mobileNo:'13900000000',province:'310000',city:'310100',area:'310101',address:'南京路2号',zipCode:'200000',isDefault:'0'}");
		// no address
		loggedIn("10002", "13000000002");
		// User 10002 has no address, so tv4 shows and saving is refused without making an order.
		SimpleFragmActivity none = open(SimpleFragmActivity.class, intent(SimpleFragmActivity.class, "FgmConstKey", 108, "prdtType", "CASH", "toPayCenterCartIds", cart("10002", "101") + "#"));
		assertTrue(view(none, R.id.tv4, 0).isShown());
		click(none, R.id.btn_save, 0);
		assertEquals("请选择收货地址!!", toast());
		assertTrue(store.orders("10002").isEmpty());
		loggedIn("10001", "13000000000");
		String ids = cart("10001", "101") + "#" + cart("10001", "104") + "#";
		SimpleFragmActivity pay = open(SimpleFragmActivity.class, intent(SimpleFragmActivity.class, "FgmConstKey", 108, "prdtType", "CASH", "toPayCenterCartIds", ids));
		assertEquals("张三", text(pay, R.id.tv1, 0));
		assertEquals("￥338.00", text(pay, R.id.tv5, 0));
		assertEquals("￥346.00", text(pay, R.id.tv8, 0));
		click(pay, R.id.rlyt1, 0);
		Intent req = started(SimpleFragmActivity.class);
		// 103 is the address book key; receiveResult hands its chosen address back to the pay
		// center as the system would.
		assertEquals(103, key(req));
		SimpleFragmActivity book = open(SimpleFragmActivity.class, req);
		click(book, R.id.btn_chose, 1);
		shadowOf(pay).receiveResult(req, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		settle();
		assertEquals("李四", text(pay, R.id.tv1, 0));
		assertTrue(text(pay, R.id.tv3, 0).endsWith("南京路2号"));
		assertEquals("￥348.00", text(pay, R.id.tv8, 0));
		((EditText) view(pay, R.id.edt1, 0)).setText("请尽快发货");
		click(pay, R.id.btn_save, 0);
		Intent paying = started(OrderPayActivity.class);
		assertTrue(pay.isFinishing());
		Map<String, Object> o = store.orders("10001").get(3);
		assertEquals(paying.getStringExtra("orderId"), o.get("orderId"));
		assertEquals("STATUS02", o.get("orderStatus"));
		assertEquals("请尽快发货", o.get("userMessage"));
		assertTrue(store.cart("10001").isEmpty());
	}

	@Test
	public void j19PayAnOrder() {
		String oid = order("103", "104");
		OrderPayActivity pay = open(OrderPayActivity.class, intent(OrderPayActivity.class, "orderId", oid));
		assertEquals("订单编号 " + oid, text(pay, R.id.tv1, 0));
		assertEquals("订单金额 106.00", text(pay, R.id.tv2, 0));
		// The bonus balance is 200.00; paying the 106.00 order with it leaves 200 − 106 = 94.00.
		assertEquals("￥ 200.00", text(pay, R.id.chbx2, 0));
		click(pay, R.id.btn1, 0);
		assertEquals("请选择支付方式！", toast());
		// Alipay stand-in: unpaid
		click(pay, R.id.rbtn2, 0);
		click(pay, R.id.btn1, 0);
		assertEquals("支付失败", toast());
		// WeChat Pay stand-in: a prepay, then cancelled in WeChat
		click(pay, R.id.rbtn1, 0);
		click(pay, R.id.btn1, 0);
		WXEntryActivity wx = open(WXEntryActivity.class, started(WXEntryActivity.class));
		assertEquals("支付取消", toast());
		assertTrue(wx.isFinishing());
		assertEquals("STATUS02", status(oid));
		// the same order on a second page, paid on the first before the second pays
		OrderPayActivity again = open(OrderPayActivity.class, intent(OrderPayActivity.class, "orderId", oid));
		// bonus
		((RadioGroup) view(pay, R.id.rgrp_pay, 0)).clearCheck();
		click(pay, R.id.chbx2, 0);
		click(pay, R.id.btn1, 0);
		confirm("确定使用奖金支付订单？");
		assertEquals("订单支付成功", toast());
		assertTrue(pay.isFinishing());
		assertEquals("STATUS03", status(oid));
		// the list opens on 待发货 with the paid order
		OrderListActivity list = open(OrderListActivity.class, started(OrderListActivity.class));
		assertEquals("订单号 " + oid, text(list, R.id.tv1, 0));
		assertEquals("待发货", text(list, R.id.tv3, 0));
		assertEquals("94.00", store.user("10001").get("acctPrize"));
		// a refused bonus payment closes its loading dialog
		click(again, R.id.chbx2, 0);
		click(again, R.id.btn1, 0);
		confirm("确定使用奖金支付订单？");
		assertTrue(toast().startsWith("订单支付失败："));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The refused attempt leaves the balance at 94.00.
		assertEquals("94.00", store.user("10001").get("acctPrize"));
	}

	@Test
	public void j19AlipayPaid() {
		String oid = order("101", "104");
		OrderPayActivity pay = open(OrderPayActivity.class, intent(OrderPayActivity.class, "orderId", oid));
		click(pay, R.id.chbx2, 0);
		click(pay, R.id.btn1, 0);
		// The bonus cannot cover this order, so a payment method must be chosen.
		assertEquals("您的奖金不足，请选择其他的支付方式...", toast());
		PayTask.answerPaid = true;
		click(pay, R.id.rbtn2, 0);
		click(pay, R.id.btn1, 0);
		assertEquals("支付成功", toast());
		// 202 is the key the order list opens with after an Alipay payment succeeds.
		assertEquals(202, key(started(OrderListActivity.class)));
		assertTrue(pay.isFinishing());
	}
}

/*
 * Runs the personal center, the 优客 dashboard and the bonus and withdrawal screens against the
 * reset stub server. Tests either open MainActivity and switch tabs with tab, or open a
 * SimpleFragmActivity page by its key and find the fragment inside it. Both logged-out and
 * logged-in states are checked. logOutAndBack logs out through the 我 page and then reshows the
 * tab, so that the same view object can be checked again. The tall h1600dp screen gives the lists
 * room, so the rows read with getChildAt are laid out.
 */
package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midano.uek.fragm.MeSelfFragment;
import com.midano.uek.fragm.PCenterFragment;
import com.midano.uek.fragm.SubordinateUekFragment;
import com.midano.uek.fragm.UekBonusFragment;
import com.midano.uek.fragm.UekFragment;
import com.midano.uek.fragm.WithdrawalsFragment;
import com.midano.uek.fragm.WithdrawalsListFragment;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.MainActivity;
import com.midano.uek.uiay.OrderListActivity;
import com.midano.uek.uiay.SimpleFragmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs J33 and J39-J44: the personal center, the 优客 dashboard, fans, referral code, bonus and withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UekJobsTest {

	@Before
	public void standIn() {
		StubServer.fresh();
	}

	/** MainActivity as it starts, switched to the tab of that radio button. */
	private static View tab(final MainActivity main, int radio, final Class<? extends Fragment> cls) {
		// First waits for MainActivity to have added any fragment, so the radio click lands on a
		// ready screen.
		until(new Check() {
			public boolean done() {
				return !main.getSupportFragmentManager().getFragments().isEmpty();
			}
		});
		main.findViewById(radio).performClick();
		// The click alone may not have shown the fragment yet, so this waits until both the
		// fragment of cls and its view can be found.
		until(new Check() {
			public boolean done() {
				return fragment(main, cls) != null && view(main, cls) != null;
			}
		});
		return view(main, cls);
	}

	/** Logs out on the 我 page that the tab's tv_paccount opens, then shows the tab again from another one. */
	private static void logOutAndBack(MainActivity main, View v, int other, int radio, Class<? extends Fragment> cls) {
		// tv_paccount opens a SimpleFragmActivity that holds MeSelfFragment, and its logout button
		// must lead to LoginActivity.
		click(v, R.id.tv_paccount);
		click(view(fragm(started(SimpleFragmActivity.class)), MeSelfFragment.class), R.id.btn_loginout);
		started(LoginActivity.class);
		// Moving to another tab and back makes the tab show again after the logout. lyt2, the
		// layout that is visible while logged out, must then be shown.
		tab(main, other, Fragment.class);
		tab(main, radio, cls);
		assertEquals(View.VISIBLE, v.findViewById(R.id.lyt2).getVisibility());
	}

	@Test
	public void j33PersonalCenter() {
		MainActivity main = main();
		View v = tab(main, R.id.rabt5, PCenterFragment.class);
		assertEquals(View.VISIBLE, v.findViewById(R.id.lyt2).getVisibility());
		// Logged out, rlyt3 leads to login. tv5 reading "3" marks that the user's data has loaded
		// afterwards.
		click(v, R.id.rlyt3);
		loginFor(main);
		awaitText(v, R.id.tv5, "3");
		assertEquals(View.VISIBLE, v.findViewById(R.id.lyt1).getVisibility());
		assertEquals("小明", text(v, R.id.tv_nick_name));
		assertEquals("1", text(v, R.id.tv6));
		// tv1 carries no badge tag, while tv3's tag is a badge TextView showing a count of 1.
		assertNull(v.findViewById(R.id.tv1).getTag());
		TextView badge = (TextView) v.findViewById(R.id.tv3).getTag();
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		click(v, R.id.rlyt4);
		assertEquals(103, key(started(SimpleFragmActivity.class)));
		click(v, R.id.tv4);
		assertEquals(204, key(started(OrderListActivity.class)));
		// logged out on the 我 page, back on this tab, then in again as the same account
		logOutAndBack(main, v, R.id.rabt4, R.id.rabt5, PCenterFragment.class);
		// After the logout, tv5 is cleared. Logging in again as the same account restores "3".
		assertEquals("", text(v, R.id.tv5));
		click(v, R.id.rlyt3);
		loginFor(main);
		awaitText(v, R.id.tv5, "3");
	}

	@Test
	public void j39UekDashboard() {
		MainActivity main = main();
		View v = tab(main, R.id.rabt4, UekFragment.class);
		assertEquals(View.VISIBLE, v.findViewById(R.id.lyt2).getVisibility());
		// tv6 opens the shop's web page even while logged out.
		click(v, R.id.tv6);
		assertEquals("示例商城", started(SimpleFragmActivity.class).getStringExtra("webviewtitle"));
		click(v, R.id.tv1);
		loginFor(main);
		awaitText(v, R.id.tv3, "2");
		assertEquals("2", text(v, R.id.tv4));
		assertEquals("1", text(v, R.id.tv5));
		assertEquals("小明", text(v, R.id.tv_nick_name));
		// The same tv1 that led to login while logged out now opens the page with key 107, the
		// bonus page used in j42.
		click(v, R.id.tv1);
		assertEquals(107, key(started(SimpleFragmActivity.class)));
		click(v, R.id.rlyt5);
		// rlyt5 opens the fans list at level type 3.
		assertEquals(3, started(SimpleFragmActivity.class).getIntExtra("uekRefereeLevelType", 0));
		logOutAndBack(main, v, R.id.rabt5, R.id.rabt4, UekFragment.class);
		assertEquals("", text(v, R.id.tv3));
		click(v, R.id.tv1);
		loginFor(main);
		awaitText(v, R.id.tv3, "2");
	}

	@Test
	public void j40SubordinateLists() {
		login();
		// Page key 106 with level type 2 is expected to be titled 银牌优客 and to list two fans.
		SimpleFragmActivity a = fragm(key(106).putExtra("uekRefereeLevelType", 2));
		assertEquals("银牌优客", ((TextView) a.findViewById(R.id.tv_pagetitle)).getText().toString());
		ListView lv = awaitRows(view(a, SubordinateUekFragment.class), 2);
		assertEquals("小李", text(lv.getChildAt(0), R.id.tv1));
		assertEquals("2016-05-03 08:45:00", text(lv.getChildAt(0), R.id.tv2));
		assertEquals("小张", text(lv.getChildAt(1), R.id.tv1));
	}

	@Test
	public void j41ReferralQrCode() {
		// The second account gets only a toast. The default login gets the QR page, whose URL
		// carries that user's upid and uid.
		login("13000000002", "123456");
		View v = tab(main(), R.id.rabt4, UekFragment.class);
		click(v, R.id.tv2);
		assertEquals("微信搜索“示例商城”关注公众号获取自己独一无二的二维码！", toast());
		login();
		v = tab(main(), R.id.rabt4, UekFragment.class);
		click(v, R.id.tv2);
		Intent page = started(SimpleFragmActivity.class);
		assertEquals("推荐二维码", page.getStringExtra("webviewtitle"));
		assertEquals("http://shop.example/app/upage/muser/mybarcode.html?upid=oWx10001&uid=10001",
				page.getStringExtra("webviewurl"));
	}

	@Test
	public void j42MyBonus() {
		login();
		View v = view(fragm(key(107)), UekBonusFragment.class);
		// The header shows 48.50 and 28.00 in two totals. The first row is an unsettled +5.00 and
		// the second is settled.
		ListView lv = awaitRows(v, 4);
		assertEquals("小明", text(v, R.id.tv1));
		assertEquals("￥ 48.50", text(v, R.id.tv2));
		assertEquals("￥ 28.00", text(v, R.id.tv3));
		assertEquals("小张", text(lv.getChildAt(0), R.id.tv1));
		assertEquals("+5.00", text(lv.getChildAt(0), R.id.tv4));
		assertEquals("未结算", text(lv.getChildAt(0), R.id.tv3));
		assertEquals("已结算", text(lv.getChildAt(1), R.id.tv3));
		click(v, R.id.btn1);
		Intent w = started(SimpleFragmActivity.class);
		assertEquals(111, key(w));
		// The withdrawal page gets "200.00" to draw, not the 48.50 shown in tv2.
		assertEquals("200.00", w.getStringExtra("prizeWithdrawal"));
		// nothing to draw for a user without bonus
		login("13000000002", "123456");
		v = view(fragm(key(107)), UekBonusFragment.class);
		// This account's bonus is 0.00, so btn1 gives the not-enough toast instead of opening a
		// page.
		awaitText(v, R.id.tv2, "￥ 0.00");
		click(v, R.id.btn1);
		assertEquals("您提现的金额不足，无法实现提现", toast());
	}

	@Test
	public void j43Withdraw() {
		login();
		View v = view(fragm(key(111).putExtra("prizeWithdrawal", "200.00")), WithdrawalsFragment.class);
		assertEquals("200.00", text(v, R.id.tv1));
		EditText amount = (EditText) v.findViewById(R.id.medt_prize);
		// The checks come in this order: empty input, a lone ".", 0.5 below the minimum, and 300
		// above the 200.00 held. Each gives its own toast, and only 50 passes to the popup.
		click(v, R.id.btn1);
		assertEquals("请输入需要提现的金额！", toast());
		amount.setText(".");
		click(v, R.id.btn1);
		assertEquals("请输入需要提现的金额！", toast());
		amount.setText("0.5");
		click(v, R.id.btn1);
		assertEquals("您提现的金额小于提现的最小额度，请重新输入！", toast());
		amount.setText("300");
		click(v, R.id.btn1);
		assertEquals("您提现的金额大于您持有的奖金金额，请重新输入！", toast());
		amount.setText("50");
		click(v, R.id.btn1);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		assertEquals("小明", text(pop.getContentView(), R.id.tv1));
		assertEquals("￥50.0", text(pop.getContentView(), R.id.tv2));
		// The remainder is 200.00 − 50 = 150.00.
		assertEquals("￥150.00", text(pop.getContentView(), R.id.tv4));
		click(pop.getContentView(), R.id.btn_comfirm);
		assertEquals("提现", toast());
		assertTrue(!pop.isShowing());
		assertEquals("200.00", store().user("10001").get("acctPrize"));
		// tv2 opens the withdrawal records, page key 112, which j44 reads.
		click(v, R.id.tv2);
		assertEquals(112, key(started(SimpleFragmActivity.class)));
	}

	@Test
	public void j44WithdrawalRecords() {
		login();
		// Three records are expected, with the later date first. Rows 0 and 1 differ in payment
		// channel.
		ListView lv = awaitRows(view(fragm(key(112)), WithdrawalsListFragment.class), 3);
		assertEquals("2016-06-25", text(lv.getChildAt(0), R.id.tv1));
		assertEquals("处理中", text(lv.getChildAt(0), R.id.tv2));
		assertEquals("微信钱包", text(lv.getChildAt(0), R.id.tv3));
		assertEquals("￥20.00", text(lv.getChildAt(0), R.id.tv4));
		assertEquals("支付宝", text(lv.getChildAt(1), R.id.tv3));
		assertEquals("2016-05-15", text(lv.getChildAt(2), R.id.tv1));
	}
}

/*
 * End-to-end tests of the address book, the address form's wheel picker, favourites and the trial
 * list, run against the stub server through the JobSteps helpers. Data is often added straight to
 * the stub with call before a screen opens, and each list check waits for rows with awaitRows.
 * longListPulled, turn and picker wrap the gestures the tests repeat: a pull to refresh, a wheel
 * drag and opening the picker popup.
 */
package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evteren.prefresh.PullToRefreshListView;
import com.midano.uek.fragm.AddresFragment;
import com.midano.uek.fragm.CollectFragment;
import com.midano.uek.fragm.EditAddAddresFragment;
import com.midano.uek.fragm.TryMyListFragment;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.uek.uiay.SimpleFragmActivity;
import com.midano.ueklb.entity.data.AddresInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs J34-J36 and J38: the address book, the address form with its wheels, favourites, my trials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddressJobsTest {

	@Before
	public void standIn() {
		StubServer.fresh();
	}

	/**
	 * JSON fields naming the logged-in test user, pasted into each stub request body.
	 */
	private static final String USER = "\"userId\":\"10001\",\"userName\":\"13000000000\"";

	/** A list of 20, longer than the screen, loaded by a pull down; pulled again and scrolled before the answer is in. */
	private static void longListPulled(View v) {
		PullToRefreshListView pull = (PullToRefreshListView) v.findViewById(R.id.ptrv_list);
		// A 300px drag refreshes the list; scrollWhileLoading then moves it while the answer is
		// pending, and the count must still come out at 20.
		drag(pull, 300);
		scrollWhileLoading(pull, null);
		assertEquals(20, pull.getRefreshableView().getCount());
	}

	@Test
	public void j34AddressBook() {
		login();
		// A second address is added on the stub before the page opens, so two rows load.
		call("userAddress", "{\"createOrUpdate\":\"CREATE\"," + USER + ",\"realName\":\"李四\",\"mobileNo\":\"13900000000\","
				+ "\"province\":\"310000\",\"city\":\"310100\",\"area\":\"310104\",\"address\":\"淮海路2号\",\"isDefault\":\"0\"}");
		SimpleFragmActivity a = fragm(key(103));
		View v = view(a, AddresFragment.class);
		ListView lv = awaitRows(v, 2);
		assertEquals("张三", text(lv.getChildAt(0), R.id.tv1));
		assertEquals("13900000000", text(lv.getChildAt(1), R.id.tv2));
		assertEquals("上海市 上海市 徐汇区 淮海路2号", text(lv.getChildAt(1), R.id.tv3));
		click(lv.getChildAt(1), R.id.btn_del);
		confirm("确认删除[李四]?");
		awaitRows(v, 1);
		// The stub's own list confirms the delete, not just the screen.
		assertFalse(call("userAddressList", "{" + USER + "}").contains("李四"));

		click(v, R.id.btn_new);
		Intent form = started(SimpleFragmActivity.class);
		assertEquals(104, key(form));
		// The form's success is simulated: the address is created on the stub and the result
		// handed back, which makes the page reload to two rows.
		call("userAddress", "{\"createOrUpdate\":\"CREATE\"," + USER + ",\"realName\":\"王五\",\"mobileNo\":\"13700000000\","
				+ "\"province\":\"110000\",\"city\":\"110100\",\"area\":\"110102\",\"address\":\"西单3号\",\"isDefault\":\"1\"}");
		shadowOf(a).receiveResult(form, Activity.RESULT_OK, null);
		awaitRows(v, 2);

		// chosen for checkout
		SimpleFragmActivity c = fragm(key(103).putExtra("IsSelectAddress", "true"));
		ListView cl = awaitRows(view(c, AddresFragment.class), 2);
		// In selection mode the row's rlyt1 part is hidden, and btn_chose finishes with an
		// AddresInfo in the result.
		assertEquals(View.GONE, cl.getChildAt(1).findViewById(R.id.rlyt1).getVisibility());
		click(cl.getChildAt(1), R.id.btn_chose);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("张三", ((AddresInfo) shadowOf(c).getResultIntent().getSerializableExtra("addressInfo")).getCgname());
		// Two addresses plus 18 more make the 20 that longListPulled expects.
		for (int i = 0; i < 18; i++) {
			call("userAddress", "{\"createOrUpdate\":\"CREATE\"," + USER + ",\"realName\":\"李四\",\"mobileNo\":\"13900000000\","
					+ "\"province\":\"310000\",\"city\":\"310100\",\"area\":\"310104\",\"address\":\"淮海路2号\",\"isDefault\":\"0\"}");
		}
		longListPulled(v);
	}

	/** Drags the wheel up by n rows, as a finger does. */
	private static void turn(View wheel, int n) {
		// Uses the same 2 x 18sp row height as the wheel, so a finger move of n rows advances the
		// wheel by n items in a single MOVE.
		float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		// The finger moves up, which scrolls toward higher indexes.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 - n * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400 - n * row, 0));
	}

	private static PopupWindow picker(final View form) {
		until(new Check() {
			public boolean done() {
				// Clicks again on every poll until the popup is showing.
				click(form, R.id.btn1);
				PopupWindow p = popup();
				return p != null && p.isShowing();
			}
		});
		return popup();
	}

	@Test
	public void j35AddOrEditAddressWithWheels() {
		login();
		final SimpleFragmActivity list = fragm(key(103));
		final ListView lv = awaitRows(view(list, AddresFragment.class), 1);
		click(lv.getChildAt(0), R.id.btn_edit);
		Intent edit = started(SimpleFragmActivity.class);
		SimpleFragmActivity a = fragm(edit);
		View v = view(a, EditAddAddresFragment.class);
		assertEquals("张三", text(v, R.id.edt1));
		assertEquals("北京市 北京市 东城区", text(v, R.id.btn1));
		PopupWindow pop = picker(v);
		// Moving the district wheel two rows changes the district shown on btn1.
		turn(pop.getContentView().findViewById(R.id.id_district), 2);
		click(pop.getContentView(), R.id.btn_complete);
		assertEquals("北京市 北京市 朝阳区", text(v, R.id.btn1));
		((EditText) v.findViewById(R.id.edt1)).setText("");
		// With the name empty, saving fails with the toast below.
		click(v, R.id.btn_save);
		awaitToast("列表数据加载失败：收货人、电话和详细地址不能为空");
		((EditText) v.findViewById(R.id.edt1)).setText("张三丰");
		click(v, R.id.btn_save);
		awaitFinish(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The edit result is handed back to the list, which reloads with the new name and
		// district.
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		until(new Check() {
			public boolean done() {
				return lv.getChildCount() == 1 && "北京市 北京市 朝阳区 长安街1号".equals(text(lv.getChildAt(0), R.id.tv3));
			}
		});
		assertEquals("张三丰", text(lv.getChildAt(0), R.id.tv1));

		// a new one, in another province
		SimpleFragmActivity b = fragm(key(104));
		View w = view(b, EditAddAddresFragment.class);
		((EditText) w.findViewById(R.id.edt1)).setText("赵六");
		((EditText) w.findViewById(R.id.edt2)).setText("13600000000");
		((EditText) w.findViewById(R.id.edt3)).setText("文三路4号");
		((EditText) w.findViewById(R.id.edt4)).setText("310000");
		pop = picker(w);
		// Turning the province wheel two rows changes the whole line and the province code saved
		// to the stub.
		turn(pop.getContentView().findViewById(R.id.id_province), 2);
		click(pop.getContentView(), R.id.btn_complete);
		assertEquals("浙江省 杭州市 上城区", text(w, R.id.btn1));
		click(w, R.id.btn_save);
		awaitFinish(b);
		String book = call("userAddressList", "{" + USER + "}");
		// The stub's list shows the new address saved under the new province code.
		assertTrue(book.contains("\"realName\":\"赵六\"") && book.contains("\"province\":\"330000\""));
	}

	@Test
	public void j36Favourites() {
		login();
		// One more favourite on the stub, besides the one already there, gives two rows.
		call("userCollect", "{\"collectType\":\"PRO\"," + USER + ",\"proId\":\"101\",\"pageFrom\":\"1\"}");
		View v = view(fragm(key(102)), CollectFragment.class);
		ListView lv = awaitRows(v, 2);
		assertEquals("轻便婴儿推车", text(lv.getChildAt(0), R.id.tv1));
		assertEquals("￥： 299.00", text(lv.getChildAt(0), R.id.tv2));
		assertEquals("儿童安全座椅", text(lv.getChildAt(1), R.id.tv1));
		click(lv.getChildAt(1), R.id.imgv1);
		confirm("确认取消收藏[儿童安全座椅]商品?");
		awaitRows(v, 1);
		assertFalse(call("userCollectList", "{" + USER + "}").contains("儿童安全座椅"));
		lv.getChildAt(0).performClick();
		assertEquals("101", started(PrdtInfoActivity.class).getStringExtra("prdtId"));
		// Products 103 to 121 are 19 more, so together with the one left the list holds 20.
		for (int p = 103; p <= 121; p++) {
			call("userCollect", "{\"collectType\":\"PRO\"," + USER + ",\"proId\":\"" + p + "\",\"pageFrom\":\"1\"}");
		}
		longListPulled(v);
	}

	@Test
	public void j38MyTrials() {
		login();
		ListView lv = awaitRows(view(fragm(key(115)), TryMyListFragment.class), 3);
		assertEquals("申请中", text(lv.getChildAt(0), R.id.tv2));
		assertEquals("婴儿湿巾试用装", text(lv.getChildAt(0), R.id.tv3));
		assertEquals("￥19.90", text(lv.getChildAt(0), R.id.tv4));
		assertEquals("查看助威", text(lv.getChildAt(0), R.id.btn1));
		assertEquals("体验中", text(lv.getChildAt(1), R.id.tv2));
		assertEquals("递交报告", text(lv.getChildAt(1), R.id.btn1));
		assertEquals("已结束", text(lv.getChildAt(2), R.id.tv2));
		// The finished trial hides the button's whole container, not only the button.
		assertEquals(View.GONE, ((View) lv.getChildAt(2).findViewById(R.id.btn1).getParent()).getVisibility());
	}
}

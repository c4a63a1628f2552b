package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.midano.stub.UekServer;
import com.midano.stub.UekStore;
import com.midano.uek.uiay.MainActivity;
import com.midano.uek.uiay.OrderCommentActivity;
import com.midano.uek.uiay.OrderListActivity;
import com.midano.uek.uiay.OrderPayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J20-J24: the order list by status and what its rows do, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderListJobsTest {

	/**
	 * Kept so j24Comment can check that the uploaded picture was stored as a file.
	 */
	private UekStore store;

	@Before
	public void setUp() {
		// j23 finds three orders without making any, so it relies on the orders this fresh store
		// starts with.
		store = StubServer.fresh();
		loggedIn("10001", "13000000000");
	}

	/**
	 * The key goes in as the "FgmConstKey" extra and picks which orders the list shows; with 201
	 * it shows the new unpaid orders, whose first button pays and second cancels.
	 */
	private static OrderListActivity list(int key) {
		return open(OrderListActivity.class, intent(OrderListActivity.class, "FgmConstKey", key));
	}

	/**
	 * Counted by each row's lyt_ordertop header, one per order.
	 */
	private static int orders(Activity a) {
		return views(a.getWindow().getDecorView(), R.id.lyt_ordertop).size();
	}

	@Test
	public void j20OrderListByStatus() {
		// One order holding two products; with the store's own orders the full list shows 4, this
		// one on top as unpaid.
		String oid = order("101", "104");
		MainActivity main = main();
		click(main, R.id.rabt5, 0);
		click(main, R.id.rlyt1, 0);
		OrderListActivity list = open(OrderListActivity.class, started(OrderListActivity.class));
		assertEquals(4, orders(list));
		assertEquals("订单号 " + oid, text(list, R.id.tv1, 0));
		assertEquals("待付款", text(list, R.id.tv3, 0));
		// Each status tab reloads the list: rabt4 shows the one shipped order with its tracking
		// number, rabt5 the one awaiting a comment, rabt3 none, which shows the call button
		// instead.
		click(list, R.id.rabt4, 0);
		assertEquals(1, orders(list));
		assertEquals("订单号 O20160601001", text(list, R.id.tv1, 0));
		assertEquals("单号：SF1000000001", text(list, R.id.tv5, 0));
		assertEquals("确认收货", text(list, R.id.btn1, 0));
		click(list, R.id.rabt5, 0);
		assertEquals(1, orders(list));
		assertEquals("立即评价", text(list, R.id.btn1, 0));
		click(list, R.id.rabt3, 0);
		assertEquals(0, orders(list));
		assertTrue(view(list, R.id.btntocall, 0).isShown());
	}

	@Test
	public void j21PayFromTheList() {
		String oid = order("101");
		OrderListActivity list = list(201);
		click(list, R.id.btn1, 0);
		assertEquals(oid, started(OrderPayActivity.class).getStringExtra("orderId"));
		// Going to payment closes the list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void j22Cancel() {
		String a = order("101");
		String b = order("104");
		OrderListActivity list = list(201);
		assertEquals(2, orders(list));
		// Which new order comes first is not fixed, so the top row's number decides which one is
		// cancelled (STATUS07) and which stays unpaid (STATUS02).
		String gone = text(list, R.id.tv1, 0).replace("订单号 ", "");
		String kept = gone.equals(a) ? b : a;
		click(list, R.id.btn2, 0);
		confirm("确认取消订单？");
		assertEquals(1, orders(list));
		assertEquals("订单号 " + kept, text(list, R.id.tv1, 0));
		assertEquals("STATUS07", status(gone));
		assertEquals("STATUS02", status(kept));
	}

	@Test
	public void j23ConfirmReceipt() {
		OrderListActivity list = list(200);
		assertEquals(3, orders(list));
		click(list, R.id.btn1, 0);
		// The confirm dialog names the order; after it the order becomes STATUS05 and drops out of
		// this list.
		confirm("订单[O20160601001]确认收货?");
		assertEquals(2, orders(list));
		assertEquals("STATUS05", status("O20160601001"));
	}

	@Test
	public void j24Comment() throws Exception {
		MainActivity main = main();
		click(main, R.id.rabt5, 0);
		click(main, R.id.tv4, 0);
		OrderListActivity list = open(OrderListActivity.class, started(OrderListActivity.class));
		click(list, R.id.btn1, 0);
		Intent req = started(OrderCommentActivity.class);
		OrderCommentActivity c = open(OrderCommentActivity.class, req);
		assertEquals("订单号：O20160520001", text(c, R.id.tv1, 0));
		// One text box per product of the order, here products 103 and 108.
		assertEquals(2, views(c.getWindow().getDecorView(), R.id.edt_text).size());
		click(c, R.id.btn1, 0);
		// With no text entered, saving is refused with this toast.
		assertEquals("数据加载失败或输入评价内容为空，请稍后重试...", toast());
		((EditText) view(c, R.id.edt_text, 0)).setText("奶瓶很好用");
		((EditText) view(c, R.id.edt_text, 1)).setText("绘本一般");
		// rabt2 on the second product gives it rank 3; the first keeps its default rank 5.
		click(c, R.id.rabt2, 1);
		// a photo from the gallery for the first product, over https: cleartext http goes unanswered
		UekServer.answer(false);
		photo(c, view(c, R.id.imgv1, 0));
		UekServer.answer(true);
		assertTrue(view(c, R.id.imgv2, 0).isShown());
		// shown at its own size, not at that of the head the 我的 tab showed before
		assertEquals(340, ((BitmapDrawable) ((ImageView) view(c, R.id.imgv1, 0)).getDrawable()).getBitmap().getWidth());
		click(c, R.id.btn1, 0);
		assertEquals("评论保存成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("STATUS06", status("O20160520001"));
		List<Map<String, Object>> mine = comments("103");
		assertEquals("奶瓶很好用", mine.get(0).get("content"));
		assertEquals("5", mine.get(0).get("commRank"));
		String pic = (String) ((Map<?, ?>) ((List<?>) mine.get(0).get("picList")).get(0)).get("bigImgUrl");
		// The picture URL carries the stub host, so stripping it gives the path the store keeps
		// the file under.
		assertTrue(store.file(pic.substring("http://127.0.0.1".length())) != null);
		assertEquals("3", comments("108").get(0).get("commRank"));
		// Handing the comment screen's OK back to the list makes it reload; the commented order no
		// longer awaits a comment, so the list is empty.
		shadowOf(list).receiveResult(req, Activity.RESULT_OK, null);
		settle();
		assertEquals(0, orders(list));
	}

	/** On a short screen the second product's row comes in the view the first one left: each keeps its own. */
	@Test
	@Config(qualifiers = "h400dp")
	public void j24CommentScrolled() throws Exception {
		click(list(204), R.id.btn1, 0);
		OrderCommentActivity c = open(OrderCommentActivity.class, started(OrderCommentActivity.class));
		ListView lv = (ListView) c.findViewById(R.id.listView);
		View row = lv.getChildAt(0);
		((EditText) row.findViewById(R.id.edt_text)).setText("奶瓶很好用");
		click(row.findViewById(R.id.rabt2));
		photo(c, row.findViewById(R.id.imgv1));
		// a flick: the first row leaves within one frame, before the second comes in
		lv.scrollListBy(row.getHeight() + lv.getDividerHeight() - lv.getHeight());
		lv.scrollListBy(lv.getHeight() - 1);
		settle();
		assertEquals(1, lv.getFirstVisiblePosition());
		assertSame(row, lv.getChildAt(0));
		// The reused view must show the second product's blank state: no text, default rank, no
		// photo.
		assertEquals("", text(row, R.id.edt_text));
		assertTrue(((RadioButton) row.findViewById(R.id.rabt1)).isChecked());
		assertFalse(row.findViewById(R.id.imgv2).isShown());
		((EditText) row.findViewById(R.id.edt_text)).setText("绘本一般");
		click(c, R.id.btn1, 0);
		assertEquals("评论保存成功", toast());
		// Read as content|rank|number of pictures.
		assertEquals("奶瓶很好用|3|1", comment("103"));
		assertEquals("绘本一般|5|0", comment("108"));
	}

	/** A 340 px square photo from the gallery for the slot tapped (the app keeps a copy under its image folder). */
	private static void photo(OrderCommentActivity c, View slot) throws Exception {
		click(slot);
		click(views(popup().getContentView(), R.id.btn_selectphoto).get(0));
		// The gallery pick the app started, answered below with a file Uri for the PNG.
		Intent pick = started(null);
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		settle();
	}

	/** A product's newest comment: its content, rank and number of pictures. */
	private static String comment(String pid) {
		Map<String, Object> m = comments(pid).get(0);
		return m.get("content") + "|" + m.get("commRank") + "|" + ((List<?>) m.get("picList")).size();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> comments(String pid) {
		return (List<Map<String, Object>>) answer("productCommentList", "{proId:'" + pid + "',curPage:'1',maxLine:'20'}").get("commList");
	}
}

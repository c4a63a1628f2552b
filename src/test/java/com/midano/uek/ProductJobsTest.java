package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midano.stub.UekServer;
import com.midano.stub.UekStore;
import com.midano.uek.uihp.PopShareGetBonus;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product detail page and what it offers: tabs, freight, cart, collect, share, service, live orders. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
	private UekStore store;

	@Before
	public void setUp() {
		store = StubServer.fresh();
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.bindRealServices");
	}

	/** The storefront opens a product's detail page. */
	private static Activity detail(String id) throws Exception {
		bridge(main(), "100", "{\"prdtid\":\"" + id + "\"}");
		return open();
	}

	/** The shown tab's list under the detail page's tabs. */
	private static ListView tab(Activity aty) {
		ViewGroup c = (ViewGroup) aty.findViewById(R.id.fmlt_content);
		for (int i = 0; i < c.getChildCount(); i++) {
			if (c.getChildAt(i).getVisibility() == View.VISIBLE && c.getChildAt(i) instanceof ListView) {
				return (ListView) c.getChildAt(i);
			}
		}
		throw new AssertionError("no list shown");
	}

	/** The shown row of a comment list with this content. */
	private static View row(ListView lv, String content) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (content.equals(text(lv.getChildAt(i), R.id.tv3))) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + content);
	}

	private static String line(View v) {
		return texts(v).replace('\n', '|');
	}

	/** J10: the detail page: images, prices, counts, freight, attributes, recommended products, three tabs. */
	@Test
	public void productDetail() throws Exception {
		Activity aty = detail("101");
		View top = aty.findViewById(R.id.fmlt_prdt_top);
		assertTrue(line(top).contains("轻便婴儿推车|￥299.00|￥399.00|销量 |2件|库存 |100件|好评率 |50%|运费至全国:10.00|颜色|红|蓝|为你推荐|"));
		assertTrue((((TextView) top.findViewById(R.id.tv4)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(2, ((ViewGroup) top.findViewById(R.id.rgrp_menu)).getChildCount());
		assertEquals(2, ((android.support.v4.view.ViewPager) top.findViewById(R.id.vp_img)).getAdapter().getCount());
		assertTrue(((RadioButton) ((RadioGroup) top.findViewById(R.id.rgrp_attr)).getChildAt(0)).isChecked());
		AdapterView<?> recommended = (AdapterView<?>) top.findViewById(R.id.gridView);
		assertEquals(4, recommended.getCount());
		assertNotNull(((ImageView) recommended.getChildAt(0).findViewById(R.id.imgprdt)).getDrawable());
		assertEquals("2", line(aty.findViewById(R.id.babg_collect)).replace("|", ""));
		assertEquals("商品详情|成交记录|2|累计评价|2|", line(aty.findViewById(R.id.rgrp_buttom_menu)));
		WebView brief = (WebView) ((ViewGroup) aty.findViewById(R.id.fmlt_content)).getChildAt(0);
		assertEquals("file:///android_asset/pdetail/index.html", shadowOf(brief).getLastLoadedUrl());
		shadowOf(brief).getWebViewClient().onPageFinished(brief, "file:///android_asset/pdetail/index.html");
		assertEquals("javascript:setBrief(\"<p>轻便推车，一键收车。<\\/p>\")", shadowOf(brief).getLastLoadedUrl());
		click(aty.findViewById(R.id.rabt2));
		assertEquals(Arrays.asList("小刚|2016-06-12", "小红|2016-06-05"), rows(tab(aty)));
		click(aty.findViewById(R.id.rabt3));
		assertEquals(Arrays.asList("小刚|2016-06-18|做工不错，轮子有点小。", "小红|2016-06-10|推车很轻，收车方便。"), rows(tab(aty)));
		click(top.findViewById(R.id.tv3));
		assertTrue(popup().isShowing());
		ListView freight = (ListView) ((ViewGroup) popup().getContentView()).getChildAt(0);
		assertEquals(Arrays.asList("运费至全国:10.00", "运费至北京市:6.00"), rows(freight));
		// 21 sales: a failed 'more' leaves the next 20 to the next tap
		Activity book = detail("109");
		click(book.findViewById(R.id.rabt2));
		ListView sales = tab(book);
		UekServer.answer(false);
		click(sales.getAdapter().getView(19, null, sales).findViewById(R.id.lyt_prdtinfo));
		assertTrue(toast().startsWith("数据加载失败:"));
		UekServer.answer(true);
		click(sales.getAdapter().getView(19, null, sales).findViewById(R.id.lyt_prdtinfo));
		assertEquals(21, sales.getCount());
		// a product without its own freight list asks the server for it
		Activity other = detail("108");
		assertEquals("运费至全国:10.00", line(other.findViewById(R.id.tv3)).replace("|", ""));
		// a flick down a longer comment list: the rows coming in take the views of rows with three pictures
		Activity rice = detail("104");
		click(rice.findViewById(R.id.rabt3));
		ListView comments = tab(rice);
		comments.scrollListBy(comments.getHeight() - 1);
		assertNull(((ImageView) row(comments, "宝宝爱吃。").findViewById(R.id.imgv3)).getDrawable());
		assertFalse(row(comments, "口味偏淡，宝宝不太爱吃。").findViewById(R.id.lyt1).isShown());
		// a product that is gone
		detail("999");
		assertEquals("数据加载失败：商品不存在", toast());
	}

	/** J11: a CASH product goes to the cart with the chosen attribute; a free one is claimed at once. */
	@Test
	public void addToCartAndClaim() throws Exception {
		Activity aty = detail("101");
		click(aty.findViewById(R.id.tv_buy));
		started(LoginActivity.class);
		assertTrue(store.cart("10001").isEmpty());
		signedIn();
		RadioGroup colours = (RadioGroup) aty.findViewById(R.id.rgrp_attr);
		click(colours.getChildAt(1));
		click(aty.findViewById(R.id.tv_buy));
		List<Map<String, Object>> cart = store.cart("10001");
		assertEquals(1, cart.size());
		assertEquals("101", cart.get(0).get("goodsId"));
		assertTrue(String.valueOf(cart.get(0).get("goodsAttr")).contains("\"attrValue\":\"蓝\""));
		PopupWindow added = popup();
		assertTrue(added.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(added.isShowing());
		click(aty.findViewById(R.id.tv_buy));
		assertEquals("2", store.cart("10001").get(0).get("goodsNumber"));
		assertTrue(added.isShowing());
		click(added.getContentView());
		assertEquals("购物车", line(open().findViewById(R.id.tv_pagetitle)).replace("|", ""));
		assertTrue(aty.isFinishing());

		Activity free = detail("201");
		assertEquals("立即领取", ((TextView) free.findViewById(R.id.tv_buy)).getText().toString());
		click(free.findViewById(R.id.tv_buy));
		String line = String.valueOf(store.cart("10001").get(1).get("id"));
		Intent pay = started(null);
		assertEquals(108, key(pay));
		assertEquals("ZERO", pay.getStringExtra("prdtType"));
		assertEquals(line, pay.getStringExtra("toPayCenterCartIds"));
		assertTrue(free.isFinishing());
	}

	/** J12: a product collected once; a second time the server says it is there already. */
	@Test
	public void collectAProduct() throws Exception {
		signedIn();
		Activity aty = detail("101");
		click(aty.findViewById(R.id.lyt_collect));
		assertEquals("收藏成功", toast());
		assertEquals("3", line(aty.findViewById(R.id.babg_collect)).replace("|", ""));
		click(aty.findViewById(R.id.lyt_collect));
		assertEquals("该商品您已在您的收藏列表！", toast());
		// a page whose product did not load collects and buys nothing
		Activity gone = detail("999");
		click(gone.findViewById(R.id.lyt_collect));
		click(gone.findViewById(R.id.tv_buy));
		assertEquals("数据加载失败：商品不存在", toast());
		assertTrue(store.cart("10001").isEmpty());
	}

	/** J13: the share sheet's targets: WeChat friend and Moments, QQ, Tencent Weibo, SMS, Sina Weibo. */
	@Test
	public void shareAProduct() throws Exception {
		Activity aty = detail("101");
		click(aty.findViewById(R.id.tv_menu1));
		started(LoginActivity.class);
		signedIn();
		int[] targets = { R.id.tv_invite_webcat, R.id.tv_invite_webcatf, R.id.tv_invite_qq, R.id.tv_invite_tencentwb,
				R.id.tv_invite_sinawb };
		String[] said = { "微信分享成功", "微信分享成功", "分享成功", "分享成功", "新浪微博分享功能正在建设中..." };
		for (int i = 0; i < targets.length; i++) {
			ShadowToast.reset();
			click(aty.findViewById(R.id.tv_menu1));
			PopupWindow sheet = popup();
			assertTrue(sheet.isShowing());
			click(sheet.getContentView().findViewById(targets[i]));
			assertFalse(sheet.isShowing());
			if (i < 2) {
				assertTrue(open() instanceof WXEntryActivity);
			}
			assertEquals(said[i], toast());
		}
		click(aty.findViewById(R.id.tv_menu1));
		click(popup().getContentView().findViewById(R.id.tv_invite_sms));
		Intent sms = started(null);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("ShopApp分享"));
	}

	/** J14: the share-to-earn explainer over the page, closed by a tap. */
	@Test
	public void shareToEarnOverlay() throws Exception {
		signedIn();
		Activity aty = detail("101");
		click(aty.findViewById(R.id.tv_share));
		PopupWindow over = popup();
		assertTrue(over.isShowing());
		assertTrue(over instanceof PopShareGetBonus);
		click(over.getContentView());
		assertFalse(over.isShowing());
	}

	/** J16: while a detail page is open, UekService shows the last five minutes' order as a toast. */
	@Test
	public void newOrderToast() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		detail("101");
		assertEquals(0, ShadowToast.shownToastCount());
		// meanwhile a customer orders on another device
		order("103");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		settle();
		View toast = ShadowToast.getLatestToast().getView();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		assertEquals("130****0000在" + today + "下了一笔订单 ", ((TextView) toast.findViewById(R.id.tv_msg)).getText().toString());
	}
}

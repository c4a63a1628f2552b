package com.midano.uek;

import static com.midano.uek.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evteren.prefresh.PullToRefreshGridView;
import com.midano.stub.UekServer;
import com.midano.uek.uiay.LoginActivity;
import com.midano.uek.uiay.MainActivity;
import com.midano.uek.uiay.PrdtInfoActivity;
import com.midano.uek.uiay.SimpleFragmActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browsing jobs from the main screen: storefront, categories, search, product and trial lists, web pages. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@Before
	public void setUp() {
		StubServer.fresh();
	}

	@After
	public void tearDown() {
		UekServer.answer(true);
	}

	/** The page a SimpleFragmActivity shows: its title and, for a web page, its address. */
	private static String page(Activity aty) {
		String title = texts(aty.findViewById(R.id.tv_pagetitle)).trim();
		View v = ((ViewGroup) aty.findViewById(R.id.fmlt_content)).getChildAt(0);
		return v instanceof WebView ? title + " " + shadowOf((WebView) v).getLastLoadedUrl() : title;
	}

	/** A view of the tab shown in the main screen (the hidden tabs hold views of the same ids). */
	private static View shown(Activity aty, int id) {
		ViewGroup tabs = (ViewGroup) aty.findViewById(R.id.fmlt_content);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return tabs.getChildAt(i).findViewById(id);
			}
		}
		throw new AssertionError("no tab shown");
	}

	private static GridView grid(Activity aty) {
		return ((PullToRefreshGridView) aty.findViewById(R.id.ptrg_prdtlist)).getRefreshableView();
	}

	/** J05: the storefront page, links kept inside, the floating menu, the error page and the JS bridge. */
	@Test
	public void storefrontAndItsBridge() throws Exception {
		MainActivity aty = main();
		WebView wv = web(aty);
		assertEquals("http://shop.example/app/index.html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		View menu = aty.findViewById(R.id.btn_wvreload);
		assertEquals(View.GONE, menu.getVisibility());
		// a link followed in the page loads in the WebView; with history behind it the menu button shows
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://shop.example/app/list.html"));
		assertEquals("http://shop.example/app/list.html", shadowOf(wv).getLastLoadedUrl());
		// a link to another site opens in the system's viewer, outside the bridged page
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://other.example/a.html"));
		assertEquals("http://shop.example/app/list.html", shadowOf(wv).getLastLoadedUrl());
		Intent out = started(null);
		assertEquals(Intent.ACTION_VIEW + " http://other.example/a.html", out.getAction() + " " + out.getDataString());
		shadowOf(wv).pushEntryToHistory("http://shop.example/app/index.html");
		shadowOf(wv).pushEntryToHistory("http://shop.example/app/list.html");
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "http://shop.example/app/list.html");
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(menu);
		PopupWindow pop = popup();
		click(pop.getContentView().findViewById(R.id.imgv_menu_back));
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		click(menu);
		assertTrue(pop.isShowing());
		click(pop.getContentView().findViewById(R.id.imgv_menu_home));
		assertEquals("http://shop.example/app/index.html", shadowOf(wv).getLastLoadedUrl());
		assertFalse(pop.isShowing());
		drag(aty.findViewById(R.id.ptr_webview), 300);
		assertEquals(1, shadowOf(wv).getReloadInvocations());
		// a picture of the page that fails leaves the page as it is
		WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { WebResourceRequest.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) {
						return m.getReturnType() == boolean.class ? false : null;
					}
				});
		shadowOf(wv).getWebViewClient().onReceivedError(wv, image, null);
		shadowOf(wv).getWebViewClient().onReceivedHttpError(wv, image, null);
		assertEquals("http://shop.example/app/index.html", shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "host lookup", "http://shop.example/app/x.html");
		assertEquals("file:///android_asset/interneterr/failorerror.html", shadowOf(wv).getLastLoadedUrl());

		bridge(aty, "100", "{\"prdtid\":\"101\"}");
		Activity detail = open();
		assertTrue(detail instanceof PrdtInfoActivity);
		assertEquals("101", detail.getIntent().getStringExtra("prdtId"));
		bridge(aty, "106", "{\"title\":\"活动\",\"purl\":\"http://shop.example/app/a.html\"}");
		assertEquals("活动 http://shop.example/app/a.html", page(open()));
		// the page asks for something the app does not know, or sends no JSON at all
		bridge(aty, "107", "{}");
		assertEquals("未知操作", toast());
		js(wv, "dtype=100");
		assertTrue(toast().startsWith("home wv exception ："));
		assertNull(started(null));
		bridge(aty, "999", "{}");
		assertEquals("http://shop.example/app/index.html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(shadowOf(wv).wasClearHistoryCalled());
		// the 商城 page that the empty cart leads to
		click(aty.findViewById(R.id.rabt3));
		View toMall = shown(aty, R.id.btntocall);
		assertTrue(toMall.isShown());
		click(toMall);
		Activity mall = open();
		assertEquals("商城", page(mall));
		assertEquals("http://shop.example/app/lvindex.html", shadowOf(web(mall)).getLastLoadedUrl());
	}

	/** J06: top-level categories left, the chosen one's children right, a cell opens its products. */
	@Test
	public void categoryTreeOpensAProductList() {
		MainActivity aty = main();
		UekServer.answer(false);
		click(aty.findViewById(R.id.rabt2));
		assertTrue(toast().startsWith("数据加载失败:"));
		// back on the tab once the server answers again, the empty tree loads
		UekServer.answer(true);
		click(aty.findViewById(R.id.rabt1));
		click(aty.findViewById(R.id.rabt2));
		ListView left = (ListView) aty.findViewById(R.id.listView);
		ListView right = (ListView) aty.findViewById(R.id.listView2);
		assertEquals(Arrays.asList("母婴用品", "儿童服饰", "玩具图书"), rows(left));
		assertEquals(Arrays.asList("出行", "喂养"), rows(right));
		assertEquals(Arrays.asList("婴儿推车", "安全座椅"),
				rows((AdapterView<?>) right.getChildAt(0).findViewById(R.id.gridView)));
		left.performItemClick(left.getChildAt(1), 1, 1);
		settle();
		assertEquals(Arrays.asList("上衣", "裤装"), rows(right));
		// a sub-category without children is its own cell
		AdapterView<?> cells = (AdapterView<?>) right.getChildAt(0).findViewById(R.id.gridView);
		assertEquals(Arrays.asList("上衣"), rows(cells));
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		Activity list = open();
		assertEquals("21", list.getIntent().getBundleExtra("BundleParamet").getString("prdtCatId"));
		assertEquals(Arrays.asList("纯棉宝宝上衣|￥ 89.00|￥ 129.00"), rows(grid(list)));
	}

	/** J07: search from the category tab; an empty query is no mistake and lists every CASH product. */
	@Test
	public void searchByKeyword() {
		MainActivity aty = main();
		click(aty.findViewById(R.id.rabt2));
		EditText edt = (EditText) aty.findViewById(R.id.edt1);
		edt.setText("儿童");
		edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity list = open();
		assertEquals("商品列表", page(list));
		assertEquals(Arrays.asList("儿童安全座椅|￥ 599.00|￥ 799.00", "儿童牛仔裤|￥ 99.00|￥ 139.00",
				"儿童多功能餐椅|￥ 269.00|￥ 329.00"), rows(grid(list)));
		edt.setText("");
		edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(20, rows(grid(open())).size());
	}

	/** J08: a category's products sorted by sales and by price both ways; every CASH product paged by pulls. */
	@Test
	public void productListSortAndPaging() throws Exception {
		MainActivity aty = main();
		bridge(aty, "101", "{\"searchCondit\":\"\",\"catId\":\"1\"}");
		Activity list = open();
		GridView cells = grid(list);
		assertEquals(Arrays.asList("轻便婴儿推车", "儿童安全座椅", "宽口玻璃奶瓶", "有机营养米粉"), names(cells));
		CheckBox price = (CheckBox) list.findViewById(R.id.rabt3);
		click(price);
		assertEquals(Arrays.asList("有机营养米粉", "宽口玻璃奶瓶", "轻便婴儿推车", "儿童安全座椅"), names(cells));
		assertFalse(price.isChecked());
		// the cell that showed the new seat now shows the bottle, which has no badge
		assertNull(((ImageView) cells.getChildAt(1).findViewById(R.id.imgtype)).getDrawable());
		click(price);
		assertEquals(Arrays.asList("儿童安全座椅", "轻便婴儿推车", "宽口玻璃奶瓶", "有机营养米粉"), names(cells));
		assertTrue(price.isChecked());
		click(list.findViewById(R.id.rabt2));
		assertEquals(Arrays.asList("轻便婴儿推车", "宽口玻璃奶瓶", "有机营养米粉", "儿童安全座椅"), names(cells));
		assertFalse(price.isChecked());
		cells.performItemClick(cells.getChildAt(3), 3, 3);
		assertEquals("102", started(null).getStringExtra("prdtId"));

		bridge(aty, "101", "{\"searchCondit\":\"\",\"catId\":\"\"}");
		list = open();
		cells = grid(list);
		View pull = list.findViewById(R.id.ptrg_prdtlist);
		assertEquals(20, cells.getCount());
		// at the end of a full page a pull up brings the next one
		toEnd(cells);
		drag(pull, -300);
		assertEquals(21, cells.getCount());
		assertEquals("童话绘本 第13册", names(cells).get(20));
		// that page held fewer than 20, so a further pull up asks for nothing
		ShadowToast.reset();
		UekServer.answer(false);
		toEnd(cells);
		drag(pull, -300);
		assertEquals(0, ShadowToast.shownToastCount());
		// a pull down asks for page 1 again; with the server away the list empties and says so
		cells.setSelection(0);
		settle();
		drag(pull, 300);
		assertTrue(toast().startsWith("数据加载失败："));
		assertEquals(0, cells.getCount());
		UekServer.answer(true);
		drag(pull, 300);
		assertEquals(20, cells.getCount());
		// the grid scrolled while a pull down, then a new sort, waits for its answer
		scrollWhileLoading((PullToRefreshGridView) pull, null);
		scrollWhileLoading((PullToRefreshGridView) pull, list.findViewById(R.id.rabt2));
		assertEquals(20, cells.getCount());
	}

	/** The user scrolls the grid to its end. */
	private static void toEnd(GridView cells) {
		cells.setSelection(cells.getCount() - 1);
		settle();
		for (int i = 0; i < 10 && cells.canScrollList(1); i++) {
			cells.scrollListBy(cells.getHeight());
			settle();
		}
	}

	private static List<String> names(AdapterView<?> cells) {
		List<String> out = new ArrayList<String>();
		for (String row : rows(cells)) {
			out.add(row.split("\\|")[0]);
		}
		return out;
	}

	/** J09: the free, hot and new lists the storefront opens. */
	@Test
	public void exclusiveLists() throws Exception {
		MainActivity aty = main();
		bridge(aty, "105", "{}");
		Activity free = open();
		assertEquals("白拿", page(free));
		drag(free.findViewById(R.id.ptrg_prdtlist), 300);
		assertEquals(Arrays.asList("四季婴儿背带", "儿童多功能餐椅"), names(grid(free)));
		assertNull(((ImageView) grid(free).getAdapter().getView(1, null, grid(free)).findViewById(R.id.imgtype)).getDrawable());
		assertEquals("距结束：\n已过期\n", texts(free.findViewById(R.id.rlyt1)));
		assertEquals(3, ((ViewPager) free.findViewById(R.id.vpage)).getAdapter().getCount());
		bridge(aty, "103", "{}");
		Activity hot;
		// the first load's answer held back until the pull down 300 ms on has asked again: each product once
		synchronized (store()) {
			hot = Robolectric.buildActivity(SimpleFragmActivity.class, started(null)).setup().get();
			pass(1000);
		}
		settle();
		assertEquals(Arrays.asList("轻便婴儿推车", "有机营养米粉", "益智积木套装", "儿童多功能餐椅"), names(grid(hot)));
		assertEquals("热卖", page(hot));
		drag(hot.findViewById(R.id.ptrg_prdtlist), 300);
		assertEquals(Arrays.asList("轻便婴儿推车", "有机营养米粉", "益智积木套装", "儿童多功能餐椅"), names(grid(hot)));
		assertEquals(View.GONE, hot.findViewById(R.id.rlyt1).getVisibility());
		bridge(aty, "102", "{}");
		Activity fresh = open();
		assertEquals("新品", page(fresh));
		drag(fresh.findViewById(R.id.ptrg_prdtlist), 300);
		assertEquals(Arrays.asList("儿童安全座椅", "纯棉宝宝上衣", "睡前绘本合集", "四季婴儿背带"), names(grid(fresh)));
		grid(fresh).performItemClick(null, 1, 1);
		assertEquals("105", started(null).getStringExtra("prdtId"));
	}

	/** J37: the trial list with counts and status badges; a tap on a trial only says it is not there yet. */
	@Test
	public void trialProducts() throws Exception {
		MainActivity aty = main();
		bridge(aty, "104", "{}");
		Activity tries = open();
		assertEquals("试用", page(tries));
		assertEquals(Arrays.asList("婴儿湿巾试用装|数量： 50|申请人数： 126", "宝宝润肤乳|数量： 30|申请人数： 88",
				"防溢乳垫|数量： 40|申请人数： 203", "儿童牙刷套装|数量： 60|申请人数： 310"), rows(grid(tries)).subList(0, 4));
		// the grid scrolled while a pull down waits for its answer
		PullToRefreshGridView pull = (PullToRefreshGridView) tries.findViewById(R.id.ptrg_prdtlist);
		scrollWhileLoading(pull, null);
		assertEquals(20, grid(tries).getCount());
		// a full page of 20: a pull up that fails leaves the second page to the next pull up
		UekServer.answer(false);
		toEnd(grid(tries));
		drag(pull, -300);
		assertTrue(toast().startsWith("数据加载失败："));
		UekServer.answer(true);
		drag(pull, -300);
		assertEquals("试用装 第21号", names(grid(tries)).get(20));
		ImageView badge = (ImageView) grid(tries).getAdapter().getView(1, null, grid(tries)).findViewById(R.id.imgtype);
		assertEquals(R.mipmap.fither_img07, shadowOf(badge.getDrawable()).getCreatedFromResId());
		grid(tries).performItemClick(null, 0, 0);
		assertEquals("功能暂时为实现...", toast());
		assertNull(started(null));
		click(tries.findViewById(R.id.tv1));
		assertEquals("免费白给说明 http://shop.example/app/upage/utry/explain.html", page(open()));
	}

	/** J15: customer service from the 优客 tab (no login), the personal center and a product (login first). */
	@Test
	public void customerService() throws Exception {
		MainActivity aty = main();
		click(aty.findViewById(R.id.rabt4));
		click(shown(aty, R.id.rlyt6));
		assertEquals("联系客服 http://shop.example/app/upage/about/kefu.html", page(open()));
		click(aty.findViewById(R.id.rabt5));
		click(shown(aty, R.id.rlyt5));
		started(LoginActivity.class);
		signedIn();
		click(shown(aty, R.id.rlyt5));
		assertEquals("联系客服 http://service.example/site/upage/about/kefu.html", page(open()));
		bridge(aty, "100", "{\"prdtid\":\"101\"}");
		click(open().findViewById(R.id.tv_customer));
		assertEquals("联系客服 http://shop.example/pages/about/kefu.html", page(open()));
	}

	/** J45: in-app web pages: a title or 网页, the address, the error page; a page without its key. */
	@Test
	public void inAppWebPages() throws Exception {
		MainActivity aty = main();
		click(aty.findViewById(R.id.rabt4));
		click(shown(aty, R.id.tv6));
		assertTrue(page(open()).startsWith("示例商城 http://mp.weixin.qq.com/s?__biz="));
		bridge(aty, "106", "{\"purl\":\"http://shop.example/app/b.html\"}");
		Activity web = open();
		assertEquals("网页 http://shop.example/app/b.html", page(web));
		WebView wv = (WebView) ((ViewGroup) web.findViewById(R.id.fmlt_content)).getChildAt(0);
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "host lookup", "http://shop.example/app/b.html");
		assertEquals("file:///android_asset/interneterr/failorerror.html", shadowOf(wv).getLastLoadedUrl());
		Activity none = open(SimpleFragmActivity.class, null);
		assertEquals("the page not found", toast());
		assertTrue(none.isFinishing());
	}
}

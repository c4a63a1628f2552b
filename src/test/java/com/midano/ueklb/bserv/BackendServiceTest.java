/*
 * Calls the app's shop-cart, product and order services against the reset stub server and checks
 * the codes and data they hand back. Each service reports through the shared callback cb into the
 * single slot got. result pumps the main looper until that slot fills, then empties it, so calls
 * must be made and awaited one at a time. addToCart and cart wrap the cart calls that the other
 * tests build on.
 */
package com.midano.ueklb.bserv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midano.stub.UekServer;
import com.midano.stub.UekStore;
import com.midano.uek.StubServer;
import com.midano.ueklb.UEKConstant;
import com.midano.ueklb.entity.BEntity;
import com.midano.ueklb.entity.data.OrderInfo;
import com.midano.ueklb.entity.data.ShopCart;
import com.midano.ueklb.entity.resp.OrderPayInfoRep;
import com.midano.ueklb.task.UekCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's services against the backend stand-in: the rules the cart, order and collect jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {

	/**
	 * A one-element array, because the anonymous callback cannot assign a local variable.
	 */
	private final BEntity[] got = new BEntity[1];
	private final UekCallBack cb = new UekCallBack() {
		@Override
		public void onUekResult(BEntity ent) {
			got[0] = ent;
		}
	};
	private UekStore store;

	@Before
	public void setUp() {
		store = StubServer.fresh();
	}

	@After
	public void tearDown() {
		// Turns answering back on, because UekServer outlives a single test and
		// serverThatDoesNotAnswerGivesMinus101 turns it off.
		UekServer.answer(true);
	}

	private BEntity result() throws InterruptedException {
		// Runs the main looper and sleeps 10 ms, up to 1000 times, so about 10 s at most, before
		// giving up.
		for (int i = 0; i < 1000 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		BEntity ent = got[0];
		// Emptied so that the next result waits for a fresh answer instead of returning this one.
		got[0] = null;
		assertNotNull("no answer", ent);
		return ent;
	}

	/**
	 * Takes key/value pairs in turn. An odd number of arguments throws on the missing value.
	 */
	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private String addToCart(String productId) throws InterruptedException {
		Map<String, Object> p = new HashMap<String, Object>(map("loginFlag", "1", "userId", "10001",
				"productId", productId, "proNum", "1", "prdtType", "CASH", "cartType", "1"));
		p.put("attrs", new ArrayList<Object>());
		new ShopCartService(cb).saveShopCart(p);
		BEntity ent = result();
		assertEquals("1", ent.getrCode());
		// rRem carries the cart line id. Adding the same product twice returns the same id.
		return String.valueOf(ent.getrRem());
	}

	private List<?> cart() throws InterruptedException {
		new ShopCartService(cb).loadShopCartList(map("loginFlag", "1", "userId", "10001", "sessionId", "s1"));
		return result().getrData();
	}

	@Test
	public void serverThatDoesNotAnswerGivesMinus101() throws InterruptedException {
		UekServer.answer(false);
		new PrdtService(cb).loadPrdtInfoById(map("proId", "101"));
		BEntity ent = result();
		// With no answer from the server, the service reports -101 and the message that
		// getIntentEM gives for -1.
		assertEquals("-101", ent.getrCode());
		assertEquals(UEKConstant.ErrorMesg.getIntentEM(-1), ent.getrMsg());
	}

	@Test
	public void cartLineAddedListedChangedRemoved() throws InterruptedException {
		String cid = addToCart("103");
		assertEquals(cid, addToCart("103"));
		List<?> lines = cart();
		assertEquals(1, lines.size());
		assertEquals("103", ((ShopCart) lines.get(0)).getGid());
		// The second add merged into the first line, so there is one line with quantity 2.
		assertEquals("2", ((ShopCart) lines.get(0)).getGnum());

		new ShopCartService(cb).addOrMinusNums(map("updateType", "1", "cartId", cid, "goodsNumber", "5"));
		assertEquals("1", result().getrCode());
		assertEquals("5", ((ShopCart) cart().get(0)).getGnum());

		new ShopCartService(cb).deleteCart(map("cartId", cid));
		assertEquals("1", result().getrCode());
		assertTrue(cart().isEmpty());
		// Deleting a line that is already gone must not report success.
		new ShopCartService(cb).deleteCart(map("cartId", cid));
		assertNotEquals("1", result().getrCode());
	}

	@Test
	public void orderFromCartPaidByBonusAndListedAsPaid() throws InterruptedException {
		String cid = addToCart("104");
		new OrderService(cb).createOrder(map("userId", "10001", "userName", "13000000000", "userAddressId", "A1",
				"cartIds", cid, "bonusId", "", "userMessage", "", "applyType", "CASH"));
		BEntity created = result();
		assertEquals("1", created.getrCode());
		String oid = String.valueOf(created.getrRem());
		// Creating the order from the cart line empties that user's cart.
		assertTrue(store.cart("10001").isEmpty());

		Map<String, String> pay = map("userId", "10001", "userName", "13000000000", "orderId", oid);
		new OrderService(cb).loadOrderPayInfo(pay);
		OrderPayInfoRep info = (OrderPayInfoRep) result().getSimp();
		assertEquals("47.00", info.getTamount());
		assertEquals("200.00", info.getAprice());

		pay.put("payAmount", info.getTamount());
		new OrderService(cb).userPayByAcct(pay);
		assertEquals("1", result().getrCode());
		// Paying 47.00 from the 200.00 balance leaves 153.00. A second payment of the same order
		// must fail.
		assertEquals("153.00", store.user("10001").get("acctPrize"));
		new OrderService(cb).userPayByAcct(pay);
		assertNotEquals("1", result().getrCode());

		new OrderService(cb).loadOrderList(map("userId", "10001", "userName", "13000000000",
				"orderType", "ZERO,CASH", "orderStatus", "STATUS03"));
		List<?> orders = result().getrData();
		assertEquals(1, orders.size());
		assertEquals(oid, ((OrderInfo) orders.get(0)).getOid());
		assertEquals("STATUS03", ((OrderInfo) orders.get(0)).getOstatus());
	}

	@Test
	public void repeatedCollectAnswers21203() throws InterruptedException {
		Map<String, String> p = map("collectType", "PRO", "userId", "10001", "userName", "13000000000",
				"proId", "101", "pageFrom", "1");
		new PrdtService(cb).userCollectPrdt(p);
		assertEquals("1", result().getrCode());
		new PrdtService(cb).userCollectPrdt(p);
		// The first collect succeeds, and collecting the same product again answers 21203.
		assertEquals("21203", result().getrCode());
	}
}

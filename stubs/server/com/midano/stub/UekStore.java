/*
 * Stand-in for the app's backend service (BgnBackService/Service, its uploads and its version file):
 * every service code the app sends, answered with the envelope its entities read (rCode "1" on
 * success, rMsg, and the code's fields at the top level), worked out on in-memory state that starts
 * from stubs/server/seed.json and changes as the app acts. A test source, never shipped with the app.
 */
package com.midano.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UekStore {

	private static final String SEED = "stubs/server/seed.json";
	// 与App相同的省市区数据（地址名称）
	private static final String PROVINCES = "src/main/assets/province_data.xml";
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.disableHtmlEscaping().create();
	private static final Type MAP = new TypeToken<Map<String, Object>>() {
	}.getType();
	private static final Map<String, String> STATUS = new HashMap<String, String>();
	// 这些服务必须带有效的userId
	private static final List<String> NEEDUSER = Arrays.asList("orderList", "cancelOrder", "confirmOrder",
			"createCashOrder", "createFreeOrder", "orderPayDetail", "orderPayByPrize", "commentOrder",
			"commentProduct", "myTryoutApplyList", "orderCalculate", "myGreenBaby", "myRefereeInfo",
			"updateUserInfo", "userCollectList", "userCollect", "userAddress", "rmvUserAddress",
			"userAddressList", "myRefereeDetail", "userTocashList");

	static {
		STATUS.put("STATUS02", "待付款");
		STATUS.put("STATUS03", "待发货");
		STATUS.put("STATUS04", "待收货");
		STATUS.put("STATUS05", "待评价");
		STATUS.put("STATUS06", "已完成");
		STATUS.put("STATUS07", "已取消");
	}

	private Map<String, Object> seed;
	private final Map<String, String> regions = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int seq;

	public UekStore() {
		reset();
	}

	/** Back to the seed data: drops every cart line, order, address, collect, comment and upload made since. */
	public synchronized void reset() {
		try {
			Reader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8);
			seed = GSON.fromJson(in, MAP);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("seed data not found: " + new File(SEED).getAbsolutePath(), e);
		}
		files.clear();
		seq = 1000;
		for (Map<String, Object> o : list("orders")) {
			status(o, s(o, "orderStatus"));
		}
		if (regions.isEmpty() && new File(PROVINCES).isFile()) {
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(new File(PROVINCES), new DefaultHandler() {
					@Override
					public void startElement(String uri, String local, String qName, Attributes atts) {
						String id = atts.getValue("id");
						String name = atts.getValue("name");
						if (id != null && name != null) {
							regions.put(id, name);
						}
					}
				});
			} catch (Exception e) {
				regions.clear();
			}
		}
	}

	/** The cart lines of a user id (or a guest session id), as the server holds them. */
	public synchronized List<Map<String, Object>> cart(String owner) {
		return copies(all("carts", "owner", owner));
	}

	/** The orders of a user, as the server holds them. */
	public synchronized List<Map<String, Object>> orders(String userId) {
		return copies(all("orders", "userId", userId));
	}

	/** A user account, as the server holds it. */
	public synchronized Map<String, Object> user(String userId) {
		return new LinkedHashMap<String, Object>(find("users", "userId", userId));
	}

	/** Answers one service call: code and data are the two form fields, base is "http://host" it was sent to. */
	public synchronized String service(String code, String data, String base) {
		Map<String, Object> d = null;
		try {
			d = GSON.fromJson(data, MAP);
		} catch (JsonParseException e) {
			d = null;
		}
		if (d == null || code == null) {
			return GSON.toJson(err("10000", "参数错误"));
		}
		Map<String, Object> u = find("users", "userId", s(d, "userId"));
		if (u == null && NEEDUSER.contains(code)) {
			return GSON.toJson(err("10002", "用户不存在，请重新登录"));
		}
		return GSON.toJson(call(code, d, u, base + "/BgnBackService/res"));
	}

	private Map<String, Object> call(String code, Map<String, Object> d, Map<String, Object> u, String res) {
		Map<String, Object> r = ok();
		String uid = s(u, "userId");
		switch (code) {
		case "productTypeList": {
			List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : list("categories")) {
				if (s(d, "catType").isEmpty() || s(d, "catType").equals(s(c, "catType"))) {
					Map<String, Object> x = new LinkedHashMap<String, Object>(c);
					x.put("list", new ArrayList<Object>());
					cats.add(x);
				}
			}
			int size = n(d, "maxLine", 20);
			r.put("resourceUrl", res);
			r.put("curPage", String.valueOf(n(d, "curPage", 1)));
			r.put("countPage", String.valueOf((cats.size() + size - 1) / size));
			r.put("list", page(cats, d));
			return r;
		}
		case "productList":
			r.put("resourceUrl", res);
			r.put("list", page(products(d), d));
			return r;
		case "productDetail": {
			Map<String, Object> p = find("products", "goodsId", s(d, "proId"));
			if (p == null) {
				return err("20001", "商品不存在");
			}
			r.put("resourceUrl", res);
			r.put("userResourceUrl", res);
			r.put("obj", prdt(p));
			return r;
		}
		case "productExpressAmount": {
			Map<String, Object> p = find("products", "goodsId", s(d, "productId"));
			if (p == null) {
				r = err("20001", "商品不存在");
			}
			r.put("list", p == null ? new ArrayList<Object>() : express(p));
			return r;
		}
		case "productCommentList":
			if (find("products", "goodsId", s(d, "proId")) == null) {
				return err("20001", "商品不存在");
			}
			r.put("resourceUrl", res);
			r.put("userResourceUrl", res);
			r.put("commList", page(newest(all("comments", "goodsId", s(d, "proId")), "createTime"), d));
			return r;
		case "productTranList":
			r.put("resourceUrl", res);
			r.put("list", page(newest(all("trans", "goodsId", s(d, "goodsId")), "createTime"), d));
			return r;
		case "userCollect":
			return collect(d, uid);
		case "bannerPicList":
			r.put("resourceUrl", res);
			r.put("list", all("banners", "picType", s(d, "picType")));
			return r;
		case "tryoutGoodsList":
			r.put("resourceUrl", res);
			r.put("list", page(list("tryGoods"), d));
			return r;
		case "myTryoutApplyList":
			r.put("resourceUrl", res);
			r.put("list", newest(all("tryApplies", "userId", uid), "createTime"));
			return r;
		case "shopCartProList": {
			String owner = "1".equals(s(d, "loginFlag")) ? s(d, "userId") : s(d, "sessionId");
			if (owner.isEmpty()) {
				return err("10000", "参数错误");
			}
			// 只列普通购物车行；白拿的领取行只用于结算
			List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : all("carts", "owner", owner)) {
				if ("1".equals(s(l, "cartType"))) {
					lines.add(l);
				}
			}
			Collections.sort(lines, by("supplierId"));
			r.put("resourceUrl", res);
			r.put("list", lines);
			return r;
		}
		case "updateShopCart": {
			Map<String, Object> line = find("carts", "id", s(d, "cartId"));
			if (line == null) {
				return err("30001", "购物车中没有该商品");
			}
			int num = n(d, "goodsNumber", 0);
			if (num < 1) {
				return err("30002", "购买数量不正确");
			}
			if (num > n(find("products", "goodsId", s(line, "goodsId")), "goodsNumber", 0)) {
				return err("30003", "库存不足");
			}
			line.put("goodsNumber", String.valueOf(num));
			return r;
		}
		case "removeCartProduct":
			if (!list("carts").remove(find("carts", "id", s(d, "cartId")))) {
				return err("30001", "购物车中没有该商品");
			}
			return r;
		case "orderCalculate": {
			List<Map<String, Object>> lines = lines(uid, s(d, "cartIds"));
			if (lines == null) {
				return err("30004", "没有要结算的商品");
			}
			r.putAll(calc(u, lines, address(uid, s(d, "userAddressId")), s(d, "orderType")));
			return r;
		}
		case "saveShopCart":
			return saveCart(d);
		case "createCashOrder":
		case "createFreeOrder":
			return createOrder(d, u, "createCashOrder".equals(code) ? "CASH" : s(d, "applyType"));
		case "orderList": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			List<String> types = Arrays.asList(s(d, "orderType").split(","));
			for (Map<String, Object> o : newest(all("orders", "userId", uid), "addTime")) {
				if ((s(d, "orderType").isEmpty() || types.contains(s(o, "orderType")))
						&& (s(d, "orderStatus").isEmpty() || s(d, "orderStatus").equals(s(o, "orderStatus")))) {
					out.add(o);
				}
			}
			r.put("resourceUrl", res);
			r.put("list", out);
			return r;
		}
		case "cancelOrder":
		case "confirmOrder":
		case "commentOrder":
		case "commentProduct":
		case "orderPayDetail":
		case "orderPayByPrize":
			return order(code, d, u);
		case "propeMsgList": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			String since = time(System.currentTimeMillis() - n(d, "beforeMinute", 5) * 60000L);
			for (Map<String, Object> o : newest(list("orders"), "addTime")) {
				if ("XDMS".equals(s(d, "msgType")) && s(o, "addTime").compareTo(since) >= 0
						&& out.size() < n(d, "maxLine", 1)) {
					Map<String, Object> buyer = find("users", "userId", s(o, "userId"));
					String mobile = s(buyer, "mobileNo");
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("headImgUrl", head(buyer, null));
					m.put("mobileNo", mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7));
					m.put("createTime", s(o, "addTime"));
					out.add(m);
				}
			}
			r.put("resourceUrl", res);
			r.put("list", out);
			return r;
		}
		case "userLogin": {
			Map<String, Object> acct = find("users", "userName", s(d, "userName"));
			if (acct == null || s(acct, "passWord").isEmpty() || !s(acct, "passWord").equals(s(d, "passWord"))) {
				return err("10001", "用户名或密码错误");
			}
			acct.put("token", UUID.randomUUID().toString());
			r.put("userId", s(acct, "userId"));
			r.put("userName", s(acct, "userName"));
			return r;
		}
		case "userBasicInfo": {
			Map<String, Object> acct = u != null ? u : find("users", "userName", s(d, "userName"));
			if (acct == null) {
				return err("10002", "用户不存在");
			}
			r.put("userId", s(acct, "userId"));
			r.put("userName", s(acct, "userName"));
			r.put("nickName", s(acct, "nickName"));
			r.put("headImgUrl", head(acct, res));
			if (!s(acct, "openId").isEmpty()) {
				r.put("openId", s(acct, "openId"));
			}
			r.put("token", s(acct, "token"));
			return r;
		}
		case "wxAuthBundAcct":
			return wxBind(d);
		case "myGreenBaby": {
			Map<String, Integer> counts = new HashMap<String, Integer>();
			for (Map<String, Object> o : all("orders", "userId", uid)) {
				for (String k : new String[] { s(o, "orderStatus"), s(o, "orderType") }) {
					counts.put(k, counts.containsKey(k) ? counts.get(k) + 1 : 1);
				}
			}
			r.put("userName", s(u, "userName"));
			r.put("userNameCover", head(u, res));
			r.put("vipGrade", s(u, "vipGrade"));
			r.put("supplierSn", s(u, "supplierSn"));
			r.put("supplierName", s(u, "supplierName"));
			r.put("mobileNo", s(u, "mobileNo"));
			r.put("balance", s(u, "balance"));
			r.put("refereePrize", rebates(uid));
			r.put("bonusNum", "0");
			r.put("collectNum", String.valueOf(all("collects", "userId", uid).size()));
			r.put("isFreeApply", s(u, "isFreeApply"));
			r.put("orderApplyNum", String.valueOf(count(counts, "ZERO")));
			r.put("tryoutNum", String.valueOf(all("tryApplies", "userId", uid).size()));
			r.put("dfkNum", String.valueOf(count(counts, "STATUS02")));
			r.put("dfhNum", String.valueOf(count(counts, "STATUS03")));
			r.put("dshNum", String.valueOf(count(counts, "STATUS04")));
			r.put("dpjNum", String.valueOf(count(counts, "STATUS05")));
			return r;
		}
		case "myRefereeInfo":
			r.put("oneLevFriendCount", String.valueOf(referees(uid, 1).size()));
			r.put("twoLevFriendCount", String.valueOf(referees(uid, 2).size()));
			r.put("threeLevFriendCount", String.valueOf(referees(uid, 3).size()));
			r.put("myRtnAmount", rebates(uid));
			return r;
		case "myRefereeDetail": {
			List<Map<String, Object>> refs = new ArrayList<Map<String, Object>>();
			if ("2".equals(s(d, "queryType"))) {
				for (Map<String, Object> x : referees(uid, n(d, "refereeLevel", 1))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("headImgUrl", head(x, null));
					m.put("nickName", s(x, "nickName"));
					m.put("createTime", s(x, "createTime"));
					refs.add(m);
				}
			}
			r.put("resourceUrl", res);
			r.put("userRefereeList", refs);
			r.put("refereeRtnCashList", "3".equals(s(d, "queryType")) ? newest(all("rebates", "toUserId", uid),
					"createTime") : new ArrayList<Object>());
			r.put("acctPrize", s(u, "acctPrize"));
			return r;
		}
		case "userTocashList":
			r.put("list", newest(all("withdrawals", "userId", uid), "createTime"));
			return r;
		case "updateUserInfo":
			if (!"UPNC".equals(s(d, "updateType"))) {
				return err("10005", "不支持的修改类型");
			}
			if (s(d, "nickName").trim().isEmpty()) {
				return err("10004", "昵称不能为空");
			}
			u.put("nickName", s(d, "nickName").trim());
			return r;
		case "userCollectList": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : page(newest(all("collects", "userId", uid), "createTime"), d)) {
				Map<String, Object> p = find("products", "goodsId", s(c, "goodsId"));
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("goodsId", s(p, "goodsId"));
				m.put("goodsName", s(p, "goodsName"));
				m.put("shopPrice", s(p, "shopPrice"));
				m.put("createTime", s(c, "createTime"));
				m.put("picList", p.get("picList"));
				out.add(m);
			}
			r.put("resourceUrl", res);
			r.put("list", out);
			return r;
		}
		case "userAddress":
			return saveAddress(d, uid);
		case "rmvUserAddress": {
			Map<String, Object> a = address(uid, s(d, "addressId"));
			if (a == null) {
				return err("10006", "地址不存在");
			}
			list("addresses").remove(a);
			List<Map<String, Object>> rest = all("addresses", "userId", uid);
			if ("1".equals(s(a, "isDefault")) && !rest.isEmpty()) {
				rest.get(0).put("isDefault", "1");
			}
			return r;
		}
		case "userAddressList": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : all("addresses", "userId", uid)) {
				if ("1".equals(s(a, "isDefault"))) {
					out.add(0, a);
				} else if (!"1".equals(s(d, "isDefault"))) {
					out.add(a);
				}
			}
			r.put("list", out);
			return r;
		}
		default:
			return err("10404", "未知的服务：" + code);
		}
	}

	// 商品列表：筛选、排序
	private List<Map<String, Object>> products(Map<String, Object> d) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String key = s(d, "searchCondit");
		for (Map<String, Object> p : list("products")) {
			if ((s(d, "proApplyType").isEmpty() || s(d, "proApplyType").equals(s(p, "proApplyType")))
					&& (s(d, "catId").isEmpty() || inCat(s(p, "catId"), s(d, "catId")))
					&& (key.isEmpty() || s(p, "goodsName").contains(key) || s(p, "goodsTitle").contains(key))
					&& (!"1".equals(s(d, "isNew")) || "1".equals(s(p, "isNew")))
					&& (!"1".equals(s(d, "isHot")) || "1".equals(s(p, "isHot")))
					&& (!"1".equals(s(d, "isRecommend")) || "1".equals(s(p, "isRecommend")))) {
				out.add(prdt(p));
			}
		}
		final String sortKey = "2".equals(s(d, "orderType")) ? "tranCount" : "3".equals(s(d, "orderType")) ? "shopPrice" : null;
		final int dir = "UP".equals(s(d, "upOrDown")) ? 1 : -1;
		if (sortKey != null) {
			Collections.sort(out, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return dir * Double.compare(num(a, sortKey), num(b, sortKey));
				}
			});
		}
		return out;
	}

	private boolean inCat(String catId, String root) {
		Map<String, Object> c = find("categories", "catId", catId);
		for (int i = 0; c != null && i < 10; i++) {
			if (root.equals(s(c, "catId"))) {
				return true;
			}
			c = find("categories", "catId", s(c, "parentId"));
		}
		return root.equals(catId);
	}

	// 商品连同由评论、成交记录和收藏算出的计数
	private Map<String, Object> prdt(Map<String, Object> p) {
		Map<String, Object> x = new LinkedHashMap<String, Object>(p);
		String gid = s(p, "goodsId");
		int good = 0;
		int bought = 0;
		List<Map<String, Object>> comms = all("comments", "goodsId", gid);
		List<Map<String, Object>> trans = all("trans", "goodsId", gid);
		for (Map<String, Object> c : comms) {
			good += "1".equals(s(c, "commRank")) || "3".equals(s(c, "commRank")) ? 0 : 1;
		}
		for (Map<String, Object> t : trans) {
			bought += n(t, "goodsNumber", 0);
		}
		x.put("commCount", comms.size());
		x.put("tranCount", trans.size());
		x.put("purchaseNumber", String.valueOf(bought));
		x.put("goodsCommentRate", String.valueOf(comms.isEmpty() ? 100 : good * 100 / comms.size()));
		x.put("collectNumber", String.valueOf(all("collects", "goodsId", gid).size()));
		return x;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> express(Map<String, Object> p) {
		List<Map<String, Object>> l = (List<Map<String, Object>>) p.get("expressList");
		return l == null || l.isEmpty() ? list("express") : l;
	}

	private Map<String, Object> collect(Map<String, Object> d, String uid) {
		Map<String, Object> c = null;
		for (Map<String, Object> x : all("collects", "userId", uid)) {
			c = s(d, "proId").equals(s(x, "goodsId")) ? x : c;
		}
		if ("0".equals(s(d, "pageFrom"))) {
			if (c == null) {
				return err("21204", "该商品不在您的收藏列表");
			}
			list("collects").remove(c);
			return ok();
		}
		if (find("products", "goodsId", s(d, "proId")) == null) {
			return err("20001", "商品不存在");
		}
		if (c != null) {
			return err("21203", "该商品已收藏");
		}
		c = new LinkedHashMap<String, Object>();
		c.put("userId", uid);
		c.put("goodsId", s(d, "proId"));
		c.put("createTime", time(System.currentTimeMillis()));
		list("collects").add(c);
		return ok();
	}

	private Map<String, Object> saveCart(Map<String, Object> d) {
		boolean login = "1".equals(s(d, "loginFlag"));
		String owner = login ? s(d, "userId") : s(d, "sessionId");
		Map<String, Object> p = find("products", "goodsId", s(d, "productId"));
		int num = n(d, "proNum", 0);
		if (owner.isEmpty() || (login && find("users", "userId", owner) == null)) {
			return err("10002", "用户不存在，请重新登录");
		}
		if (p == null) {
			return err("20001", "商品不存在");
		}
		if (num < 1 || num > n(p, "goodsNumber", 0)) {
			return err("30003", "库存不足");
		}
		String attr = GSON.toJson(d.get("attrs") == null ? new ArrayList<Object>() : d.get("attrs"));
		String type = s(p, "proApplyType");
		String cartType = "CASH".equals(type) ? "1" : "0";
		Map<String, Object> line = null;
		for (Map<String, Object> x : all("carts", "owner", owner)) {
			boolean same = "1".equals(cartType) && cartType.equals(s(x, "cartType"))
					&& s(p, "goodsId").equals(s(x, "goodsId")) && attr.equals(s(x, "goodsAttr"));
			line = same ? x : line;
		}
		if (line != null) {
			line.put("goodsNumber", String.valueOf(n(line, "goodsNumber", 0) + num));
		} else {
			line = new LinkedHashMap<String, Object>();
			line.put("id", String.valueOf(++seq));
			line.put("owner", owner);
			line.put("userId", login ? owner : "");
			for (String k : new String[] { "goodsId", "goodsSn", "goodsName", "marketPrice", "pledgePrice",
					"picList", "supplierId", "supplierName", "supplierSn" }) {
				line.put(k, p.get(k));
			}
			line.put("goodsPrice", s(p, "shopPrice"));
			line.put("goodsNumber", String.valueOf(num));
			line.put("goodsParam", "");
			line.put("goodsAttr", attr);
			line.put("cartType", cartType);
			line.put("prdtType", type);
			list("carts").add(line);
		}
		Map<String, Object> r = ok();
		r.put("cartId", s(line, "id"));
		return r;
	}

	// 结算中心与生成订单共用的金额计算
	private Map<String, Object> calc(Map<String, Object> u, List<Map<String, Object>> lines, Map<String, Object> addr,
			String type) {
		double pro = 0;
		double pledge = 0;
		double fee = -1;
		String area = "";
		for (Map<String, Object> l : lines) {
			pro += num(l, "goodsPrice") * num(l, "goodsNumber");
			pledge += num(l, "pledgePrice") * num(l, "goodsNumber");
			// 收货省份的运费，没有则取第一项
			List<Map<String, Object>> ex = express(find("products", "goodsId", s(l, "goodsId")));
			Map<String, Object> e = ex.isEmpty() ? null : ex.get(0);
			for (Map<String, Object> x : ex) {
				e = s(x, "areaName").equals(s(addr, "provinceName")) ? x : e;
			}
			if (num(e, "amount") > fee) {
				fee = num(e, "amount");
				area = s(e, "areaName");
			}
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("proPrice", money(pro));
		c.put("deposit", money(pledge));
		c.put("tranPrice", money(fee));
		c.put("expressArea", area);
		c.put("activePrice", "0.00");
		c.put("bonusPrice", "0.00");
		c.put("amount", money(("CASH".equals(type) ? pro : pledge) + fee));
		c.put("balance", s(u, "balance"));
		c.put("acctPrize", s(u, "acctPrize"));
		return c;
	}

	private Map<String, Object> createOrder(Map<String, Object> d, Map<String, Object> u, String type) {
		String uid = s(u, "userId");
		List<Map<String, Object>> lines = lines(uid, s(d, "cartIds"));
		Map<String, Object> addr = address(uid, s(d, "userAddressId"));
		if (lines == null) {
			return err("40001", "购物车中没有这些商品");
		}
		for (Map<String, Object> l : lines) {
			if (!s(l, "prdtType").equals(type.isEmpty() ? "ZERO" : type)) {
				return err("40002", "商品类型与订单类型不符");
			}
		}
		if (addr == null) {
			return err("40003", "请选择收货地址");
		}
		Map<String, Object> c = calc(u, lines, addr, type);
		String oid = "O" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + (++seq);
		List<Map<String, Object>> pros = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : lines) {
			Map<String, Object> x = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "goodsId", "goodsSn", "goodsName", "goodsPrice", "marketPrice",
					"pledgePrice", "goodsNumber", "goodsAttr", "picList" }) {
				x.put(k, l.get(k));
			}
			x.put("orderId", oid);
			pros.add(x);
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("orderId", oid);
		o.put("userId", uid);
		o.put("addTime", time(System.currentTimeMillis()));
		o.put("orderType", s(lines.get(0), "prdtType"));
		status(o, "STATUS02");
		o.put("shippingFee", c.get("tranPrice"));
		o.put("shippingId", "");
		o.put("shippingName", "");
		o.put("orderAmount", c.get("amount"));
		o.put("userMessage", s(d, "userMessage"));
		o.put("address", new LinkedHashMap<String, Object>(addr));
		o.put("proList", pros);
		list("orders").add(o);
		list("carts").removeAll(lines);
		Map<String, Object> r = ok();
		r.put("orderId", oid);
		return r;
	}

	// 针对一个已有订单的操作
	@SuppressWarnings("unchecked")
	private Map<String, Object> order(String code, Map<String, Object> d, Map<String, Object> u) {
		Map<String, Object> o = null;
		for (Map<String, Object> x : all("orders", "userId", s(u, "userId"))) {
			o = s(d, "orderId").equals(s(x, "orderId")) ? x : o;
		}
		if (o == null) {
			return err("40004", "订单不存在");
		}
		String st = s(o, "orderStatus");
		List<Map<String, Object>> pros = (List<Map<String, Object>>) o.get("proList");
		if (!o.containsKey("commented")) {
			o.put("commented", new ArrayList<Object>());
		}
		List<Object> commented = (List<Object>) o.get("commented");
		Map<String, Object> r = ok();
		if ("orderPayDetail".equals(code)) {
			r.putAll(payInfo(o, u));
		} else if ("cancelOrder".equals(code) || "orderPayByPrize".equals(code)) {
			if (!"STATUS02".equals(st)) {
				return err("40005", "订单状态为" + s(o, "orderStatusName") + "，不能" + ("cancelOrder".equals(code) ? "取消" : "支付"));
			}
			if ("cancelOrder".equals(code)) {
				status(o, "STATUS07");
				o.put("cancelType", s(d, "cancelType"));
				o.put("cancelReason", s(d, "cancelReason"));
				return r;
			}
			double amount = num(o, "orderAmount");
			if (Math.abs(num(d, "payAmount") - amount) > 0.001) {
				return err("40006", "支付金额与订单金额不符");
			}
			if (num(u, "acctPrize") < amount) {
				return err("40007", "奖金余额不足");
			}
			u.put("acctPrize", money(num(u, "acctPrize") - amount));
			status(o, "STATUS03");
			o.put("payTime", time(System.currentTimeMillis()));
			for (Map<String, Object> l : pros) {
				Map<String, Object> p = find("products", "goodsId", s(l, "goodsId"));
				if (p != null) {
					p.put("goodsNumber", String.valueOf(n(p, "goodsNumber", 0) - n(l, "goodsNumber", 0)));
				}
				Map<String, Object> t = new LinkedHashMap<String, Object>();
				t.put("userId", s(u, "userId"));
				t.put("userName", s(u, "userName"));
				t.put("nickName", s(u, "nickName"));
				t.put("userHeadImgUrl", head(u, null));
				t.put("goodsId", s(l, "goodsId"));
				t.put("goodsNumber", s(l, "goodsNumber"));
				t.put("createTime", s(o, "payTime"));
				list("trans").add(t);
			}
			r.putAll(payInfo(o, u));
		} else if ("confirmOrder".equals(code)) {
			if (!"STATUS04".equals(st)) {
				return err("40005", "订单状态为" + s(o, "orderStatusName") + "，不能确认收货");
			}
			status(o, "STATUS05");
		} else if (!"STATUS05".equals(st)) {
			return err("40005", "订单状态为" + s(o, "orderStatusName") + "，不能评价");
		} else if ("commentOrder".equals(code)) {
			for (Map<String, Object> l : pros) {
				if (!commented.contains(s(l, "goodsId"))) {
					return err("40008", "请先评价订单中的全部商品");
				}
			}
			status(o, "STATUS06");
		} else {
			String gid = s(d, "proId");
			boolean inOrder = false;
			for (Map<String, Object> l : pros) {
				inOrder |= gid.equals(s(l, "goodsId"));
			}
			if (!inOrder) {
				return err("40009", "订单中没有该商品");
			}
			if (!commented.contains(gid)) {
				List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
				if (d.get("commList") instanceof List) {
					for (Object pic : (List<Object>) d.get("commList")) {
						if (pic instanceof Map && !s((Map<String, Object>) pic, "bigImgUrl").isEmpty()) {
							pics.add((Map<String, Object>) pic);
						}
					}
				}
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("commId", "C" + (++seq));
				c.put("goodsId", gid);
				c.put("userId", s(u, "userId"));
				c.put("userName", s(u, "userName"));
				c.put("nickName", s(u, "nickName"));
				c.put("headImgUrl", head(u, null));
				c.put("content", s(d, "content"));
				c.put("commRank", s(d, "commRank").isEmpty() ? "5" : s(d, "commRank"));
				c.put("createTime", time(System.currentTimeMillis()));
				c.put("picList", pics);
				list("comments").add(c);
				commented.add(gid);
			}
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> payInfo(Map<String, Object> o, Map<String, Object> u) {
		StringBuilder titles = new StringBuilder();
		StringBuilder details = new StringBuilder();
		for (Map<String, Object> l : (List<Map<String, Object>>) o.get("proList")) {
			titles.append(titles.length() == 0 ? "" : ",").append(s(l, "goodsName"));
			details.append(details.length() == 0 ? "" : ";").append(s(l, "goodsName")).append(" x")
					.append(s(l, "goodsNumber"));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("orderId", s(o, "orderId"));
		m.put("orderStatus", s(o, "orderStatus"));
		m.put("totalAmount", s(o, "orderAmount"));
		m.put("payAmount", "STATUS02".equals(s(o, "orderStatus")) ? s(o, "orderAmount") : "0.00");
		m.put("payPrize", "0.00");
		m.put("acctPrize", s(u, "acctPrize"));
		m.put("balance", s(u, "balance"));
		m.put("proTitles", titles.toString());
		m.put("proDetails", details.toString());
		return m;
	}

	private Map<String, Object> wxBind(Map<String, Object> d) {
		if (s(d, "wxUuid").isEmpty()) {
			return err("10003", "微信授权信息不完整");
		}
		Map<String, Object> u = find("users", "unionId", s(d, "wxUuid"));
		if (u == null) {
			int max = 0;
			for (Map<String, Object> x : list("users")) {
				max = Math.max(max, n(x, "userId", 0));
			}
			String uid = String.valueOf(max + 1);
			u = new LinkedHashMap<String, Object>();
			u.put("userId", uid);
			u.put("userName", "wx" + uid);
			u.put("passWord", "");
			u.put("nickName", s(d, "wxNickName"));
			u.put("headImg", s(d, "wxHeadImgUrl"));
			u.put("openId", s(d, "wxOpenId"));
			u.put("unionId", s(d, "wxUuid"));
			u.put("mobileNo", "");
			u.put("balance", "0.00");
			u.put("acctPrize", "0.00");
			u.put("refereeUserId", find("users", "userId", s(d, "inviteCode")) == null ? "" : s(d, "inviteCode"));
			u.put("vipGrade", "0");
			u.put("isFreeApply", "0");
			u.put("createTime", time(System.currentTimeMillis()));
			list("users").add(u);
		}
		u.put("token", UUID.randomUUID().toString());
		Map<String, Object> r = ok();
		r.put("userId", s(u, "userId"));
		r.put("userName", s(u, "userName"));
		return r;
	}

	private Map<String, Object> saveAddress(Map<String, Object> d, String uid) {
		boolean create = !"UPDATE".equals(s(d, "createOrUpdate"));
		Map<String, Object> a = create ? new LinkedHashMap<String, Object>() : address(uid, s(d, "addressId"));
		if (a == null) {
			return err("10006", "地址不存在");
		}
		if (s(d, "realName").isEmpty() || s(d, "mobileNo").isEmpty() || s(d, "address").isEmpty()) {
			return err("10007", "收货人、电话和详细地址不能为空");
		}
		if (create) {
			a.put("addressId", "A" + (++seq));
			a.put("userId", uid);
			list("addresses").add(a);
		}
		for (String k : new String[] { "realName", "mobileNo", "teleNum", "province", "city", "area", "address",
				"zipCode" }) {
			a.put(k, s(d, k));
		}
		a.put("provinceName", regions.containsKey(s(d, "province")) ? regions.get(s(d, "province")) : s(d, "province"));
		a.put("cityName", regions.containsKey(s(d, "city")) ? regions.get(s(d, "city")) : s(d, "city"));
		a.put("areaName", regions.containsKey(s(d, "area")) ? regions.get(s(d, "area")) : s(d, "area"));
		if ("1".equals(s(d, "isDefault"))) {
			for (Map<String, Object> x : all("addresses", "userId", uid)) {
				x.put("isDefault", "0");
			}
		}
		a.put("isDefault", "1".equals(s(d, "isDefault")) ? "1" : "0");
		return ok();
	}

	// 用户的购物车行：cartIds为逗号分隔的id，任一不属于该用户即为null
	private List<Map<String, Object>> lines(String uid, String ids) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : ids.split(",")) {
			Map<String, Object> l = find("carts", "id", id.trim());
			if (l == null && !id.trim().isEmpty() || l != null && !uid.equals(s(l, "owner"))) {
				return null;
			}
			if (l != null && !out.contains(l)) {
				out.add(l);
			}
		}
		return out.isEmpty() ? null : out;
	}

	private Map<String, Object> address(String uid, String id) {
		Map<String, Object> a = find("addresses", "addressId", id);
		return a != null && uid.equals(s(a, "userId")) ? a : null;
	}

	private List<Map<String, Object>> referees(String uid, int level) {
		List<String> ids = new ArrayList<String>();
		List<Map<String, Object>> lev = new ArrayList<Map<String, Object>>();
		ids.add(uid);
		for (int i = 0; i < level; i++) {
			lev = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : list("users")) {
				if (ids.contains(s(x, "refereeUserId"))) {
					lev.add(x);
				}
			}
			ids.clear();
			for (Map<String, Object> x : lev) {
				ids.add(s(x, "userId"));
			}
		}
		return lev;
	}

	private String rebates(String uid) {
		double sum = 0;
		for (Map<String, Object> x : all("rebates", "toUserId", uid)) {
			sum += num(x, "rtnAmount");
		}
		return money(sum);
	}

	// 头像：res为null时给相对资源地址的路径，否则给绝对地址
	private static String head(Map<String, Object> u, String res) {
		String h = s(u, "headImg");
		if (h.startsWith("http")) {
			return res == null ? "/head/" + s(u, "userId") + ".png" : h;
		}
		h = h.isEmpty() ? "/head/" + s(u, "userId") + ".png" : h;
		return res == null ? h : res + h;
	}

	private static void status(Map<String, Object> o, String st) {
		o.put("orderStatus", st);
		o.put("orderStatusName", STATUS.containsKey(st) ? STATUS.get(st) : st);
	}

	// ---- 上传、版本 ----

	/** UserHeadUpload: text fields userId, userName and the image File0. */
	public synchronized Map<String, Object> headUpload(Map<String, Object> parts) {
		Map<String, Object> u = find("users", "userId", s(parts, "userId"));
		if (u == null) {
			return err("10002", "用户不存在，请重新登录");
		}
		if (!(parts.get("File0") instanceof byte[]) || ((byte[]) parts.get("File0")).length == 0) {
			return err("50001", "没有收到文件");
		}
		String path = "/head/" + s(u, "userId") + "_" + (++seq) + ".png";
		files.put("/BgnBackService/res" + path, (byte[]) parts.get("File0"));
		u.put("headImg", path);
		return ok();
	}

	/** uploadcomment.html: text fields proId, orderId, num, picType and the image File0; its own envelope. */
	public synchronized Map<String, String> commentUpload(Map<String, Object> parts) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		Map<String, Object> o = find("orders", "orderId", s(parts, "orderId"));
		if (o == null || !(parts.get("File0") instanceof byte[]) || ((byte[]) parts.get("File0")).length == 0) {
			r.put("resultCode", "0");
			r.put("resultMsg", o == null ? "订单不存在" : "没有收到文件");
			return r;
		}
		String path = "/BgnBackService/res/comment/" + s(o, "orderId") + "_" + s(parts, "proId").replaceAll("\\W", "")
				+ "_" + (++seq) + ".png";
		files.put(path, (byte[]) parts.get("File0"));
		r.put("resultCode", "1");
		r.put("resultMsg", "上传成功");
		r.put("filePath", path);
		return r;
	}

	/** An uploaded file by its request path, or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** The version file: flat elements under xml. */
	@SuppressWarnings("unchecked")
	public synchronized String versionXml() {
		StringBuilder x = new StringBuilder("<xml>");
		for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("version")).entrySet()) {
			x.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
		}
		return x.append("</xml>").toString();
	}

	@SuppressWarnings("unchecked")
	synchronized String version(String key) {
		return s((Map<String, Object>) seed.get("version"), key);
	}

	/** Publishes a new version file entry (version, obliged, ...), as the vendor does for a release. */
	@SuppressWarnings("unchecked")
	public synchronized void version(String key, String value) {
		((Map<String, Object>) seed.get("version")).put(key, value);
	}

	@SuppressWarnings("unchecked")
	synchronized Map<String, Object> wxUser() {
		return new LinkedHashMap<String, Object>((Map<String, Object>) seed.get("wxUser"));
	}

	/** The amount still to pay for an order, or null when it is not awaiting payment. */
	synchronized String unpaid(String orderId) {
		Map<String, Object> o = find("orders", "orderId", orderId);
		return o != null && "STATUS02".equals(s(o, "orderStatus")) ? s(o, "orderAmount") : null;
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		if (!seed.containsKey(key)) {
			seed.put(key, new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) seed.get(key);
	}

	private Map<String, Object> find(String key, String field, String value) {
		for (Map<String, Object> x : list(key)) {
			if (s(x, field).equals(value)) {
				return x;
			}
		}
		return null;
	}

	private List<Map<String, Object>> all(String key, String field, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : list(key)) {
			if (s(x, field).equals(value)) {
				out.add(x);
			}
		}
		return out;
	}

	private static List<Map<String, Object>> copies(List<Map<String, Object>> l) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : l) {
			out.add(new LinkedHashMap<String, Object>(x));
		}
		return out;
	}

	// 最新的在前；同一时间的，后加入的在前
	private static List<Map<String, Object>> newest(List<Map<String, Object>> l, String key) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(l);
		Collections.reverse(out);
		Collections.sort(out, Collections.reverseOrder(by(key)));
		return out;
	}

	private static Comparator<Map<String, Object>> by(final String key) {
		return new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return s(a, key).compareTo(s(b, key));
			}
		};
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> l, Map<String, Object> d) {
		int size = n(d, "maxLine", 20);
		int from = Math.max(0, (n(d, "curPage", 1) - 1) * size);
		return new ArrayList<Map<String, Object>>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
	}

	private static int count(Map<String, Integer> counts, String k) {
		return counts.containsKey(k) ? counts.get(k) : 0;
	}

	private static Map<String, Object> ok() {
		return err("1", "成功");
	}

	private static Map<String, Object> err(String code, String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("rCode", code);
		r.put("rMsg", msg);
		return r;
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m == null ? null : m.get(k);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? "" : String.valueOf(v);
	}

	private static int n(Map<String, ?> m, String k, int def) {
		try {
			return Integer.parseInt(s(m, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double num(Map<String, ?> m, String k) {
		try {
			return Double.parseDouble(s(m, k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}
}

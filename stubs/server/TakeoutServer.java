/*
 * TakeoutServer: a stand-in replacement of the app's HTTP back end, used by the tests and by the
 * start command (the real server is not part of the project). It answers the /takeout paths the
 * app calls, keeps all its state in memory and is seeded from the classpath resource
 * /server/seed.json (shop types, shops with their goods, comments, hot keywords).
 * Only the JDK HTTP server and Gson are used.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class TakeoutServer {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String JSON = "application/json; charset=utf-8";
	private static final String API = "/takeout/hf/m/";
	private static final int PAGE_SIZE = 5;
	private static final String WX_APPID = "wxa1b2c3d4e5f60718";
	private static final String WX_PARTNER = "1230000109";

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setDateFormat(DATE_FORMAT).create();
	private static final Random RANDOM = new Random();
	private static final Object LOCK = new Object();

	private static boolean started;
	private static byte[] shopImage;

	// seeded data (seed.json has these four lists)
	private static List<JsonObject> shoptypes, shops, comments;
	private static List<String> hotkeywords;

	// state made by the requests; nothing is ever deleted, so an id is its index + 1
	private static final Map<String, String> codes = new HashMap<>();
	private static final List<Customer> customers = new ArrayList<>();
	private static final List<Address> addresses = new ArrayList<>();
	private static final List<JsonObject> orders = new ArrayList<>();

	static final class Customer {
		int customid;
		int ismember;
		String name, mobile;
		String addr = "", img = "";
		String weixinid, weiboid, qqid;
		transient String pwd, regid; // never sent

		String third(String kind) {
			return kind.equals("weixinid") ? weixinid : kind.equals("weiboid") ? weiboid : qqid;
		}

		void bind(String kind, String id) {
			if (kind.equals("weixinid")) weixinid = id;
			else if (kind.equals("weiboid")) weiboid = id;
			else qqid = id;
		}
	}

	static final class Address {
		int addrid, customid;
		String name, mobile, addr, adddes;
		Double lng, lat;
	}

	static final class Seed {
		List<JsonObject> shoptypes, shops, comments;
		List<String> hotkeywords;
	}

	static final class Reply {
		final int code;
		final String message;
		final Object data;

		Reply(int code, String message, Object data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	// ---------------------------------------------------------------- starting

	/** Starts the server once per JVM on 127.0.0.1 and the port of the property takeout.server. */
	public static synchronized void start() {
		if (started) return;
		seed();
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
		} catch (BindException e) {
			started = true; // another copy of this class (another class loader) already serves the port
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/takeout", TakeoutServer::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		started = true;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Takeout back end serving http://127.0.0.1:" + port() + "/takeout");
		Thread.currentThread().join();
	}

	private static int port() {
		String address = System.getProperty("takeout.server", "203.0.113.10:8080");
		return Integer.parseInt(address.substring(address.lastIndexOf(':') + 1).trim());
	}

	private static void seed() {
		Seed seed = GSON.fromJson(new String(resource("/server/seed.json"), StandardCharsets.UTF_8), Seed.class);
		shopImage = resource("/server/shop.png");
		shoptypes = seed.shoptypes;
		shops = seed.shops;
		comments = seed.comments;
		hotkeywords = seed.hotkeywords;
		for (JsonObject shop : shops) {
			int shopid = shop.get("shopid").getAsInt();
			int type = shop.get("shoptypeid").getAsInt();
			shop.addProperty("shoptypename", first(shoptypes, t -> t.get("shoptypeid").getAsInt() == type)
					.get("shoptypename").getAsString());
			for (JsonElement t : shop.getAsJsonArray("goodsTypes")) {
				t.getAsJsonObject().addProperty("shopid", shopid);
			}
			for (JsonElement g : shop.getAsJsonArray("goods")) {
				g.getAsJsonObject().addProperty("shopid", shopid);
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.equals("/takeout/static/shop.png")) {
				send(ex, 200, "image/png", shopImage);
			} else if (path.equals(API + "app/serviceprotocol")) {
				send(ex, 200, "text/html; charset=utf-8", protocolPage().getBytes(StandardCharsets.UTF_8));
			} else {
				String json = path.startsWith(API) ? answer(path.substring(API.length()), ex, body) : null;
				if (json == null) send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, JSON, json.getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** The JSON answer to an API path, or null for an unknown one; one request at a time uses the state. */
	private static String answer(String op, HttpExchange ex, byte[] body) throws IOException {
		synchronized (LOCK) {
			Reply reply;
			try {
				reply = api(op, ex, body);
			} catch (RuntimeException e) { // malformed form encoding or order JSON
				reply = fail(400, "请求格式错误");
			}
			return reply == null ? null : GSON.toJson(reply);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** The params of the query string and of a form-encoded body (the body wins). */
	private static Map<String, String> params(HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("json")) parseForm(new String(body, StandardCharsets.UTF_8), p);
		return p;
	}

	private static void parseForm(String form, Map<String, String> p) throws IOException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] resource(String name) {
		try (InputStream in = TakeoutServer.class.getResourceAsStream(name)) {
			if (in == null) throw new IllegalStateException("missing classpath resource " + name);
			return readAll(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String protocolPage() {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>服务条款</title></head><body>\n"
				+ "<h3>服务条款</h3>\n"
				+ "<p>1. 用户使用本应用下单前，应确认收货地址和联系电话真实有效。</p>\n"
				+ "<p>2. 商品价格、配送费和包装费以下单时页面显示为准。</p>\n"
				+ "<p>3. 订单支付成功后由商家接单配送，如有问题请联系商家或客服。</p>\n"
				+ "<p>4. 用户应妥善保管账号和密码，因个人原因造成的损失由用户自行承担。</p>\n"
				+ "</body></html>\n";
	}

	// ---------------------------------------------------------------- API

	/** The answer to an API path (below /takeout/hf/m/), or null for an unknown path. */
	private static Reply api(String op, HttpExchange ex, byte[] body) throws IOException {
		if (op.equals("orders/addorder")) return addOrder(ex.getRequestHeaders().getFirst("customid"), body);
		Map<String, String> p = params(ex, body);
		switch (op) {
			case "sendcode": return sendCode(p);
			case "register": return register(p);
			case "login": return login(p);
			case "login1": return codeLogin(p);
			case "updatepwd": return update(p, true);
			case "updatenickname": return update(p, false);
			case "updateregid": return updateRegid(p);
			case "thirdlogin": return thirdLogin(p);
			case "thirdregister": return thirdRegister(p);
			case "main/listkeywords": return listKeywords(p);
			case "main/listshoptypes": return ok(shoptypes);
			case "shop/selectshopname": return selectShopName(p);
			case "shop/listshops": return listShops(p);
			case "shop/detail": return shopDetail(p);
			case "comments/shopcommentslist": return shopComments(p);
			case "addaddress": return addAddress(p);
			case "myaddress": return ok(addressesOf(num(p, "customid")));
			case "defaultaddr": return defaultAddress(p);
			case "orders/list": return listOrders(p);
			case "alipay/rsasign": return alipaySign(p);
			case "weixin/weixinpay": return weixinPay(p);
			default: return null;
		}
	}

	private static Reply sendCode(Map<String, String> p) {
		String mobile = str(p, "mobile");
		if (mobile.isEmpty()) return fail(400, "手机号不能为空");
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		codes.put(mobile, code);
		// Only the code is printed to standard output here, and no SMS goes out, so a client of
		// this server gets the code from that output alone.
		System.out.println("SMS to " + mobile + ": code " + code);
		return ok(null); // the code reaches the customer by SMS alone
	}

	private static Reply register(Map<String, String> p) {
		String mobile = str(p, "mobile");
		String pwd = str(p, "pwd");
		if (mobile.isEmpty() || pwd.isEmpty()) return fail(400, "手机号和密码不能为空");
		if (!sentCode(p)) return fail(401, "验证码错误");
		if (byMobile(mobile) != null) return fail(409, "该手机号已注册");
		Customer c = newCustomer(mobile, mobile);
		c.pwd = pwd;
		codes.remove(mobile);
		return ok(c);
	}

	private static Reply login(Map<String, String> p) {
		Customer c = byMobile(str(p, "mobile"));
		if (c == null || c.pwd == null || !c.pwd.equals(str(p, "pwd"))) return fail(401, "手机号或密码错误");
		return ok(c);
	}

	private static Reply codeLogin(Map<String, String> p) {
		String mobile = str(p, "mobile");
		if (!sentCode(p)) return fail(401, "验证码错误");
		Customer c = byMobile(mobile);
		if (c == null) return fail(404, "该手机号未注册");
		codes.remove(mobile);
		return ok(c);
	}

	private static Reply update(Map<String, String> p, boolean pwd) {
		Customer c = byMobile(str(p, "mobile"));
		String value = str(p, pwd ? "pwd" : "name");
		if (c == null) return fail(404, "该手机号未注册");
		if (value.isEmpty()) return fail(400, pwd ? "密码不能为空" : "昵称不能为空");
		if (pwd) c.pwd = value;
		else c.name = value;
		return ok(null);
	}

	private static Reply updateRegid(Map<String, String> p) {
		Customer c = customer(num(p, "customid"));
		if (c == null) return fail(404, "用户不存在");
		c.regid = str(p, "regid");
		return ok(null);
	}

	private static Reply thirdLogin(Map<String, String> p) {
		String[] id = thirdId(p);
		if (id == null) return fail(400, "缺少第三方账号");
		Customer c = byThirdId(id);
		return c == null ? fail(404, "未绑定手机号") : ok(c);
	}

	private static Reply thirdRegister(Map<String, String> p) {
		String mobile = str(p, "mobile");
		String[] id = thirdId(p);
		if (mobile.isEmpty() || id == null) return fail(400, "手机号和第三方账号不能为空");
		if (!sentCode(p)) return fail(401, "验证码错误");
		Customer c = byMobile(mobile);
		Customer bound = byThirdId(id);
		if (bound != null && bound != c) return fail(409, "该第三方账号已绑定其他手机号");
		if (c == null) {
			String name = str(p, "name");
			c = newCustomer(mobile, name.isEmpty() ? mobile : name);
		}
		c.bind(id[0], id[1]);
		codes.remove(mobile);
		return ok(c);
	}

	private static Reply listKeywords(Map<String, String> p) {
		String key = str(p, "key");
		return ok(filter(hotkeywords, k -> k.contains(key)));
	}

	private static Reply selectShopName(Map<String, String> p) {
		String word = str(p, "keywords");
		return ok(briefs(filter(shops, s -> s.get("shopname").getAsString().contains(word))));
	}

	private static Reply listShops(Map<String, String> p) {
		int type = num(p, "shoptypeid");
		return ok(page(briefs(filter(shops, s -> s.get("shoptypeid").getAsInt() == type)), p));
	}

	private static Reply shopDetail(Map<String, String> p) {
		JsonObject shop = shop(num(p, "shopid"));
		return shop == null ? fail(404, "商家不存在") : ok(shop);
	}

	private static Reply shopComments(Map<String, String> p) {
		int shopid = num(p, "shopid");
		if (shop(shopid) == null) return fail(404, "商家不存在");
		List<JsonObject> list = filter(comments, c -> c.get("shopid").getAsInt() == shopid);
		// the date format sorts as text, so newest first is the reverse text order
		Collections.sort(list, (a, b) -> b.get("create_at").getAsString().compareTo(a.get("create_at").getAsString()));
		return ok(list);
	}

	private static Reply addAddress(Map<String, String> p) {
		int customid = num(p, "customid");
		if (customer(customid) == null) return fail(404, "用户不存在");
		Address a = new Address();
		a.name = str(p, "name");
		a.mobile = str(p, "mobile");
		a.addr = str(p, "addr");
		a.adddes = str(p, "adddes");
		if (a.name.isEmpty() || a.mobile.isEmpty() || a.addr.isEmpty() || a.adddes.isEmpty()) {
			return fail(400, "请填写完整的收货地址");
		}
		a.addrid = addresses.size() + 1;
		a.customid = customid;
		a.lng = decimal(str(p, "lng"));
		a.lat = decimal(str(p, "lat"));
		addresses.add(a);
		return ok(null);
	}

	private static List<Address> addressesOf(int customid) {
		return filter(addresses, a -> a.customid == customid);
	}

	private static Reply defaultAddress(Map<String, String> p) {
		List<Address> list = addressesOf(num(p, "customid"));
		return ok(list.isEmpty() ? null : list.get(0));
	}

	private static Reply addOrder(String customHeader, byte[] body) {
		Customer c = customer(toInt(customHeader));
		if (c == null) return fail(404, "用户不存在");
		JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
		if (!parsed.isJsonObject()) return fail(400, "订单格式错误");
		JsonObject order = parsed.getAsJsonObject();
		JsonObject shop = shop(intField(order, "shopid"));
		if (shop == null) return fail(404, "商家不存在");
		JsonElement details = order.get("details");
		if (details == null || !details.isJsonArray() || details.getAsJsonArray().size() == 0) {
			return fail(400, "订单中没有商品");
		}
		for (JsonElement d : details.getAsJsonArray()) {
			JsonObject item = d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
			if (!hasGoods(shop, intField(item, "goodsid")) || intField(item, "goodscount") < 1) {
				return fail(400, "订单商品有误");
			}
		}
		int orderid = orders.size() + 1;
		order.addProperty("orderid", orderid);
		order.addProperty("customid", c.customid);
		order.addProperty("orderstate", 0);
		order.addProperty("ispay", 0);
		fillIfAbsent(order, "orderdate", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
		fillIfAbsent(order, "shopname", shop.get("shopname").getAsString());
		fillIfAbsent(order, "shoptel", shop.get("tel").getAsString());
		orders.add(order);
		return ok(String.valueOf(orderid));
	}

	private static Reply listOrders(Map<String, String> p) {
		int customid = num(p, "customid");
		List<JsonObject> list = filter(orders, o -> o.get("customid").getAsInt() == customid);
		Collections.reverse(list); // newest (highest orderid) first
		return ok(page(list, p));
	}

	private static Reply alipaySign(Map<String, String> p) {
		JsonObject order = order(num(p, "orderid"));
		if (order == null) return fail(404, "订单不存在");
		// The order string is returned unsigned, with only the order id, shop name and amount, so
		// the Alipay SDK cannot start a real payment with it.
		return ok("out_trade_no=\"" + order.get("orderid").getAsInt() + "\"&subject=\"" + text(order, "shopname")
				+ "\"&total_fee=\"" + text(order, "amount") + "\"");
	}

	private static Reply weixinPay(Map<String, String> p) {
		JsonObject order = order(num(p, "orderid"));
		if (order == null) return fail(404, "订单不存在");
		// The prepay id is built locally from the order id instead of being obtained from WeChat
		// Pay, so the WeChat SDK cannot complete a real payment with these fields.
		String prepayid = String.format("wx%016d", order.get("orderid").getAsInt());
		String noncestr = String.format("%016x", RANDOM.nextLong());
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject pay = new JsonObject();
		pay.addProperty("appid", WX_APPID);
		pay.addProperty("partnerid", WX_PARTNER);
		pay.addProperty("prepayid", prepayid);
		pay.addProperty("packageValue", "Sign=WXPay");
		pay.addProperty("noncestr", noncestr);
		pay.addProperty("timestamp", timestamp);
		// The sign is a plain MD5 of the listed fields with no merchant key added, so WeChat Pay
		// would not accept it.
		pay.addProperty("sign", md5("appid=" + WX_APPID + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
				+ WX_PARTNER + "&prepayid=" + prepayid + "&timestamp=" + timestamp));
		return ok(pay);
	}

	// ---------------------------------------------------------------- helpers

	private static Reply ok(Object data) {
		return new Reply(200, "成功", data);
	}

	private static Reply fail(int code, String message) {
		return new Reply(code, message, null);
	}

	/** A param, trimmed; "" when absent. */
	private static String str(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value.trim();
	}

	/** Whether the param code is the last code sent by SMS to the param mobile. */
	private static boolean sentCode(Map<String, String> p) {
		String code = str(p, "code");
		return !code.isEmpty() && code.equals(codes.get(str(p, "mobile")));
	}

	/** An int param; -1 when absent or not a number. */
	private static int num(Map<String, String> p, String key) {
		return toInt(p.get(key));
	}

	private static int toInt(String s) {
		try {
			return s == null ? -1 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Double decimal(String s) {
		try {
			return s.isEmpty() ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int intField(JsonObject o, String key) {
		return toInt(text(o, key));
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static void fillIfAbsent(JsonObject o, String key, String value) {
		if (text(o, key).isEmpty()) o.addProperty(key, value);
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int pageNo = Math.max(1, num(p, "pageNo"));
		long from = (pageNo - 1L) * PAGE_SIZE;
		if (from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + PAGE_SIZE)));
	}

	private static Customer newCustomer(String mobile, String name) {
		Customer c = new Customer();
		c.customid = customers.size() + 1;
		c.mobile = mobile;
		c.name = name;
		customers.add(c);
		return c;
	}

	private static Customer customer(int customid) {
		return customid >= 1 && customid <= customers.size() ? customers.get(customid - 1) : null;
	}

	private static Customer byMobile(String mobile) {
		return first(customers, c -> c.mobile.equals(mobile));
	}

	/** {kind, id} of the first non-blank of weixinid, weiboid, qqid; null when none. */
	private static String[] thirdId(Map<String, String> p) {
		for (String kind : new String[] {"weixinid", "weiboid", "qqid"}) {
			if (!str(p, kind).isEmpty()) return new String[] {kind, str(p, kind)};
		}
		return null;
	}

	private static Customer byThirdId(String[] id) {
		return first(customers, c -> id[1].equals(c.third(id[0])));
	}

	private static JsonObject shop(int shopid) {
		return first(shops, s -> s.get("shopid").getAsInt() == shopid);
	}

	/** Copies of the shops without their goods lists. */
	private static List<JsonObject> briefs(List<JsonObject> shops) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject shop : shops) {
			JsonObject copy = shop.deepCopy();
			copy.remove("goodsTypes");
			copy.remove("goods");
			list.add(copy);
		}
		return list;
	}

	private static <T> List<T> filter(List<T> all, Predicate<T> test) {
		List<T> list = new ArrayList<>();
		for (T t : all) {
			if (test.test(t)) list.add(t);
		}
		return list;
	}

	private static <T> T first(List<T> all, Predicate<T> test) {
		List<T> found = filter(all, test);
		return found.isEmpty() ? null : found.get(0);
	}

	private static boolean hasGoods(JsonObject shop, int goodsid) {
		for (JsonElement g : shop.getAsJsonArray("goods")) {
			if (g.getAsJsonObject().get("goodsid").getAsInt() == goodsid) return true;
		}
		return false;
	}

	private static JsonObject order(int orderid) {
		return orderid >= 1 && orderid <= orders.size() ? orders.get(orderid - 1) : null;
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Checks order submission from a two-item cart at shop 1. The screen fills in the customer's
 * default address, one row per item, the fees and the total. Submitting stores an order with the
 * back end and moves on to payment with the same order id and amount. With no saved address,
 * submission is refused until an address is picked from the address list.
 */
package com.gardelin.takeout.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.address.ReceiveAddrActivity;
import com.gardelin.takeout.model.Address;
import com.gardelin.takeout.model.Goods;
import com.gardelin.takeout.model.Orders;
import com.gardelin.takeout.utils.JsonHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class SubmitOrderActivityTest extends AppTestCase {

	/**
	 * Builds the cart the order screen takes, two Goods parsed from JSON, and waits until the
	 * total text is filled so later checks see a settled screen.
	 */
	private static SubmitOrderActivity openWithGoods() {
		ArrayList<Goods> detail = new ArrayList<>();
		for (String g : new String[] { "{goodsid:101,goodsname:'红烧肉盖饭',goodsprice:18.0,count:2}",
				"{goodsid:103,goodsname:'番茄蛋花汤',goodsprice:6.0,count:1}" })
			detail.add(JsonHelper.fromJson(g, Goods.class));
		SubmitOrderActivity submit = open(SubmitOrderActivity.class,
				new Intent(app(), SubmitOrderActivity.class).putExtra("detail", detail).putExtra("shopid", 1));
		waitFor(() -> !text(submit, R.id.txt_total).isEmpty());
		return submit;
	}

	/**
	 * Joins the name, count and line price shown in one detail row.
	 */
	private static String row(View row) {
		return text(row, R.id.txt1) + " " + text(row, R.id.txt2) + " " + text(row, R.id.txt3);
	}

	/** The customer's orders as the back end returns them, newest first. */
	private static JsonArray orders() {
		return JsonParser.parseString(post("/hf/m/orders/list", "pageNo=1&customid=" + app().getCustomid()))
				.getAsJsonObject().getAsJsonArray("data");
	}

	@Test
	public void submitsOrderWithDefaultAddressAndOpensPayment() {
		String mobile = loggedIn();
		// Two addresses are saved in this order, and the screen is expected to take the first one
		// as the default.
		for (String name : new String[] { "张三", "李四" })
			post("/hf/m/addaddress", "name=" + name + "&customid=" + app().getCustomid() + "&mobile=" + mobile
					+ "&addr=学院路&adddes=" + name + "家&lng=0&lat=0");
		SubmitOrderActivity submit = openWithGoods();
		waitFor(() -> !text(submit, R.id.txt_mobile).isEmpty());
		assertEquals("张三家 张三 " + mobile, text(submit, R.id.txt_addr) + " " + text(submit, R.id.txt_mobile));
		LinearLayout rows = submit.findViewById(R.id.l_detail);
		assertEquals(2, rows.getChildCount());
		// Line price is unit price times count: 18.0 × 2 = 36.0 and 6.0 × 1 = 6.0.
		assertEquals("红烧肉盖饭 x2 ¥36.0", row(rows.getChildAt(0)));
		assertEquals("番茄蛋花汤 x1 ¥6.0", row(rows.getChildAt(1)));
		// The total adds the lines and both fees: 36.0 + 6.0 + 1.0 packaging + 3.0 delivery =
		// 46.0.
		assertEquals("¥1.0 ¥3.0 总计： ¥46.0", text(submit, R.id.txt_packagefee) + " "
				+ text(submit, R.id.txt_deliverfee) + " " + text(submit, R.id.txt_total));

		click(submit, R.id.btn_submit);
		waitFor(submit::isFinishing);
		// orders() lists newest first, so index 0 is the order this click created.
		JsonObject order = orders().get(0).getAsJsonObject();
		assertEquals(46.0, order.get("amount").getAsDouble(), 0);
		assertEquals("张三", order.get("name").getAsString());
		JsonArray details = order.getAsJsonArray("details");
		assertEquals(2, details.size());
		assertEquals(101, details.get(0).getAsJsonObject().get("goodsid").getAsInt());
		assertEquals(2, details.get(0).getAsJsonObject().get("goodscount").getAsInt());
		Intent pay = next(submit);
		assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.get("orderid").getAsString(), pay.getStringExtra("orderid"));
		assertEquals(46.0, ((Orders) pay.getSerializableExtra("order")).getAmount(), 0);
	}

	@Test
	public void submitNeedsAnAddressAndTakesThePickedOne() {
		loggedIn();
		SubmitOrderActivity submit = openWithGoods();
		click(submit, R.id.btn_submit);
		// A customer without addresses gets none filled in, so the first submit stops here with a
		// toast.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		click(submit, R.id.l_addr);
		Intent pick = next(submit);
		assertEquals(ReceiveAddrActivity.class.getName(), pick.getComponent().getClassName());
		Address picked = JsonHelper.fromJson("{name:'王五',mobile:'13700000000',adddes:'3号楼303'}", Address.class);
		// Feeds back the result ReceiveAddrActivity gives, code 200 with an Address under addr,
		// without opening that screen.
		shadowOf(submit).receiveResult(pick, 200, new Intent().putExtra("addr", picked));
		assertEquals("3号楼303 王五 13700000000", text(submit, R.id.txt_addr) + " " + text(submit, R.id.txt_mobile));
		click(submit, R.id.btn_submit);
		waitFor(submit::isFinishing);
		JsonArray orders = orders();
		// Exactly one order shows that the refused first submit stored nothing.
		assertEquals(1, orders.size());
		assertEquals("王五", orders.get(0).getAsJsonObject().get("name").getAsString());
	}
}

/*
 * Checks the payment choice screen. It shows the order's shop and amount. For a real order, both
 * payment buttons end with the unfinished-payment message and show no toast. An order id the back
 * end does not know yields a toast for each button.
 */
package com.gardelin.takeout.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.model.Orders;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SelectPayActivityTest extends AppTestCase {

	@Test
	public void alipayAndWeixinBothEndUnpaid() {
		loggedIn();
		Orders order = new Orders();
		order.setShopname("老王家常饭");
		order.setAmount(18);
		SelectPayActivity pay = open(SelectPayActivity.class, new Intent(app(), SelectPayActivity.class)
				.putExtra("order", order).putExtra("orderid", order(app().getCustomid(), 18)));
		assertEquals("老王家常饭 支付金额：¥18.0", text(pay, R.id.txt_shopname) + " " + text(pay, R.id.txt_amount));

		click(pay, R.id.btn_alipay);
		waitFor(() -> text(pay, R.id.txt_msg).equals("支付未完成"));
		// Clearing the message makes the second wait depend on the second button rather than on
		// text left by the first.
		type(pay, R.id.txt_msg, "");
		click(pay, R.id.btn_weixin);
		waitFor(() -> text(pay, R.id.txt_msg).equals("支付未完成"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrderTheBackEndDoesNotKnowShowsItsMessage() {
		SelectPayActivity pay = open(SelectPayActivity.class, new Intent(app(), SelectPayActivity.class)
				.putExtra("order", new Orders()).putExtra("orderid", "999999"));
		for (int button : new int[] { R.id.btn_alipay, R.id.btn_weixin }) {
			// Reset so the second wait needs a fresh toast, not the one the first button left.
			ShadowToast.reset();
			click(pay, button);
			waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals("支付未完成", text(pay, R.id.txt_msg));
	}
}

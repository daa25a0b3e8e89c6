package com.gardelin.takeout.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.address.ReceiveAddrActivity;
import com.gardelin.takeout.dto.OrderListDto;
import com.gardelin.takeout.model.Address;
import com.gardelin.takeout.model.Goods;
import com.gardelin.takeout.model.Orders;
import com.gardelin.takeout.utils.JsonHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderActivityTest extends AppTestCase {

	private static SubmitOrderActivity openWithGoods() {
		ArrayList<Goods> detail = new ArrayList<>();
		for (Object[] g : new Object[][] { { 101, "红烧肉盖饭", 18.0, 2 }, { 103, "番茄蛋花汤", 6.0, 1 } }) {
			Goods goods = new Goods();
			goods.setGoodsid((Integer) g[0]);
			goods.setGoodsname((String) g[1]);
			goods.setGoodsprice((Double) g[2]);
			goods.count = (Integer) g[3];
			detail.add(goods);
		}
		SubmitOrderActivity submit = open(SubmitOrderActivity.class,
				new Intent(app(), SubmitOrderActivity.class).putExtra("detail", detail).putExtra("shopid", 1));
		waitFor(() -> !text(submit, R.id.txt_total).isEmpty());
		return submit;
	}

	private static String row(View row) {
		return text(row, R.id.txt1) + " " + text(row, R.id.txt2) + " " + text(row, R.id.txt3);
	}

	private static List<Orders> orders() {
		return JsonHelper.fromJson(post("/hf/m/orders/list", "pageNo=1&customid=" + app().getCustomid()), OrderListDto.class).data;
	}

	@Test
	public void submitsOrderWithDefaultAddressAndOpensPayment() {
		String mobile = loggedIn();
		for (String name : new String[] { "张三", "李四" })
			post("/hf/m/addaddress", "name=" + name + "&customid=" + app().getCustomid() + "&mobile=" + mobile
					+ "&addr=学院路&adddes=" + name + "家&lng=0&lat=0");
		SubmitOrderActivity submit = openWithGoods();
		waitFor(() -> !text(submit, R.id.txt_mobile).isEmpty());
		assertEquals("张三家 张三 " + mobile, text(submit, R.id.txt_addr) + " " + text(submit, R.id.txt_mobile));
		LinearLayout rows = submit.findViewById(R.id.l_detail);
		assertEquals(2, rows.getChildCount());
		assertEquals("红烧肉盖饭 x2 ¥36.0", row(rows.getChildAt(0)));
		assertEquals("番茄蛋花汤 x1 ¥6.0", row(rows.getChildAt(1)));
		assertEquals("¥1.0 ¥3.0 总计： ¥46.0", text(submit, R.id.txt_packagefee) + " "
				+ text(submit, R.id.txt_deliverfee) + " " + text(submit, R.id.txt_total));

		click(submit, R.id.btn_submit);
		waitFor(submit::isFinishing);
		Orders order = orders().get(0);
		assertEquals(42.0, order.getAmount(), 0);
		assertEquals("张三", order.getName());
		assertEquals(2, order.getDetails().size());
		assertEquals(101, order.getDetails().get(0).getGoodsid());
		assertEquals(2, order.getDetails().get(0).getGoodscount());
		Intent pay = next(submit);
		assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("" + order.getOrderid(), pay.getStringExtra("orderid"));
		assertEquals(42.0, ((Orders) pay.getSerializableExtra("order")).getAmount(), 0);
	}

	@Test
	public void submitNeedsAnAddressAndTakesThePickedOne() {
		loggedIn();
		SubmitOrderActivity submit = openWithGoods();
		click(submit, R.id.btn_submit);
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		click(submit, R.id.l_addr);
		Intent pick = next(submit);
		assertEquals(ReceiveAddrActivity.class.getName(), pick.getComponent().getClassName());
		Address picked = new Address();
		picked.setName("王五");
		picked.setMobile("13700000000");
		picked.setAdddes("3号楼303");
		shadowOf(submit).receiveResult(pick, 200, new Intent().putExtra("addr", picked));
		assertEquals("3号楼303 王五 13700000000", text(submit, R.id.txt_addr) + " " + text(submit, R.id.txt_mobile));
		click(submit, R.id.btn_submit);
		waitFor(submit::isFinishing);
		List<Orders> orders = orders();
		assertEquals(1, orders.size());
		assertEquals("王五", orders.get(0).getName());
	}
}

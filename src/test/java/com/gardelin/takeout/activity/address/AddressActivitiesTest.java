/*
 * Covers the receiving-address list and the add-address form against the back end. Addresses saved
 * directly or through the form appear in the list, and a pull refresh picks up new ones. Tapping a
 * row hands it back to the caller, and the form rejects blank fields one at a time.
 */
package com.gardelin.takeout.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.model.Address;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressActivitiesTest extends AppTestCase {

	/**
	 * Saves an address straight through the back end for the current customer, so loggedIn must
	 * run first or getCustomid names no account.
	 */
	private static void addAddress(String name) {
		post("/hf/m/addaddress", "name=" + name + "&customid=" + app().getCustomid()
				+ "&mobile=13700000000&addr=学院路&adddes=1号楼&lng=0&lat=0");
	}

	@Test
	public void listsAddressesAndReturnsTheTappedOne() {
		loggedIn();
		addAddress("张三");
		ReceiveAddrActivity addrs = open(ReceiveAddrActivity.class);
		ListView list = addrs.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("张三 13700000000", row(list, 0, R.id.txt1));
		addAddress("李四");
		// The list does not see the second address until this pull refresh, so the count moves
		// from one to two only after it.
		pull(addrs.findViewById(R.id.swipe), 300);
		waitFor(() -> list.getAdapter().getCount() == 2);

		click(addrs, R.id.btn_right);
		assertEquals(AddAddressActivity.class.getName(), next(addrs).getComponent().getClassName());
		list.performItemClick(null, 1, 1);
		// The tapped row comes back with result code 200 and the Address under the addr extra, the
		// same shape SubmitOrderActivityTest feeds to the order screen.
		assertEquals(200, shadowOf(addrs).getResultCode());
		assertEquals("李四", ((Address) shadowOf(addrs).getResultIntent().getSerializableExtra("addr")).getName());
		assertTrue(addrs.isFinishing());
	}

	@Test
	public void savedAddressIsListed() {
		loggedIn();
		AddAddressActivity add = open(AddAddressActivity.class);
		type(add, R.id.txt1, "王五");
		type(add, R.id.txt2, "13600000000");
		type(add, R.id.txt3, "成府路");
		type(add, R.id.txt4, "2号楼");
		click(add, R.id.btn_right);
		waitFor(add::isFinishing);
		ListView list = open(ReceiveAddrActivity.class).findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("王五 13600000000", row(list, 0, R.id.txt1));
	}

	@Test
	public void blankFieldsAreNamedInOrderAndNothingIsSent() {
		AddAddressActivity add = open(AddAddressActivity.class);
		String[] messages = { "请填写联系人", "请填写手机号", "请填写地址", "请填写门牌号" };
		int[] fields = { R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4 };
		// Each pass fills one more field before the next click, so the four toasts come in field
		// order; the absence of any dialog afterwards is what shows nothing was sent.
		for (int i = 0; i < 4; i++) {
			click(add, R.id.btn_right);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(add, fields[i], "x");
		}
		assertNull(ShadowDialog.getLatestDialog());
	}
}

package com.gardelin.takeout.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.HomeActivity;
import com.gardelin.takeout.utils.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class OrderFragmentTest extends AppTestCase {

	public static String order(int customid, double amount) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(AppSettings.addOrder).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("customid", "" + customid);
			c.getOutputStream().write(("{\"shopid\":1,\"amount\":" + amount
					+ ",\"details\":[{\"goodsid\":101,\"goodscount\":1}]}").getBytes("UTF-8"));
			return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static ListView orders(HomeActivity home) {
		for (Object f : home.getSupportFragmentManager().getFragments())
			if (f instanceof OrderFragment)
				return ((OrderFragment) f).getView().findViewById(R.id.listView);
		throw new AssertionError("no OrderFragment");
	}

	private static String amount(ListView list, int row) {
		return "" + ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt3)).getText();
	}

	@Test
	public void listsOrdersNewestFirstAndLoadsMore() {
		loggedIn();
		for (int i = 1; i <= 6; i++)
			order(app().getCustomid(), i);
		ListView list = orders(open(HomeActivity.class));
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("¥6.0", amount(list, 0));
		assertEquals("¥2.0", amount(list, 4));
		list.setSelection(4);
		waitFor(() -> !list.canScrollVertically(1));
		pull((View) list.getParent(), -300);
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("¥1.0", amount(list, 5));
	}

	@Test
	public void loggedOutListsNothingAndSendsNoRequest() {
		HomeActivity home = open(HomeActivity.class);
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> ((GridView) home.findViewById(R.id.gridView)).getAdapter().getCount() == 3
				&& System.currentTimeMillis() > end);
		assertEquals(0, orders(home).getAdapter().getCount());
		assertTrue(ShadowLog.getLogsForTag("orderlist").isEmpty());
	}
}

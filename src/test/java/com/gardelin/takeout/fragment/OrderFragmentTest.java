/*
 * Checks the order list page of the home screen. For a logged-in customer it shows five orders
 * newest first, loads the sixth on a pull up and reloads the first page on restart. When logged
 * out, it stays empty and logs nothing under the orderlist tag.
 */
package com.gardelin.takeout.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


public class OrderFragmentTest extends AppTestCase {

	private static ListView orders(HomeActivity home) {
		return page(home, OrderFragment.class).findViewById(R.id.listView);
	}

	@Test
	public void listsOrdersNewestFirstAndLoadsMore() {
		loggedIn();
		// Amounts 1 to 6 in creation order, so newest first gives 6.0 at row 0, 2.0 at row 4 and
		// 1.0 on the next page.
		for (int i = 1; i <= 6; i++)
			order(app().getCustomid(), i);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ListView list = orders(home.get());
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("¥6.0", row(list, 0, R.id.txt3));
		assertEquals("¥2.0", row(list, 4, R.id.txt3));
		list.setSelection(4);
		waitFor(() -> !list.canScrollVertically(1));
		// The pull goes to the list's parent, where the swipe handling sits.
		pull((View) list.getParent(), -300);
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("¥1.0", row(list, 5, R.id.txt3));
		home.pause().stop().restart().start().resume();
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("¥6.0", row(list, 0, R.id.txt3));
	}

	@Test
	public void loggedOutListsNothingAndSendsNoRequest() {
		HomeActivity home = open(HomeActivity.class);
		// No request leaves nothing to wait for, so the test allows 300 ms after the types load
		// before concluding none went out.
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> ((GridView) home.findViewById(R.id.gridView)).getAdapter().getCount() == 3
				&& System.currentTimeMillis() > end);
		assertEquals(0, orders(home).getAdapter().getCount());
		assertTrue(ShadowLog.getLogsForTag("orderlist").isEmpty());
	}
}

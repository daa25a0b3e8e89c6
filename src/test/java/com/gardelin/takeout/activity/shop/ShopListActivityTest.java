/*
 * Checks the shop list's paging and refresh for type 1, where pages hold five shops and there are
 * six in all, and also checks the filter menu. Pulling up loads the next page, while an offline
 * pull or one past the last page adds nothing. Pulling down or restarting the screen reloads the
 * first page.
 */
package com.gardelin.takeout.activity.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class ShopListActivityTest extends AppTestCase {

	@Test
	public void pagesRefreshesAndOpensShops() throws Exception {
		ActivityController<ShopListActivity> controller = Robolectric.buildActivity(ShopListActivity.class,
				new Intent(app(), ShopListActivity.class).putExtra("shoptypeid", "1")).setup();
		ShopListActivity screen = controller.get();
		ViewGroup swipe = screen.findViewById(R.id.swipe);
		ListView shops = screen.findViewById(R.id.listView);
		waitFor(() -> shops.getCount() == 5);
		// Offline the extra page never arrives and the count stays at 5; the next online pull is
		// the one that brings the sixth shop.
		offline(() -> load(swipe, shops, -300));
		assertEquals(5, shops.getCount());
		load(swipe, shops, -300);
		assertEquals(6, shops.getCount());
		load(swipe, shops, -300);
		assertEquals(6, shops.getCount());
		// The private page field, read by reflection, stands at 2 after the offline, the loading
		// and the empty pull.
		assertEquals(2, page(screen));
		load(swipe, shops, 300);
		assertEquals(5, shops.getCount());
		load(swipe, shops, -300);
		assertEquals(6, shops.getCount());

		// Position 5 is the sixth shop, whose id is 6.
		shops.performItemClick(null, 5, 5);
		Intent intent = next(screen);
		assertEquals(ShopCartActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(6, intent.getIntExtra("shopid", 0));
		controller.pause().stop().restart().start().resume();
		waitFor(() -> shops.getCount() == 5);
		assertEquals(1, page(screen));
	}

	@Test
	public void filterMenuStoresTheChosenRow() throws Exception {
		ShopListActivity screen = open(ShopListActivity.class,
				new Intent(app(), ShopListActivity.class).putExtra("shoptypeid", "1"));
		ViewGroup menu = screen.findViewById(R.id.menu);
		TextView sex = (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1);
		assertEquals("选择性别", "" + sex.getText());
		sex.performClick();
		((ListView) menu.getChildAt(1)).performItemClick(null, 2, 2);
		// The chosen row is kept in the private sex_index field, so reflection reads it.
		Field chosen = ShopListActivity.class.getDeclaredField("sex_index");
		chosen.setAccessible(true);
		assertEquals(2, chosen.getInt(screen));
	}

	private static void load(ViewGroup swipe, ListView shops, int dy) {
		// Pulling up needs the list at its last row and pulling down needs it at the top; the wait
		// makes sure it can scroll no further in the pull direction.
		shops.setSelection(dy < 0 ? shops.getCount() - 1 : 0);
		waitFor(() -> !shops.canScrollVertically(-dy));
		pull(swipe, dy);
		// Two visible children mark loading under way, and the wait for one marks it finished.
		assertEquals(2, shown(swipe));
		waitFor(() -> shown(swipe) == 1);
	}

	/**
	 * Counts the visible direct children of a group.
	 */
	private static int shown(ViewGroup group) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++)
			n += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	private static int page(ShopListActivity screen) throws Exception {
		Field page = ShopListActivity.class.getDeclaredField("page");
		page.setAccessible(true);
		return page.getInt(screen);
	}
}

/*
 * Walks from the home screen's shop-type grid to a shop list: tapping the first of the three types
 * starts the list with shoptypeid "1", passed as a string, and that list fills with five shops.
 */
package com.gardelin.takeout.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.shop.ShopListActivity;

import org.junit.Test;

public class HomeActivityTest extends AppTestCase {

	@Test
	public void shopTypeOpensItsShopList() {
		HomeActivity home = open(HomeActivity.class);
		GridView types = home.findViewById(R.id.gridView);
		// The types arrive asynchronously, so clicking before the adapter holds all three would
		// hit an empty grid.
		waitFor(() -> types.getAdapter().getCount() == 3);
		types.performItemClick(null, 0, 0);
		Intent intent = next(home);
		assertEquals(ShopListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("shoptypeid"));
		ListView shops = open(ShopListActivity.class, intent).findViewById(R.id.listView);
		waitFor(() -> shops.getAdapter().getCount() == 5);
	}
}

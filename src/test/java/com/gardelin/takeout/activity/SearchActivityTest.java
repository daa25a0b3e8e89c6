/*
 * Exercises the search screen's three ways of searching: a suggested keyword cell, the search
 * button and the keyboard's send action. Each search replaces the result list. Tapping a result
 * opens that shop's cart screen with its id and finishes the search screen.
 */
package com.gardelin.takeout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.shop.ShopCartActivity;

import org.junit.Test;

public class SearchActivityTest extends AppTestCase {

	@Test
	public void keywordsAndTypedWordsFindShopsThatOpen() {
		SearchActivity search = open(SearchActivity.class);
		RecyclerView keywords = search.findViewById(R.id.recyclerView);
		ListView shops = search.findViewById(R.id.listView);
		// Keyword cells are bound asynchronously, and the holder at position 2 exists only once
		// the adapter holds at least three keywords.
		waitFor(() -> keywords.findViewHolderForAdapterPosition(2) != null);
		TextView cell = (TextView) keywords.findViewHolderForAdapterPosition(2).itemView;
		assertEquals("奶茶", "" + cell.getText());
		cell.performClick();
		waitFor(() -> shops.getCount() == 1);
		assertEquals("一点甜奶茶", row(shops, 0, R.id.txt1));

		type(search, R.id.txt_search, "面");
		click(search, R.id.btn_search);
		waitFor(() -> shops.getCount() == 2);
		assertEquals("老北京炸酱面", row(shops, 1, R.id.txt1));

		type(search, R.id.txt_search, "甜品");
		((TextView) search.findViewById(R.id.txt_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> shops.getCount() == 1);
		assertEquals("芒果甜品屋", row(shops, 0, R.id.txt1));

		shops.performItemClick(null, 0, 0);
		Intent intent = next(search);
		assertEquals(ShopCartActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(8, intent.getIntExtra("shopid", 0));
		assertTrue(search.isFinishing());
	}}

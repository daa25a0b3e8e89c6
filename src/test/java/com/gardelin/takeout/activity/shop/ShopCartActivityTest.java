/*
 * Exercises the shop screen for shop 1 and its info page. It covers the header, tabs kept in step
 * with the pager, and chosen goods leading through login to order submission. It also checks
 * ratings newest first with replies only where given, and the discover grid. An unknown shop id
 * leaves the header and tabs empty, and the info page reports the error. The shop() helper opens
 * shop 1 and waits for its pages, which every page check relies on.
 */
package com.gardelin.takeout.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.adapter.recycler.GoodsRecyclerAdapter;
import com.gardelin.takeout.activity.login.LoginActivity;
import com.gardelin.takeout.activity.order.SubmitOrderActivity;
import com.gardelin.takeout.fragment.shop.ShopCartFragment;
import com.gardelin.takeout.fragment.shop.ShopDiscoverFragment;
import com.gardelin.takeout.fragment.shop.ShopRatingFragment;
import com.gardelin.takeout.model.Goods;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ShopCartActivityTest extends AppTestCase {

	@Test
	public void headerAndTabsFollowTheShop() {
		ShopCartActivity shop = shop();
		assertEquals("起送 ¥20.0 |配送 ¥3.0  |送达30分钟内", text(shop, R.id.txt1));
		assertEquals("地道家常菜，米饭管饱", text(shop, R.id.txt2));
		ViewGroup tabs = shop.findViewById(R.id.tabs);
		ViewPager pager = shop.findViewById(R.id.viewpager);
		// Tapping a tab moves the pager, and moving the pager selects the matching tab and clears
		// the old one, so the link runs both ways.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());

		click(shop, R.id.top);
		Intent intent = next(shop);
		assertEquals(ShopInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("shopid", 0));
		assertEquals("老王家常饭", text(open(ShopInfoActivity.class, intent), R.id.txt_shopname));
	}

	@Test
	public void shopInfoLoadsTheDetailWithoutAShop() {
		// The info page is opened with only a shopid and has to fetch the detail itself.
		ShopInfoActivity info = open(ShopInfoActivity.class, of(ShopInfoActivity.class, 1));
		waitFor(() -> text(info, R.id.txt_shopname).equals("老王家常饭"));
		assertEquals("地址：海淀区学院路12号", text(info, R.id.txt_addr));
		assertEquals("电话：010-62001001", text(info, R.id.txt_tel));
		assertEquals("营业时间：09:30 21:30", text(info, R.id.txt_time));
		assertEquals("公告：新店开业，满30减5", text(info, R.id.txt_notice));
	}

	@Test
	public void chosenGoodsGoToTheOrderOnceLoggedIn() {
		ShopCartActivity shop = shop();
		View page = page(shop, ShopCartFragment.class);
		ListView goods = page.findViewById(R.id.listView);
		waitFor(() -> goods.getCount() == 2);
		page.findViewById(R.id.btn_submit).performClick();
		// With nothing chosen, the submit is refused with a toast and starts no screen.
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(next(shop));

		// Row views are built straight from the adapter, off screen; their button clicks must
		// still reach the page's count and total, which the asserts below check.
		View rice = goods.getAdapter().getView(0, null, goods);
		// Minus at zero has no effect, so minus, plus, plus, minus leaves 1; a count that went to
		// -1 would end at 0 and goods 101 would be missing from the detail.
		rice.findViewById(R.id.btn_minus).performClick();
		rice.findViewById(R.id.btn_plus).performClick();
		rice.findViewById(R.id.btn_plus).performClick();
		rice.findViewById(R.id.btn_minus).performClick();
		((ListView) page.findViewById(R.id.listType)).performItemClick(null, 1, 1);
		assertEquals("冰镇酸梅汤", row(goods, 1, R.id.txt1));
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_plus).performClick();
		assertEquals("已选2件", text(page, R.id.txt_count));
		// Two pieces, priced 18.0 and 4.5 as the discover test shows: 18.0 + 4.5 = 22.5.
		assertEquals("¥22.5", text(page, R.id.txt_total));

		// Logged out, submitting opens login instead of the order; after loggedIn the same tap
		// goes through.
		page.findViewById(R.id.btn_submit).performClick();
		assertEquals(LoginActivity.class.getName(), next(shop).getComponent().getClassName());
		loggedIn();
		page.findViewById(R.id.btn_submit).performClick();
		Intent intent = next(shop);
		assertEquals(SubmitOrderActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("shopid", 0));
		@SuppressWarnings("unchecked")
		ArrayList<Goods> detail = (ArrayList<Goods>) intent.getSerializableExtra("detail");
		assertEquals(2, detail.size());
		assertEquals(101, detail.get(0).getGoodsid());
		assertEquals(1, detail.get(0).count);
		assertEquals(104, detail.get(1).getGoodsid());
		assertEquals(1, detail.get(1).count);
	}

	@Test
	public void ratingsShowNewestFirstWithRepliesOnlyWhenGiven() {
		ListView ratings = page(shop(), ShopRatingFragment.class).findViewById(R.id.listView);
		waitFor(() -> ratings.getCount() == 2);
		View newest = ratings.getAdapter().getView(0, null, ratings);
		View oldest = ratings.getAdapter().getView(1, null, ratings);
		assertEquals("送得有点慢，味道还可以", text(newest, R.id.txt3));
		// A rating without a reply hides the reply view rather than showing it empty.
		assertEquals(View.GONE, newest.findViewById(R.id.txt5).getVisibility());
		assertEquals("红烧肉很入味，米饭也多", text(oldest, R.id.txt3));
		assertEquals(View.VISIBLE, oldest.findViewById(R.id.txt5).getVisibility());
		assertEquals("商家回复：谢谢您的支持，欢迎再来！", text(oldest, R.id.txt5));
	}

	@Test
	public void discoverShowsTheShopsGoods() {
		RecyclerView grid = page(shop(), ShopDiscoverFragment.class).findViewById(R.id.recyclerView);
		waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
		assertEquals(4, grid.getAdapter().getItemCount());
		View first = grid.findViewHolderForAdapterPosition(0).itemView;
		View last = grid.findViewHolderForAdapterPosition(3).itemView;
		assertEquals("红烧肉盖饭", text(first, R.id.txt1));
		assertEquals("¥18.0", text(first, R.id.txt2));
		assertEquals("冰镇酸梅汤", text(last, R.id.txt1));
		assertEquals("¥4.5", text(last, R.id.txt2));
		// An array slot lets the lambda record the tapped goods, since a lambda cannot assign a
		// local variable.
		Object[] tapped = new Object[1];
		((GoodsRecyclerAdapter) grid.getAdapter()).setOnclickListener((view, goods) -> tapped[0] = goods);
		last.performClick();
		assertEquals("冰镇酸梅汤", ((Goods) tapped[0]).getGoodsname());
	}

	@Test
	public void unknownShopShowsNothing() {
		ShopCartActivity shop = open(ShopCartActivity.class, of(ShopCartActivity.class, 99));
		// Waits until the latest dialog stops showing, so the failed lookup has ended before the
		// empty header and tabs are checked.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(shop, R.id.txt1));
		assertEquals(0, ((ViewGroup) shop.findViewById(R.id.tabs)).getChildCount());
		open(ShopInfoActivity.class, of(ShopInfoActivity.class, 99));
		waitFor(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds an intent to the given screen carrying the shopid extra both shop screens read.
	 */
	private static Intent of(Class<?> screen, int shopid) {
		return new Intent(app(), screen).putExtra("shopid", shopid);
	}

	private static ShopCartActivity shop() {
		ShopCartActivity shop = open(ShopCartActivity.class, of(ShopCartActivity.class, 1));
		// Waits for the discover page to exist, since the page checks look inside it and an
		// unknown shop builds no pages.
		waitFor(() -> page(shop, ShopDiscoverFragment.class) != null);
		return shop;
	}}

/*
 * Lists the shops of one type page by page from the server, with pull-to-refresh and load-more,
 * and opens the cart screen for a tapped shop. The type id comes from the launching intent as a
 * string. page and isLoad are shared by the refresh callbacks, onStart and one response handler,
 * which uses isLoad to decide whether to replace or extend the shops list that the adapter shows.
 * A drop-down menu above the list records the chosen row of each of its three columns.
 */
package com.gardelin.takeout.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.adapter.ShopAdapter;
import com.gardelin.takeout.dto.ShopsListDto;
import com.gardelin.takeout.model.Shops;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.jayfang.dropdownmenu.DropDownMenu;
import com.jayfang.dropdownmenu.OnMenuSelectedListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity {
	/**
	 * Shared with ShopAdapter, and the response handler changes it in place and then notifies the
	 * adapter.
	 */
	private List<Shops> shops = new ArrayList<Shops>();
	private LayoutInflater inflater;

	private ShopAdapter shopAdapter;
	/**
	 * One-based page number sent as pageNo.
	 */
	private int page = 1;
	private MaterialRefreshLayout swipe;
	private boolean isLoad; //是否是加载
	/**
	 * Kept as a string and sent unchanged, and getExtras() must not return null.
	 */
	private String shoptypeid;

	private ListView listView;

	@Override protected void onAfterCreate(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_shop_list);
		swipe = (MaterialRefreshLayout) findViewById(R.id.swipe);
		swipe.setLoadMore(true);
		swipe.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				isLoad = false;
				page = 1;
				loadData();

			}

			@Override public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				isLoad = true;
				// The page is advanced before the request. An empty or failed load-more moves it
				// back.
				page++;
				loadData();
			}
		});
		shoptypeid = getIntent().getExtras().getString("shoptypeid");
		Log.i("SHOP", "---" + shoptypeid);
		listView = (ListView) findViewById(R.id.listView);
		shopAdapter = new ShopAdapter(ShopListActivity.this, shops);
		listView.setAdapter(shopAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Shops shop = (Shops) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("shop", shop);
				// ShopCartActivity reads shopid with getInt, so the shop's id is passed alongside
				// the whole shop.
				intent.putExtra("shopid", shop.getShopid());
				intent.setClass(ShopListActivity.this, ShopCartActivity.class);
				startActivity(intent);
			}
		});

		mMenu = (DropDownMenu) findViewById(R.id.menu);
		initDropMenu();
	}

	@Override protected void onStart() {
		super.onStart();
		// Reloads page 1 as a refresh every time the screen becomes visible.
		isLoad = false;
		page = 1;
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("shoptypeid", shoptypeid);
		// A refresh then two load-mores send pageNo 1, 2 and 3, and if page 3 comes back empty,
		// page returns to 2 so the next load-more asks for 3 again.
		params.put("pageNo", page);
		HttpUtils.post(AppSettings.listShopsBytype, params, new TextHttpResponseHandler() {
			@Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showMsg("获取获取失败，请重试");
				// Only a load-more undoes its increment, and a refresh stays on page 1.
				if (isLoad)
					page--;
				// Both finish calls run whichever kind of request this was, so neither indicator
				// is left spinning.
				swipe.finishRefresh();
				swipe.finishRefreshLoadMore();
			}

			@Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.println("店铺数据:" + responseString);
				ShopsListDto dto = JsonHelper.fromJson(responseString, ShopsListDto.class);
				if (dto.code == 200) {
					if (!isLoad) {
						// A refresh clears the list only once a 200 reply arrives, so old rows
						// stay visible until then.
						shops.clear();
					} else {
						if (dto.data == null || dto.data.size() == 0) {
							page--;
						}
					}
					// A null data list adds nothing, and an empty one leaves the list as it was
					// after clearing.
					if (dto.data != null)
						shops.addAll(dto.data);

					shopAdapter.notifyDataSetChanged();
				} else {
					showMsg("加载失败,刷新重试");
				}
				// Runs for both 200 and non-200 replies.
				swipe.finishRefresh();
				swipe.finishRefreshLoadMore();
			}
		});
	}

	private DropDownMenu mMenu;
	private List<String> data;
	private ArrayAdapter adapter = null;
	final String[] arr1 = { "全部城市", "北京", "上海", "广州", "深圳" };
	final String[] arr2 = { "性别", "男", "女" };
	final String[] arr3 = { "全部年龄", "10", "20", "30", "40", "50", "60", "70" };
	final String[] strings = { "选择城市", "选择性别", "选择年龄" };
	/**
	 * Each holds a row index into arr1, arr2 or arr3, starting at 0 for the first entry.
	 */
	private int city_index, sex_index, age_index;

	private void initDropMenu() {
		mMenu = (DropDownMenu) findViewById(R.id.menu);
		// The count of 3 matches the three item arrays and the three default titles.
		mMenu.setmMenuCount(3);// 有几项菜单
		mMenu.setmShowCount(6);// 需要同时显示几项
		mMenu.setShowCheck(true);// 是否点击后目录上有小点点
		mMenu.setmMenuTitleTextSize(12);// 菜单标题字号sp
		mMenu.setmMenuTitleTextColor(0xff000000);// 标题字色
		mMenu.setmMenuListTextSize(12);// 菜单列表字号sp
		mMenu.setmMenuListTextColor(0xff000000);// 列表字色
		mMenu.setmMenuBackColor(Color.parseColor("#eeeeee"));// 整个溜下来的背景色
		mMenu.setmMenuPressedBackColor(0xffffffff);// 目录背景色
		mMenu.setmMenuPressedTitleTextColor(0xff000000);// 目录字色
		mMenu.setmCheckIcon(R.drawable.ico_make);// 选定后的小点点
		mMenu.setmUpArrow(R.drawable.arrow_up);// 向上的小箭头
		mMenu.setmDownArrow(R.drawable.arrow_down);
		mMenu.setDefaultMenuTitle(strings);
		mMenu.setShowDivider(true);
		mMenu.setmMenuListBackColor(getResources().getColor(R.color.white));// 下拉出来后的背景颜色
		mMenu.setmMenuListSelectorRes(R.color.white);// 下拉出来后的东东选中时的颜色
		mMenu.setmArrowMarginTitle(10);// 小箭头跟标题间的距离
		mMenu.setMenuSelectedListener(new OnMenuSelectedListener() {

			@Override public void onSelected(View listview, int RowIndex, int ColumnIndex) {
				Log.i("MainActivity", "select " + ColumnIndex + " column and " + RowIndex + " row");
				// Column 0 sets the city, column 1 the sex, and any other column the age.
				if (ColumnIndex == 0) {
					city_index = RowIndex;
				} else if (ColumnIndex == 1) {
					sex_index = RowIndex;
				} else {
					age_index = RowIndex;
				}
			}
		});
		List<String[]> items = new ArrayList<String[]>();
		items.add(arr1);
		items.add(arr2);
		items.add(arr3);
		// The order of the arrays in items decides which column each one fills.
		mMenu.setmMenuItems(items);
		/**
		 * 设置是否debug，查看快速滑动等Log
		 */
		mMenu.setIsDebug(false);
	}
}

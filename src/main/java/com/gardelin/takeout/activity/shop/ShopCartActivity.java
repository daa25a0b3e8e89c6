/*
 * Shows one shop's header and a three-page tab screen, loaded from the shop id passed in the
 * launching intent. onAfterCreate binds the header views, then loadData posts the id to the
 * shop-detail endpoint. Only a reply with code 200 fills the header, stores the shop and builds
 * the tabs, so the pager and tab bar stay empty after a failed or non-200 reply. The tab bar and
 * the pager keep each other in step through two listeners, and tapping the header row opens the
 * shop info screen with the id and the loaded shop.
 */
package com.gardelin.takeout.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.ShopDto;
import com.gardelin.takeout.fragment.shop.ShopCartFragment;
import com.gardelin.takeout.fragment.shop.ShopDiscoverFragment;
import com.gardelin.takeout.fragment.shop.ShopRatingFragment;
import com.gardelin.takeout.model.Shops;
import com.gardelin.takeout.model.TabEntity;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.gardelin.takeout.utils.ViewFindUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ShopCartActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read with getInt from the intent extras, so the launcher must pass an int extra named shopid
	 * and getExtras() must not return null.
	 */
	private int shopid;


	private TextView txt1;
	private TextView txt2;

	private ImageLoader imageLoader;
	private ImageView shopimg;
	private DisplayImageOptions options;
	private LinearLayout top;

	/**
	 * Null until the detail request succeeds, and the header click sends whatever value it holds
	 * at that moment.
	 */
	private Shops shop;

	/********************tab相关数据**************************************/
	private View mDecorView;
	private CommonTabLayout tabs;
	private ViewPager viewPager;
	private LayoutInflater inflater;

	/**
	 * One title per page, and initTabs loops over this array, so only the first three entries of
	 * each icon array are read.
	 */
	private String[] titles = { "点菜", "评价", "发现" };
	private int[] mIconUnselectIds = { R.mipmap.tab_home_unselect, R.mipmap.tab_speech_unselect,
			R.mipmap.tab_more_unselect, R.mipmap.tab_contact_unselect };
	private int[] mIconSelectIds = { R.mipmap.tab_home_select, R.mipmap.tab_speech_select,
			R.mipmap.tab_more_select, R.mipmap.tab_more_select };

	/**
	 * Filled by initTabs before setTabs hands it to the tab bar.
	 */
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	/**
	 * The pager adapter takes its page count and its fragments from this list.
	 */
	private ArrayList<Fragment> mFrags = new ArrayList<>();

	@Override protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shopcart);
		shopid = getIntent().getExtras().getInt("shopid");
		top = (LinearLayout) findViewById(R.id.top);
		// The field listener defined below is used here, not this activity's onClick, and its
		// initializer has already run by construction time, so it is not null here.
		top.setOnClickListener(listener);

		imageLoader = ImageLoader.getInstance();
		shopimg = (ImageView) findViewById(R.id.shopimg);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		options = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.ic_loading_err) //
				.showImageOnLoading(R.mipmap.ic_loading)//
				.cacheInMemory(true)// 图片在内存中缓存
				.cacheOnDisk(true)// 图片在磁盘中缓存
				.bitmapConfig(Bitmap.Config.ARGB_8888)//
				.build();
		// The tabs are built only inside this request's success callback, not here.
		loadData();
	}

	/**
	 * Runs only after a successful detail response. All three fragments share one bundle holding
	 * shopid, shoptypeid and the loaded shop, whose goods the order and discover tabs show.
	 */
	private void initTabs(int shoptypeid) {
		Bundle bundle = new Bundle();
		bundle.putInt("shopid", shopid);
		bundle.putInt("shoptypeid", shoptypeid);
		bundle.putSerializable("shop", shop);
		tabs = (CommonTabLayout) findViewById(R.id.bottom_tab);
		mFrags.clear();
		mFrags.add(ShopCartFragment.newInstance(bundle));
		mFrags.add(ShopRatingFragment.newInstance(bundle));
		mFrags.add(ShopDiscoverFragment.newInstance(bundle));
		for (int i = 0; i < titles.length; i++) {
			mTabEntities.add(new TabEntity(titles[i], mIconSelectIds[i], mIconUnselectIds[i]));
		}
		mDecorView = getWindow().getDecorView();
		viewPager = ViewFindUtils.find(mDecorView, R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// With three pages, a limit of 2 keeps both other fragments alive whichever page is shown,
		// so switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(2);
		tabs = ViewFindUtils.find(mDecorView, R.id.tabs);
		setTabs();
		tabs.setMsgMargin(0, -5, 5);
		tabs.setMsgMargin(1, -5, 5);
		tabs.setCurrentTab(0);
	}

	private void setTabs() {
		// Needs mTabEntities already filled, which is why initTabs fills it before calling this.
		tabs.setTabData(mTabEntities);
		tabs.setOnTabSelectListener(new OnTabSelectListener() {
			@Override public void onTabSelect(int position) {
				// The page-change listener below moves the tab back to the same position, so tab
				// and pager always show the same index.
				viewPager.setCurrentItem(position);
				System.err.println("********HomeActivity:position=" + position);
			}

			@Override public void onTabReselect(int position) {
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override public void onPageSelected(int position) {
				tabs.setCurrentTab(position);
			}

			@Override public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(0);
	}

	private void loadData() {

		showProgress("加载中...");
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		HttpUtils.post(AppSettings.shopDetail, params, new TextHttpResponseHandler() {
			@Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dismissProgress();
			}

			@Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.e("wsx", responseString);
				ShopDto dto = JsonHelper.fromJson(responseString, ShopDto.class);
				// Any other code only dismisses the progress, leaving the header, shop and tabs
				// unset.
				if (dto.code == 200) {
					// With deliverpice 20 and deliverfee 5, the header reads 起送 ¥20 |配送 ¥5
					// |送达30分钟内.
					txt1.setText("起送 ¥" + dto.data.getDeliverpice() + " |配送 ¥" + dto.data.getDeliverfee() + "  |送达30分钟内");
					txt2.setText(dto.data.getShopdes());
					// The URL is the static picture base from AppSettings with the shop's image
					// path appended.
					imageLoader.displayImage(AppSettings.staticpics + dto.data.getImg(), shopimg);
					// Must be set before initTabs, which puts this shop into the fragments'
					// bundle.
					shop = dto.data;
					initTabs(shop.getShoptypeid());
				}
				dismissProgress();
			}
		});
	}

	@Override public void onClick(View v) {

	}

	/**
	 * Opens ShopInfoActivity with the id and the shop, and before a successful load the shop extra
	 * is null.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("shopid", shopid);
			intent.putExtra("shop", shop);
			intent.setClass(ShopCartActivity.this, ShopInfoActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Serves the fragments already built in mFrags rather than creating them in getItem.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override public int getCount() {
			return mFrags.size();
		}

		@Override public CharSequence getPageTitle(int position) {
			System.err.println("********HomeActivity:getPageTitle=" + position);
			// Indexes titles by page position, and titles and mFrags both hold three entries.
			return titles[position];
		}

		@Override public Fragment getItem(int position) {

			return mFrags.get(position);
		}
	}
}

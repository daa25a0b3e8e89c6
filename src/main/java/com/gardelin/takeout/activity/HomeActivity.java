/*
 * Main screen: builds three page fragments and three tab entries, whose titles and selected and
 * unselected icons come from parallel arrays at the same index, and passes both lists to bindTabs.
 */
package com.gardelin.takeout.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.fragment.HomeFragment;
import com.gardelin.takeout.fragment.OrderFragment;
import com.gardelin.takeout.fragment.ProfileFragment;
import com.gardelin.takeout.model.TabEntity;

import java.util.ArrayList;

/**
 * 主页面：底部三个标签 首页、订单、我的，与 ViewPager 联动
 */
public class HomeActivity extends BaseActivity {

	/**
	 * The three arrays are read together by index, so they must keep equal lengths and the same
	 * order as the fragments added below.
	 */
	private String[] titles = { "首页", "订单", "我的" };
	private int[] mIconUnselectIds = { R.mipmap.tab_home_unselect, R.mipmap.tab_speech_unselect,
			R.mipmap.tab_more_unselect };
	private int[] mIconSelectIds = { R.mipmap.tab_home_select, R.mipmap.tab_speech_select,
			R.mipmap.tab_more_select };

	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	private ArrayList<Fragment> mFrags = new ArrayList<>();

	@Override protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);
		mFrags.add(new HomeFragment());
		mFrags.add(new OrderFragment());
		mFrags.add(new ProfileFragment());
		for (int i = 0; i < titles.length; i++) {
			mTabEntities.add(new TabEntity(titles[i], mIconSelectIds[i], mIconUnselectIds[i]));
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With three pages, a limit of 2 keeps both other pages alive while any one is shown, so
		// switching tabs never destroys a page.
		viewPager.setOffscreenPageLimit(2);
		bindTabs((CommonTabLayout) findViewById(R.id.bottom_tab), viewPager, mTabEntities, mFrags);
	}
}

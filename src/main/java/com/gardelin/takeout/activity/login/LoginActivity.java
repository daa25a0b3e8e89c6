/*
 * Login screen with password and SMS tabs, each backed by a fragment and linked through bindTabs.
 * The title bar's right button opens registration and closes this screen.
 */
package com.gardelin.takeout.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.fragment.login.MsgLoginFragment;
import com.gardelin.takeout.fragment.login.NormalLoginFragment;
import com.gardelin.takeout.model.TabEntity;

import java.util.ArrayList;

/**
 * 登录：密码登录、短信登录两个标签，右上角进入注册
 */
public class LoginActivity extends BaseActivity {

	private String[] titles = { "密码登录", "短信登录" };
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	private ArrayList<Fragment> mFrags = new ArrayList<>();

	@Override protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		mFrags.add(NormalLoginFragment.newInstance());
		mFrags.add(MsgLoginFragment.newInstance());
		for (String title : titles) {
			// Text-only tabs: both icon ids are 0, so no selected or unselected icon is given.
			mTabEntities.add(new TabEntity(title, 0, 0));
		}
		bindTabs((CommonTabLayout) findViewById(R.id.tabs), (ViewPager) findViewById(R.id.viewpager), mTabEntities, mFrags);
	}

	@Override protected void afterLoad(Bundle savedInstanceState) {
		// super runs first so the back button is wired before the title and right button are set.
		super.afterLoad(savedInstanceState);
		setAppTitle("登录");
		showRightButton("注册", new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				// Closing this screen means pressing back on registration does not return to
				// login.
				finish();
			}
		});
	}
}

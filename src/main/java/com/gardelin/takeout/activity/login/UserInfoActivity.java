/*
 * Profile screen: shows nickname and mobile from the application object and routes taps on the
 * nickname, password and address rows to their editing screens through one shared listener.
 */
package com.gardelin.takeout.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.address.ReceiveAddrActivity;

/**
 * 个人信息：昵称、手机号，进入修改昵称、修改密码、收货地址
 */
public class UserInfoActivity extends BaseActivity {

	private TextView txt_nickname, txt_mobile, txt_pwd, txt_addr;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_info);
		txt_nickname = (TextView) findViewById(R.id.txt_nickname);
		txt_nickname.setOnClickListener(listener);
		txt_mobile = (TextView) findViewById(R.id.txt_mobile);
		txt_pwd = (TextView) findViewById(R.id.txt_pwd);
		txt_pwd.setOnClickListener(listener);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_addr.setOnClickListener(listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 从修改昵称返回后显示新的昵称
		txt_nickname.setText("昵称：" + application.getCustomname());
		// The mobile is re-read on the same schedule, so a value changed in the application
		// appears when the user returns here.
		txt_mobile.setText("手机号：" + application.getMobile());
	}

	@Override
	protected void afterLoad(Bundle savedInstanceState) {
		super.afterLoad(savedInstanceState);
		setAppTitle("个人信息");
	}

	/**
	 * Assigned during construction, so it is already set when onAfterCreate attaches it to three
	 * views. The target is chosen by view id: nickname and password have their own screens, and
	 * any other id, here only txt_addr, opens the address list.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (v.getId() == R.id.txt_nickname) {
				intent.setClass(UserInfoActivity.this, ModifyNicknameActivity.class);
			} else if (v.getId() == R.id.txt_pwd) {
				intent.setClass(UserInfoActivity.this, ModifyPwdActivity.class);
			} else {
				intent.setClass(UserInfoActivity.this, ReceiveAddrActivity.class);
			}
			startActivity(intent);
		}
	};
}

/*
 * Last step of mobile registration: takes the mobile and code passed from RegisterActivity, checks
 * that both password fields are filled and equal, then posts mobile, password and code to the
 * register endpoint. On a 200 reply it logs in with the same mobile and password through the
 * inherited login call; any other reply shows the server's message and the screen stays open.
 */
package com.gardelin.takeout.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.CustomerDto;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CreateUserActivity extends BaseActivity {

	private TextView txt_pwd, txt_confirm_pwd;
	/**
	 * Both come from the launching intent extras and are sent unchanged alongside the new
	 * password.
	 */
	private String mobile, code;
	private Button btn_submit;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_create_user);
		mobile = getIntent().getExtras().getString("mobile");
		code = getIntent().getExtras().getString("code");
		System.err.println("手机号" + mobile);
		txt_pwd = (TextView) findViewById(R.id.txt_pwd);
		txt_confirm_pwd = (TextView) findViewById(R.id.txt_confirm_pwd);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(listener);
	}

	@Override
	protected void afterLoad(Bundle savedInstanceState) {
		super.afterLoad(savedInstanceState);
		setAppTitle("创建密码");
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(txt_pwd.getText())) {
				showMsg("请输入新密码");
			} else if (TextUtils.isEmpty(txt_confirm_pwd.getText())) {
				showMsg("请输入确认密码");
			} else {
				// pwd is final so the response handler can pass it to login; the comparison below
				// is exact, so "abc" and "abc " count as different.
				final String pwd = txt_pwd.getText() + "";
				String confirmPwd = txt_confirm_pwd.getText() + "";
				if (!pwd.equals(confirmPwd)) {
					showMsg("两次密码不一致");
				} else {
					showProgress("提交中...");
					RequestParams params = new RequestParams();
					params.put("mobile", mobile);
					params.put("pwd", txt_pwd.getText());
					params.put("code", code);
					HttpUtils.post(AppSettings.register, params,
							new TextHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									showMsg("注册失败");
									dismissProgress();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										String responseString) {
									Log.d("注册", responseString);
									CustomerDto dto = JsonHelper.fromJson(
											responseString, CustomerDto.class);
									if (dto.code == 200) {
										// dismissProgress below runs right after login is started,
										// in both the success and the error branch.
										login(mobile, pwd, true);
									} else {
										showMsg(dto.message);
									}
									dismissProgress();
								}
							});
				}
			}
		}
	};
}

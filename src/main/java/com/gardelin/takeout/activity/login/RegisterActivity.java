/*
 * First step of mobile registration: the user enters a number and requests a code, which starts a
 * one-second countdown on the code button and posts the number to the send-code endpoint behind a
 * progress dialog. Submitting needs only a non-empty code; it passes mobile and code on to
 * CreateUserActivity and closes this screen.
 */
package com.gardelin.takeout.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

	private Button btn_getcode, btn_submit;
	private TextView txt_mobile, txt_code;

	private Timer timer;
	private TimerTask task;
	private boolean taskScheduled = false;
	/**
	 * Ticks since the last code request; 0 right after a request, reaching 60 about a minute
	 * later.
	 */
	private int count = 0;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);

		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(listener);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(listener);
		txt_mobile = (TextView) findViewById(R.id.txt_mobile);
		txt_code = (TextView) findViewById(R.id.txt_code);

		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				RegisterActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Worked: one tick after a request count is 1 and the button reads 59;
						// from count 60 on the button is enabled again with the resend text.
						count++;
						if (count < 60) {
							btn_getcode.setText((60 - count) + "秒之后重新获取");
							btn_getcode.setEnabled(false);
						} else {
							btn_getcode.setEnabled(true);
							btn_getcode.setText("重新发送");
						}
					}
				});
			}
		};
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_getcode) {
				if (isEmpty(txt_mobile)) {
					showMsg("请输入手机号码");
				} else {
					count = 0;
					// The countdown task can only be scheduled once; later requests just restart the count
					if (!taskScheduled) {
						timer.schedule(task, 0, 1000);
						taskScheduled = true;
					}
					// Shown while the send-code request is in flight; both callbacks dismiss it.
					showProgress("获取验证码");
					RequestParams params = new RequestParams();
					params.put("mobile", txt_mobile.getText());
					HttpUtils.post(AppSettings.sendcode, params,
							new TextHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									showMsg("获取验证码失败，请重试");
									dismissProgress();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										String responseString) {
									Log.i("code", "sendcode response received");
									dismissProgress();
								}
							});
				}
			} else if (v.getId() == R.id.btn_submit) {
				// Only the code field is checked here; the mobile text is forwarded as it stands.
				if (TextUtils.isEmpty(txt_code.getText())) {
					showMsg("请输入验证码");
				} else {
					// 验证码随注册一起交给服务端核对
					Intent intent = new Intent();
					intent.putExtra("mobile", txt_mobile.getText() + "");
					intent.putExtra("code", txt_code.getText() + "");
					intent.setClass(RegisterActivity.this,
							CreateUserActivity.class);
					startActivity(intent);
					// Finishing removes this screen from the back stack, so back navigation from
					// the next screen skips it; onDestroy then cancels the timer.
					RegisterActivity.this.finish();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the timer thread so the scheduled task no longer posts to this activity.
		timer.cancel();
		super.onDestroy();
	}
}

/*
 * Finishes a third-party sign-in by tying a mobile number to it: the launching intent supplies a
 * type ("weixin", "weibo" or "qq") and a map of provider fields, which are shown as key=value
 * text. Requesting a code starts a one-second countdown on the code button and posts the number to
 * the send-code endpoint. Submitting picks the provider id and name by type and posts them with
 * the number and code to the third-party register endpoint. On a 200 reply the returned customer
 * is saved to preferences, the push registration id is sent, and the screen closes in that
 * callback.
 */
package com.gardelin.takeout.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.BaseDto;
import com.gardelin.takeout.dto.CustomerDto;
import com.gardelin.takeout.inters.ICallBack;
import com.gardelin.takeout.model.Customer;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BindMobileActivity extends BaseActivity {

	private Button btn_getcode, btn_submit;
	private TextView txt_mobile, txt_code, txt_msg;
	/**
	 * Provider key from the intent; a value other than the three checked in the submit branch
	 * leaves all three ids and the name empty.
	 */
	private String type = "";
	private Bundle bundle;
	/**
	 * Provider fields used for weixin and weibo; the qq branch reads its id and name straight from
	 * the bundle instead.
	 */
	private HashMap<String, Object> map;
	/**
	 * Ticks since the last code request; getMsgCode resets it to 0 and each timer tick adds one.
	 */
	private int count = 0;
	private Timer timer;

	private TimerTask task;
	private boolean taskScheduled = false;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_mobile);
		bundle = getIntent().getExtras();
		type = bundle.getString("type");
		map = (HashMap<String, Object>) bundle.getSerializable("map");
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(listener);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(listener);
		txt_code = (TextView) findViewById(R.id.txt_code);
		txt_mobile = (TextView) findViewById(R.id.txt_mobile);

		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				BindMobileActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runs on the UI thread, so count and the button are only touched there.
						// Worked: three ticks after a request count is 3 and the button reads
						// "57s…"; from count 60 on the button is enabled with the resend text, and
						// later ticks repeat that state until onDestroy cancels the timer.
						count++;
						if (count < 60) {
							btn_getcode.setText((60 - count) + "s重新获取");
							btn_getcode.setEnabled(false);
						} else {
							btn_getcode.setEnabled(true);
							btn_getcode.setText("重新发送");
						}
					}
				});
			}
		};
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		// Needs the intent extras to hold a "map" entry, since printMap iterates it directly.
		txt_msg.setText(printMap(map));
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_getcode) {
				getMsgCode();
			} else if (v.getId() == R.id.btn_submit) {
				if (TextUtils.isEmpty(txt_mobile.getText())) {
					showMsg("请输入手机号码");
				} else if (TextUtils.isEmpty(txt_code.getText())) {
					showMsg("请输入验证码");
				} else {
					// 验证码随注册一起交给服务端核对
					String name = "", weixinid = "", weiboid = "", qqid = "";
					if ("weixin".equals(type)) {
						// String concatenation turns each map value into text; weixin uses openid
						// and nickname, weibo uses id and screen_name.
						weixinid = map.get("openid") + "";
						name = map.get("nickname") + "";
					} else if ("weibo".equals(type)) {
						weiboid = map.get("id") + "";
						name = map.get("screen_name") + "";
					} else if ("qq".equals(type)) {
						qqid = bundle.getString("qqid");
						name = bundle.getString("name");
					}
					thirdRegister(name, txt_mobile.getText() + "", weixinid,
							weiboid, qqid);
				}
			}

		}

	};

	private void getMsgCode() {
		if (TextUtils.isEmpty(txt_mobile.getText())) {
			showMsg("请输入手机号码");
		} else {
			// Resetting to 0 makes the next tick show 59 again, even while an earlier countdown is
			// still running.
			count = 0;
			// The countdown task can only be scheduled once; later requests just restart the count
			if (!taskScheduled) {
				timer.schedule(task, 0, 1000);
				taskScheduled = true;
			}
			RequestParams params = new RequestParams();
			params.put("mobile", txt_mobile.getText());
			// The reply body is ignored; only a failed request shows a message, and the countdown
			// keeps running either way.
			HttpUtils.post(AppSettings.sendcode, params,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							showMsg("获取验证码失败，请重试");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
						}
					});
		}
	}

	/**
	 * Joins each entry as key=value; in HashMap iteration order, so {openid=a, nickname=b} may
	 * yield "nickname=b;openid=a;". An empty map yields "".
	 */
	private String printMap(HashMap<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		Set<String> keySet = map.keySet();
		for (String string : keySet) {
			sb.append(string + "=" + map.get(string) + ";");
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so the countdown task stops posting to this destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Empty provider ids are left out of the request, so only the id matching the current type is
	 * sent; name, mobile and code are always sent.
	 */
	private void thirdRegister(String name, String mobile, String weixinid,
			String weiboid, String qqid) {
		showProgress("注册中...");
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("code", txt_code.getText());
		if (!TextUtils.isEmpty(weixinid))
			params.put("weixinid", weixinid);
		if (!TextUtils.isEmpty(weiboid))
			params.put("weiboid", weiboid);
		if (!TextUtils.isEmpty(qqid))
			params.put("qqid", qqid);

		HttpUtils.post(AppSettings.thirdregister, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						showMsg("注册失败，请重试");
						dismissProgress();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						CustomerDto dto = JsonHelper.fromJson(responseString,
								CustomerDto.class);
						// Only code 200 counts as success; any other code shows the server's
						// message and keeps the screen open.
						if (dto.code == 200) {
							final Customer customer = dto.data;
							// Stores the returned customer as the logged-in user; pwd is set to
							// the fixed "-1" rather than a typed password, and a null image
							// becomes "". commit writes before the push id update below starts.
							preferences
									.edit()
									.putInt("customid", customer.getCustomid())
									.putString("name", customer.getName())
									.putString("mobile", customer.getMobile())
									.putString("weixinid",
											customer.getWeixinid())
									.putString("weiboid", customer.getWeiboid())
									.putString("qqid", customer.getQqid())
									.putString("pwd", "-1")
									.putString("addr", customer.getAddr())
									.putInt("ismember", customer.getIsmember())
									.putString(
											"img",
											customer.getImg() == null ? ""
													: customer.getImg())

									.putBoolean("islogin", true).commit();
							// Closing waits for this callback, while dismissProgress below runs as
							// soon as the call is made.
							application.updateregid(application.getCustomid(),
									JPushInterface.getRegistrationID(BindMobileActivity.this),new ICallBack() {
										
										@Override
										public void callBack(BaseDto s) {
											BindMobileActivity.this.finish();
										}
									});

						} else {
							showMsg(dto.message);
						}
						dismissProgress();
					}
				});
	}
}

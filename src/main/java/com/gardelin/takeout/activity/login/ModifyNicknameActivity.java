/*
 * Changes the signed-in user's display name: after checking the field is not empty it posts the
 * stored mobile and the new name to the update-nickname endpoint. A 200 reply copies the name into
 * preferences under "name" and closes the screen; a failed request or any other code shows the
 * same error and leaves the screen open for a retry.
 */
package com.gardelin.takeout.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.BaseDto;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ModifyNicknameActivity extends BaseActivity {

	private TextView txt_nickname;
	private Button btn_submit;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_nickname);
		txt_nickname = (TextView) findViewById(R.id.txt_nickname);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(txt_nickname.getText())) {
					showMsg("请输入昵称");
				} else {
					showProgress("提交中...");
					RequestParams params = new RequestParams();
					// The user is identified by the mobile held in the application object, not by
					// any field on this screen.
					params.put("mobile", application.getMobile());
					params.put("name", txt_nickname.getText());
					HttpUtils.post(AppSettings.updatenickname, params,
							new TextHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									showMsg("昵称修改失败");
									dismissProgress();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										String responseString) {
									BaseDto dto = JsonHelper.fromJson(
											responseString, BaseDto.class);
									if (dto.code == 200) {
										// The saved name is read from the field when the reply
										// arrives, so it is whatever the field holds at that
										// moment.
										preferences
												.edit()
												.putString(
														"name",
														txt_nickname.getText()
																.toString())
												.commit();
										// Dismissed before finish so the dialog is closed while
										// the activity is still alive.
										dismissProgress();
										finish();
									} else {
										showMsg("昵称修改失败");
										dismissProgress();
									}
								}
							});
				}
			}
		});
	}

	@Override
	protected void afterLoad(Bundle savedInstanceState) {
		super.afterLoad(savedInstanceState);
		setAppTitle("修改昵称");
	}
}

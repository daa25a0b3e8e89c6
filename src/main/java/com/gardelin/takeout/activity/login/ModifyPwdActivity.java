/*
 * Sets a new password for the signed-in user: both fields must be non-empty and match exactly,
 * then the stored mobile and the new password are posted to the update-password endpoint. On a 200
 * reply the new password is also written to preferences under "pwd" and the screen closes;
 * otherwise a generic failure message is shown and the user can try again.
 */
package com.gardelin.takeout.activity.login;

import android.os.Bundle;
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

public class ModifyPwdActivity extends BaseActivity {

	private TextView txt_pwd, txt_confirm_pwd;
	private Button btn_submit;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_pwd);
		txt_pwd = (TextView) findViewById(R.id.txt_pwd);
		txt_confirm_pwd = (TextView) findViewById(R.id.txt_confirm_pwd);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isEmpty is the inherited helper taking a view; the equality check below compares
				// the texts as strings, so case and spaces matter.
				if (isEmpty(txt_pwd)) {
					showMsg("请输入新密码");
				} else if (isEmpty(txt_confirm_pwd)) {
					showMsg("请输入确认密码");
				} else if (!txt_pwd.getText().toString()
						.equals(txt_confirm_pwd.getText().toString())) {
					showMsg("两次密码不一致");
				} else {
					showProgress("处理中....");
					RequestParams params = new RequestParams();
					params.put("mobile", application.getMobile());
					params.put("pwd", txt_pwd.getText());
					HttpUtils.post(AppSettings.updatepwd, params,
							new TextHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									showMsg("修改失败");
									dismissProgress();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										String responseString) {
									BaseDto dto = JsonHelper.fromJson(
											responseString, BaseDto.class);
									if (dto.code == 200) {
										// Written only after the server accepts the change, so the
										// stored password is replaced only on success.
										preferences
												.edit()
												.putString(
														"pwd",
														txt_pwd.getText()
																.toString())
												.commit();
										finish();
									} else {
										showMsg("修改失败");
									}
									// Runs in both branches, after finish in the success case.
									dismissProgress();
								}
							});
				}
			}
		});
	}

	@Override
	protected void afterLoad(Bundle savedInstanceState) {
		super.afterLoad(savedInstanceState);
		setAppTitle("修改密码");
	}
}

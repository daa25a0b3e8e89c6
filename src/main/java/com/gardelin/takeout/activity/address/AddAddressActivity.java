/*
 * Collects a new delivery address from four text fields and posts it to the address service when
 * the title bar's save button is tapped. The fields are checked in form order, and the first empty
 * one stops the save with its own prompt. Otherwise a progress indicator appears, the four values
 * and the customer id go out as request parameters, and the screen closes only when the reply's
 * code is 200.
 */
package com.gardelin.takeout.activity.address;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/**
 * 新增地址
 */
public class AddAddressActivity extends BaseActivity {
    /**
     * The four inputs in form order: contact name, mobile number, address and house number,
     * matching the prompt shown when each is empty.
     */
    private TextView txt1, txt2, txt3, txt4;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
    }

    @Override
    protected void afterLoad(Bundle savedInstanceState) {
        super.afterLoad(savedInstanceState);
        setAppTitle("新增收货地址");
        showRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Appending "" turns the field's CharSequence into a String; the value is read
                // before its emptiness check but only used once all four checks pass.
                String name = txt1.getText() + "";
                if (isEmpty(txt1)) {
                    showMsg("请填写联系人");
                    return;
                }
                String mobile = txt2.getText() + "";
                if (isEmpty(txt2)) {
                    showMsg("请填写手机号");
                    return;
                }
                String addr = txt3.getText() + "";
                if (isEmpty(txt3)) {
                    showMsg("请填写地址");
                    return;
                }
                String adddes = txt4.getText() + "";
                if (isEmpty(txt4)) {
                    showMsg("请填写门牌号");
                    return;
                }
                // Longitude and latitude are always sent as "-1"; this screen reads no location.
                String lng = "-1";
                String lat = "-1";
                showProgress("保存中...");
                RequestParams params = new RequestParams();
                params.put("name", name);
                params.put("customid", application.getCustomid());
                params.put("mobile", mobile);
                params.put("addr", addr);
                params.put("adddes", adddes);
                params.put("lng", lng);
                params.put("lat", lat);
                HttpUtils.post(AppSettings.addAddress, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // The progress indicator is dismissed in both the failure and success
                        // handlers, so it never stays on screen after a reply.
                        showMsg("保存失败");
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("addAddr", responseString);
                        BaseDto dto = JsonHelper.fromJson(responseString, BaseDto.class);
                        // Any other code leaves the form open with its entries intact and shows no
                        // message, so the user can tap save again.
                        if (dto.code == 200) {
                            finish();
                        }
                        dismissProgress();
                    }
                });
            }
        });
    }
}

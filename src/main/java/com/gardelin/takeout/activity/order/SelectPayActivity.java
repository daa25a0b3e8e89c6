/*
 * Payment screen for one order. The order extra supplies the shop name and amount shown, and the
 * orderid extra is posted to the Alipay or the WeChat Pay endpoint depending on the button tapped.
 * Both requests share PayHandler, which on HTTP failure hides the progress dialog and shows the
 * unpaid text, and on success hands the body to the chosen channel. Alipay then runs PayTask on a
 * worker thread and reports back on the UI thread; WeChat sends a PayReq built from the server's
 * fields. Outcomes only change txt_msg.
 */
package com.gardelin.takeout.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.AlipayResultDto;
import com.gardelin.takeout.dto.WeixinResultDto;
import com.gardelin.takeout.dto.WeixinSuccessDto;
import com.gardelin.takeout.model.Orders;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

/**
 * 选择支付方式：支付宝或微信，页面显示支付结果
 */
public class SelectPayActivity extends BaseActivity {

    private String orderid;
    private TextView txt_shopname, txt_amount, txt_msg;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_pay);
        // Both the serialized order and a separate orderid string must be in the intent; the order
        // is used only for display, and without it order is null and the setText calls below
        // throw.
        Orders order = (Orders) getIntent().getSerializableExtra("order");
        orderid = getIntent().getStringExtra("orderid");
        txt_shopname = (TextView) findViewById(R.id.txt_shopname);
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        txt_shopname.setText(order.getShopname());
        txt_amount.setText("支付金额：¥" + order.getAmount());
        findViewById(R.id.btn_alipay).setOnClickListener(listener);
        findViewById(R.id.btn_weixin).setOnClickListener(listener);
    }

    @Override
    protected void afterLoad(Bundle savedInstanceState) {
        super.afterLoad(savedInstanceState);
        setAppTitle("选择支付方式");
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RequestParams params = new RequestParams();
            params.put("orderid", orderid);
            // The dialog stays up until a later step dismisses it: on HTTP failure, on a non-200
            // code, when PayTask returns, or at the start of weixinpay.
            showProgress("支付中...");
            if (view.getId() == R.id.btn_alipay) {
                HttpUtils.post(AppSettings.alipay, params, new PayHandler() {
                    @Override
                    void pay(String responseString) {
                        alipay(JsonHelper.fromJson(responseString, AlipayResultDto.class));
                    }
                });
            } else {
                HttpUtils.post(AppSettings.weixinpay, params, new PayHandler() {
                    @Override
                    void pay(String responseString) {
                        weixinpay(JsonHelper.fromJson(responseString, WeixinResultDto.class));
                    }
                });
            }
        }
    };

    /**
     * Shared by both channels so failure handling is written once; each subclass only supplies
     * pay, which gets the raw response body on success.
     */
    private abstract class PayHandler extends TextHttpResponseHandler {
        abstract void pay(String responseString);

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            dismissProgress();
            showResult(false);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            pay(responseString);
        }
    }

    /**
     * 支付宝要在子线程里调用，resultStatus 为 9000 表示支付成功
     */
    private void alipay(AlipayResultDto dto) {
        // 200 is the server's success code; any other code shows the server's message and ends in
        // the unpaid state.
        if (dto.code != 200) {
            dismissProgress();
            showMsg(dto.message);
            showResult(false);
            return;
        }
        final String orderInfo = dto.data;
        // The worker thread only produces the result string; the dialog and text are touched again
        // only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(SelectPayActivity.this).pay(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Success is a substring match on the returned text, so any other result
                        // shows the unpaid message.
                        showResult(result.contains("resultStatus={9000}"));
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付：把服务端返回的参数交给微信
     */
    private void weixinpay(WeixinResultDto dto) {
        // Dismissed at the start because every path below finishes without waiting on the network.
        dismissProgress();
        if (dto.code != 200) {
            showMsg(dto.message);
            showResult(false);
            return;
        }
        WeixinSuccessDto data = dto.data;
        // The server's app id both creates and registers the API instance before the request is
        // sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, data.appid);
        api.registerApp(data.appid);
        // Every PayReq field is copied unchanged from the server's reply; nothing is computed on
        // the device.
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.packageValue = data.packageValue;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        // false means the request was not handed to WeChat and shows unpaid. true only means it
        // was handed over, so the text asks the user to finish there rather than claiming success.
        if (!api.sendReq(req)) {
            showResult(false);
        } else {
            txt_msg.setText("请在微信中完成支付");
        }
    }

    private void showResult(boolean paid) {
        // The only place the two outcome texts are set.
        txt_msg.setText(paid ? "支付成功" : "支付未完成");
    }
}

// Stand-in for the Alipay SDK (not served by any registry): there is no payment service here, so every
// payment answers unpaid (resultStatus 6001, the user did not pay).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={未支付：没有可用的支付服务};result={}";
    }
}

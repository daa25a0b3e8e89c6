/*
 * Shop details screen: shows name, address, phone, hours and notice. They come straight from a
 * serialized shop extra or, when that is absent, from a shopDetail request keyed by the shopid
 * extra. Both paths end in bindShop, so the labels look the same either way.
 */
package com.gardelin.takeout.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.ShopDto;
import com.gardelin.takeout.model.Shops;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 商家信息。shop 为空时（详情还没加载完就点了头部），按 shopid 加载详情
 */
public class ShopInfoActivity extends BaseActivity {

	private TextView txt_shopname, txt_addr, txt_tel, txt_time, txt_notice;

	@Override protected void onAfterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_info);
		txt_shopname = (TextView) findViewById(R.id.txt_shopname);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_tel = (TextView) findViewById(R.id.txt_tel);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_notice = (TextView) findViewById(R.id.txt_notice);
		Shops shop = (Shops) getIntent().getSerializableExtra("shop");
		if (shop != null) {
			bindShop(shop);
		} else {
			// getIntExtra gives 0 when shopid is missing, and that 0 is posted as it is.
			loadData(getIntent().getIntExtra("shopid", 0));
		}
	}

	@Override protected void afterLoad(Bundle savedInstanceState) {
		super.afterLoad(savedInstanceState);
		setAppTitle("商家信息");
	}

	private void bindShop(Shops shop) {
		txt_shopname.setText(shop.getShopname());
		txt_addr.setText("地址：" + shop.getAddr());
		txt_tel.setText("电话：" + shop.getTel());
		// The two busitime values are joined by one space, e.g. 09:00 and 21:00 give 营业时间：09:00
		// 21:00.
		txt_time.setText("营业时间：" + shop.getBusitime1() + " " + shop.getBusitime2());
		txt_notice.setText("公告：" + shop.getNotice());
	}

	private void loadData(int shopid) {
		showProgress("加载中...");
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		HttpUtils.post(AppSettings.shopDetail, params, new TextHttpResponseHandler() {
			@Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showMsg("加载失败");
				dismissProgress();
			}

			@Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ShopDto dto = JsonHelper.fromJson(responseString, ShopDto.class);
				// A non-200 code leaves the labels as the layout set them and shows the server's
				// message; the dialog is dismissed on every outcome.
				if (dto.code == 200) {
					bindShop(dto.data);
				} else {
					showMsg(dto.message);
				}
				dismissProgress();
			}
		});
	}
}

/*
 * Collects the cart's goods and shop id from the launching intent, then fetches shop details and
 * the customer's default address over HTTP and starts a one-shot location request, all from
 * onAfterCreate. loadShopDetail fills shop and calls bindControl to draw the item rows and fee
 * totals; loadDefaultAddr, or a result from the address picker, fills addr. Submitting builds an
 * Orders object from shop, addr, the location fields lat and lng and the goods list, posts it as
 * JSON, and on a 200 reply opens SelectPayActivity with the order and closes this screen.
 */
package com.gardelin.takeout.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.address.ReceiveAddrActivity;
import com.gardelin.takeout.dto.AddressDto;
import com.gardelin.takeout.dto.ShopDto;
import com.gardelin.takeout.dto.SubmitOrderDto;
import com.gardelin.takeout.model.Address;
import com.gardelin.takeout.model.Goods;
import com.gardelin.takeout.model.Orderdetails;
import com.gardelin.takeout.model.Orders;
import com.gardelin.takeout.model.Shops;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

/**
 * Order confirmation screen; the fields below are shared between the network callbacks, the
 * location listener and the submit handler.
 */
public class SubmitOrderActivity extends BaseActivity {

    /**
     * Shop id passed in by the caller under the key "shopid"; sent to both the shop-detail and
     * add-order requests.
     */
    private int shopid;

    private TextView txt_shopname; //店铺名
    private TextView txt_packagefee; //包装费
    private TextView txt_deliverfee; //配送费
    private TextView txt_total; //总计
    private TextView txt_amount; //金额
    private TextView txt_addr; //地址
    private TextView txt_mobile; //联系方式
    private TextView txt_arriveTime; //到达时间
    private TextView txt_djq;  //代金券
    private TextView txt_account; //账号
    private Button btn_submit; //提交订单
    private LinearLayout l_detail; //列表
    private LinearLayout l_addr; //收货地址

    /**
     * Cart items from the intent; each Goods carries its own count, which drives both the
     * displayed subtotal and the order detail lines.
     */
    private ArrayList<Goods> goods;
    private LayoutInflater inflater;
    /**
     * Fees start at 0 and are only replaced when bindControl runs after a successful shop-detail
     * reply.
     */
    private double deliverFee=0;
    private double packageFee=0;
    /**
     * Empty Shops until the shop-detail request succeeds, so an order submitted earlier takes its
     * shop name and phone from this empty object.
     */
    private Shops shop=new Shops();

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_order);
        inflater = LayoutInflater.from(this);
        // Expects extras to be present; the "detail" list and "shopid" must both be put by the
        // launching activity.
        Bundle b=this.getIntent().getExtras();
        goods= (ArrayList<Goods>) b.getSerializable("detail");
        shopid=b.getInt("shopid");

        txt_addr= (TextView) findViewById(R.id.txt_addr);
        txt_mobile= (TextView) findViewById(R.id.txt_mobile);
        txt_arriveTime= (TextView) findViewById(R.id.txt_arriveTime);

        txt_djq= (TextView) findViewById(R.id.txt_djq);
        txt_shopname= (TextView) findViewById(R.id.txt_shopname);
        txt_packagefee= (TextView) findViewById(R.id.txt_packagefee);
        txt_deliverfee= (TextView) findViewById(R.id.txt_deliverfee);
        txt_total= (TextView) findViewById(R.id.txt_total);
        txt_amount= (TextView) findViewById(R.id.txt_amount);
        txt_account= (TextView) findViewById(R.id.txt_account);
        l_detail=(LinearLayout)findViewById(R.id.l_detail);

        l_addr=(LinearLayout)findViewById(R.id.l_addr);
        l_addr.setOnClickListener(listener);
        btn_submit= (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(listener);

        //加载定位
        initBaidu();

        //加载收货地址
        loadDefaultAddr();

        //加载shop信息
        loadShopDetail();
    }
    //加载shop信息
    private void loadShopDetail(){
        // Posts shopid and, only when the reply's code is 200, replaces shop and redraws the
        // summary; the progress dialog is dismissed on every path.
        showProgress("加载数据...");
        RequestParams params = new RequestParams();
        params.put("shopid",shopid);

        HttpUtils.post(AppSettings.shopDetail, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ShopDto r= JsonHelper.fromJson(responseString,ShopDto.class);
               // Any other code leaves shop and the fee fields unchanged.
               if(r.code==200){
                   shop=r.data;
                   bindControl();
               }
                dismissProgress();
            }
        });
    }

    //加载默认地址
    private void loadDefaultAddr(){
        // Requests the customer's default address; when the reply has code 200 and a non-null
        // address, it becomes addr and is shown, otherwise addr stays as it was.
        showProgress("加载数据...");
        RequestParams params = new RequestParams();
        params.put("customid",application.getCustomid());

        HttpUtils.post(AppSettings.myDefaultAddr, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("地址",responseString);
                AddressDto r= JsonHelper.fromJson(responseString,AddressDto.class);
                if(r.code==200){
                    addr=r.data;
                    if(addr!=null){
                        txt_addr.setText(addr.getAdddes());
                        txt_mobile.setText(addr.getName()+" "+addr.getMobile());
                    }
                }
                dismissProgress();
            }
        });
    }

    /**
     * Rebuilds the summary from shop and goods: fees are copied into the fields that addOrder
     * later reuses, and every item adds price times count to the total.
     */
    private void bindControl(){
        deliverFee=shop.getDeliverfee();
        packageFee=shop.getPackagefee();
        // Amount starts from the two fees so the total shown includes them; for example fees 3 and
        // 1 with items 12 x2 and 5 x1 give 3+1+24+5 = 33.0.
        double amount=deliverFee+packageFee;
        txt_shopname.setText(shop.getShopname());
        txt_packagefee.setText("¥" + packageFee);
        txt_deliverfee.setText("¥" + deliverFee);
        // Clears earlier rows so a repeated call does not duplicate items.
        l_detail.removeAllViews();
       if(goods!=null) {
           for (Goods g : goods) {
               View v = inflater.inflate(R.layout.item_order_goods_detail, null);
               TextView tv1 = (TextView) v.findViewById(R.id.txt1);
               TextView tv2 = (TextView) v.findViewById(R.id.txt2);
               TextView tv3 = (TextView) v.findViewById(R.id.txt3);
               tv1.setText(g.getGoodsname());
               tv2.setText("x" + g.count);
               // Line subtotal is price times count, computed as a double.
               tv3.setText("¥" + g.getGoodsprice() * g.count);
               amount += g.getGoodsprice() * g.count;
               l_detail.addView(v);
           }
           // Both totals are only written when goods is non-null, so with no goods they keep their
           // layout text.
           txt_total.setText("总计： ¥" + amount);
           txt_amount.setText(""+amount);

       }
    }

    /**
     * Refuses to submit until an address is chosen; otherwise builds the order and posts it as
     * JSON.
     */
    private void addOrder(){
        if(addr==null){
            showMsg("请选择收货地址");
        }
        else
        {
            showProgress("订单提交中...");
            final Orders order = new Orders();
            order.setShopid(shopid);
            order.setShopname(shop.getShopname());
            order.setShoptel(shop.getTel());
            order.setCustomid(application.getCustomid());
            order.setName(addr.getName());
            order.setMobile(addr.getMobile());
            order.setAddr(addr.getAddr());
            // Coordinates are sent as text; they are 0.0 until the location listener fills them
            // and -1.0 after one of its failure cases.
            order.setAddrlat("" + lat);
            order.setAddrlng("" + lng);
            order.setOrderdate(new Date());
            order.setDes("");
            order.setDistance("0");
            order.setMemo("");
            order.setPaytype("0");
            order.setIsuse(0);
            order.setOrderstate(0);
            order.setDisamount(0.0);
            order.setIsrate(0);
            order.setIspay(0);
            //设置详细信息
            order.setDetails(new ArrayList<Orderdetails>());
            // Total counts item units and amount repeats bindControl's sum: with counts 2 and 1,
            // total is 3 and amount is the fees plus 24 plus 5.
            int total=0;
            double amount=deliverFee+packageFee;
            for (Goods g : goods) {
                Orderdetails d=new Orderdetails();
                d.setGoodsid(g.getGoodsid());
                d.setGoodscount(g.count);
                order.getDetails().add(d);
                total+=g.count;
                amount+=g.count*g.getGoodsprice();
            }
            order.setAmount(amount);
            order.setTotal(total);
            // Fees are read from shop again instead of from deliverFee and packageFee; both hold
            // the same values once bindControl has run.
            order.setDeliveryfee(shop.getDeliverfee());
            order.setPackagefee(shop.getPackagefee());

            String js=JsonHelper.toJson(order);

            // The customer id is passed as a separate argument alongside the JSON body.
            HttpUtils.postJson(this,AppSettings.addOrder,""+application.getCustomid(), js, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showMsg("订单提交失败，请重试");
                    dismissProgress();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i("ordersubmit",responseString);
                    SubmitOrderDto r= JsonHelper.fromJson(responseString,SubmitOrderDto.class);
                    // Only a 200 code moves on; any other code just closes the progress dialog and
                    // leaves the screen open for another attempt.
                    if(r.code==200) {
                        // r.data is parsed into the Integer order id before the order is handed to
                        // the next screen.
                        order.setOrderid(new Integer(r.data));
                        //转向
                        Intent it = new Intent();
                        it.putExtra("order", order);
                        it.putExtra("orderid", r.data);
                        it.setClass(SubmitOrderActivity.this, SelectPayActivity.class);
                        startActivity(it);
                        // Closing this screen means pressing back from payment does not return to
                        // the submit form.
                        finish();
                    }
                    dismissProgress();
                }
            });
        }
    }

    @Override
    protected void afterLoad(Bundle savedInstanceState) {
        super.afterLoad(savedInstanceState);
        setAppTitle("提交订单");
    }

    /**
     * One listener serves both the address row and the submit button and tells them apart by view
     * id.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.l_addr){
                Intent it = new Intent();
                it.setClass(SubmitOrderActivity.this,ReceiveAddrActivity.class);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(it,100);
            }
            else if(view.getId() == R.id.btn_submit){
                addOrder();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a picker reply with request code 100 and result code 200 is accepted; anything else
        // leaves addr unchanged.
        if(requestCode==100&&resultCode==200){
            if(data!=null){
                // The picked address overrides the default loaded earlier and is shown the same
                // way.
                Address a=(Address)data.getExtras().getSerializable("addr");
                if(a!=null){
                    addr=a;
                    txt_addr.setText(a.getAdddes());
                    txt_mobile.setText(a.getName()+" "+a.getMobile());
                }
            }
        }
    }

    /**
     * Null until a default address or a picked one arrives; addOrder checks it before submitting.
     */
    private Address addr;

    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Set by MyLocationListener; these stay 0 when no location result has arrived before
     * submission.
     */
    private double lat;
    private double lng;


    @Override
    protected void onDestroy() {
        // Stops the location client created in initBaidu, which onAfterCreate always calls, so the
        // client exists here.
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * The listener must be registered and options set before start, so a one-shot request begins
     * with the right settings.
     */
    private void initBaidu(){
        //声明LocationClient类
        mLocationClient = new LocationClient(this);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
    }


    /**
     * High-accuracy mode with GPS enabled, coordinates in bd09ll, and address, description and POI
     * data included in the result.
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//设置发起定位请求的间隔，0为仅定位一次
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位服务进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }


    /**
     * Handles the single location callback: success types copy the coordinates, the listed failure
     * types store -1, and every handled type stops the client.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.i("order-location",bdLocation.getLatitude()+"--"+bdLocation.getLongitude());

            // Each success branch repeats the same assignment; only the type check differs.
            if (bdLocation.getLocType() == 61) {//GPS
                lat=bdLocation.getLatitude();
                lng=bdLocation.getLongitude();
                mLocationClient.stop();
            } else if (bdLocation.getLocType() == 161) {//网络定位结果
                lat=bdLocation.getLatitude();
                lng=bdLocation.getLongitude();
                mLocationClient.stop();
            } else if (bdLocation.getLocType() == 66) {//离线定位结果
                lat=bdLocation.getLatitude();
                lng=bdLocation.getLongitude();
                mLocationClient.stop();
            } else if (bdLocation.getLocType() == 167) {//服务端网络定位失败

                // -1 marks the coordinates as unknown; types not listed here change nothing and
                // leave the client running.
                lat=-1;
                lng=-1;
                mLocationClient.stop();
            } else if (bdLocation.getLocType() == 63) {//网络不通
                lat=-1;
                lng=-1;
                mLocationClient.stop();
            } else if (bdLocation.getLocType() == 62) {//无法获取有效定位依据
                lat=-1;
                lng=-1;
                mLocationClient.stop();
            }
        }

    }

}

/*
 * Lists the current customer's saved delivery addresses and hands a chosen one back to the screen
 * that started this one. The shared list backs the adapter. loadData replaces its contents from
 * the server on every onStart and on each pull-to-refresh, so an address saved on the add screen
 * appears once this screen is visible again. Tapping a row returns that Address under "addr" with
 * result code 200 and closes the screen, and the title bar button opens the add-address form.
 */
package com.gardelin.takeout.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.adapter.AddrAdapter;
import com.gardelin.takeout.dto.AddressListDto;
import com.gardelin.takeout.model.Address;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ReceiveAddrActivity extends BaseActivity {
    private MaterialRefreshLayout swipe;
    private ListView listView;
    private AddrAdapter adapter;
    /**
     * Shared with the adapter and changed in place before notifyDataSetChanged, so it must stay
     * the same list object the adapter was built with.
     */
    private List<Address> list = new ArrayList<>();
    /**
     * Only page 1 is ever requested, because nothing here changes this value.
     */
    private int pageNo = 1;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_addr);
        this.swipe = (MaterialRefreshLayout) findViewById(R.id.swipe);
        this.swipe.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadData();
            }
        });
        this.listView = (ListView) findViewById(R.id.listView);
        this.adapter = new AddrAdapter(this, list);
        this.listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = (Address) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("addr", address);
                // The caller must check for result code 200, not RESULT_OK, and read the "addr"
                // extra.
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart, not once at creation, is what refreshes the list after returning
        // from the add form.
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("customid", application.getCustomid());
        params.put("pageNo", pageNo);
        HttpUtils.post(AppSettings.listAddress, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showMsg("地址获取失败");
                swipe.finishRefresh();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("addr", "responseString");
                AddressListDto dto = JsonHelper.fromJson(responseString, AddressListDto.class);
                // The list is replaced only on a 200 reply, so a failure or any other code keeps
                // the addresses already shown; a 200 reply with null data empties it.
                if (dto.code == 200) {
                    list.clear();
                    if (dto.data != null) {
                        list.addAll(dto.data);
                    }
                    adapter.notifyDataSetChanged();
                }
                // finishRefresh runs on every success path, as it also does on failure, so the
                // pull indicator stops whether the load came from a pull or from onStart.
                swipe.finishRefresh();
            }
        });
    }

    @Override
    protected void afterLoad(Bundle savedInstanceState) {
        super.afterLoad(savedInstanceState);
        setAppTitle("我的收货地址");
        showRightButton("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReceiveAddrActivity.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });

    }
}

/*
 * Shows the logged-in customer's orders in a paged ListView with pull-to-refresh and load-more.
 * Both gestures and onStart first set pageNo and isLoad, then call loadData, which posts customid
 * and pageNo to AppSettings.listOrders. The reply handler reads isLoad to decide whether to
 * replace the shared orders list or append to it. A load-more advances pageNo before its request,
 * and the handler steps it back when that request fails or returns no orders, so the next attempt
 * asks for the same page again.
 */
package com.gardelin.takeout.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gardelin.takeout.R;
import com.gardelin.takeout.adapter.OrderAdapter;
import com.gardelin.takeout.dto.OrderListDto;
import com.gardelin.takeout.model.Orders;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment
{
    private View rootView;
    private MaterialRefreshLayout swipe;
    private ListView listView;

    /**
     * Backing list shared with OrderAdapter; it is changed in place and followed by
     * notifyDataSetChanged so the adapter sees the change.
     */
    private List<Orders> orders = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; refresh and onStart reset it to 1.
     */
    private int pageNo = 1;
    /**
     * True while the current request is a load-more; it decides append versus replace and whether
     * pageNo is rolled back.
     */
    private boolean isLoad;

    @Override protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_order, null, false);

        swipe = (MaterialRefreshLayout) rootView.findViewById(R.id.swipe);
        // Turns on the bottom load-more gesture in addition to pull-down refresh.
        swipe.setLoadMore(true);
        swipe.setMaterialRefreshListener(new MaterialRefreshListener()
        {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout)
            {
                pageNo = 1;
                isLoad = false;
                loadData();
                // Stops the indicator right after the request is issued; the reply handler also
                // stops both indicators.
                swipe.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout)
            {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Advance before the request; an empty or failed reply rolls it back. For example, on page 3
                // with no more orders, page 4 comes back empty and pageNo returns to 3.
                pageNo++;
                isLoad = true;
                loadData();
                swipe.finishRefreshLoadMore();
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new OrderAdapter(getActivity(), orders);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Reload page 1 on each start, but only when logged in; the result replaces the list.
        if (application.isLogin())
        {
            pageNo = 1;
            isLoad = false;
            loadData();
        }
    }

    /**
     * Sends the customer id and the current pageNo; the reply is applied using isLoad as it stands
     * when the reply arrives.
     */
    private void loadData()
    {
        RequestParams params = new RequestParams();
        params.put("customid", application.getCustomid());
        params.put("pageNo", pageNo);

        HttpUtils.post(AppSettings.listOrders, params, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable)
            {
                // Only a load-more advanced pageNo, so only then is it undone; a failed refresh
                // stays on page 1.
                if (isLoad)
                {
                    pageNo--;
                }
                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                Log.d("orderlist", responseString);
                OrderListDto dto = JsonHelper.fromJson(responseString, OrderListDto.class);
                // Non-200 codes skip the list update entirely; a 200 with no orders changes
                // nothing except the load-more rollback.
                if (dto.code == 200)
                {
                    if (dto.data != null && dto.data.size() > 0)
                    {
                        // For a refresh or start, old rows are cleared only once new rows have
                        // arrived, so a refresh that returns an empty page keeps the current list
                        // on screen.
                        if (!isLoad)
                        {
                            orders.clear();
                        }
                        orders.addAll(dto.data);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // An empty page while loading more: stay on the last page
                        if (isLoad)
                        {
                            pageNo--;
                        }
                    }
                }
                else
                {
                    // Any non-200 code shows a retry hint and leaves the list as it was.
                    showMsg("加载失败，请重试");
                }
                // Stops both indicators, whichever gesture started the request.
                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
            }
        });
    }


}

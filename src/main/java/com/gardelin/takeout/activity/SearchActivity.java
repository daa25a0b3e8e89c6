/*
 * Lets the user search shops by keyword and open a chosen shop's cart screen. On creation it wires
 * up the views and fetches suggested keywords into a four-column grid. Tapping a keyword, pressing
 * send or Enter in the box, or the search button all route to search. search hides the keyboard,
 * posts the text, and on a 200 reply with data replaces the shop list.
 * setListViewHeightBasedOnChildren then sets the list's height to the summed height of its rows.
 * Scrolling past 150 pixels hides the keyword grid. The pull-to-refresh layout loads nothing and
 * only ends its animations.
 */
package com.gardelin.takeout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.shop.ShopCartActivity;
import com.gardelin.takeout.adapter.KeywordsRecyclerAdapter;
import com.gardelin.takeout.adapter.ShopAdapter;
import com.gardelin.takeout.dto.KeyWordsListDto;
import com.gardelin.takeout.dto.ShopsListDto;
import com.gardelin.takeout.inters.MyOnclickListener;
import com.gardelin.takeout.model.Shops;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.gardelin.takeout.widget.HFScrollView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private KeywordsRecyclerAdapter adapter;
    /**
     * The two adapters are handed these same list objects. The response handlers update them in
     * place with clear and addAll before notifying, rather than assigning new lists.
     */
    private List<String> keywords = new ArrayList<>();
    private List<Shops> shops = new ArrayList<>();
    private ImageView img_close;
    private Button btn_search;
    private RecyclerView recyclerView;
    private ShopAdapter shopAdapter;
    private TextView txt_search;
    private ListView listView;
    private MaterialRefreshLayout swipe;
    private InputMethodManager imm;
    private GridLayoutManager gridLayoutManager;
    private HFScrollView scrollView;

    @Override
    protected void onAfterCreate(Bundle bundle) {
        setContentView(R.layout.activity_search);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        swipe = (MaterialRefreshLayout) findViewById(R.id.swipe);
        // Both callbacks end the refresh and load-more animations right away without fetching
        // anything.
        swipe.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();

            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
            }
        });

        scrollView = (HFScrollView) findViewById(R.id.scrollView);
        // recyclerView is assigned a few lines below; the callback reads it only when a scroll is
        // reported. Example: scrollY 151 hides the grid, while 150 or less shows it again.
        scrollView.setOnScrollListener(new HFScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY > 150) {
                    recyclerView.setVisibility(View.GONE);
                } else
                    recyclerView.setVisibility(View.VISIBLE);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new KeywordsRecyclerAdapter(this, keywords);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // o is the clicked keyword, made into text by concatenation, so a null would become
        // "null". The box shows the same text that is searched.
        adapter.setOnclickListener(new MyOnclickListener() {
            @Override
            public void onClick(View view, Object o) {
                txt_search.setText("" + o);
                search("" + o);
                btn_search.requestFocus();
            }
        });


        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(listener);

        txt_search = (TextView) findViewById(R.id.txt_search);
        txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                //判断是否是“发送”键或回车键
                if (keyCode == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keywords = "" + txt_search.getText();
                    search(keywords);
                    return true;
                }
                return false;
            }
        });

        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(listener);

        listView = (ListView) findViewById(R.id.listView);
        shopAdapter = new ShopAdapter(this, shops);
        listView.setAdapter(shopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // putExtra with a Shops object compiles only because Shops is Serializable or
                // Parcelable. finish removes this screen, so going back from the cart skips the
                // search page.
                Shops shop = (Shops) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("shop", shop);
                intent.putExtra("shopid", shop.getShopid());
                intent.setClass(SearchActivity.this, ShopCartActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Keywords are fetched once per creation; the refresh gestures do not reload them.
        loadKeywords();

    }

    /**
     * Sends an empty key and fills the suggestion grid. Both the failure and success paths end the
     * refresh animations.
     */
    private void loadKeywords() {
        RequestParams params = new RequestParams();
        params.put("key", "");
        HttpUtils.post(AppSettings.listkeywords, params, new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d("heifna", "" + s);
                throwable.printStackTrace();

                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("gardelin", s);
                KeyWordsListDto dto = JsonHelper.fromJson(s, KeyWordsListDto.class);
                if (dto.code == 200) {
                    // On a 200 reply the list is emptied first, but the adapter is notified only
                    // when data is non-null.
                    keywords.clear();
                    if (dto.data != null) {
                        keywords.addAll(dto.data);
                        adapter.notifyDataSetChanged();
                    }
                }

                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Any text is sent as-is, including an empty string. Results replace the list only on a 200
     * reply with non-null data; otherwise the previous results stay on screen.
     */
    private void search(String keywords) {

        imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0); //强制隐藏键盘

        RequestParams params = new RequestParams();
        params.put("keywords", keywords);
        HttpUtils.post(AppSettings.selectshopname, params, new TextHttpResponseHandler(){

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d("heifna", "" + s);
                throwable.printStackTrace();

                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("data", s);
                ShopsListDto dto = JsonHelper.fromJson(s, ShopsListDto.class);
                if (dto.code == 200) {
                    if (dto.data != null) {
                        shops.clear();
                        shops.addAll(dto.data);
                        shopAdapter.notifyDataSetChanged();
                        // Runs after notifying the adapter so the measured rows are the new
                        // results.
                        setListViewHeightBasedOnChildren(listView);
                    }
                }
                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
            }
        });

    }

    /**
     * Shared by the close image and the search button and told apart by view id: close finishes
     * the screen, and search submits the box's current text.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_close) {
                finish();
            } else if (view.getId() == R.id.btn_search) {
                String key = "" + txt_search.getText();
                search(key);

            }
        }
    };
    /**
     * Builds a fresh view for each row (a null convertView) and measures it with spec 0, which is
     * UNSPECIFIED mode. It then adds one divider between each pair of rows. Example: 3 rows of 100
     * px with a 2 px divider give 300 + 2 * (3 - 1) = 304 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+(listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}

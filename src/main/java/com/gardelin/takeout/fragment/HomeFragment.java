/*
 * Home tab: a search box that opens SearchActivity and a grid of shop categories. Categories are
 * fetched with listshoptypes each time the view is created. On success the category objects and
 * their names refill two parallel lists: the names back the grid's ArrayAdapter, and the objects
 * supply the shoptypeid passed to ShopListActivity when a cell is tapped. On failure only a
 * message is shown and the grid keeps what it had.
 */
package com.gardelin.takeout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.SearchActivity;
import com.gardelin.takeout.activity.shop.ShopListActivity;
import com.gardelin.takeout.dto.ShopTypeListDto;
import com.gardelin.takeout.model.ShopType;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：搜索框和商家分类
 */
public class HomeFragment extends BaseFragment
{
    private View rootView;
    private TextView txt_search;
    private GridView gridView;
    /**
     * types and names are kept index-aligned: grid cell n shows names at n and takes its id from
     * types at n.
     */
    private List<ShopType> types = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        txt_search = (TextView) rootView.findViewById(R.id.txt_search);
        txt_search.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        // The adapter wraps names directly, so changes to that list show after
        // notifyDataSetChanged; each cell is item_keyword with its text in R.id.txt.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_keyword, R.id.txt, names);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // ShopListActivity reads shoptypeid as a String
                Intent intent = new Intent(getActivity(), ShopListActivity.class);
                // position indexes types, which lines up with the name shown in that cell because
                // both lists are filled in the same loop.
                intent.putExtra("shoptypeid", "" + types.get(position).getShoptypeid());
                startActivity(intent);
            }
        });
        // Runs every time the view is created, so a recreated view fetches the categories again.
        loadTypes();
        return rootView;
    }

    private void loadTypes()
    {
        HttpUtils.post(AppSettings.listshoptypes, new RequestParams(), new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // Only a message is shown; there is no retry and the current categories stay in
                // place.
                showMsg("分类加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                ShopTypeListDto dto = JsonHelper.fromJson(responseString, ShopTypeListDto.class);
                // Needs code 200 and a non-null data list; any other reply leaves the current
                // categories and shows nothing.
                if (dto.code == 200 && dto.data != null)
                {
                    // Both lists are cleared together before refilling, so a repeat load replaces
                    // rather than appends and the two stay the same length.
                    types.clear();
                    names.clear();
                    for (ShopType type : dto.data)
                    {
                        types.add(type);
                        names.add(type.getShoptypename());
                    }
                    // One notify after the loop redraws the grid with the full new set of names.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}

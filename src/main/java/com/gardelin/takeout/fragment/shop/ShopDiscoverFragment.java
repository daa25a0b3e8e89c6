/*
 * Shows every goods of the shop passed in the arguments as a two-column grid of images.
 * onAfterCreateView hands the goods list to the adapter first, then fills that same list in place
 * and notifies the adapter.
 */
package com.gardelin.takeout.fragment.shop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardelin.takeout.R;
import com.gardelin.takeout.adapter.recycler.GoodsRecyclerAdapter;
import com.gardelin.takeout.fragment.BaseFragment;
import com.gardelin.takeout.model.Goods;
import com.gardelin.takeout.model.Shops;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：商家的商品图片墙
 */
public class ShopDiscoverFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private List<Goods> goods = new ArrayList<>();
    private GoodsRecyclerAdapter adapter;
    /**
     * Shows a loading image while fetching and an error image on failure, caches in memory and on
     * disk, and decodes to ARGB_8888, which uses 4 bytes per pixel.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_loading_err)
            .showImageOnLoading(R.mipmap.ic_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    public static ShopDiscoverFragment newInstance(Bundle bundle) {
        ShopDiscoverFragment fragment = new ShopDiscoverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_discover, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Span count 2 gives two items per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new GoodsRecyclerAdapter(getActivity(), goods, ImageLoader.getInstance(), options);
        recyclerView.setAdapter(adapter);
        // 商品来自 ShopCartActivity 已加载的商家详情
        Shops shop = (Shops) getArguments().getSerializable("shop");
        // Only the goods are needed here; when they are null the grid stays empty.
        if (shop.getGoods() != null) {
            goods.clear();
            goods.addAll(shop.getGoods());
            adapter.notifyDataSetChanged();
        }
        return rootView;
    }
}

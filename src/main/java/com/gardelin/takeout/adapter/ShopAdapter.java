/*
 * ListView adapter for shops: each item_shop row shows the name, minimum order and delivery fee,
 * and monthly sales. Its picture is loaded asynchronously by the shared ImageLoader from the
 * static pictures base plus the shop's img value. Row views are reused through a tag holder.
 */
package com.gardelin.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.model.Shops;
import com.gardelin.takeout.utils.AppSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商家列表：图片、店名、起送/配送、月售
 */
public class ShopAdapter extends BaseAdapter {
    private List<Shops> list;
    private LayoutInflater inflater;
    /**
     * The shared loader singleton must already be initialised before displayImage is called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once per adapter and used for every row: a placeholder while loading, an error image
     * on failure, and caching in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_loading_err)
            .showImageOnLoading(R.mipmap.ic_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    public ShopAdapter(Context context, List<Shops> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop, parent, false);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Shops shop = list.get(position);
        holder.txt1.setText(shop.getShopname());
        // E.g. deliverpice 20 and deliverfee 5 give 起送 ¥20 |配送 ¥5.
        holder.txt2.setText("起送 ¥" + shop.getDeliverpice() + " |配送 ¥" + shop.getDeliverfee());
        holder.txt3.setText("月售" + shop.getMonthcount() + "单");
        // The URL is plain concatenation, so staticpics and img must together form the full path
        // with any separator between them. Calling this on every bind gives a recycled ImageView
        // the image of its new position.
        imageLoader.displayImage(AppSettings.staticpics + shop.getImg(), holder.img, options);
        return convertView;
    }

    class Holder {
        ImageView img;
        TextView txt1, txt2, txt3;
    }
}

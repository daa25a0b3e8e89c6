/*
 * Binds a list of Goods to RecyclerView rows inflated from img_txt2. Each row shows the name, the
 * price prefixed with ¥, and an image that Universal Image Loader fetches from
 * AppSettings.staticpics plus the goods' image path. The list is kept by reference, and the
 * adapter never notifies itself of changes, so callers that edit the list must notify it. Row taps
 * go, along with the bound Goods, to an optional listener set through setOnclickListener.
 */
package com.gardelin.takeout.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.inters.MyOnclickListener;
import com.gardelin.takeout.model.Goods;
import com.gardelin.takeout.utils.AppSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsRecyclerAdapter extends RecyclerView.Adapter<GoodsRecyclerAdapter.MyViewHolder>
{
    private LayoutInflater mInflater;
    private List<Goods> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Optional listener: while it is null, row taps do nothing.
     */
    private MyOnclickListener onclickListener;

    public GoodsRecyclerAdapter(Context context, List<Goods> list, ImageLoader imageLoader, DisplayImageOptions options)
    {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.img_txt2,
                parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        holder.txt1.setText(list.get(position).getGoodsname());
        holder.txt2.setText("¥" + list.get(position).getGoodsprice());
        // The image URL is a plain join of staticpics and getImgs(); options decides caching and
        // placeholders.
        imageLoader.displayImage(AppSettings.staticpics + list.get(position).getImgs(), holder.img, options);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read at tap time, so a listener set after the rows were bound
                // still receives their taps.
                if (onclickListener != null)
                    onclickListener.onClick(v, list.get(position));
            }
        });
    }

    public void setOnclickListener(MyOnclickListener onclickListener)
    {
        this.onclickListener = onclickListener;
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txt1;
        public TextView txt2;
        public ImageView img;

        public MyViewHolder(View view)
        {
            super(view);
            txt1 = (TextView) view.findViewById(R.id.txt1);
            txt2 = (TextView) view.findViewById(R.id.txt2);
            img = (ImageView) view.findViewById(R.id.img);

        }
    }
}

/*
 * RecyclerView adapter that shows each string of a list in an item_keyword cell. When a cell is
 * tapped it passes the view and that cell's keyword to the listener set through
 * setOnclickListener.
 */
package com.gardelin.takeout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.inters.MyOnclickListener;

import java.util.List;

/**
 * 热门关键字，每格一个；点击时把关键字交给 MyOnclickListener
 */
public class KeywordsRecyclerAdapter extends RecyclerView.Adapter<KeywordsRecyclerAdapter.MyViewHolder>
{
    private LayoutInflater mInflater;
    private List<String> list;
    private MyOnclickListener onclickListener;

    public KeywordsRecyclerAdapter(Context context, List<String> list)
    {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(mInflater.inflate(R.layout.item_keyword, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Each bind captures this position's keyword and attaches a new click listener, replacing
        // whatever a recycled holder carried before.
        final String keyword = list.get(position);
        holder.txt.setText(keyword);
        holder.txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The field is read at click time, not bind time, so a listener set after binding
                // still gets clicks; with none set, taps do nothing.
                if (onclickListener != null)
                    onclickListener.onClick(v, keyword);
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
        // Counts the list held by reference, so caller changes need a notify call to show.
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txt;

        public MyViewHolder(View view)
        {
            super(view);
            txt = (TextView) view.findViewById(R.id.txt);
        }
    }
}

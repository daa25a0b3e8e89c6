/*
 * ListView adapter over an Address list: each item_addr row shows two lines, name with mobile and
 * address with its detail, each pair joined by one space, reusing row views through a tag holder.
 */
package com.gardelin.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.model.Address;

import java.util.List;

/**
 * 收货地址列表：联系人、电话、地址
 */
public class AddrAdapter extends BaseAdapter {
    private List<Address> list;
    private LayoutInflater inflater;

    public AddrAdapter(Context context, List<Address> list) {
        // The list is kept by reference, so the caller's later changes show once
        // notifyDataSetChanged is called.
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
        // Ids are only positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are inflated only when no recycled view is passed; recycled views carry their
        // Holder in the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_addr, parent, false);
            holder = new Holder();
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Address address = list.get(position);
        holder.txt1.setText(address.getName() + " " + address.getMobile());
        holder.txt2.setText(address.getAddr() + " " + address.getAdddes());
        return convertView;
    }

    class Holder {
        TextView txt1, txt2;
    }
}

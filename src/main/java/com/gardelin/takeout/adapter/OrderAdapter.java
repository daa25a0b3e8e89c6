/*
 * ListView adapter for orders: each item_order row shows the shop name, order time as yyyy-MM-dd
 * HH:mm, the amount after a yuan sign, and a paid or unpaid label. Row views are reused through a
 * tag holder.
 */
package com.gardelin.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.model.Orders;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 订单列表：店名、下单时间、金额、支付状态
 */
public class OrderAdapter extends BaseAdapter {
    private List<Orders> list;
    private LayoutInflater inflater;
    /**
     * One formatter per adapter, using the device's default time zone and locale.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public OrderAdapter(Context context, List<Orders> list) {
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
            convertView = inflater.inflate(R.layout.item_order, parent, false);
            holder = new Holder();
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
            holder.txt4 = (TextView) convertView.findViewById(R.id.txt4);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Orders order = list.get(position);
        holder.txt1.setText(order.getShopname());
        // A null order date shows an empty label instead of reaching format.
        holder.txt2.setText(order.getOrderdate() == null ? "" : format.format(order.getOrderdate()));
        // The amount is joined as its string form, e.g. 25.5 shows as ¥25.5.
        holder.txt3.setText("¥" + order.getAmount());
        // Only an ispay of exactly 1 counts as paid; 0 or any other value shows unpaid.
        holder.txt4.setText(order.getIspay() == 1 ? "已支付" : "未支付");
        return convertView;
    }

    class Holder {
        TextView txt1, txt2, txt3, txt4;
    }
}

/*
 * Shows a shop's menu as two lists with a running cart below. Picking a category on the left fills
 * the right list with that category's goods. The plus and minus buttons on each row change the
 * count stored on the Goods object itself. Categories and goods come from the Shops object in the
 * arguments: onAfterCreateView copies them into the fields, shows the first category and draws the
 * cart bar. The goods list, the shown list and the adapter all hold the same Goods instances, so a
 * count changed through a row is what updateCart sums and what submit passes on.
 */
package com.gardelin.takeout.fragment.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.login.LoginActivity;
import com.gardelin.takeout.activity.order.SubmitOrderActivity;
import com.gardelin.takeout.fragment.BaseFragment;
import com.gardelin.takeout.model.Goods;
import com.gardelin.takeout.model.GoodsType;
import com.gardelin.takeout.model.Shops;
import com.gardelin.takeout.utils.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 点菜：左边商品分类，右边该分类的商品，加减数量；底部购物车显示件数和总价
 */
public class ShopCartFragment extends BaseFragment {

    private View rootView;
    /**
     * Read from the arguments and handed unchanged to SubmitOrderActivity when the order is
     * submitted.
     */
    private int shopid;
    private ListView listType, listView;
    private TextView txt_count, txt_total;
    private Button btn_submit;

    private List<GoodsType> types = new ArrayList<>();
    /**
     * Kept index for index with types, so typeNames.get(i) is the name of types.get(i) and a click
     * on left row i maps to types.get(i) in showType.
     */
    private List<String> typeNames = new ArrayList<>();
    /**
     * Every goods of the shop across all categories; updateCart and submit scan this list, not
     * only the goods on screen.
     */
    private List<Goods> goods = new ArrayList<>();
    // 当前分类的商品
    private List<Goods> shown = new ArrayList<>();
    private ArrayAdapter<String> typeAdapter;
    private GoodsAdapter adapter;

    public static ShopCartFragment newInstance(Bundle bundle) {
        ShopCartFragment fragment = new ShopCartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        shopid = getArguments().getInt("shopid");
        txt_count = (TextView) rootView.findViewById(R.id.txt_count);
        txt_total = (TextView) rootView.findViewById(R.id.txt_total);
        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        listType = (ListView) rootView.findViewById(R.id.listType);
        // The ArrayAdapter is built on typeNames itself, which is why that list is later cleared
        // and refilled in place and then notified rather than replaced.
        typeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, typeNames);
        listType.setAdapter(typeAdapter);
        listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showType(position);
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView);
        // The adapter reads the shown field directly, so showType only has to refill shown and
        // notify.
        adapter = new GoodsAdapter(getActivity());
        listView.setAdapter(adapter);
        // 商品来自 ShopCartActivity 已加载的商家详情
        Shops shop = (Shops) getArguments().getSerializable("shop");
        // Both lists must be present; if either is null nothing is filled, both lists stay empty
        // and the bar below shows "已选0件" and "¥0.0".
        if (shop.getGoodsTypes() != null && shop.getGoods() != null) {
            types.clear();
            types.addAll(shop.getGoodsTypes());
            typeNames.clear();
            for (GoodsType type : types) {
                typeNames.add(type.getGoodstypename());
            }
            typeAdapter.notifyDataSetChanged();
            goods.clear();
            goods.addAll(shop.getGoods());
            // Preselects the first category so the right list is not empty on open; with zero
            // categories, 0 < 0 fails in showType and shown stays empty.
            showType(0);
        }
        // Runs whether or not the shop had goods, so the bar always shows a value, including any
        // counts already on the Goods objects.
        updateCart();
        return rootView;
    }

    /**
     * Rebuilds shown by filtering goods on the category id at that position, keeping menu order.
     * For example, with category ids [3, 5], position 1 keeps only goods whose goodstypeid is 5.
     * Clearing first means an out-of-range position gives an empty list rather than the previous
     * category.
     */
    private void showType(int position) {
        shown.clear();
        if (position < types.size()) {
            listType.setItemChecked(position, true);
            for (Goods g : goods) {
                if (g.getGoodstypeid() == types.get(position).getGoodstypeid()) {
                    shown.add(g);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums over all goods, not just the shown category, so picks made under other categories stay
     * in the totals. For example, one item at 12.5 × 2 and one at 8 × 1 give "已选3件" and "¥33.0".
     */
    private void updateCart() {
        int count = 0;
        double total = 0;
        for (Goods g : goods) {
            count += g.count;
            total += g.getGoodsprice() * g.count;
        }
        txt_count.setText("已选" + count + "件");
        txt_total.setText("¥" + total);
    }

    /**
     * Collects goods with a count above zero in menu order. The empty check comes before the login
     * check, so a logged-out user with an empty cart gets the message rather than the login
     * screen.
     */
    private void submit() {
        ArrayList<Goods> chosen = new ArrayList<>();
        for (Goods g : goods) {
            if (g.count > 0) {
                chosen.add(g);
            }
        }
        if (chosen.isEmpty()) {
            showMsg("请先选择商品");
        } else if (!application.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
            // chosen is an ArrayList of Serializable Goods, so it goes in as one Serializable
            // extra, and each item carries its count.
            intent.putExtra("detail", chosen);
            intent.putExtra("shopid", shopid);
            startActivity(intent);
        }
    }

    /**
     * Draws one row per entry of shown, reusing row views through a Holder kept in the view tag.
     */
    private class GoodsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GoodsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since the goods are not keyed here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_goods, parent, false);
                holder = new Holder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
                holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
                holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
                holder.btn_minus = (Button) convertView.findViewById(R.id.btn_minus);
                holder.btn_plus = (Button) convertView.findViewById(R.id.btn_plus);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final Goods g = shown.get(position);
            holder.txt1.setText(g.getGoodsname());
            holder.txt2.setText("¥" + g.getGoodsprice());
            holder.txt3.setText("" + g.count);
            ImageLoader.getInstance().displayImage(AppSettings.staticpics + g.getImgs(), holder.img);
            // Listeners are set again on every bind because a recycled row would otherwise keep
            // the callbacks of the goods it showed before; each one captures g for this row.
            holder.btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at zero, so a count never goes negative.
                    if (g.count > 0) {
                        g.count--;
                        // notifyDataSetChanged redraws the count text on the row, and updateCart
                        // refreshes the separate cart bar; both are needed.
                        notifyDataSetChanged();
                        updateCart();
                    }
                }
            });
            holder.btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    g.count++;
                    notifyDataSetChanged();
                    updateCart();
                }
            });
            return convertView;
        }

        class Holder {
            ImageView img;
            TextView txt1, txt2, txt3;
            Button btn_minus, btn_plus;
        }
    }
}

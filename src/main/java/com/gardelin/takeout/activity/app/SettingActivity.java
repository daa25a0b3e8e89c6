/*
 * Settings screen built from a fixed menu list plus a logout button. initData fills the list
 * shared with MenuAdapter, and a tap is handled by the row's type: 0 starts the activity whose
 * class name is in target, and 1 opens target as a URL in WebViewActivity. Any other type does
 * nothing. Logout asks for confirmation, then clears the activity's preferences and closes the
 * screen.
 */
package com.gardelin.takeout.activity.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;
import com.gardelin.takeout.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * One menu row. The title and icon resource are for display, type decides how a tap is
     * handled, and target holds either a fully qualified activity class name or a URL, depending
     * on type.
     */
    private class Menu {
        String title;
        int type;
        int img;
        String target;

        public Menu(String title, int type, int img, String target) {
            this.title = title;
            this.type = type;
            this.img = img;
            this.target = target;
        }
    }

    private ListView listView;
    private List<Menu> list;
    private MenuAdapter adapter;
    private Button btn_exit;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alert("确定退出", "确定退出当前账号？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // clear() removes every key in these preferences, and commit() writes the
                    // change synchronously before the screen closes.
                    preferences.edit().clear().commit();
                    finish();
                }
            });
        }
    };

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(listener);
        this.listView = (ListView) findViewById(R.id.listView);
        list = new ArrayList<>();
        adapter = new MenuAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Menu menu = (Menu) parent.getItemAtPosition(position);
                Intent intent;
                if (menu.type == 0) {//原生页面
                    intent = new Intent();
                    // setClassName with this context resolves the name inside the app's own
                    // package, so target must be a full class name, such as
                    // FeedbackActivity.class.getName().
                    intent.setClassName(SettingActivity.this, menu.target);
                    startActivity(intent);

                } else if (menu.type == 1) {//H5页面
                    intent = new Intent();
                    intent.setClass(SettingActivity.this, WebViewActivity.class);
                    intent.putExtra("url", menu.target);
                    startActivity(intent);
                }
            }
        });
        initData();

    }

    private void initData() {
        list.clear();
        list.add(new Menu("意见反馈", 0, R.mipmap.img_msg, FeedbackActivity.class.getName()));
        // Type 2 matches neither branch of the click handler, so tapping this push-message row has
        // no effect and its empty target is never read.
        list.add(new Menu("推送消息", 2, R.mipmap.img_tuisong, ""));
        list.add(new Menu("服务条款", 1, R.mipmap.img_service, AppSettings.service));
        list.add(new Menu("关于我们", 0, R.mipmap.img_about, AboutActivity.class.getName()));
        // initData runs after the adapter is attached, so this notify makes the list display the
        // four rows.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void afterLoad(Bundle savedInstanceState) {
        super.afterLoad(savedInstanceState);
        setAppTitle("设置");
    }

    private class MenuAdapter extends BaseAdapter {
        private List<Menu> list;
        private Context context;
        private LayoutInflater inflater;

        public MenuAdapter(Context context, List<Menu> list) {
            this.list = list;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the rows are fixed, so it stays stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row is inflated, and its child views cached in the tag, only when no recycled view
            // is passed in. Recycled rows reuse the cached views and are rebound below with this
            // position's icon and title.
            if (null == convertView) {
                holder = new Holder();
                // Inflated with a null parent, so the item root's layout parameters are not
                // resolved against the list.
                convertView = inflater.inflate(R.layout.item_menu, null);
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Menu menu = this.list.get(position);
            holder.img.setImageResource(menu.img);
            holder.txt.setText(menu.title);
            return convertView;
        }

        class Holder {
            ImageView img;
            TextView txt;
        }
    }
}

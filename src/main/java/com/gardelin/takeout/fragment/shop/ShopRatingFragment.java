/*
 * Lists the reviews of one shop. onAfterCreateView wires an empty list to the adapter and starts
 * an asynchronous POST using the shopid from the arguments. When the answer arrives, the comments
 * field is refilled in place and the adapter is redrawn. The adapter reads that field directly, so
 * it is the one state both sides share. A failed request shows a message and leaves the list as it
 * was.
 */
package com.gardelin.takeout.fragment.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.CommentListDto;
import com.gardelin.takeout.fragment.BaseFragment;
import com.gardelin.takeout.model.Comments;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价：评论人、评分、内容、时间和商家回复
 */
public class ShopRatingFragment extends BaseFragment {

    private View rootView;
    private ListView listView;
    private List<Comments> comments = new ArrayList<>();
    private CommentAdapter adapter;

    public static ShopRatingFragment newInstance(Bundle bundle) {
        ShopRatingFragment fragment = new ShopRatingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_rating, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new CommentAdapter(getActivity());
        listView.setAdapter(adapter);
        // The request starts before the view is returned, so rows appear only once the answer
        // arrives.
        loadData(getArguments().getInt("shopid"));
        return rootView;
    }

    private void loadData(int shopid) {
        RequestParams params = new RequestParams();
        params.put("shopid", shopid);
        // The form has a single shopid field, posted to the AppSettings.shopRating address through
        // the shared client.
        HttpUtils.post(AppSettings.shopRating, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any network or HTTP failure only shows this message; nothing retries the
                // request.
                showMsg("评价加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply is parsed with JsonHelper's shared Gson, so any Date fields in it are
                // read with that helper's pattern.
                CommentListDto dto = JsonHelper.fromJson(responseString, CommentListDto.class);
                // A code other than 200, or null data, keeps the current list with no message
                // shown; for example, code 500 changes nothing on screen.
                if (dto.code == 200 && dto.data != null) {
                    comments.clear();
                    comments.addAll(dto.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class CommentAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Keeps only the day, so the time of the review is dropped from the row.
         */
        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        public CommentAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment, parent, false);
                holder = new Holder();
                holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
                holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
                holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
                holder.txt4 = (TextView) convertView.findViewById(R.id.txt4);
                holder.txt5 = (TextView) convertView.findViewById(R.id.txt5);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Comments comment = comments.get(position);
            // Falls back to the mobile only when the nickname is null.
            holder.txt1.setText(comment.getWeixinnickname() != null ? comment.getWeixinnickname() : comment.getMobile());
            holder.txt2.setText("评分 " + comment.getScore());
            holder.txt3.setText(comment.getContent());
            // A null date shows as empty text rather than being formatted.
            holder.txt4.setText(comment.getCreate_at() == null ? "" : format.format(comment.getCreate_at()));
            holder.txt5.setText("商家回复：" + comment.getCommentback());
            // Visibility is set on every bind because a recycled row may still carry the state of
            // an earlier comment; rows with no shop reply hide this line.
            holder.txt5.setVisibility(comment.getCommentback() == null ? View.GONE : View.VISIBLE);
            return convertView;
        }

        class Holder {
            TextView txt1, txt2, txt3, txt4, txt5;
        }
    }
}

// Stand-in for the MaterialRefreshLayout library (not served by any registry): a FrameLayout around one
// scrolling child that turns a pull down at the top into a refresh and a pull up at the bottom into a load-more.
package com.cjj;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final float threshold;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private float downY;
    private TextView refreshIndicator;
    private TextView loadMoreIndicator;

    /**
     * Custom XML attributes are not read here, so load-more stays off until setLoadMore(true) is
     * called, unlike the library, where an isLoadMore attribute in the layout can turn it on.
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 50 * getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        if (refreshIndicator != null) {
            refreshIndicator.setVisibility(GONE);
        }
    }

    public void finishRefreshLoadMore() {
        if (loadMoreIndicator != null) {
            loadMoreIndicator.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > touchSlop && atTop()) || (dy < -touchSlop && loadMore && atBottom());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy > threshold && atTop()) {
                    indicator(true).setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (dy < -threshold && loadMore && atBottom()) {
                    indicator(false).setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefreshLoadMore(this);
                    }
                }
                break;
        }
        return true;
    }

    private boolean atTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean atBottom() {
        View content = content();
        return content == null || !content.canScrollVertically(1);
    }

    /** The scrolling child: the first child that is not one of the indicators. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshIndicator && child != loadMoreIndicator) {
                return child;
            }
        }
        return null;
    }

    /**
     * The banner shown at the top while refreshing, or at the bottom while loading more. Added on first use,
     * after the content, so it draws above it and the content stays child 0.
     */
    private TextView indicator(boolean top) {
        TextView view = top ? refreshIndicator : loadMoreIndicator;
        if (view == null) {
            view = new TextView(getContext());
            view.setText(top ? "正在刷新…" : "正在加载…");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0x99000000);
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            view.setPadding(padding * 2, padding, padding * 2, padding);
            view.setVisibility(GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
            addView(view, params);
            if (top) {
                refreshIndicator = view;
            } else {
                loadMoreIndicator = view;
            }
        }
        return view;
    }
}

/*
 * A ScrollView that reports each change of its scroll position to one listener. onScrollChanged
 * calls through to ScrollView first, then passes on the new vertical offset t. Setting a new
 * listener replaces the old one, and null stops the reports.
 */
package com.gardelin.takeout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能通知滚动位置的 ScrollView
 */
public class HFScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	/**
	 * The only constructor takes an AttributeSet, the form that layout inflation calls.
	 */
	public HFScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}
}

/*
 * Looks up a view by id and returns it as the caller's expected type, so no cast is written. A
 * wrong type fails with ClassCastException where the result is assigned, and an id that is not
 * found gives null.
 */
package com.gardelin.takeout.utils;

import android.view.View;

/**
 * 查找控件，省去强制转换
 */
public class ViewFindUtils {

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}
}

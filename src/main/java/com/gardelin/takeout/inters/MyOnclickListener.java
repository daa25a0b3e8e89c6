/*
 * Click listener contract that passes the clicked View and an extra tag object.
 */
package com.gardelin.takeout.inters;

import android.view.View;

/** 
 * @ClassName: MyOnclickListener 
 */

public interface MyOnclickListener {
	public void onClick(View v,Object tag);
}

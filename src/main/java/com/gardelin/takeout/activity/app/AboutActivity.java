/*
 * Static "About us" screen that inflates its layout and sets the title bar text, with no data
 * loading or interaction of its own.
 */
package com.gardelin.takeout.activity.app;

import android.os.Bundle;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void afterLoad(Bundle savedInstanceState) {
        super.afterLoad(savedInstanceState);
        setAppTitle("关于我们");
    }
}

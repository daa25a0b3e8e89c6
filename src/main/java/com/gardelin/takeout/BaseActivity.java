/*
 * Shared base for the app's screens. onCreate takes the application object and the private
 * preferences file, registers the activity with the application, then calls the subclass's
 * onAfterCreate and after it afterLoad. Subclasses set their layout in onAfterCreate, so an
 * afterLoad override that calls super can use the title bar helpers, which look up views in that
 * layout. It also supplies toasts, one reusable progress dialog, a confirm dialog, tab-to-pager
 * wiring and a login call passed on to the application.
 */
package com.gardelin.takeout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：共用的标题栏、标签页、提示、进度框和登录
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Assigned in onCreate before onAfterCreate runs, so subclasses can use both from their hooks
     * onward.
     */
    protected MyApplication application;
    protected SharedPreferences preferences;
    /**
     * Created on the first showProgress and reused afterwards, so every show and dismiss acts on
     * the same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        preferences = getSharedPreferences("gardelin_customer", MODE_PRIVATE);
        application.addActivity(this);
        onAfterCreate(savedInstanceState);
        afterLoad(savedInstanceState);
    }

    protected abstract void onAfterCreate(Bundle savedInstanceState);

    /**
     * 布局加载之后：标题栏的返回键关闭页面
     */
    protected void afterLoad(Bundle savedInstanceState) {
        // Null when the current layout has no btn_back, in which case no back handling is
        // attached.
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Needs a txt_title TextView in the layout; otherwise findViewById returns null and setText
     * throws.
     */
    protected void setAppTitle(String title) {
        ((TextView) findViewById(R.id.txt_title)).setText(title);
    }

    /**
     * btn_right becomes visible only through this call; each call replaces its text and click
     * listener.
     */
    protected void showRightButton(String text, View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.btn_right);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * 标签和 ViewPager 联动：点标签翻页，翻页时选中对应的标签
     */
    protected void bindTabs(final CommonTabLayout tabs, final ViewPager viewPager,
                            ArrayList<CustomTabEntity> tabEntities, final List<Fragment> frags) {
        // Pages are the given fragments by index, so the tab entities and the fragments must have
        // the same count and order.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return frags.size();
            }

            @Override
            public Fragment getItem(int position) {
                return frags.get(position);
            }
        });
        tabs.setTabData(tabEntities);
        // This listener and the page listener below keep the tabs and the pager in step in both
        // directions; reselecting the current tab does nothing.
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }
        });
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // The user cannot dismiss it, so callers must reach dismissProgress on every path,
            // success or failure.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing if showProgress was never called or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isEmpty(TextView textView) {
        // True for null or zero-length text only, so text made of spaces counts as not empty.
        return TextUtils.isEmpty(textView.getText());
    }

    /**
     * The negative button has no listener and only closes the dialog.
     */
    protected void alert(String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onOk).setNegativeButton("取消", null).show();
    }

    /**
     * 登录，由 MyApplication 完成；finish 为 true 时关闭当前页面
     */
    protected void login(String mobile, String pwd, boolean finish) {
        // When finish is true the screen closes right after application.login returns, whatever
        // that login produced.
        application.login(mobile, pwd);
        if (finish) {
            finish();
        }
    }
}

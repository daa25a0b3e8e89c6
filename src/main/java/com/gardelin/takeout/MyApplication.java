/*
 * Sets up process-wide services at startup and keeps the signed-in customer's profile in private
 * shared preferences. onCreate configures the image loader and the push library, creates the app
 * directory, and calls login when a mobile and password are already stored. A successful login
 * rewrites every profile key plus the login flag, then calls updateregid to send the push
 * registration id to the server. A non-200 reply clears the whole store. The getters read those
 * keys with fixed defaults, so they reflect whatever the last successful login wrote. addActivity
 * and exitApp share one static list of activities.
 */
package com.gardelin.takeout;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gardelin.takeout.dto.BaseDto;
import com.gardelin.takeout.dto.CustomerDto;
import com.gardelin.takeout.inters.ICallBack;
import com.gardelin.takeout.model.Customer;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.LinkedList;
import java.util.Set;

public class MyApplication extends Application {

    /**
     * Shared by every caller in the process. addActivity appends to it, and exitApp finishes each
     * non-null entry.
     */
    public static final LinkedList<Activity> activityStack = new LinkedList<>();
    private SharedPreferences preferences;
    public boolean isFirst = true;

    @Override
    public void onCreate() {
        // Opened before anything else, because the stored credentials are read later in this
        // method and login's callbacks write to it.
        preferences = getSharedPreferences("gardelin_customer", MODE_PRIVATE);
        super.onCreate();
        // Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache is 50 MB and at most
        // 100 files. Decoded images are bounded to 480x800, and only one size of each image is
        // kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .writeDebugLogs()
                .build();
//Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Every install registers the same fixed alias. The callback only logs the returned tag
        // set and this device's registration id.
        JPushInterface.setAlias(this, "gardelin", new
            TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.i("JPUSH", set + "------ regId=" + JPushInterface.getRegistrationID(getApplicationContext()));
                }
            });

        // Creates the app directory and any missing parents. A failure from mkdirs is not checked.
        File f = new File(AppSettings.APPLICATON_PATH);
        if (!f.exists())
            f.mkdirs();

        // Auto-login runs only when both values are non-empty. A fresh install or a cleared store
        // yields the "" defaults and skips it.
        String mobile = preferences.getString("mobile", "");
        String pwd = preferences.getString("pwd", "");
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd))
            login(mobile, pwd);

    }

    /**
     * Returns -1 while no successful login has stored an id, including after a failed login clears
     * the store.
     */
    public int getCustomid(){
        return preferences.getInt("customid", -1);
    }

    public String getCustomname(){
        return preferences.getString("name", "");
    }

    public String getMobile(){
        return preferences.getString("mobile", "");
    }

    public String getPwd(){
        return preferences.getString("pwd", "");
    }

    public String getAddr(){
        return preferences.getString("addr", "");
    }

    public int getIsmember(){
        return preferences.getInt("ismember", 0);
    }

    public String getImg(){
        return preferences.getString("img", "");
    }

    /**
     * Posts the credentials asynchronously and returns at once. The outcome reaches callers only
     * through the preferences and isLogin. A network failure leaves the stored credentials
     * untouched, so the next start tries again.
     */
    public void login(final String mobile, final String pwd) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("pwd", pwd);

        HttpUtils.post(AppSettings.login, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // 网络异常：保留登录信息，下次启动再登录
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("登录", s);
                CustomerDto dto = JsonHelper.fromJson(s, CustomerDto.class);
                // The password saved is the argument, not a server value. A null image is stored
                // as "" to match getImg's default. commit writes synchronously, so getCustomid on
                // the next line already sees the new id.
                if (dto.code == 200) {
                    Customer customer = dto.data;
                    preferences.edit().putInt("customid", customer.getCustomid()).putString("name", customer.getName()).putString("mobile", customer.getMobile()).putString("pwd", pwd).putString("addr", customer.getAddr()).putInt("ismember", customer.getIsmember()).putString("img", customer.getImg() ==null ? "" : customer.getImg()).putBoolean("islogin", true).commit();
                    // Passes a null callback, so nobody is notified when the registration id
                    // update finishes.
                    updateregid(getCustomid(), JPushInterface.getRegistrationID(getApplicationContext()), null);
                } else {
                    // Any other code wipes all keys, including islogin and the credentials.
                    // isLogin then returns false, and the next start skips auto-login.
                    preferences.edit().clear().commit();
                }
            }

        });
    }



    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * True only between a successful login commit and the next clear.
     */
    public boolean isLogin() {
        return preferences.getBoolean("islogin", false);
    }

    /**
     * Finishes each stored activity but leaves them in the list.
     */
    public void exitApp() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The callback runs only on a 200 reply and only when non-null. A transport failure is just
     * logged, and other codes are ignored silently.
     */
    public void updateregid(int customerid, String regId, final ICallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("customid", customerid);
        params.put("regid", regId);
        HttpUtils.post(AppSettings.updateregid, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.d("JPUSH", "更新激光推送id失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                BaseDto dto = JsonHelper.fromJson(s, BaseDto.class);
                if (dto.code == 200) {
                    Log.d("JPUSH", "更新激光推送id成功");
                    if (callBack != null)
                        callBack.callBack(dto);
                }
            }
        });
    }
}

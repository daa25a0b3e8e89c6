/*
 * Signs a customer in with a mobile number and SMS code, or through a Weibo, WeChat or QQ
 * authorization. A single click listener dispatches every tap. The code button starts a one-second
 * countdown and posts the number to the send-code endpoint, and the submit button posts the number
 * and code. Each social icon asks ShareSDK for the user's profile and passes that platform's id to
 * thirdLogin. A code-200 reply stores the customer in preferences with islogin set, hands the
 * JPush registration id to application.updateregid and finishes the host activity from its
 * callback. In thirdLogin, any other code opens the mobile-binding screen instead.
 */
package com.gardelin.takeout.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.app.WebViewActivity;
import com.gardelin.takeout.activity.login.BindMobileActivity;
import com.gardelin.takeout.dto.BaseDto;
import com.gardelin.takeout.dto.CustomerDto;
import com.gardelin.takeout.fragment.BaseFragment;
import com.gardelin.takeout.inters.ICallBack;
import com.gardelin.takeout.model.Customer;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Overrides BaseFragment's view hook and uses its inherited preferences, application, showMsg,
 * showProgress, dismissProgress and syserr. The countdown state (timer, task, taskScheduled,
 * count) is shared between getMsgCode and the task built in onAfterCreateView.
 */
public class MsgLoginFragment extends BaseFragment {

    private View rootView;
    //Button
    private Button btn_getcode, btn_submit;

    //ImageView
    private ImageView img_login_weixin, img_login_qq, img_login_weibo;
    //TextView
    private TextView txt_mobile, txt_code, txt_protocal;

    //定时器
    private Timer timer;
    //定时器任务
    private TimerTask task;
    //定时器任务是否已启动
    private boolean taskScheduled = false;

    //计次器
    private int count = 0;

    /**
     * Attaches an empty Bundle, so getArguments() in onCreate is non-null but carries no values.
     */
    public static MsgLoginFragment newInstance() {
        MsgLoginFragment fragment = new MsgLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MsgLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // ShareSDK is initialised here, before the view exists, so it is ready before any social
        // icon can be tapped and the listener looks up a platform.
        ShareSDK.initSDK(getActivity());
    }

    @Override
    protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment machinery adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_msg_login, container, false);
        txt_mobile = (TextView) rootView.findViewById(R.id.txt_mobile);
        txt_code = (TextView) rootView.findViewById(R.id.txt_code);
        txt_protocal = (TextView) rootView.findViewById(R.id.txt_protocal);
        // All six clickable views share the one listener, which tells them apart by view id.
        txt_protocal.setOnClickListener(listener);

        btn_getcode = (Button) rootView.findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(listener);


        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(listener);

        img_login_weibo = (ImageView) rootView.findViewById(R.id.img_login_weibo);
        img_login_weibo.setOnClickListener(listener);
        img_login_qq = (ImageView) rootView.findViewById(R.id.img_login_qq);
        img_login_qq.setOnClickListener(listener);
        img_login_weixin = (ImageView) rootView.findViewById(R.id.img_login_weixin);
        img_login_weixin.setOnClickListener(listener);

        // A fresh Timer and task are built, and taskScheduled is cleared, on every view creation.
        // A TimerTask can be scheduled only once, and onDestroyView cancels the old timer, which
        // can then not be reused.
        timer = new Timer();
        taskScheduled = false;
        // Runs on the timer's background thread and posts to the UI thread, because views may only
        // be changed there. Example: getMsgCode sets count to 0, and the first tick makes it 1 and
        // shows 59 seconds. Tick 59 shows 1, and tick 60 re-enables the button with the resend
        // text. Later ticks keep incrementing count and repeat the else branch.
        task = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count++;
                        if (count < 60) {
                            btn_getcode.setText((60 - count) + "秒之后重新获取");
                            btn_getcode.setEnabled(false);
                        } else {
                            btn_getcode.setEnabled(true);
                            btn_getcode.setText("重新发送");
                        }
                    }
                });
            }
        };
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer thread so the task no longer posts updates to views that are being torn
        // down.
        timer.cancel();
        super.onDestroyView();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txt_protocal) {
                Intent intent = new Intent();
                // The service-agreement address from AppSettings is handed to WebViewActivity as
                // the "url" extra.
                intent.putExtra("url", AppSettings.service);
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.btn_getcode) {
                getMsgCode();
            } else if (v.getId() == R.id.btn_submit) {
                login1();
            } else if (v.getId() == R.id.img_login_weibo) {
                // showUser(null) requests the authorised user's profile, and the result arrives
                // later in one of the listener's three callbacks.
                Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Concatenating with "" turns a missing "id" entry into the text
                                // "null" rather than a null reference.
                                String weiboid = "" + hashMap.get("id");

                                Intent intent = new Intent();
                                // The binding intent is prepared up front, but thirdLogin starts
                                // it only when the server does not return code 200 for this id.
                                intent.setClass(getActivity(), BindMobileActivity.class);
                                intent.putExtra("weiboid", weiboid);
                                intent.putExtra("map", hashMap);
                                intent.putExtra("type", "weibo");
                                // The Weibo id goes in the second slot; the other two ids are
                                // null, so thirdLogin sends only "weiboid".
                                thirdLogin(null, weiboid, null, intent);
                            }
                        });

                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMsg("失败" + throwable.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                platform.showUser(null);
            } else if (v.getId() == R.id.img_login_weixin) {
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Every profile key and value is logged through syserr before the UI work
                        // is posted.
                        for (String key : hashMap.keySet()) {
                            syserr("key=" + key + "  value=" + hashMap.get(key));
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String name = "" + hashMap.get("nickname");
                                // The WeChat openid serves as the weixin id and is passed in
                                // thirdLogin's first slot.
                                String weixinid = "" + hashMap.get("openid");
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), BindMobileActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("weixinid", weixinid);
                                intent.putExtra("map", hashMap);
                                intent.putExtra("type", "weixin");
                                thirdLogin(weixinid, null, null, intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMsg("失败" + throwable.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        showMsg("失败");
                    }
                });
                platform.showUser(null);
            } else if (v.getId() == R.id.img_login_qq) {
                // Declared final so the Runnable below can read the platform's stored user id and
                // name.
                final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The server lookup uses the profile map's "qqid" entry, while the
                                // binding screen receives the user id and name from the platform's
                                // db.
                                String qqid = "" + hashMap.get("qqid");
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), BindMobileActivity.class);
                                intent.putExtra("qqid", qq.getDb().getUserId());
                                intent.putExtra("name", qq.getDb().getUserName());
                                intent.putExtra("map", hashMap);
                                intent.putExtra("type", "qq");
                                thirdLogin(null, null, qqid, intent);
                            }
                        });

                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMsg("失败" + throwable.getMessage());
                                txt_mobile.setText(""+throwable.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                qq.showUser(null);
            }
        }
    };

    //第三方登录
    private void thirdLogin(String weixinid, String weiboid, String qqid, final Intent intent) {
        // Only non-empty ids are added, so each caller sends just the one id it passed. The same
        // values are written back to preferences on success, with "" for the absent ones.
        showProgress("登录中...");
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(weixinid)) {
            params.put("weixinid", weixinid);
        }
        if (!TextUtils.isEmpty(weiboid)) {
            params.put("weiboid", weiboid);
        }
        if (!TextUtils.isEmpty(qqid)) {
            params.put("qqid", qqid);
        }
        // The reply is parsed as a CustomerDto. Code 200 means the id belongs to an existing
        // customer; anything else leads to the binding screen.
        HttpUtils.post(AppSettings.thirdlogin, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showMsg("登录异常请重试");
                dismissProgress();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                CustomerDto dto = JsonHelper.fromJson(s, CustomerDto.class);
                if (dto.code == 200) {
                    Customer customer = dto.data;
                    // Saves the customer and the social id used. pwd is written as "-1", as in the
                    // SMS login, whereas NormalLoginFragment stores the typed password.
                    preferences.edit().putInt("customid", customer.getCustomid())
                            .putString("name", customer.getName())
                            .putString("mobile", customer.getMobile())
                            .putString("weixinid", TextUtils.isEmpty(weixinid) ? "" : weixinid)
                            .putString("weiboid", TextUtils.isEmpty(weiboid) ? "" : weiboid)
                            .putString("qqid", TextUtils.isEmpty(qqid) ? "" : qqid)
                            .putString("pwd", "-1")
                            .putString("addr", customer.getAddr())
                            .putInt("ismember", customer.getIsmember())
                            .putString("img", customer.getImg() == null ? "" : customer.getImg())
                            .putBoolean("islogin", true)
                            .commit();

                    //开始更新RegID
                    application.updateregid(application.getCustomid(), JPushInterface.getRegistrationID(application),
                            new ICallBack() {
                                // Runs when the registration-id update replies; only then is the
                                // login screen closed.
                                @Override
                                public void callBack(BaseDto dto) {
                                    // The activity may already be gone when the reply arrives, so
                                    // finish is called only if it is still attached.
                                    if (getActivity() != null)
                                        getActivity().finish();
                                }
                            });
                } else if (getActivity() != null) {
                    // The id has no matching customer, so the prepared intent opens the
                    // mobile-binding screen with the platform data, and this screen closes.
                    startActivity(intent);
                    getActivity().finish();
                }
                // Dismissed in both branches; in the 200 case this happens before updateregid
                // replies.
                dismissProgress();
            }
        });
    }

    //使用手机验证登录
    private void login1() {
        // Only the code field is checked; the mobile text is sent as it is, even if empty.
        if (TextUtils.isEmpty(txt_code.getText())) {
            showMsg("请输入手机验证码");
        } else {
            showProgress("登录中...");
            RequestParams params = new RequestParams();
            params.put("mobile", txt_mobile.getText());
            params.put("code", txt_code.getText());
            // Sent with type 0 alongside the mobile number and code.
            params.put("type", 0);

            HttpUtils.post(AppSettings.login1, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    syserr(s);
                    showMsg("登录异常请重试");
                    dismissProgress();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Log.i("login", s);
                    CustomerDto dto = JsonHelper.fromJson(s, CustomerDto.class);
                    // The response body is logged first. A non-200 reply shows the server message
                    // and returns early, so the registration id is not updated.
                    if (dto.code == 200) {
                        Customer customer = dto.data;
                        preferences.edit().putInt("customid", customer.getCustomid())
                                .putString("name", customer.getName())
                                .putString("mobile", customer.getMobile())
                                .putString("pwd", "-1")
                                .putString("addr", customer.getAddr())
                                .putInt("ismember", customer.getIsmember())
                                .putString("img", customer.getImg() == null ? "" : customer.getImg())
                                .putBoolean("islogin", true)
                                .commit();
                    } else {
                        showMsg(dto.message);
                        dismissProgress();
                        return;
                    }

                    //开始更新RegID
                    application.updateregid(application.getCustomid(), JPushInterface.getRegistrationID(application),
                            new ICallBack() {
                                @Override
                                public void callBack(BaseDto dto) {
                                    if (getActivity() != null)
                                        getActivity().finish();
                                }
                            });
                    // Dismissed right after the update request starts, without waiting for its
                    // callback.
                    dismissProgress();
                }
            });
        }
    }

    //获取手机验证码
    private void getMsgCode() {
        // Gets the number and starts the countdown; an empty number stops everything before the
        // countdown starts.
        if (TextUtils.isEmpty(txt_mobile.getText())) {
            showMsg("请输入手机号码");
        } else {
            // Resetting count restarts the 60-second display even if the task is already ticking,
            // so a second request gets a full wait.
            count = 0;//重置
            //开启计时器，同一任务只能调度一次
            if (!taskScheduled) {
                // No initial delay and a 1000 ms period: the button changes to 59 seconds at once.
                timer.schedule(task, 0, 1 * 1000);
                taskScheduled = true;
            }
            if (TextUtils.isEmpty(txt_mobile.getText())) {
                showMsg("请输入手机号");
            } else {
                showProgress("获取验证码");
                RequestParams params = new RequestParams();
                params.put("mobile", txt_mobile.getText());

                // The countdown is already running when this request goes out. On success only the
                // progress dialog is closed, and the response body is not read.
                HttpUtils.post(AppSettings.sendcode, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        showMsg("获取验证码失败，请重试");
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        dismissProgress();
                    }
                });
            }
        }
    }

}

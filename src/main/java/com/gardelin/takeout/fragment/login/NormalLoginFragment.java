/*
 * Signs a customer in with a login name and password. The button's listener requires both fields
 * to be non-empty, then posts them as "mobile" and "pwd" to the login endpoint. A code-200 reply
 * stores the returned customer and the typed password in preferences, sets islogin and finishes
 * the host activity. Any other code shows the server's message and leaves the screen open.
 */
package com.gardelin.takeout.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.dto.CustomerDto;
import com.gardelin.takeout.fragment.BaseFragment;
import com.gardelin.takeout.model.Customer;
import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.gardelin.takeout.utils.JsonHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class NormalLoginFragment extends BaseFragment {

    private View rootView;
    //TextView
    private TextView txt_username, txt_pwd;
    //Button
    private Button btn_login;

    /**
     * Attaches an empty Bundle, so getArguments() in onCreate is non-null but empty.
     */
    public static NormalLoginFragment newInstance() {
        NormalLoginFragment fragment = new NormalLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NormalLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_normal_login, container, false);
        //TextView
        txt_username = (TextView) rootView.findViewById(R.id.txt_username);
        txt_pwd = (TextView) rootView.findViewById(R.id.txt_pwd);

        btn_login = (Button) rootView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(listener);
        return rootView;
    }

    /**
     * Runs the checks in order, so an empty username is reported before an empty password; the
     * request is sent only when both are filled.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(txt_username.getText())) {
                showMsg("请输入登录信息");
            } else if (TextUtils.isEmpty(txt_pwd.getText())) {
                showMsg("请输入密码");
            } else {
                showProgress("正在登录...");
                RequestParams params = new RequestParams();
                // The username field's text is sent under the "mobile" key.
                params.put("mobile", txt_username.getText());
                params.put("pwd", txt_pwd.getText());

                HttpUtils.post(AppSettings.login, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        showMsg("登录异常请重试");
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        CustomerDto dto = JsonHelper.fromJson(s, CustomerDto.class);
                        // Parses the reply as a CustomerDto; only code 200 counts as success, and
                        // any other code keeps the user on this screen.
                        if (dto.code == 200) {
                            dismissProgress();
                            Customer customer = dto.data;
                            // Unlike the SMS and social logins, the typed password is stored,
                            // converted to a String by appending "". A null image becomes "".
                            preferences.edit().putInt("customid", customer.getCustomid())
                                    .putString("name", customer.getName())
                                    .putString("mobile", customer.getMobile())
                                    .putString("pwd", txt_pwd.getText() + "")
                                    .putString("addr", customer.getAddr())
                                    .putInt("ismember", customer.getIsmember())
                                    .putString("img", customer.getImg() == null ? "" : customer.getImg())
                                    .putBoolean("islogin", true)
                                    .commit();
                            // The reply can arrive after the fragment has detached, so finish is
                            // called only while an activity is attached.
                            if (getActivity() != null)
                                getActivity().finish();
                        } else {
                            // The server's message explains the refusal, and the progress dialog
                            // is closed so the user can retry.
                            showMsg(dto.message);
                            dismissProgress();
                        }
                    }
                });
            }

        }
    };
}

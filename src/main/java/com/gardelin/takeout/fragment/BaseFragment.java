/*
 * Base for the app's fragments. onCreateView sets application and preferences from the host
 * activity and then passes on to onAfterCreateView. The message and progress helpers forward to
 * the host, which must be a BaseActivity.
 */
package com.gardelin.takeout.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardelin.takeout.BaseActivity;
import com.gardelin.takeout.MyApplication;

/**
 * 所有 Fragment 的基类，提示和进度框交给所在的 BaseActivity
 */
public abstract class BaseFragment extends Fragment {

    protected MyApplication application;
    protected SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (MyApplication) getActivity().getApplication();
        // Same preferences file name as BaseActivity, so fragments and activities share one store.
        preferences = getActivity().getSharedPreferences("gardelin_customer", Context.MODE_PRIVATE);
        return onAfterCreateView(inflater, container, savedInstanceState);
    }

    protected abstract View onAfterCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void showMsg(String msg) {
        // Skips the toast when getActivity returns null, e.g. after the fragment is detached.
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showMsg(msg);
    }

    /**
     * No null check here, so it must only be called while the fragment is attached.
     */
    protected void showProgress(String msg) {
        ((BaseActivity) getActivity()).showProgress(msg);
    }

    protected void dismissProgress() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).dismissProgress();
    }

    protected void syserr(String msg) {
        System.err.println(msg);
    }
}

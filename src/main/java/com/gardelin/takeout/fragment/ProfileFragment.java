/*
 * Profile tab that shows the customer's nickname and avatar and routes taps to settings, login or
 * user info. Each time the fragment starts, onStart refreshes the header. When logged in, it loads
 * the avatar from AppSettings.staticpics plus application.getImg(). Otherwise it clears the name
 * and falls back to the img_user placeholder. One shared click listener serves both the settings
 * icon and the avatar, telling them apart by view id.
 */
package com.gardelin.takeout.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.app.SettingActivity;
import com.gardelin.takeout.activity.login.LoginActivity;
import com.gardelin.takeout.activity.login.UserInfoActivity;
import com.gardelin.takeout.utils.AppSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfileFragment extends BaseFragment
{
    /**
     * Shows the img_user placeholder while loading and when loading fails; it caches in memory and
     * on disk and decodes as ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.img_user)

            .showImageOnLoading(R.mipmap.img_user)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private View rootView;
    private TextView txt_nickname;
    private GridView gridView;

    private ImageView img_set;
    private ImageView img_user;


    @Override protected View onAfterCreateView(LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_profile, null, false);
        gridView = (GridView) rootView.findViewById(R.id.gridView);

        img_set = (ImageView) rootView.findViewById(R.id.img_set);
        img_set.setOnClickListener(listener);

        img_user = (ImageView) rootView.findViewById(R.id.img_user);
        img_user.setOnClickListener(listener);

        txt_nickname = (TextView) rootView.findViewById(R.id.txt_nickname);
        // Initial name only; onStart sets it again each time and clears it when logged out.
        txt_nickname.setText(application.getCustomname());


        return rootView;
    }

    /**
     * Declared below onAfterCreateView, but as a field initializer it is already assigned when
     * that method attaches it to the two views.
     */
    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override public void onClick(View v)
        {
            if (v.getId() == R.id.img_set)
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
            else if (v.getId() == R.id.img_user)
            {
                // An avatar tap opens login when logged out and the user info screen otherwise.
                if (!application.isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }


            }
        }
    };

    @Override
    public void onStart()
    {
        super.onStart();
        // Show the name and avatar when logged in; otherwise the hint and the placeholder avatar.
        if (application.isLogin())
        {
            txt_nickname.setText(application.getCustomname());
            imageLoader.displayImage(AppSettings.staticpics + application.getImg(), img_user, options);
        }
        else
        {
            txt_nickname.setText("");
            img_user.setImageResource(R.mipmap.img_user);
        }
    }


}

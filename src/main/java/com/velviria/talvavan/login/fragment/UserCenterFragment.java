/*
 * Shows a personal center header that switches between logged-in and logged-out views, plus an
 * order entry. onViewCreated stores LoginHelper's navigator, sets the title, binds the views with
 * this class as click listener and calls refreshUserInfo; onFragmentReady calls refreshUserInfo
 * again. onClick routes the header tap by the isLoggedIn value saved by the most recent refresh,
 * and each navigation is skipped while navigator is null.
 */
package com.velviria.talvavan.login.fragment;

import a9.UserHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import imageloader.ImageLoader;

import y8.LoginNavigator;
import y8.LoginHelper;

public class UserCenterFragment extends BaseLoginFragment implements View.OnClickListener{

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talvavan_personal_frag, container, false);
        return rootView;
    }


    /**
     * Re-reads login state whenever the base class signals readiness, so the header follows logins
     * made elsewhere.
     */
    @Override
    public void onFragmentReady() {
        refreshUserInfo();
    }

    /**
     * Both clickable views use this fragment as listener; onClick tells them apart by reference.
     */
    public void initViews(View rootView) {
        loginLayout = rootView.findViewById(R.id.talvavan_user_center_login_layout);
        loginLayout.setOnClickListener(this);
        avatarImage = rootView.findViewById(R.id.talvavan_user_center_img);
        nameText = rootView.findViewById(R.id.talvavan_user_center_name);
        tipText = rootView.findViewById(R.id.talvavan_user_center_tip);
        subTipText = rootView.findViewById(R.id.talvavan_user_center_tip2);
        orderLayout = rootView.findViewById(R.id.talvavan_user_center_order_layout);
        orderLayout.setOnClickListener(this);
    }

    public TextView tipText;
    public TextView subTipText;
    public RelativeLayout loginLayout;
    public ImageView avatarImage;
    public TextView nameText;
    public FrameLayout orderLayout;

    /**
     * Saves the login flag for onClick. When logged in, the default avatar is set first and then
     * replaced by a rounded network image only if the URL is non-empty, with the same drawable as
     * placeholder. An empty nickname shows a fixed "not set" text. A null user info leaves the
     * name text as it was.
     */
    public void refreshUserInfo() {
        isLoggedIn = LoginHelper.getInstance().isLogin();
        if (isLoggedIn) {
            nameText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            subTipText.setVisibility(View.GONE);
            avatarImage.setImageResource(R.drawable.talvavan_login_user_img);

            TalvavanUserInFo userInfo = LoginHelper.getInstance().getUserInfo();
            if (userInfo != null) {
                String avatar = userInfo.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    ImageLoader.getInstance().loadUrlImageToRound(getActivity(), avatarImage, avatar, R.drawable.talvavan_login_user_img);
                }
                String nickName = userInfo.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    nameText.setText(nickName);
                } else {
                    nameText.setText("暂未设置昵称");
                }
            }
        } else {
            nameText.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            subTipText.setVisibility(View.VISIBLE);
            avatarImage.setImageResource(R.drawable.talvavan_login_user_img);
        }
    }


    public void initTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_login_user_center);
    }

    /**
     * Assigned in onViewCreated; onClick checks it for null before navigating.
     */
    public LoginNavigator navigator;
    public UserHelper helper;

    @Override
    public void onClick(View v) {
        // Logged-in users go to user info, with false as the second argument; others go to login.
        if (v == loginLayout) {
            if (navigator != null) {
                if (isLoggedIn) {
                    navigator.goUserInfo(getActivity(), false);
                } else {
                    navigator.goLogin(getActivity());
                }
            }
        } else if (v == orderLayout) {
            if (navigator != null) {
                navigator.goOrder(getActivity());
            }
        }
    }

    /**
     * Starts as true but refreshUserInfo overwrites it in onViewCreated, before any click can be
     * handled.
     */
    public boolean isLoggedIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new UserHelper();

    }

    /**
     * initViews must run before refreshUserInfo, which uses the bound views.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        navigator = LoginHelper.getInstance().getNavigator();
        initTitle();
        initViews(rootView);
        refreshUserInfo();
    }
}

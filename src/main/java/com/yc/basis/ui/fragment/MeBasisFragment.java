/*
 * Binds the fragment_me views and subscribes to EventBus when the view is created, then leaves the
 * drawing of user and VIP text to the subclass. It redraws both on a login event or a logout. Taps
 * go through baseClick to log in or out, open the VIP screen, or flip the ad setting.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的：头像、昵称、会员、广告开关、联系方式、登录与退出。 A subclass fills them through the hooks.
 */
public abstract class MeBasisFragment extends BaseFragment {

    protected ImageView userPhoto, vipKg;
    protected TextView userName, login, vip;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_ad);
        login = findViewById(R.id.tv_me_login);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
        login.setOnClickListener(this);
        // Registered for each created view and unregistered in onDestroyView, so the pair stays
        // balanced when the view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        setUser();
        setVipText();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEventEntity entity) {
        // Redraws the user and VIP text whenever a login posts the event.
        initData();
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    /**
     * Called first by setUser; nothing here gives it work to do.
     */
    protected void vivo() {
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_me_login:
                // The same control toggles. When logged in, it clears the stored token and user
                // and redraws as logged out; otherwise it asks the subclass to log in.
                if (SPUtils.isLogin()) {
                    SPUtils.setToken("");
                    SPUtils.setUser(null);
                    initData();
                } else {
                    login();
                }
                break;
            case R.id.tv_me_vip:
                startVipActivity();
                break;
            case R.id.iv_me_ad:
                // Only a VIP can flip the ad flag, after which the text is redrawn; anyone else is
                // sent to the VIP screen.
                if (SPUtils.isVip()) {
                    SPUtils.setAd(!SPUtils.getAd());
                    setVipText();
                } else {
                    startVipActivity();
                }
                break;
        }
    }
}

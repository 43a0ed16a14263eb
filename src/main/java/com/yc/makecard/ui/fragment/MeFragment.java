/*
 * Fills the profile and VIP areas of the shared "me" screen from stored preferences. With no
 * stored token it shows the default avatar and a login label; otherwise it shows the stored user's
 * photo and name and a log-out label. The VIP row shows an expiry date only for VIP users with a
 * stored time above 1000. Clicks are handled by the base class first and then close the host
 * MainActivity.
 */
package com.yc.makecard.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.makecard.R;
import com.yc.makecard.dialog.LoginDialog;
import com.yc.makecard.ui.MainActivity;
import com.yc.makecard.ui.VipActivity;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void setUser() {
        vivo();
        // An empty stored token is treated as logged out.
        if (DataUtils.isEmpty(SPUtils.getToken())){
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("永久会员");
            login.setText("登录");
        }else{
            User user=SPUtils.getUser();
            GlideUtil.userPhoto(user.photo,userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }
    @Override
    protected void setVipText() {
        if (SPUtils.isVip()){
            // For VIP users the switch mirrors the stored ad setting; for non-VIP users it is
            // always cleared.
            vipKg.setSelected(SPUtils.getAd());
            long time=SPUtils.getUser().time;
            // Times of 1000 or less are treated as having no expiry date, so only the plain label
            // is shown; larger values are formatted as yyyy-MM-dd.
            if (time>1000){
                vip.setText("会员中心      到期时间:"+ DataUtils.timeToData(time,"yyyy-MM-dd"));
            }else{
                vip.setText("会员中心");
            }
        }else{
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
        TextView textView=findViewById(R.id.linkTv);
        // Linkify.ALL makes any web, email, or phone text in this view clickable.
        Linkify.addLinks(textView, Linkify.ALL);
    }
    @Override
    protected void login() {
        // When the user is already logged in, this method does nothing.
        if (!SPUtils.isLogin()){
            new LoginDialog(getActivity()).myShow();
        }
    }
    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }

    @Override
    public void baseClick(View v) {
        // Every click, whatever the view, ends by calling close on the host, so the host must be
        // MainActivity or the cast throws.
        super.baseClick(v);
        ((MainActivity)getActivity()).close();
    }
}

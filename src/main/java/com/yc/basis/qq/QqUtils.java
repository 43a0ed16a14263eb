/*
 * Wraps the Tencent QQ SDK in a lazily created singleton that runs a two-step QQ login. login
 * clears any old session and starts authorisation with this object as listener, and the hosting
 * activity must pass its onActivityResult to this class so the SDK can deliver the result.
 * onComplete stores the token and open id on the shared Tencent instance and in the openId field,
 * then requests the user profile through MyIUiListener. That listener sends nickname, avatar and
 * the stored openId to the server and posts a LoginEventEntity of "1" or "0" on EventBus.
 */
package com.yc.basis.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yc.basis.R;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.WeChatHttp;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QqUtils implements IUiListener {

    private Tencent tencent;
    private static QqUtils qqUtils;
    /**
     * Set by the authorisation callback and read later by MyIUiListener, so a profile result is
     * only meaningful after a successful onComplete on this object.
     */
    private String openId;


    private QqUtils() {
        tencent = Tencent.createInstance(
                MyApplication.context.getString(R.string.qqId), MyApplication.context, BasisInfo.getFileprovider());
    }

    /**
     * Double-checked locking means the Tencent instance is built once, with the app id from
     * resources, and every caller shares that one session.
     */
    public static QqUtils getInstance() {
        if (qqUtils == null) {
            synchronized (QqUtils.class) {
                if (qqUtils == null) {
                    qqUtils = new QqUtils();
                }
            }
        }
        return qqUtils;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skips forwarding when the SDK instance was not created; otherwise the static call routes
        // the result back to this object's callbacks.
        if (tencent != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    /**
     * QQ登录
     */
    public void login(Activity activity) {
        // Logging out first makes each call start a fresh authorisation instead of reusing a
        // cached session.
        tencent.logout(activity);
        tencent.login(activity, "all", this);
    }

    private void toast() {
        Toaster.toast("QQ你已经是永久会员了，不需要购买");
    }

    @Override
    public void onComplete(Object o) {
        try {
            // An empty JSON object carries no login data, so it is ignored without a message.
            if ("{}".equals(o.toString())) return;
            JSONObject obj = new JSONObject(o.toString());
            try {
                String accessToken = DataUtils.getString(obj, "access_token");
                String expires = DataUtils.getString(obj, "expires_in");
                String openID = DataUtils.getString(obj, "openid");
                // All three values are required; if any is empty the generic toast is shown and no
                // profile request is made.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openID)) {
                    toast();
                    return;
                }
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openID);
                openId = openID;
                // The profile request uses the QQ token built from the access token and open id
                // just set above.
                UserInfo userInfo = new UserInfo(MyApplication.context, tencent.getQQToken());
                userInfo.getUserInfo(new MyIUiListener());
            } catch (Exception e) {
                e.printStackTrace();
                toast();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toast();
        }
    }

    public class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            try {
                JSONObject obj = new JSONObject(o.toString());
                // The nickname and avatar come from the profile response, while the open id comes
                // from the earlier authorisation step.
                WeChatHttp.qqLogin(DataUtils.getString(obj, "nickname"),
                        DataUtils.getString(obj, "figureurl_qq"), openId, new BaseHttpListener() {
                            @Override
                            public void success(Object data) {
                                Toaster.toast("登录成功");
                                EventBus.getDefault().post(new LoginEventEntity("1"));
                            }

                            @Override
                            public void error(String code) {
                                EventBus.getDefault().post(new LoginEventEntity("0"));
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                toast();
            }
        }

        @Override
        public void onError(UiError uiError) {
            toast();
        }

        @Override
        public void onCancel() {
            Toaster.toast("用户取消登录");
        }

        @Override
        public void onWarning(int i) {
            toast();
        }
    }

    /**
     * The outer listener ignores errors, cancels and warnings from authorisation; only the profile
     * step reports them to the user.
     */
    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int i) {

    }
}

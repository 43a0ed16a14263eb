/*
 * Keeps the stored session in step with the server. Login answers go through saveLogin, which
 * stores the token and user before the caller's listener runs. getUserInfo does the same for the
 * user alone. Errors pass through unchanged, after BasisHttp has toasted them.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisHttp;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HttpCommon {

    /**
     * 发送短信验证码
     */
    public static void sms(String phone, BaseHttpListener listener) {
        BasisHttp.post("sms", listener, "phone", phone);
    }

    /**
     * 手机号登录，成功后保存 token 和用户，并通知显示用户的页面
     */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        // Order on success: saveLogin stores the token and user, then the inner listener posts
        // LoginEventEntity("1"), then the caller hears of it. Subscribers therefore already read
        // the new session from SPUtils.
        BasisHttp.post("login/mobile", saveLogin(new BaseHttpListener() {
            @Override
            public void success(Object data) {
                EventBus.getDefault().post(new LoginEventEntity("1"));
                listener.success(data);
            }

            @Override
            public void error(String error) {
                listener.error(error);
            }
        }), "phone", phone, "code", code);
    }

    /**
     * 刷新保存的用户
     */
    public static void getUserInfo(BaseHttpListener listener) {
        BasisHttp.post("user", new BaseHttpListener() {
            @Override
            public void success(Object data) {
                // Stored before the caller's success runs, so SPUtils.getUser already returns the
                // refreshed user there.
                SPUtils.setUser(User.fromJson((JSONObject) data));
                listener.success(data);
            }

            @Override
            public void error(String error) {
                listener.error(error);
            }
        });
    }

    /**
     * Stores the token and user of a login's answer {"token","user"} before listener hears of it.
     */
    static BaseHttpListener saveLogin(BaseHttpListener listener) {
        // Package-private so that WeChatHttp's logins share it. It expects data to be a JSONObject
        // with a token string and a user object.
        return new BaseHttpListener() {
            @Override
            public void success(Object data) {
                JSONObject obj = (JSONObject) data;
                SPUtils.setToken(obj.optString("token"));
                SPUtils.setUser(User.fromJson(obj.optJSONObject("user")));
                listener.success(data);
            }

            @Override
            public void error(String error) {
                listener.error(error);
            }
        };
    }
}

/*
 * Handles QQ and WeChat logins through the same saveLogin as phone login, storing the token and
 * user before the listener runs. No LoginEventEntity is posted here.
 */
package com.yc.basis.http.response;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisHttp;

public class WeChatHttp {

    /**
     * QQ 登录：QQ 给的昵称、头像和 openid
     */
    public static void qqLogin(String nickname, String photo, String openid, BaseHttpListener listener) {
        BasisHttp.post("login/qq", HttpCommon.saveLogin(listener), "nickname", nickname, "photo", photo, "openid", openid);
    }

    /**
     * 微信登录：微信授权返回的 code
     */
    public static void weChatLogin(String code, BaseHttpListener listener) {
        BasisHttp.post("login/wechat", HttpCommon.saveLogin(listener), "code", code);
    }
}

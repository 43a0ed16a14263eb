/*
 * Stand-in for the QQ SDK's UserInfo (not served by any registry): with no QQ server to ask, it
 * answers the user's nickname and photo from what the QQ authorisation carried.
 */
package com.tencent.connect;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (TextUtils.isEmpty(token.getAccessToken()) || TextUtils.isEmpty(token.getOpenId())) {
            listener.onError(new UiError(100030, "未授权", null));
            return;
        }
        JSONObject authorisation = token.getAuthorisation();
        try {
            listener.onComplete(new JSONObject().put("ret", 0)
                    .put("nickname", authorisation.optString("nickname"))
                    .put("figureurl_qq", authorisation.optString("figureurl_qq")));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}

/*
 * Stand-in for the QQ SDK's Tencent (the SDK is not served by any registry): it starts the QQ app's
 * authorisation for a result and hands what the QQ app returned to the listener. Called members only.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The request code of the QQ authorisation. */
    public static final int REQUEST_LOGIN = 11101;
    /** The extra holding the QQ app's JSON answer. */
    public static final String KEY_RESPONSE = "key_response";

    /** The last authorisation the QQ app returned, which UserInfo answers from. */
    private static JSONObject authorisation = new JSONObject();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.open.AUTHORIZE").setPackage("com.tencent.mobileqq")
                .putExtra("client_id", token.getAppId()).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            authorisation = new JSONObject(response);
            listener.onComplete(authorisation);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "QQ 返回的数据有误", response));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
        token.setAuthorisation(authorisation);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}

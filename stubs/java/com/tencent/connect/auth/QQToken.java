/*
 * Stand-in for the QQ SDK's QQToken (not served by any registry): the app id, the access token and
 * openid set after an authorisation, and what that authorisation carried.
 */
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private JSONObject authorisation = new JSONObject();

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAuthorisation(JSONObject authorisation) {
        this.authorisation = authorisation;
    }

    public JSONObject getAuthorisation() {
        return authorisation;
    }
}

package com.yc.basis.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String name;
    public String photo;
    /**
     * The VIP plan's id, empty when not VIP.
     */
    public String vipId;
    /**
     * VIP expiry in milliseconds; 1000 or less means permanent.
     */
    public long time;

    public static User fromJson(JSONObject obj) {
        User user = new User();
        user.name = obj.optString("name");
        user.photo = obj.optString("photo");
        user.vipId = obj.optString("vipId");
        user.time = obj.optLong("time");
        return user;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("photo", photo).put("vipId", vipId).put("time", time);
    }
}

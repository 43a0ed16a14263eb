package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

import org.json.JSONObject;

/**
 * What the app keeps between runs: the login token, the user, the agreement and the ad flag.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    /**
     * @return the stored user, or null
     */
    public static User getUser() {
        try {
            return User.fromJson(new JSONObject(sp().getString("user", "")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param user null forgets the stored user
     */
    public static void setUser(User user) {
        try {
            sp().edit().putString("user", user == null ? "" : user.toJson().toString()).apply();
        } catch (Exception e) {
            MyLog.e("setUser " + e);
        }
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    /**
     * VIP: the user has a plan whose expiry is in the future, or is permanent (time 1000 or less).
     */
    public static boolean isVip() {
        User user = getUser();
        return user != null && !DataUtils.isEmpty(user.vipId)
                && (user.time <= 1000 || user.time > System.currentTimeMillis());
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }

    /**
     * 广告开关
     */
    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }
}

/*
 * Builds a WeChat API object from wx_app_id and sends either an authorization request or a payment
 * request through it. Both go through installedApi, which shows a toast and sends nothing when the
 * WeChat app is absent. Neither method returns the answer; the WeChat app delivers it later as an
 * intent.
 */
package com.yc.makecard.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;
import com.yc.makecard.R;

/**
 * 微信登录和支付；微信的回答到 wxapi 下的两个页面。
 */
public class WeChatPay {

    public static IWXAPI getApi(Context context) {
        String appId = context.getString(R.string.wx_app_id);
        // A new api is created and registered on every call, and true asks the SDK to check the
        // app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    private static IWXAPI installedApi(Context context) {
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还未安装微信客户端");
            return null;
        }
        return api;
    }

    public static void weChatLogin(Context context) {
        IWXAPI api = installedApi(context);
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // State is echoed back in the response, but WXEntryActivity does not compare it.
            req.state = "makecard_login";
            api.sendReq(req);
        }
    }

    public static void pay(Activity activity, WeChatPayEntity entity) {
        IWXAPI api = installedApi(activity);
        if (api != null) {
            PayReq req = new PayReq();
            // The fields are copied unchanged from the entity, so appId comes from the entity and
            // not from wx_app_id.
            req.appId = entity.appid;
            req.partnerId = entity.partnerid;
            req.prepayId = entity.prepayid;
            req.packageValue = entity.packageValue;
            req.nonceStr = entity.noncestr;
            req.timeStamp = entity.timestamp;
            req.sign = entity.sign;
            api.sendReq(req);
        }
    }
}

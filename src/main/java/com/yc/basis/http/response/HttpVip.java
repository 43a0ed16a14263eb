/*
 * Loads the VIP plans and places orders. order turns the order answer into what the chosen pay way
 * needs and reports it through PayTypeListener.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisHttp;

import org.json.JSONObject;

public class HttpVip {

    public interface PayTypeListener {
        void weChat(WeChatPayEntity weChatPayEntity);

        void aliPay(String aliPayEntity);

        void error();
    }

    /**
     * 会员套餐和开启的支付方式：{"plans":[...],"isZfbPay","isWxPay"}
     */
    public static void getVipData(BaseHttpListener listener) {
        BasisHttp.post("vip/list", listener);
    }

    /**
     * 下单
     *
     * @param payWay zfb or wx
     */
    public static void order(String vipId, String payWay, PayTypeListener listener) {
        BasisHttp.post("vip/order", new BaseHttpListener() {
            @Override
            public void success(Object data) {
                JSONObject obj = (JSONObject) data;
                // The branch follows the payWay that was sent, not the answer. wx builds the
                // WeChat pay fields, with the server's package key becoming packageValue. Any
                // other value, zfb included, passes orderInfo to aliPay.
                if ("wx".equals(payWay)) {
                    WeChatPayEntity entity = new WeChatPayEntity();
                    entity.appid = obj.optString("appid");
                    entity.partnerid = obj.optString("partnerid");
                    entity.prepayid = obj.optString("prepayid");
                    entity.packageValue = obj.optString("package");
                    entity.noncestr = obj.optString("noncestr");
                    entity.timestamp = obj.optString("timestamp");
                    entity.sign = obj.optString("sign");
                    listener.weChat(entity);
                } else {
                    listener.aliPay(obj.optString("orderInfo"));
                }
            }

            @Override
            public void error(String error) {
                // The message is not passed on; BasisHttp has already shown it as a toast.
                listener.error();
            }
        }, "vipId", vipId, "payWay", payWay);
    }
}

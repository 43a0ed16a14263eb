/*
 * Takes intent handling from WXEntryActivity but treats every response as a payment result:
 * errCode 0 posts a success PayEntity, and any other code shows a toast and posts a failure
 * PayEntity before closing.
 */
package com.yc.makecard.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回答，和 ZFBPay 一样发出 PayEntity；收到回答的方式同 WXEntryActivity
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PayEntity("支付成功"));
        } else {
            Toaster.toast("支付失败");
            EventBus.getDefault().post(new PayEntity("支付失败"));
        }
        finish();
    }
}

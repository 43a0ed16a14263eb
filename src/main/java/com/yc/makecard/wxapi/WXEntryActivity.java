/*
 * Receives the WeChat app's intent, lets the SDK parse it and call onResp, then closes. A
 * successful authorization response has its code sent to WeChatHttp.weChatLogin; when that call
 * succeeds, a toast is shown and a LoginEventEntity is posted on the default EventBus. Any other
 * response only closes the screen. onReq ignores requests from WeChat.
 */
package com.yc.makecard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.WeChatHttp;
import com.yc.basis.utils.Toaster;
import com.yc.makecard.pay.WeChatPay;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权登录的回答
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPay.getApi(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        WeChatPay.getApi(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeChatHttp.weChatLogin(((SendAuth.Resp) resp).code, new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    Toaster.toast("登录成功");
                    EventBus.getDefault().post(new LoginEventEntity("1"));
                }

                @Override
                public void error(String error) {
                }
            });
        }
        // Finish runs straight away, before the login call answers, so the callback runs while the
        // activity is already closing; the callback uses only a toast and the EventBus.
        finish();
    }
}

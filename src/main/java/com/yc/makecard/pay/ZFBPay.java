/*
 * Runs an Alipay payment off the main thread and reports the outcome on EventBus. startAlipay
 * stores the activity and order string in static fields and starts a thread. That thread calls
 * PayTask.payV2 and hands the result map to a handler. The handler posts PayEntity "支付成功" when the
 * status is "9000"; otherwise it shows a toast and posts "支付失败". Because this state is static, a
 * second call made before the first thread reads it replaces the order.
 */
package com.yc.makecard.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    private static Activity myActivity;
    /**
     * Message code that marks the payment result for the handler.
     */
    private final static int SDK_PAY_FLAG = 1001;
    private static String orderInfo = "";
    /**
     * The no-argument Handler binds to the looper of the thread that first initialises this class,
     * and handleMessage runs on that thread.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // resultStatus 为非"9000"时按支付失败处理
                        Toaster.toast("支付失败");
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private static Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // Passing true asks the SDK to show its loading UI; the call blocks until the payment
            // ends, which is why it runs on a separate thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("result  " + result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    public static void startAlipay(Activity activity, String orderInfo1) {
        myActivity = activity;
        orderInfo = orderInfo1;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}

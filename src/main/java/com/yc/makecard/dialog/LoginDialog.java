/*
 * Bottom-anchored dialog that offers QQ, WeChat or phone login and closes itself after any choice.
 * QQ login goes through the shared QqUtils singleton and needs the dialog's context to be an
 * Activity. WeChat login calls WeChatPay.weChatLogin, and phone login starts LoginActivity. Login
 * results arrive later through those flows, not through this dialog.
 */
package com.yc.makecard.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;
import com.yc.makecard.R;
import com.yc.makecard.pay.WeChatPay;
import com.yc.makecard.ui.LoginActivity;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    /**
     * Builds and shows a new dialog on every call.
     */
    public static void login(Context context) {
        new LoginDialog(context).myShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_qq:
                // The cast fails with ClassCastException if the dialog was created with a
                // non-Activity context, and that activity must also pass its onActivityResult to
                // QqUtils for the login to finish.
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_wx:
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_login_sj:
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
        }
    }
}

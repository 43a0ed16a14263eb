/*
 * Phone-number login screen: the user enters an 11-digit number, requests an SMS code, types the
 * 6-digit code and ticks the agreement line before logging in. initView builds the agreement
 * sentence, initData turns its two policy names into coloured clickable links, and baseClick
 * handles the three clickable views. The agreement choice lives in SPUtils rather than in a field,
 * so the tick icon and the login check both read it from there. A successful code request starts a
 * 60-second countdown on the send button, which onDestroy cancels.
 */
package com.yc.makecard.ui;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.makecard.R;

public class LoginActivity extends BasisBaseActivity {
    private EditText phone, yzm;
    private TextView send, xy;
    //倒计时
    private CountDownTimer timer;

    /**
     * Both policy names are looked up inside value with indexOf, so each must appear in that
     * sentence verbatim for its link range to be found.
     */
    private String desc = "用户协议";
    private String desc2 = "隐私政策";

    /**
     * Full agreement sentence; it is built in initView because it needs the app name from
     * resources, and initData reads it to place the spans.
     */
    private String value;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);

        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;

        send.setOnClickListener(this);
        xy.setOnClickListener(this);
        findViewById(R.id.tv_login_dl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // indexOf gives where each policy name starts, and each span covers start to start plus
        // length; a name starting at 10 with 4 characters covers 10 to 14.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        int desc_wz = value.indexOf(desc);
        int desc2_wz = value.indexOf(desc2);
        SpannableString spannableString = new SpannableString(value);
        // Tapping the user-agreement link opens it through BasisInfo; xy is disabled at the tap
        // and re-enabled by a post 200 ms later.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link keeps the colour set further down but drops the default underline.
                ds.setUnderlineText(false);
            }
        }, desc_wz, desc_wz + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, desc2_wz, desc2_wz + desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colour is applied as a separate span over the same ranges as the two click spans.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), desc_wz, desc_wz + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), desc2_wz, desc2_wz + desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(spannableString);
        // A transparent highlight removes the background flash on a pressed link;
        // LinkMovementMethod is what lets the ClickableSpans receive touches.
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        // The stored agreement is reset to false each time the screen loads, so the user must tick
        // it again before logging in, and the icon below is drawn from that stored value.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }

    /**
     * Counts down 60 s in 1 s ticks and shows the whole seconds left on send, so 42500 ms left
     * shows "42S"; onFinish re-enables the button. Each call builds a new timer and keeps it in
     * timer so onDestroy can cancel it.
     */
    private void time() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching send once the activity is gone; timer stays null if
        // no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_dl:
                // The checks run in order and stop at the first failure: phone length exactly 11,
                // code length exactly 6, then agreement. Only the lengths are checked, not the
                // characters.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                // The loading overlay stays until the request reports success or error; on success
                // the activity also finishes.
                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object o) {
                        Toaster.toast("登录成功");
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_send:
                // Only the phone length is needed to request a code; the countdown starts only
                // after the server reports success, so a failed request leaves send enabled.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object o) {
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });

                break;
            case R.id.tv_login_xy:
                // Flips the stored agreement and swaps the left icon to match the new value.
                if (SPUtils.getAgree()) {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
        }

    }
}

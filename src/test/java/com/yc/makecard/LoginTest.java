/*
 * Robolectric tests of the login paths against the server process that AppTest starts: phone
 * number plus SMS code on LoginActivity, the cancel, phone, QQ and WeChat choices of LoginDialog,
 * and a call made while the server is down. They read the SMS code the server prints, wait on
 * toasts and on the stored login state, and deliver QQ and WeChat answers back as those apps
 * would.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yc.basis.utils.SPUtils;
import com.yc.makecard.dialog.LoginDialog;
import com.yc.makecard.ui.LoginActivity;
import com.yc.makecard.ui.MainActivity;
import com.yc.makecard.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class LoginTest extends ServerTest {

    /**
     * Waits until the latest toast has exactly this text; only the latest toast is compared, not
     * earlier ones.
     */
    private static void toasted(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneLoginWithAnSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        EditText phone = login.findViewById(R.id.et_login_phone);
        EditText code = login.findViewById(R.id.et_login_yzm);
        TextView send = login.findViewById(R.id.tv_login_send);
        TextView xy = login.findViewById(R.id.tv_login_xy);
        TextView dl = login.findViewById(R.id.tv_login_dl);

        // A ten-digit number is rejected before any request is sent, and the eleven-digit number
        // is then sent.
        phone.setText("1380013800");
        click(send);
        toasted("请输入正确的手机号");
        phone.setText("13800138000");
        click(send);
        toasted("发送成功");
        String sms = smsCode("13800138000");
        // One second in, the button shows a countdown in the fifties ending in S and stays
        // disabled; sixty seconds later it reads 获取 and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(send.getText().toString().matches("5\\dS"));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取", send.getText().toString());
        assertTrue(send.isEnabled());

        // The checks run in order: the five-digit code gets the wrong-code toast, and the real
        // code is still refused until the agreement is ticked.
        code.setText("12345");
        click(dl);
        toasted("请输入正确的验证码");
        code.setText(sms);
        click(dl);
        toasted("请先阅读和同意协议");
        // Tapping the agreement switches its left drawable from login_n to login_y.
        assertEquals(R.drawable.login_n, shadowOf(xy.getCompoundDrawables()[0]).getCreatedFromResId());
        click(xy);
        assertEquals(R.drawable.login_y, shadowOf(xy.getCompoundDrawables()[0]).getCreatedFromResId());

        // The agreement text holds two clickable spans, 用户协议 then 隐私政策; each opens an ACTION_VIEW
        // intent whose URL is fetched to check that the page contains that title.
        ClickableSpan[] links = ((Spanned) xy.getText()).getSpans(0, xy.length(), ClickableSpan.class);
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(xy);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            try (InputStream in = new URL(page.getDataString()).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(titles[i]));
            }
        }

        // Picks whichever of 000000 and 111111 differs from the real code, so the server refuses
        // it and the screen stays open.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        click(dl);
        toasted("验证码错误");
        assertFalse(login.isFinishing());
        code.setText(sms);
        click(dl);
        toasted("登录成功");
        assertTrue(login.isFinishing());
        // A successful login stores a 32-character token and a user named after the last four
        // digits of the phone: 13800138000 gives 用户8000.
        assertEquals(32, SPUtils.getToken().length());
        assertEquals("用户8000", SPUtils.getUser().name);
    }

    private static android.view.View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void loginDialogOffersQqWeChatPhoneAndCancel() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        ShadowActivity shadow = shadowOf(main);
        // Each login call shows a new dialog, so dialogView always reads from the latest one.
        LoginDialog.login(main);
        click(dialogView(R.id.iv_dialog_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        LoginDialog.login(main);
        click(dialogView(R.id.iv_login_sj));
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        LoginDialog.login(main);
        click(dialogView(R.id.iv_login_qq));
        // The QQ button starts an activity for result in com.tencent.mobileqq, and a cancelled
        // result leaves the user logged out.
        ShadowActivity.IntentForResult qq = shadow.getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        shadow.receiveResult(qq.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(SPUtils.isLogin());

        LoginDialog.login(main);
        click(dialogView(R.id.iv_login_qq));
        qq = shadow.getNextStartedActivityForResult();
        // RESULT_OK with a key_response JSON of ret 0 logs the user in, and MainActivity then
        // shows the nickname in tv_me_name.
        shadow.receiveResult(qq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response",
                "{\"ret\":0,\"access_token\":\"AT1\",\"expires_in\":\"7776000\",\"openid\":\"OPENID1\",\"nickname\":\"小明\"}"));
        toasted("登录成功");
        assertTrue(SPUtils.isLogin());
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());

        // Clearing the token logs the user out again; the WeChat app is not installed here, so the
        // WeChat button only shows a toast.
        SPUtils.setToken("");
        LoginDialog.login(main);
        click(dialogView(R.id.iv_login_wx));
        toasted("您还未安装微信客户端");

        // The authorization answer goes straight to WXEntryActivity, and the code wxcode42 is
        // exchanged for a login whose stored name ends in the code's first four characters, wxco.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode42";
        fromWeChat(WXEntryActivity.class, resp);
        waitUntil(SPUtils::isLogin);
        assertEquals("微信用户wxco", SPUtils.getUser().name);
    }

    @Test
    public void aStoppedServerFailsTheCallWithoutACrash() throws Exception {
        // Stops the server so the send fails, and the finally block starts it again for the tests
        // that follow.
        stopServer();
        try {
            LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13900139000");
            TextView send = login.findViewById(R.id.tv_login_send);
            click(send);
            toasted("网络连接失败，请稍后重试");
            // After the failure the send button is enabled again and no fl_load view is left in
            // the tree.
            assertTrue(send.isEnabled());
            assertNull(login.findViewById(R.id.fl_load));
        } finally {
            startServer();
        }
    }
}

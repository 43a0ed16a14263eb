/*
 * Checks VipActivity against the server that ServerTest starts for the class: the plan grid, the
 * login prompt, both payment buttons and the user refresh after a WeChat payment response. Logging
 * in goes through WeChatHttp.qqLogin, and the test waits on SPUtils rather than on that call's
 * listener. The user stays without VIP throughout.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.WeChatHttp;
import com.yc.basis.utils.SPUtils;
import com.yc.makecard.dialog.LoginDialog;
import com.yc.makecard.ui.VipActivity;
import com.yc.makecard.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class VipTest extends ServerTest {

    /**
     * Plans arrive asynchronously, so the helper waits for all three before idling to let the grid
     * lay out its rows.
     */
    private static GridView plans(VipActivity vip) {
        GridView grid = vip.findViewById(R.id.gv_vip);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        idle();
        return grid;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean selected(View row) {
        return row.findViewById(R.id.ll_vip_item).isSelected();
    }

    @Test
    public void loggedOutShowsThePlansAndAsksForLogin() {
        VipActivity vip = start(VipActivity.class, intent(VipActivity.class));
        // Logged out, the screen still lists plans but opens the LoginDialog and leaves the expiry
        // label empty; the Alipay button then brings a dialog up again.
        assertEquals("月度会员", text(plans(vip).getChildAt(0), R.id.tv_vip_item_name));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals("", text(vip.getWindow().getDecorView(), R.id.tv_vip_time));
        click(vip.findViewById(R.id.fl_vip_zfb));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paymentsStayUnpaidAndRefreshTheUser() {
        // The listener's callbacks are empty; login completion is detected through
        // SPUtils.isLogin.
        WeChatHttp.qqLogin("买家", "", "openid-vip", new BaseHttpListener() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void error(String error) {
            }
        });
        waitUntil(SPUtils::isLogin);
        VipActivity vip = start(VipActivity.class, intent(VipActivity.class));
        GridView grid = plans(vip);
        TextView time = vip.findViewById(R.id.tv_vip_time);
        // Logged in without a plan, the label reads 未开通会员 and the first plan, at ¥18 for both
        // payments, is preselected.
        assertEquals("未开通会员", time.getText().toString());
        View first = grid.getChildAt(0);
        assertEquals("¥18", text(first, R.id.tv_vip_item_zfb));
        assertEquals("¥18", text(first, R.id.tv_vip_item_wx));
        assertTrue(selected(first));

        // Clicking plan 1 moves the single selection to it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        assertFalse(selected(grid.getChildAt(0)));
        assertTrue(selected(grid.getChildAt(1)));

        // Alipay's duplicate guard counts from SystemClock, which starts near 0 here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(vip.findViewById(R.id.fl_vip_zfb));
        // The Alipay attempt ends with the 支付失败 toast and no VIP.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isVip());

        click(vip.findViewById(R.id.fl_vip_wx));
        // The WeChat button stops at the toast for a missing WeChat client, since none is
        // installed under Robolectric.
        waitUntil(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // Renaming the stored user first shows that a successful PayResp makes WXPayEntryActivity
        // reload the user, bringing the name back to 买家 while VIP stays off.
        User stale = SPUtils.getUser();
        stale.name = "旧名字";
        SPUtils.setUser(stale);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        fromWeChat(WXPayEntryActivity.class, paid);
        waitUntil(() -> "买家".equals(SPUtils.getUser().name));
        assertFalse(SPUtils.isVip());
        assertEquals("未开通会员", time.getText().toString());

        // Blanking the label proves that the login event rewrites it; the event also shows the
        // 登录成功 toast.
        time.setText("");
        EventBus.getDefault().post(new LoginEventEntity("1"));
        idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未开通会员", time.getText().toString());
    }
}

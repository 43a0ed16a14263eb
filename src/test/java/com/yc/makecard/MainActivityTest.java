/*
 * Drives MainActivity under Robolectric, opened through the package's launch intent, and checks
 * the template list, the login and VIP gates on cards, the title buttons and the side drawer. Each
 * test starts from the activity that launch() opens. Each test reads what a click started through
 * nextStarted(), one intent at a time. Login and VIP state are set with storeUser and read back
 * through SPUtils, so each gate reacts to what was stored just before the click.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;
import com.yc.makecard.dialog.LoginDialog;
import com.yc.makecard.ui.EditActivity;
import com.yc.makecard.ui.MainActivity;
import com.yc.makecard.ui.VipActivity;
import com.yc.makecard.ui.WorksActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    private MainActivity main;
    private RecyclerView cards;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the package's own launch intent checks that the manifest's launcher entry
        // still points at MainActivity before any UI is tested.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        main = start(MainActivity.class, launcher);
        // The template grid that the gate and click tests index by adapter position.
        cards = main.findViewById(R.id.rlv_main);
    }

    @Test
    public void startsOnTheTemplatesWithBothSides() {
        // Pins the adapter's item count, so any change to the template list has to update this
        // number.
        assertEquals(51, cards.getAdapter().getItemCount());
        View first = cards.getChildAt(0);
        waitLoaded(first.findViewById(R.id.iv_main_item_zm));
        waitLoaded(first.findViewById(R.id.iv_main_item_fm));
        // The selection marker stays hidden on the main list.
        assertEquals(View.GONE, first.findViewById(R.id.iv_main_item_select).getVisibility());
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // started and null once none is left; the null asserts rely on this to prove that a click
        // started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void cardsPastTheFreeOnesAskForLoginThenVip() {
        // Position 1 opens the editor straight away, with the template file named from its
        // position: position 1 gives c1.webp.
        clickItem(cards, 1);
        Intent editor = nextStarted();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("c1.webp", editor.getStringExtra("name"));

        // Logged out, position 5 shows the LoginDialog and starts no screen.
        clickItem(cards, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(nextStarted());

        // Logged in with an empty first argument, which RulesTest shows is not VIP, the same card
        // shows a CommonDialog whose OK button leads to VipActivity.
        storeUser("", 0);
        clickItem(cards, 5);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof CommonDialog && vip.isShowing());
        assertNull(nextStarted());
        click(vip.findViewById(R.id.tv_common_ok));
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A VIP expiry one day ahead (86,400,000 ms) lets position 5 through, with name c5.webp.
        storeUser("1", System.currentTimeMillis() + 86_400_000L);
        clickItem(cards, 5);
        assertEquals("c5.webp", nextStarted().getStringExtra("name"));
    }

    @Test
    public void titleButtonsOpenTheirScreens() {
        // iv_main_zz opens the editor with no name extra, unlike a template card.
        click(main.findViewById(R.id.iv_main_zz));
        Intent blank = nextStarted();
        assertEquals(EditActivity.class.getName(), blank.getComponent().getClassName());
        assertFalse(blank.hasExtra("name"));
        click(main.findViewById(R.id.iv_main_zp));
        assertEquals(WorksActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.iv_main_banner));
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** DrawerLayout slides in computeScroll(), which Robolectric never calls: drive its frames. */
    private void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms advance the looper clock by one second, computing the drawer's scroll
        // after each step so the slide reaches its end before the asserts.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        idle();
    }

    @Test
    public void drawerShowsTheUserAndLogsInAndOut() {
        DrawerLayout drawer = main.findViewById(R.id.dl_main);
        // iv_main_wd opens the drawer from the start edge.
        click(main.findViewById(R.id.iv_main_wd));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        TextView name = main.findViewById(R.id.tv_me_name);
        TextView login = main.findViewById(R.id.tv_me_login);
        TextView vip = main.findViewById(R.id.tv_me_vip);
        ImageView photo = main.findViewById(R.id.iv_me_photo);
        // Logged out, the drawer shows the default photo and these two labels.
        assertEquals(R.drawable.user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals("永久会员", name.getText().toString());
        assertEquals("登录", login.getText().toString());

        // Tapping the login label closes the drawer and shows the LoginDialog.
        click(login);
        settle(drawer);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // A fixed expiry, so the expected label is built with the same DataUtils.timeToData
        // pattern instead of a hard-coded date.
        long time = 4_102_444_800_000L;
        storeUser("1", time);
        // The drawer labels are checked only after this login event is posted on the default
        // EventBus and the looper has idled.
        EventBus.getDefault().post(new LoginEventEntity("1"));
        idle();
        assertEquals("测试用户", name.getText().toString());
        assertEquals("退出登录", login.getText().toString());
        assertEquals("会员中心      到期时间:" + com.yc.basis.utils.DataUtils.timeToData(time, "yyyy-MM-dd"), vip.getText().toString());

        View ad = main.findViewById(R.id.iv_me_ad);
        // The ad switch is read first because its starting value is not fixed; each click must
        // invert both the stored flag and the view's selected state.
        boolean before = SPUtils.getAd();
        click(ad);
        assertEquals(!before, SPUtils.getAd());
        assertEquals(!before, ad.isSelected());

        click(vip);
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Clicked while logged in, the same label logs out and restores all three logged-out
        // texts.
        click(login);
        assertFalse(SPUtils.isLogin());
        assertEquals("永久会员", name.getText().toString());
        assertEquals("登录", login.getText().toString());
        assertEquals("会员中心", vip.getText().toString());
    }
}

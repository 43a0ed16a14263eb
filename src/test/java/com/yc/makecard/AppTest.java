package com.yc.makecard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: starting screens, taps, waits, stored users and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Process server;
    static final List<String> serverOut = new CopyOnWriteArrayList<>();

    /** Starts stubs/server/AppServer.java as the README says, on the port of R.string.server_url. */
    static void startServer() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/AppServer.java")
                .redirectErrorStream(true).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String first = in.readLine();
        assertTrue(first, first != null && first.startsWith("AppServer listening on http://127.0.0.1:18765/"));
        Thread reader = new Thread(() -> in.lines().forEach(serverOut::add));
        reader.setDaemon(true);
        reader.start();
    }

    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** The last SMS code that the stand-in printed for phone. */
    static String smsCode(String phone) {
        String prefix = "SMS code for " + phone + ": ";
        waitUntil(() -> serverOut.stream().anyMatch(l -> l.startsWith(prefix)));
        String code = null;
        for (String line : serverOut) {
            if (line.startsWith(prefix)) {
                code = line.substring(prefix.length());
            }
        }
        return code;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Taps item position of a list, scrolled into view. */
    static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Runs the main looper until condition holds, for work off the main thread (server, Glide). */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until Glide has loaded what it was asked to load into view. */
    static void waitLoaded(ImageView view) {
        waitUntil(() -> {
            Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return request instanceof Request && ((Request) request).isComplete();
        });
    }

    /** The WeChat app's answer, delivered to a wxapi activity as the WeChat app delivers it. */
    static void fromWeChat(Class<? extends Activity> type, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = intent(type).putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", "b83fcc6cf10d09beb7dbc58f579ad7e9".getBytes());
        Robolectric.buildActivity(type, intent).setup();
        idle();
    }

    /** Stores a logged-in user, as a login does; vipTime 0 with a plan id is permanent VIP. */
    static void storeUser(String vipId, long vipTime) {
        User user = new User();
        user.name = "测试用户";
        user.photo = "";
        user.vipId = vipId;
        user.time = vipTime;
        SPUtils.setToken("token");
        SPUtils.setUser(user);
    }
}

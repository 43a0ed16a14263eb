/*
 * Pins two pieces of logic apart from any screen: how SPUtils derives login and VIP status from
 * the stored user, and which colours ColorPickGradientUtils returns along its bar.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.yc.basis.utils.SPUtils;
import com.yc.makecard.util.ColorPickGradientUtils;

import org.junit.Test;

/** The rules the gates and the colour bar rest on. */
public class RulesTest extends AppTest {

    @Test
    public void vipNeedsAPlanThatHasNotExpiredUnlessPermanent() {
        // With no stored user both checks are false; an empty first argument logs in without VIP.
        assertFalse(SPUtils.isLogin());
        assertFalse(SPUtils.isVip());
        storeUser("", System.currentTimeMillis() + 60_000);
        assertTrue(SPUtils.isLogin());
        assertFalse(SPUtils.isVip());
        // With "1", an expiry one minute past fails, while an expiry of 1000 ms after the epoch,
        // far older, passes, so that small value counts as a permanent plan.
        storeUser("1", System.currentTimeMillis() - 60_000);
        assertFalse(SPUtils.isVip());
        storeUser("1", 1000);
        assertTrue(SPUtils.isVip());
        storeUser("1", System.currentTimeMillis() + 60_000);
        assertTrue(SPUtils.isVip());
    }

    @Test
    public void gradientBarBlendsItsStops() {
        ColorPickGradientUtils gradient = new ColorPickGradientUtils();
        // Positions 0 and 1 give the bar's end colours, and 0.1 gives rgb(255, 126, 0), a blend
        // between stops.
        assertEquals(Color.parseColor("#FF0000"), gradient.getColor(0));
        assertEquals(Color.parseColor("#FF00C6"), gradient.getColor(1));
        assertEquals(Color.rgb(255, 126, 0), gradient.getColor(0.1f));
    }
}

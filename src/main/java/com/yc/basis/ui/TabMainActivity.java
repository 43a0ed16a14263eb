/*
 * A main screen with a drawer. close() shuts the start-side drawer, so drawerLayout has to be
 * assigned before it is called.
 */
package com.yc.basis.ui;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.basis.base.BasisBaseActivity;

/**
 * A main screen with a side drawer.
 */
public abstract class TabMainActivity extends BasisBaseActivity {

    protected DrawerLayout drawerLayout;

    public void close() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}

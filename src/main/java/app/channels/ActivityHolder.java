/*
 * Drawer listener bound to the main activity, whose four callbacks all have empty bodies, so
 * registering it reacts to no drawer slide, opening, closing or state change.
 */
package app.channels;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raldaro.thetvapp.ui.MainActivity;

public final class ActivityHolder implements DrawerLayout.DrawerListener {
    /**
     * Activity reference held for as long as the listener lives.
     */
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}

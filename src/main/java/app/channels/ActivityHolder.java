package app.channels;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raldaro.thetvapp.ui.MainActivity;

public final class ActivityHolder implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDrawerSlide(View view, float f2) {
    }

    @Override
    public final void onDrawerOpened(View view) {
    }

    @Override
    public final void onDrawerClosed(View view) {
    }

    @Override
    public final void onDrawerStateChanged(int i2) {
    }
}

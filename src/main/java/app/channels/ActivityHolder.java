package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

public final class ActivityHolder implements callbacks.ActivityCallback {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}

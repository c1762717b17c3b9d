/*
 * Runnable tied to the main activity whose behaviour is chosen by the integer kind fixed at
 * construction; when run, any kind other than 0 clears the activity's isSwitching flag.
 */
package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityRunnable(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                int i2 = MainActivity.DEFAULT_INDEX;
                mainActivity.getClass();
                break;
            default:
                // Every kind except 0 ends up here.
                this.activity.isSwitching = false;
                break;
        }
    }
}

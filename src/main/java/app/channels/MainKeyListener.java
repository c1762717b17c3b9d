/*
 * Key handling for the main activity, with three behaviours chosen by the kind passed in. Kind 0
 * drives playback from a remote: menu opens the end drawer, up and down change channel, left and
 * right go to the activity's D-pad handlers, and centre asks to start or stop recording. Kind 1
 * moves focus up or down from the navigation view. Every other kind closes the end drawer on the
 * menu key. Only key-down events are acted on, and returning true marks a key as consumed.
 */
package app.channels;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.raldaro.thetvapp.R;
import com.raldaro.thetvapp.ui.MainActivity;

import recording.FfmpegUtil;

public final class MainKeyListener implements View.OnKeyListener {
    /**
     * Selects the branch in onKey: 0, 1, or anything else.
     */
    public final int kind;
    public final MainActivity activity;

    public MainKeyListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final boolean onKey(View view, int i2, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i3 = MainActivity.DEFAULT_INDEX;
                // Only ACTION_DOWN is handled, so a press acts once and not again on release.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                DrawerLayout drawerLayout = mainActivity.drawerLayout;
                // Keys are left alone while the end drawer is open
                View endDrawer = drawerLayout.findViewById(R.id.nav_view);
                // While the drawer is open, returning false lets the drawer's own views take the
                // key.
                if (endDrawer != null ? drawerLayout.isDrawerOpen(endDrawer) : false) {
                    return false;
                }
                // 82 is KeyEvent.KEYCODE_MENU, the same key the default branch checks by name.
                if (i2 == 82) {
                    DrawerLayout drawerLayout2 = mainActivity.drawerLayout;
                    drawerLayout2.openDrawer(GravityCompat.END);
                } else {
                    // Key codes 19 to 23 are DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT and
                    // DPAD_CENTER; up passes +1 to changeChannel and down passes -1.
                    switch (i2) {
                        case 19:
                            mainActivity.changeChannel(1);
                            break;
                        case 20:
                            mainActivity.changeChannel(-1);
                            break;
                        case 21:
                            mainActivity.onDpadLeft();
                            break;
                        case 22:
                            mainActivity.onDpadRight();
                            break;
                        case 23:
                            FfmpegUtil ffmpegUtil = mainActivity.ffmpegUtil;
                            // currentChannelIndex must be a valid index into getChannels().
                            // Recordings are tracked by channel name in the sessions map, so a
                            // name with an entry is offered Stop and any other name is offered
                            // Start.
                            String channelName = mainActivity.getChannels().get(mainActivity.currentChannelIndex).name;
                            if (ffmpegUtil.sessions.containsKey(channelName)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                builder.setTitle("Stop Recording");
                                androidx.appcompat.app.AlertDialog.Builder params = builder;
                                params.setMessage("Do you want to stop recording?");
                                // Kind 1 makes the positive button stop the session; Cancel has no
                                // listener and only dismisses the dialog.
                                RecordingDialogListener listener = new RecordingDialogListener(mainActivity, 1);
                                params.setPositiveButton("Stop", listener);
                                params.setNegativeButton("Cancel", null);
                                Dialog create = builder.create();
                                create.show();
                            } else {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity);
                                builder2.setTitle("Start Recording");
                                androidx.appcompat.app.AlertDialog.Builder params2 = builder2;
                                params2.setMessage("Do you want to start recording?");
                                // Kind 0 makes the positive button start a new ffmpeg recording.
                                RecordingDialogListener listener2 = new RecordingDialogListener(mainActivity, 0);
                                params2.setPositiveButton("Start", listener2);
                                params2.setNegativeButton("Cancel", null);
                                Dialog create2 = builder2.create();
                                create2.show();
                            }
                            break;
                        default:
                            // Keys not listed return false so the system or other views can handle
                            // them.
                            return false;
                    }
                }
                return true;
            case 1:
                int i4 = MainActivity.DEFAULT_INDEX;
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Up and down are consumed even when focusSearch finds no view in that direction,
                // so the default focus movement does not run for them.
                if (i2 == 19) {
                    View navigationView = mainActivity.navigationView;
                    View focusSearch = navigationView.focusSearch(View.FOCUS_UP);
                    if (focusSearch != null) {
                        focusSearch.requestFocus();
                    }
                    return true;
                }
                // Any other key goes on to normal handling.
                if (i2 != 20) {
                    return false;
                }
                View navigationView = mainActivity.navigationView;
                View focusSearch2 = navigationView.focusSearch(View.FOCUS_DOWN);
                if (focusSearch2 != null) {
                    focusSearch2.requestFocus();
                }
                return true;
            default:
                int i5 = MainActivity.DEFAULT_INDEX;
                // Closes the drawer on the same menu key that kind 0 uses to open it.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i2 == KeyEvent.KEYCODE_MENU) {
                    DrawerLayout drawerLayout3 = mainActivity.drawerLayout;
                    drawerLayout3.closeDrawer(GravityCompat.END);
                    return true;
                }
                return false;
        }
    }
}

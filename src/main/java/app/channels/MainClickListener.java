/*
 * Click listener that branches on action: 0 toggles the navigation drawer on the end side, 1 and 2
 * call changeChannel with +1 and -1, and any other action opens the login dialog for a
 * SubscriptionDialogHost. The dialog path inflates the layout, attaches login, cancel and dismiss
 * listeners, shows the dialog, and then sets its width to half the display width. The host's
 * dialogOpen flag is set here and cleared by the cancel listener, so a second login dialog cannot
 * open while one is up.
 */
package app.channels;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raldaro.thetvapp.R;
import com.raldaro.thetvapp.ui.MainActivity;

import dialogs.SubscriptionDialogHost;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.GravityCompat;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MainClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        // isDrawerOpen stays false when nav_view is not found, so in that case the click opens the
        // drawer rather than closing it.
        boolean isDrawerOpen = false;
        WindowManager.LayoutParams attrs = null;
        Object target = this.target;

        switch (action) {
            case 0: {
                int index = MainActivity.DEFAULT_INDEX;
                MainActivity activity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                DrawerLayout drawerLayout = activity.drawerLayout;
                if (drawerLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                    throw null;
                }
                View drawerView = drawerLayout.findViewById(R.id.nav_view);
                if (drawerView != null) {
                    isDrawerOpen = drawerLayout.isDrawerOpen(GravityCompat.END);
                }
                if (isDrawerOpen) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                return;
            }
            case 1: {
                int index = MainActivity.DEFAULT_INDEX;
                MainActivity activity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.changeChannel(1);
                return;
            }
            case 2: {
                int i2 = MainActivity.DEFAULT_INDEX;
                MainActivity activity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.changeChannel(-1);
                return;
            }
            default: {
                SubscriptionDialogHost holder = (SubscriptionDialogHost) target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // Nothing is shown when the activity is finishing or a login dialog is already
                // open, so repeated clicks do not stack dialogs.
                if (!holder.activity.isFinishing() && !holder.dialogOpen) {
                    holder.dialogOpen = true;
                    // holder.context is cast to MainActivity; any other context type throws
                    // ClassCastException here.
                    MainActivity activity = (MainActivity) holder.context;
                    Dialog dialog = new Dialog(activity);
                    View dialogView = LayoutInflater.from(activity).inflate(
                            R.layout.dialog_login, null, false
                    );
                    Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                    dialog.setContentView(dialogView);
                    EditText username = dialogView.findViewById(R.id.username);
                    EditText password = dialogView.findViewById(R.id.password);
                    Button login = dialogView.findViewById(R.id.login);
                    Button cancel = dialogView.findViewById(R.id.cancel);

                    login.setOnClickListener(
                            new DialogClickListener(
                                    username, password, holder, dialog, 2
                            )
                    );
                    // The two-argument constructor builds a mode 1 listener, which dismisses the
                    // dialog and clears dialogOpen.
                    cancel.setOnClickListener(
                            new DialogClickListener2(dialog, holder)
                    );
                    dialog.setOnDismissListener(
                            new DialogDismissListener(holder, 1)
                    );
                    dialog.show();

                    // The width is applied after show(), once the window exists and holds the
                    // inflated content.
                    Window window = dialog.getWindow();
                    if (window != null) {
                        attrs = window.getAttributes();
                    }
                    if (attrs != null) {
                        // Integer division halves the display width: 1080 pixels gives 540, and an
                        // odd 1081 also gives 540.
                        attrs.width = activity.getResources().getDisplayMetrics().widthPixels / 2;
                    }
                    // When the window is null, attrs stays null as well, so the dialog keeps its
                    // default size.
                    if (window != null) {
                        window.setAttributes(attrs);
                    }
                    return;
                }
                return;
            }
        }
    }
}

/*
 * Builds and shows the user's dialogs for a SubscriptionDialogHost, chosen by type code: 0 opens
 * the full-screen user menu with the device list, 1 opens the subscription selection dialog, and
 * any other value asks the activity for its default dialog. The subscription dialog is filled
 * asynchronously. Its views are wrapped in a SubscriptionsCallback, which gets the fetched list
 * from the socket's subscriptions_response reply, or an empty list at once when no user is stored.
 * The host's dialogShowing flag guards type 1 against opening twice.
 */
package app.channels;

import app.ui.DeviceAdapter;
import kotlin.collections.CollectionsKt;
import dialogs.SubscriptionDialogHost;
import listeners.SocketListener;
import kotlin.jvm.internal.Intrinsics;
import socket.SocketHandler;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.thetvapp.R;

public final class UserDialogRunnable implements Runnable {

    public final int type;
    public final SubscriptionDialogHost owner;

    public UserDialogRunnable(SubscriptionDialogHost subscriptionDialogHost, int type) {
        this.type = type;
        this.owner = subscriptionDialogHost;
    }

    @Override
    public final void run() {
        SubscriptionDialogHost subscriptionDialogHost = this.owner;
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                Dialog dialog = new Dialog(subscriptionDialogHost.context);
                dialog.setContentView(R.layout.dialog_user_menu);
                dialog.setTitle("User Menu");
                View findViewById = dialog.findViewById(R.id.usernameText);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                ((TextView) findViewById).setText("Username: " + subscriptionDialogHost.preferences.getString("user_name", null));
                Window window = dialog.getWindow();
                if (window != null) {
                    // The layout is set after setContentView so the window fills the screen; a
                    // dialog without a window keeps its default size.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                RecyclerView recyclerView = dialog.findViewById(R.id.deviceRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(subscriptionDialogHost.context, LinearLayoutManager.VERTICAL, false));
                // The list reuses the activity's DeviceAdapter, so the menu shows whatever devices
                // that adapter currently holds; an unset adapter throws.
                DeviceAdapter deviceAdapter = subscriptionDialogHost.activity.deviceAdapter;
                if (deviceAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceAdapter");
                    throw null;
                }
                recyclerView.setAdapter(deviceAdapter);
                // The add-device and logout buttons are wired to other listeners, and the logout
                // listener is also given this dialog.
                dialog.findViewById(R.id.btn_add_device).setOnClickListener(new MainClickListener(3, subscriptionDialogHost));
                dialog.findViewById(R.id.btn_logout).setOnClickListener(new DialogClickListener2(subscriptionDialogHost, 0, dialog));
                // Unlike type 1, this menu neither checks nor sets dialogShowing, so repeated runs
                // can stack menus.
                dialog.show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                // Skips when the activity is finishing or when a dialog is already marked open.
                if (subscriptionDialogHost.activity.isFinishing() || subscriptionDialogHost.dialogShowing) {
                    return;
                }
                // The flag is set before the fetch, so another run that arrives while the reply is
                // pending returns at the check above; DialogDismissListener and the click handlers
                // clear it.
                subscriptionDialogHost.dialogShowing = true;
                Dialog dialog2 = new Dialog(subscriptionDialogHost.context);
                View inflate = LayoutInflater.from(subscriptionDialogHost.context).inflate(R.layout.dialog_subscription_selection, null, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                dialog2.setContentView(inflate);
                Spinner spinner = inflate.findViewById(R.id.device_spinner);
                Button button = inflate.findViewById(R.id.add_another_device);
                SubscriptionsCallback subscriptionsCallback = new SubscriptionsCallback(subscriptionDialogHost, spinner, button, dialog2);
                String string = subscriptionDialogHost.preferences.getString("user_name", null);
                if (string != null) {
                    SocketHandler socketHandler = subscriptionDialogHost.socketHelper;
                    // The reply listener is registered before the fetch is emitted, so an
                    // immediate reply is not lost; the username alone is the payload.
                    socketHandler.on("subscriptions_response", new SocketListener(subscriptionDialogHost, 6, subscriptionsCallback));
                    socketHandler.emit(string, "fetch_subscriptions");
                    return;
                }
                // Without a stored username no request is sent; the callback gets an empty list
                // and FALSE at once.
                subscriptionsCallback.invoke(CollectionsKt.emptyList(), Boolean.FALSE);
                return;
            default:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                subscriptionDialogHost.activity.showDefaultDialog();
                return;
        }
    }
}

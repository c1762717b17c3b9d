/*
 * Click listener whose mode picks one of three actions: mode 0 clears shared preferences,
 * disconnects the socket reached through the activity's socket handler and manager, then dismisses
 * the dialog; mode 1 dismisses the dialog and clears the host's dialogOpen flag; any other mode
 * passes a device to the adapter's listener. The two-argument constructor always yields mode 1.
 * The three-argument constructor stores its first argument as owner and its third as payload, so
 * callers pass the host or adapter first and the dialog or device last.
 */
package app.channels;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.raldaro.thetvapp.ui.MainActivity;

import dialogs.SubscriptionDialogHost;
import app.ui.DeviceAdapter;
import io.socket.client.Socket;
import model.Device;
import app.devices.SocketManager;
import socket.SocketHandler;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int mode;
    /**
     * payload and owner are cast per mode at click time, so a listener built with the wrong
     * pairing for its mode fails with ClassCastException only when clicked.
     */
    public final Object payload;
    public final Object owner;

    // 1 — dismiss & reset open flag
    public DialogClickListener2(Dialog dialog, SubscriptionDialogHost holder) {
        mode = 1;
        payload = dialog;
        owner = holder;
    }

    public DialogClickListener2(Object entity, int mode, Object wrapper) {
        this.mode = mode;
        owner = entity;
        payload = wrapper;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // clear prefs, tell the socket, close the dialog
                SubscriptionDialogHost holder = (SubscriptionDialogHost) owner;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Dialog dialog = (Dialog) payload;
                MainActivity activity = holder.activity;
                SharedPreferences sp = activity.sharedPreferences;
                // Each late-init check throws before any later step runs, so a missing socket
                // handler leaves the preferences already cleared but the dialog still showing.
                if (sp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                sp.edit().clear().apply();
                SocketHandler handler = activity.socketHandler;
                if (handler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("socketHandler");
                    throw null;
                }
                SocketManager manager = handler.socketManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("socketManager");
                    throw null;
                }
                Socket socket = manager.mSocket;
                if (socket == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSocket");
                    throw null;
                }
                socket.disconnect();
                // Unlike mode 1, this branch leaves dialogOpen unchanged.
                dialog.dismiss();
                return;
            }
            case 1: {
                // cancel — dismiss and reset open flag
                Dialog dialog = (Dialog) payload;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                SubscriptionDialogHost holder = (SubscriptionDialogHost) owner;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                dialog.dismiss();
                // Clearing the flag lets MainClickListener open the login dialog again; left true,
                // its dialogOpen guard would block every later attempt.
                holder.dialogOpen = false;
                return;
            }
            default: {
                // device item clicked — pass it to the adapter's listener
                DeviceAdapter adapter = (DeviceAdapter) owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Device device = (Device) payload;
                // The device handed over is the one stored when this listener was constructed, not
                // anything read from the clicked view.
                adapter.listener.invoke(device);
                return;
            }
        }
    }
}

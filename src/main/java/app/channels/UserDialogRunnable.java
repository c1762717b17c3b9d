package app.channels;

import app.ui.DeviceAdapter;
import kotlin.collections.CollectionsKt;
import dialogs.SubscriptionDialogHost;
import listeners.SocketListener;
import kotlin.jvm.internal.Intrinsics;
import socket.SocketHandler;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.thetvapp.R;
import com.raldaro.thetvapp.ui.MainActivity;

public final class UserDialogRunnable implements Runnable {

    public final int type;
    public final SubscriptionDialogHost owner;

    public UserDialogRunnable(SubscriptionDialogHost subscriptionDialogHost, int i) {
        this.type = i;
        this.owner = subscriptionDialogHost;
    }

    @Override
    public final void run() {
        SubscriptionDialogHost subscriptionDialogHost = this.owner;
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                Dialog dialog = new Dialog((MainActivity) subscriptionDialogHost.context);
                dialog.setContentView(R.layout.dialog_user_menu);
                dialog.setTitle("User Menu");
                View findViewById = dialog.findViewById(R.id.usernameText);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                ((TextView) findViewById).setText("Username: " + ((SharedPreferences) subscriptionDialogHost.preferences).getString("user_name", null));
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(-1, -1);
                }
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.deviceRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager((MainActivity) subscriptionDialogHost.context, 1, false));
                DeviceAdapter deviceAdapter = ((MainActivity) subscriptionDialogHost.activity).deviceAdapter;
                if (deviceAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceAdapter");
                    throw null;
                }
                recyclerView.setAdapter(deviceAdapter);
                ((Button) dialog.findViewById(R.id.btn_add_device)).setOnClickListener(new MainClickListener(3, subscriptionDialogHost));
                ((Button) dialog.findViewById(R.id.btn_logout)).setOnClickListener(new DialogClickListener2(subscriptionDialogHost, 0, dialog));
                dialog.show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                if (((MainActivity) subscriptionDialogHost.activity).isFinishing() || subscriptionDialogHost.dialogShowing) {
                    return;
                }
                subscriptionDialogHost.dialogShowing = true;
                Dialog dialog2 = new Dialog((MainActivity) subscriptionDialogHost.context);
                View inflate = LayoutInflater.from((MainActivity) subscriptionDialogHost.context).inflate(R.layout.dialog_subscription_selection, null, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                dialog2.setContentView(inflate);
                Spinner spinner = (Spinner) inflate.findViewById(R.id.device_spinner);
                Button button = (Button) inflate.findViewById(R.id.add_another_device);
                SubscriptionsCallback subscriptionsCallback = new SubscriptionsCallback(subscriptionDialogHost, spinner, button, dialog2);
                String string = ((SharedPreferences) subscriptionDialogHost.preferences).getString("user_name", null);
                if (string != null) {
                    SocketHandler socketHandler = (SocketHandler) subscriptionDialogHost.socketHelper;
                    socketHandler.on("subscriptions_response", new SocketListener(subscriptionDialogHost, 6, subscriptionsCallback));
                    socketHandler.emit(string, "fetch_subscriptions");
                    return;
                }
                subscriptionsCallback.invoke(CollectionsKt.emptyList(), Boolean.FALSE);
                return;
            default:
                Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                ((MainActivity) subscriptionDialogHost.activity).showDefaultDialog();
                return;
        }
    }
}

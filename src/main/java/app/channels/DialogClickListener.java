/*
 * Handles button clicks in the account and subscription dialogs, picking one of four actions by
 * the type code given at construction: log in, register, reset the password, or register this
 * device against a chosen subscription. What view and data hold depends on that code: two EditText
 * fields for types 0 to 2, or a Spinner plus a list of name and id pairs for any other value. Each
 * action reads its inputs, may save credentials to the host's SharedPreferences, and sends a JSON
 * payload through a SocketHandler, payload first and event name second. Types 0 and 2 clear the
 * host's dialogShowing flag after dismissing.
 */
package app.channels;

import callbacks.EventCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dialogs.SubscriptionDialogHost;
import listeners.SocketListener;
import socket.SocketHandler;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.raldaro.thetvapp.ui.MainActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0, 1 and 2 are fixed actions, and every other value falls to
     * the device-registration branch.
     */
    public final int type;
    public final View view;
    /**
     * Second input: an EditText for types 0 to 2, otherwise the List of Pair(name, id) entries
     * shown in the spinner.
     */
    public final Object data;
    public final SubscriptionDialogHost owner;
    public final Dialog dialog;

    public DialogClickListener(View view, Object data, SubscriptionDialogHost subscriptionDialogHost, Dialog dialog, int type) {
        this.type = type;
        this.view = view;
        this.data = data;
        this.owner = subscriptionDialogHost;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            SubscriptionDialogHost subscriptionDialogHost = this.owner;
            switch (this.type) {
                case 0:
                    Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                    Dialog dialog = this.dialog;
                    String loginName = ((EditText) this.view).getText().toString();
                    String loginPassword = ((EditText) this.data).getText().toString();
                    // An empty username or password returns silently and leaves the dialog open;
                    // unlike registration, no toast is shown.
                    if (loginName.length() <= 0 || loginPassword.length() <= 0) {
                        return;
                    }
                    // The reset branch later reads user_name back from these same preferences.
                    subscriptionDialogHost.preferences.edit().putString("user_name", loginName).putString("password", loginPassword).apply();
                    // The login body also carries the device's ANDROID_ID from secure settings,
                    // which the registration body below does not.
                    JSONObject loginObject = new JSONObject().put("login_user", new JSONObject().put("username", loginName).put("password", loginPassword).put("androidId", Settings.Secure.getString(subscriptionDialogHost.context.getContentResolver(), "android_id")));
                    Intrinsics.checkNotNull(loginObject);
                    subscriptionDialogHost.socketHelper.emit(loginObject, "login_user");
                    dialog.dismiss();
                    subscriptionDialogHost.dialogShowing = false;
                    return;
                case 1:
                    Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                    Dialog dialog2 = this.dialog;
                    String newUserName = ((EditText) this.view).getText().toString();
                    String newPassword = ((EditText) this.data).getText().toString();
                    if (newUserName.length() <= 0 || newPassword.length() <= 0) {
                        Toast.makeText(subscriptionDialogHost.context, "Please enter a username and password", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Credentials are saved before the server answers, so they stay stored even if
                    // registration later fails.
                    subscriptionDialogHost.preferences.edit().putString("user_name", newUserName).putString("password", newPassword).apply();
                    JSONObject registerObject = new JSONObject().put("register_user", new JSONObject().put("username", newUserName).put("password", newPassword));
                    Intrinsics.checkNotNull(registerObject);
                    SocketHandler socketHandler = subscriptionDialogHost.socketHelper;
                    // Both reply listeners are registered before the emit, so a quick reply is not
                    // missed; the dialog is not dismissed here but is handed to the success
                    // listener.
                    socketHandler.on("user_registration_success", new SocketListener(dialog2, 7, subscriptionDialogHost));
                    socketHandler.on("user_registration_failed", new EventCallback(16, subscriptionDialogHost));
                    socketHandler.emit(registerObject, "register_user");
                    return;
                case 2:
                    Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                    Dialog dialog3 = this.dialog;
                    Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                    String resetPassword = ((EditText) this.view).getText().toString();
                    String repeatedPassword = ((EditText) this.data).getText().toString();
                    // This may be null when no name was saved; org.json then leaves the username
                    // key out, because put with a null value removes the mapping.
                    String storedUserName = subscriptionDialogHost.preferences.getString("user_name", null);
                    // Returns silently when the new password is empty or the two entries differ,
                    // for example abc against abd; the dialog stays open.
                    if (resetPassword.length() <= 0 || !Intrinsics.areEqual(resetPassword, repeatedPassword)) {
                        return;
                    }
                    JSONObject resetObject = new JSONObject().put("manage_user", new JSONObject().put("username", storedUserName).put("action", "reset_password2").put("inputData", resetPassword));
                    Intrinsics.checkNotNull(resetObject);
                    subscriptionDialogHost.socketHelper.emit(resetObject, "manage_user");
                    dialog3.dismiss();
                    subscriptionDialogHost.dialogShowing = false;
                    return;
                default:
                    // Here data is the fetched list of Pair entries, each holding a display name
                    // first and a subscription id second.
                    List list = (List) this.data;
                    Intrinsics.checkNotNullParameter(list, "$fetchedSubscriptions");
                    Intrinsics.checkNotNullParameter(subscriptionDialogHost, "this$0");
                    Dialog dialog4 = this.dialog;
                    String selectedName = ((Spinner) this.view).getSelectedItem().toString();
                    if (selectedName.length() <= 0) {
                        Toast.makeText(subscriptionDialogHost.context, "Please select a subscription or choose 10 days free.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Find the subscription whose name matches the selected entry
                    Iterator iterator = list.iterator();
                    Object next;
                    // Linear scan that stops at the first Pair whose first value equals the label,
                    // so with duplicate names the earliest entry wins; running off the end sets
                    // next to null.
                    do {
                        if (!iterator.hasNext()) {
                            next = null;
                            break;
                        }
                        next = iterator.next();
                    } while (!Intrinsics.areEqual(((Pair) next).getFirst(), selectedName));
                    Pair subscription = (Pair) next;
                    // With no match the id is null, and org.json then omits subscriptionId from
                    // the payload instead of sending a null value.
                    String subscriptionId = subscription != null ? (String) subscription.getSecond() : null;
                    MainActivity mainActivity = subscriptionDialogHost.activity;
                    String deviceName = Settings.Global.getString(mainActivity.getContentResolver(), "device_name");
                    String androidId = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
                    // Credentials come from the activity's sharedPreferences field; if that field
                    // is still unset, UninitializedPropertyAccessException is thrown.
                    SharedPreferences preferences = mainActivity.sharedPreferences;
                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    String userName = preferences.getString("user_name", null);
                    SharedPreferences preferences1 = mainActivity.sharedPreferences;
                    if (preferences1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    String password = preferences1.getString("password", null);
                    // Username, password and device name must all be present; androidId and
                    // subscriptionId may be null and are then left out of the payload.
                    if (userName != null && password != null && deviceName != null) {
                        JSONObject deviceObject = new JSONObject().put("register_device", new JSONObject().put("androidId", androidId).put("username", userName).put("password", password).put("name", deviceName).put("subscriptionId", subscriptionId));
                        SocketHandler socketHandler2 = mainActivity.socketHandler;
                        if (socketHandler2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("socketHandler");
                            throw null;
                        }
                        Intrinsics.checkNotNull(deviceObject);
                        socketHandler2.emit(deviceObject, "register_device");
                    } else {
                        Toast.makeText(mainActivity, "Missing device information", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is dismissed whether the request was sent or the
                    // missing-information toast was shown; unlike types 0 and 2, dialogShowing is
                    // not cleared here.
                    dialog4.dismiss();
                    return;
            }
        } catch (Throwable thrown) {
            // Checked JSONException from the put calls passes through unwrapped, even though
            // onClick declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from the JSON calls unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw, so the compiler sees the
        // path end.
        throw (T) thrown;
    }
}

/*
 * Holds the activity, context, preferences and socket helper shared by the login and subscription
 * flows. showLoginDialog inflates the login layout and wires the login, register and cancel
 * buttons and a dismiss listener, using dialogShowing to block a second dialog. checkSubscription
 * sends the stored credentials with the device id over the socket and waits up to five seconds for
 * a subscription_status reply.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import app.channels.DialogClickListener
import app.channels.DialogClickListener2
import app.channels.DialogDismissListener
import com.raldaro.thetvapp.R
import com.raldaro.thetvapp.ui.MainActivity
import io.socket.emitter.Emitter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import socket.SocketHandler

class SubscriptionDialogHost(
    @JvmField val activity: MainActivity,
    @JvmField val context: Context,
    sharedPreferences: SharedPreferences,
    @JvmField val socketHelper: SocketHandler
) {
    @JvmField val preferences: SharedPreferences = sharedPreferences
    @JvmField var dialogOpen: Boolean = false
    @JvmField var dialogShowing: Boolean = false

    fun showLoginDialog() {
        // dialogShowing is cleared elsewhere, for example by SubscriptionUpdateTask when no
        // subscription is found; while it stays true, every further call returns here.
        if (activity.isFinishing || dialogShowing) return
        dialogShowing = true
        val dialog = Dialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_login, null, false)
        dialog.setContentView(view)
        val username = view.findViewById<EditText>(R.id.username)
        val password = view.findViewById<EditText>(R.id.password)
        view.findViewById<Button>(R.id.login)!!.setOnClickListener(DialogClickListener(username, password, this, dialog, 0))
        view.findViewById<Button>(R.id.btn_register)!!.setOnClickListener(DialogClickListener(username, password, this, dialog, 1))
        view.findViewById<Button>(R.id.cancel)!!.setOnClickListener(DialogClickListener2(dialog, this))
        dialog.setOnDismissListener(DialogDismissListener(this, 0))
        dialog.show()
    }

    suspend fun checkSubscription(socketHandler: SocketHandler): Boolean {
        val status = CompletableDeferred<Any?>()
        // on replaces any earlier subscription_status listener, so this call's deferred gets the
        // reply; complete ignores every reply after the first.
        socketHandler.on("subscription_status", Emitter.Listener { args -> status.complete(args.firstOrNull()) })
        val payload = JSONObject().put(
            "check_subscription", JSONObject().put("username", preferences.getString("user_name", null))
                .put("password", preferences.getString("password", null))
                .put("androidId", Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID))
        )
        socketHandler.emit(payload, "check_subscription")
        // A timeout, a reply that is not a JSON object or a missing flag all count as inactive;
        // e.g. no reply within 5000 ms makes withTimeoutOrNull return null, so the result is
        // false.
        val active = (withTimeoutOrNull(5000) { status.await() } as? JSONObject)?.optBoolean("active", false) ?: false
        if (!active) {
            activity.runOnUiThread {
                Toast.makeText(context, "No active subscription.", Toast.LENGTH_LONG).show()
            }
        }
        return active
    }
}

/*
 * Turns socket events into reactions on MainActivity, with kind choosing the reaction. Device-list
 * data rebuilds the activity's device list and adapter. Kinds 1 and 4 call sendLogin. Disconnects,
 * errors, expiries and failures launch their handler coroutines on the main dispatcher. A "No
 * active subscriptions found." reply instead emits a device registration built from stored
 * credentials. Kind 8 starts channel restoration and a refresh on the IO dispatcher.
 */
package app.devices

import android.provider.Settings
import app.channels.RefreshCoroutine
import app.channels.UserDialogRunnable
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Device
import org.json.JSONObject
import socket.SocketHandler

// `kind` selects which socket event this handler serves.
class SocketEventHandler(
    val kind: Int,
    val socketHandler: SocketHandler
) : (Array<Any?>) -> Unit {
    /**
     * Kinds 1, 2, 4, 5, 7 and 8 ignore args. The other kinds read args[0], which must be present
     * and, for kinds 0 and 3, of the cast type, or the cast or index access throws.
     */
    override fun invoke(args: Array<Any?>) {
        when (kind) {
            0 -> {
                // The payload must hold a "devices" array of objects that each carry androidId and
                // name. A missing key makes the JSON getters throw JSONException.
                val data = args[0] as JSONObject
                data.toString()
                val devicesArray = data.getJSONArray("devices")
                val activity = socketHandler.activity as MainActivity
                with(activity) {
                    // Clearing first makes each event replace the list instead of appending, so
                    // repeated events do not pile up entries.
                    devices.clear()
                    for (i in 0 until devicesArray.length()) {
                        val deviceObj = devicesArray.getJSONObject(i)
                        val deviceId = deviceObj.getString("androidId")
                        val deviceName = deviceObj.getString("name")
                        devices.add(Device(deviceName, deviceId))
                    }
                    deviceAdapter.notifyDataSetChanged()
                    deviceAdapter.notifyDataSetChanged()
                }
                // The device dialog is posted to the UI thread only when at least one device
                // arrived.
                if (devicesArray.length() > 0) {
                    val uiHandler = activity.uiHandler
                    (uiHandler.activity as MainActivity).runOnUiThread(
                        UserDialogRunnable(uiHandler, 0)
                    )
                }
            }
            1 -> {
                (socketHandler.activity as MainActivity).sendLogin()
            }
            2 -> {
                // Each handler object serves as the coroutine body, cast to a suspend lambda, and
                // receives null as its continuation-position argument.
                CoroutineScope(Dispatchers.Main).launch(
                    block = DisconnectHandler(socketHandler, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            3 -> {
                // The handler receives the Exception so that it can report it.
                val error = args[0] as Exception
                error.message
                CoroutineScope(Dispatchers.Main).launch(
                    block = ConnectionErrorHandler(socketHandler, error, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            4 -> {
                (socketHandler.activity as MainActivity).sendLogin()
            }
            5 -> {
                CoroutineScope(Dispatchers.Main).launch(
                    block = DeviceExpiredHandler(socketHandler, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            6 -> {
                val data = args[0].toString()
                // This exact text triggers registration. Any other reply, including "null" for a
                // null argument, goes to LoginFailedHandler.
                if (data == "No active subscriptions found.") {
                    // Register this device using the stored credentials.
                    val activity = socketHandler.activity as MainActivity
                    val deviceName = Settings.Global.getString(activity.contentResolver, "device_name")
                    val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
                    val username = activity.sharedPreferences.getString("user_name", null)
                    val password = activity.sharedPreferences.getString("password", null)

                    // Registration is sent only when username, password and device name all exist.
                    // Otherwise nothing is emitted. A null androidId is dropped from the JSON,
                    // because org.json removes a key put with null.
                    if (username != null && password != null && deviceName != null) {
                        val payload = JSONObject().put(
                            "register_device",
                            JSONObject()
                                .put("androidId", androidId)
                                .put("username", username)
                                .put("password", password)
                                .put("name", deviceName)
                        )
                        // The fields are nested under "register_device" and emitted under the same
                        // event name.
                        activity.socketHandler.emit(payload, "register_device")
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = LoginFailedHandler(socketHandler, null, data)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            7 -> {
                CoroutineScope(Dispatchers.Main).launch(
                    block = SubscriptionExpiredHandler(socketHandler, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            8 -> {
                // Restoration and refresh run as two independent IO coroutines, so their relative
                // order is not fixed.
                CoroutineScope(Dispatchers.IO).launch {
                    restoreLastChannel(socketHandler)
                }
                val activity = socketHandler.activity as MainActivity
                CoroutineScope(Dispatchers.IO).launch(
                    block = RefreshCoroutine(activity, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            else -> {
                // Any kind outside 0 to 8 lands here, and the text of args[0] is passed on as the
                // registration error message.
                val error = args[0].toString()
                CoroutineScope(Dispatchers.Main).launch(
                    block = RegistrationFailedHandler(socketHandler, null, error)
                        as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}

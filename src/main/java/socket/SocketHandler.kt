/*
 * Wraps one Socket.IO connection. The three-argument constructor builds the SocketManager,
 * registers a SocketEventHandler for each name in EVENTS, indexed by position, and connects. The
 * one-argument constructor leaves socketManager unset, so emit, on and checkSocketHealth must not
 * run until it is assigned.
 */
package socket

import android.content.SharedPreferences
import app.devices.CallbackAdapter
import app.devices.SocketEventHandler
import app.devices.SocketManager
import com.raldaro.thetvapp.ui.MainActivity
import io.socket.client.Socket
import io.socket.emitter.Emitter

class SocketHandler {
    @JvmField val activity: Any
    @JvmField val context: Any
    lateinit var socketManager: SocketManager

    constructor(activity: MainActivity) {
        this.activity = activity
        this.context = activity
    }

    constructor(activity: Any, context: Any, sharedPreferences: SharedPreferences) {
        this.activity = activity
        this.context = context
        socketManager = SocketManager(activity)
        // Each handler's kind is its event's index, so reordering EVENTS changes which handler
        // serves which event; e.g. kind 6 serves login_failed.
        for (kind in EVENTS.indices) {
            val handler = SocketEventHandler(kind, this)
            // Each socket callback is replayed on the UI thread, which requires activity to be a
            // MainActivity.
            socketManager.mSocket.on(EVENTS[kind], CallbackAdapter { args: Array<Any?> ->
                (activity as MainActivity).runOnUiThread { handler(args) }
            })
        }
        socketManager.mSocket.connect()
    }

    fun emit(payload: Any, event: String) {
        socketManager.mSocket.emit(event, payload)
    }

    fun on(event: String, listener: Emitter.Listener) {
        // Clearing the event first, including any listener added in the constructor, leaves
        // exactly one listener for it.
        socketManager.mSocket.off(event)
        socketManager.mSocket.on(event, listener)
    }

    fun checkSocketHealth(activity: MainActivity) {
        // Uses the socket of the given activity's handler rather than this instance's, and
        // reconnects only when it is down.
        val socket = activity.socketHandler.socketManager.mSocket
        if (!socket.connected()) {
            socket.connect()
        }
    }

    companion object {
        @JvmField val EVENTS = arrayOf(
            "user_devices",
            Socket.EVENT_CONNECT,
            Socket.EVENT_DISCONNECT,
            Socket.EVENT_CONNECT_ERROR,
            "device_registered",
            "device_expired",
            "login_failed",
            "subscription_expired",
            "login_success",
            "device_registration_failed"
        )
    }
}

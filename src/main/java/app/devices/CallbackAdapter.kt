/*
 * Adapts socket emitter callbacks. Mode 0 passes the raw arguments to a wrapped lambda. Mode 1
 * reads the first argument as an Exception and shows its message in a long Toast on the
 * SocketManager's activity.
 */
package app.devices

import io.socket.emitter.Emitter
import android.app.Activity
import android.widget.Toast
import com.raldaro.thetvapp.ui.MainActivity

class CallbackAdapter : Emitter.Listener {
    val mode: Int
    val handler: Any

    constructor(lambda: (Array<Any?>) -> Unit) {
        mode = 0
        handler = lambda
    }

    constructor(socketManager: SocketManager) {
        mode = 1
        handler = socketManager
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(vararg args: Any?) {
        when (mode) {
            0 -> (handler as (Array<Any?>) -> Unit).invoke(args as Array<Any?>)
            else -> {
                val socketManager = handler as SocketManager
                val exception = args[0] as Exception
                exception.message
                (socketManager.activity as Activity).runOnUiThread {
                Toast.makeText(
                    socketManager.activity as MainActivity,
                    "Connection error: ${exception.message}",
                    Toast.LENGTH_LONG
                ).show()
                }
            }
        }
    }
}

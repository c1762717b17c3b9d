package app.devices

import R2.a1B2c3D4e5
import android.widget.Toast
import com.raldaro.thetvapp.ui.MainActivity

class CallbackAdapter : a1B2c3D4e5 {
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
    override fun a1B2c3D4e5(args: Array<Any?>) {
        when (mode) {
            0 -> (handler as (Array<Any?>) -> Unit).invoke(args)
            else -> {
                val socketManager = handler as SocketManager
                val exception = args[0] as Exception
                exception.message
                Toast.makeText(
                    socketManager.activity as MainActivity,
                    "Connection error: ${exception.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}

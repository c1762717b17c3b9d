/*
 * Builds the Socket.IO client from the tvapp.signinUrl system property, or a local default, and
 * attaches a connect-error listener without connecting.
 */
package app.devices

import io.socket.client.IO
import io.socket.client.Socket

class SocketManager(@JvmField val activity: Any) {
    @JvmField val mSocket: Socket = IO.socket(System.getProperty("tvapp.signinUrl", "http://localhost:3000"))

    init {
        mSocket.on(Socket.EVENT_CONNECT_ERROR, CallbackAdapter(this))
    }
}

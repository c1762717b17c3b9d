/*
 * Reloads the channel list off the main thread and stores it on MainActivity. It then tunes to the
 * channel saved under last_channel_number, falling back to the first channel.
 */
package app.devices

import app.channels.ChannelListLoader
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import socket.SocketHandler
import kotlinx.coroutines.CoroutineScope
import model.Channel

suspend fun restoreLastChannel(socketHandler: SocketHandler) {
    val activity = socketHandler.activity as MainActivity

    // The loader object itself is the coroutine body, so the list is fetched on the IO dispatcher
    // before any index is checked against it.
    val channels = withContext(
        Dispatchers.IO,
        ChannelListLoader(activity, null)
            as suspend CoroutineScope.() -> List<Channel>
    )

    activity.channels = channels

    val mainActivity = socketHandler.activity as MainActivity
    val lastChannelKey = mainActivity.sharedPreferences.getString("last_channel_number", null)
    // The saved value is 1-based: "5" gives index 4, and a missing or non-numeric value gives
    // index 0.
    val lastChannelIndex = (lastChannelKey?.toIntOrNull() ?: 1) - 1

    // Fall back to the first channel when the saved index is out of range.
    val channelIndex =
        if (lastChannelIndex >= 0 && lastChannelIndex < mainActivity.channels.size) lastChannelIndex else 0
    mainActivity.currentChannelIndex = channelIndex

    val index = channelIndex.toString().toInt()
    if (index >= 0) {
        val target = socketHandler.activity as MainActivity
        // With an empty channel list the index is 0 and fails this check, so nothing is tuned.
        if (index < target.channels.size) {
            target.channels[index].name
            target.tuneChannel(target.channels[index])
        }
    }
}

/*
 * Waits 125 milliseconds in the caller's coroutine, then tunes the channel.
 */
package app.channels

import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.delay
import model.Channel

internal suspend fun MainActivity.tuneAfterDelay(channel: Channel) {
    delay(125)
    tuneChannel(channel)
}

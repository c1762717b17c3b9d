/*
 * Wraps a single channel in a one-element read-only list.
 */
package utils

import model.Channel

class TheTvAppUtils {
    fun channelListOf(channel: Channel): List<Channel> = listOf(channel)
}

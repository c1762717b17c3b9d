package utils

import model.Channel

class TheTvAppUtils {
    fun TheTvAppUtilses(channel: Channel): List<Channel> = listOf(channel)
}

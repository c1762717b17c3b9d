package app.channels

import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Channel

internal suspend fun MainActivity.ChannelPlayer(url: String?, channel: Channel) {
    // A null url falls back to the channel's own url.
    val playUrl = url ?: channel.url

    // Only URLs starting with "http" (including https) and containing "m3u8" go to the player;
    // everything else loads in the WebView.
    if (playUrl.startsWith("http") && playUrl.contains("m3u8")) {
        streamUrl = playUrl
        val player = playerManager

        // Fetch the video URL and set up the playlist in a coroutine
        withContext(Dispatchers.Main) {
            val videoUrlResult = fetchVideoUrl(playUrl)

            // Set up the playlist with the fetched video URLs
            player.setupPlaylist(videoUrlResult, this)
        }
    } else {
        webView.loadUrl(playUrl)
    }

    // The OSD is shown on both paths, after playback is set up.
    val group = channel.group
    val number = channel.number
    val logo = channel.logo
    val name = channel.name

    // Calls the osd address variables and attaches them to the osd elements
    showOsd(group, number, name, logo)
}

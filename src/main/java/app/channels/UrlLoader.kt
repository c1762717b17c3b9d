package app.channels

import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.UrlLoader(url: String) {
    // streamUrl changes before fetching, so it is set even if the fetch fails.
    streamUrl = url
    val player = playerManager

    withContext(Dispatchers.Main) {
        val videoUrlResult = fetchVideoUrl(url)
        player.setupPlaylist(videoUrlResult, this)
    }
}

package app.channels

import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.UrlLoader(url: String) {
    // currentUrl changes before fetching, so it is set even if the fetch fails.
    currentUrl = url
    val player = videoPlayer

    withContext(Dispatchers.Main) {
        val videoUrlResult = fetchVideoUrl(url)
        player.setupPlaylist(videoUrlResult, this)
    }
}

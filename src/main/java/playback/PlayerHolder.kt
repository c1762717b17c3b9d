/*
 * Owns the ExoPlayer shown in a PlayerView and the state its listeners share: a main-looper
 * handler, the buffering timeout task, the time buffering began and the retry count.
 * initializePlayer must run before player is read. releasePlayer cancels the pending timeout check
 * and releases the player only if it was created.
 */
package playback

import android.os.Handler
import android.os.Looper
import app.channels.PlayerEventListener
import app.channels.StreamSetupContinuation
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.raldaro.thetvapp.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tasks.BufferingTimeoutTask

class PlayerHolder(activity: MainActivity, private val playerView: PlayerView) {
    @JvmField val activity: MainActivity = activity
    lateinit var player: ExoPlayer
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val bufferingCheck = BufferingTimeoutTask(this)
    @JvmField var bufferingStartedAt: Long = 0
    @JvmField var retryCount: Int = 0

    fun initializePlayer() {
        player = ExoPlayer.Builder(activity).build()
        playerView.player = player
        player.addListener(PlayerEventListener(this))
    }

    fun releasePlayer() {
        // Cancelling first keeps a queued check from touching a released player.
        handler.removeCallbacks(bufferingCheck)
        if (::player.isInitialized) {
            player.release()
            playerView.player = null
        }
    }

    fun setupPlaylist(url: String, scope: CoroutineScope) {
        scope.launch(block = StreamSetupContinuation(url, this, null) as suspend CoroutineScope.() -> Unit)
    }
}

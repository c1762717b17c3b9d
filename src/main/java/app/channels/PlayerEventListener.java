/*
 * Reacts to ExoPlayer state changes and errors by updating state shared through a PlayerHolder.
 * Entering buffering stamps the start time and posts the holder's buffering check to its handler.
 * Reaching ready clears the stamp and cancels that check. Errors first re-prepare the same player,
 * counting attempts in the holder's retryCount. After MAX_RETRIES attempts the count is reset and
 * the current channel's page is reloaded on the main thread through LoadUrlContinuation.
 */
package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import model.Channel;
import playback.PlayerHolder;
import tasks.BufferingTimeoutTask;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Player listener that records when buffering starts and, on a playback error,
 * either restarts the player or reloads the current channel's page.
 */
public final class PlayerEventListener implements Player.Listener {
    /**
     * Number of re-prepare attempts allowed before falling back to reloading the page.
     */
    public static final int MAX_RETRIES = 3;
    public final PlayerHolder holder;

    public PlayerEventListener(PlayerHolder playerHolder) {
        this.holder = playerHolder;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerHolder playerHolder = this.holder;
        // States other than buffering and ready, such as idle or ended, leave the holder
        // untouched.
        if (playbackState != Player.STATE_BUFFERING) {
            if (playbackState == Player.STATE_READY) {
                // Zero marks that no buffering is in progress. Removing the pending check stops it
                // from running after playback has resumed.
                playerHolder.bufferingStartedAt = 0;
                playerHolder.handler.removeCallbacks(
                        playerHolder.bufferingCheck);
                return;
            }
            return;
        }
        playerHolder.bufferingStartedAt = System.currentTimeMillis();
        playerHolder.handler.post(
                playerHolder.bufferingCheck);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        error.getMessage();
        PlayerHolder playerHolder = this.holder;
        int i = playerHolder.retryCount;
        // Example: errors seen with retryCount at 0, 1 and 2 each re-prepare the player and leave
        // the count at 3. The fourth error takes the reload path.
        if (i < MAX_RETRIES) {
            playerHolder.retryCount = i + 1;
            ExoPlayer player =
                    playerHolder.player;
            // player is a Kotlin lateinit field, so this throws
            // UninitializedPropertyAccessException. The throw null after it is never reached.
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            player.prepare();
            return;
        }
        playerHolder.retryCount = 0;
        MainActivity mainActivity = playerHolder.activity;
        // currentChannelIndex must be a valid index into the channel list, or get throws.
        Channel channel = mainActivity.getChannels().get(mainActivity.currentChannelIndex);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Launched on the main dispatcher because the continuation calls into the WebView.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new LoadUrlContinuation(mainActivity, channel, null));
    }
}

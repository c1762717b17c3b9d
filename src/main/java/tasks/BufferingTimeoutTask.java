/*
 * Polling check that restarts a player stuck buffering. A bufferingStartedAt of zero means not
 * buffering; otherwise the task reposts itself every second until 15 s have passed since that
 * time.
 */
package tasks;

import com.google.android.exoplayer2.ExoPlayer;

import kotlin.jvm.internal.Intrinsics;

import playback.PlayerHolder;

public final class BufferingTimeoutTask implements Runnable {
    public static final long TIMEOUT_MS = 15000;
    public static final long CHECK_INTERVAL_MS = 1000;
    public final PlayerHolder holder;

    public BufferingTimeoutTask(PlayerHolder playerHolder) {
        Intrinsics.checkNotNullParameter(playerHolder, "playerHolder");
        this.holder = playerHolder;
    }

    @Override
    public final void run() {
        PlayerHolder playerHolder = this.holder;
        long startedAt = playerHolder.bufferingStartedAt;
        if (startedAt == 0) {
            return;
        }
        if (System.currentTimeMillis() - startedAt < TIMEOUT_MS) {
            playerHolder.handler.postDelayed(this, CHECK_INTERVAL_MS);
            return;
        }
        // Clears the start time before the restart, so any later run returns at once; e.g. a start
        // 20000 ms ago exceeds 15000, so stop and prepare reload the current item.
        playerHolder.bufferingStartedAt = 0;
        ExoPlayer player = playerHolder.getPlayer();
        player.stop();
        player.prepare();
    }
}

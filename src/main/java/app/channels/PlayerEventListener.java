package app.channels;

import android.os.Handler;

import captions.CueList;

import checks.Checks;

import com.raldaro.thetvapp.ui.MainActivity;
import com.google.android.exoplayer2.J_2;
import com.google.android.exoplayer2.K_2;
import com.google.android.exoplayer2.L_2;
import com.google.android.exoplayer2.M_2;
import com.google.android.exoplayer2.N_2;
import com.google.android.exoplayer2.g0_2;
import com.google.android.exoplayer2.w_2;

import coroutines.DispatcherRegistry;
import coroutines.Launcher;
import mainthread.MainDispatcherHolder;
import metadata.MetadataEntries;
import model.Channel;
import playback.PlayerHolder;
import scheduler.SchedulerDispatcher;
import tasks.BufferingTimeoutTask;
import trackselection.TrackInfo;

import java.util.List;

/**
 * Player listener that records when buffering starts and, on a playback error,
 * either restarts the player or reloads the current channel's page.
 */
public final class PlayerEventListener implements M_2 {
    public final PlayerHolder holder;

    public PlayerEventListener(PlayerHolder playerHolder) {
        this.holder = playerHolder;
    }

    @Override
    public final void a(L_2 params) {
    }

    @Override
    public final void a1B2c3D4e5(int player) {
    }

    @Override
    public final void b(int player, boolean reason) {
    }

    @Override
    public final void b6C7d8E9f0(CueList cues) {
    }

    @Override
    public final void c(int player, boolean reason) {
    }

    @Override
    public final void c1D2e3F4g5(g0_2 error) {
    }

    @Override
    public final void d6E7f8G9h0(J_2 discontinuityReason) {
    }

    @Override
    public final void e(com.google.android.exoplayer2.i1J2k3L4m5_2 timeline) {
    }

    @Override
    public final void f6G7h8I9j0(int playbackState) {
        PlayerHolder playerHolder = this.holder;
        if (playbackState != 2) {
            if (playbackState == 3) {
                playerHolder.bufferingStartedAt = 0;
                ((Handler) playerHolder.handler).removeCallbacks(
                        (BufferingTimeoutTask) playerHolder.bufferingCheck);
                return;
            }
            return;
        }
        playerHolder.bufferingStartedAt = System.currentTimeMillis();
        ((Handler) playerHolder.handler).post(
                (BufferingTimeoutTask) playerHolder.bufferingCheck);
    }

    @Override
    public final void g(int metadata, boolean repeatMode) {
    }

    @Override
    public final void g1H2i3J4k5(K_2 reason) {
    }

    @Override
    public final void h(boolean reason) {
    }

    @Override
    public final void h6I7j8K9l0(boolean loading) {
    }

    @Override
    public final void i1J2k3L4m5(int shuffleModeEnabled) {
    }

    @Override
    public final void j6K7l8M9n0(com.google.android.exoplayer2.y_2 videoSize) {
    }

    @Override
    public final void l6M7n8O9p0(boolean newTracks) {
    }

    @Override
    public final void m1N2o3P4q5() {
    }

    @Override
    public final void o1P2q3R4s5(boolean oldReason) {
    }

    @Override
    public final void p6Q7r8S9t0(int state) {
    }

    @Override
    public final void q1R2s3T4u5(List list) {
    }

    @Override
    public final void r6S7t8U9v0() {
    }

    @Override
    public final void t6U7v8W9x0(MetadataEntries rawStatusCode) {
    }

    @Override
    public final void u1V2w3X4y5(com.google.android.exoplayer2.d6E7f8G9h0_2 channelData) {
    }

    @Override
    public final void v6W7x8Y9z0(TrackInfo trackGroups) {
    }

    @Override
    public final void w1X2y3Z4a5(w_2 mediaItem, int mediaMetadata) {
    }

    @Override
    public final void x6Y7z8A9b0(com.google.android.exoplayer2.i1J2k3L4m5_2 error) {
        Checks.checkNotNullParameter(error, "error");
        error.getMessage();
        PlayerHolder playerHolder = this.holder;
        int i = playerHolder.retryCount;
        if (i < 0) {
            playerHolder.retryCount = i + 1;
            com.google.android.exoplayer2.e_2 player =
                    (com.google.android.exoplayer2.e_2) playerHolder.player;
            if (player == null) {
                Checks.throwUninitialized("player");
                throw null;
            }
            player.d1();
            player.Q0();
            return;
        }
        playerHolder.retryCount = 0;
        MainActivity mainActivity = (MainActivity) playerHolder.activity;
        Channel channel = (Channel) mainActivity.getChannels().get(mainActivity.currentChannelIndex);
        SchedulerDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
        Launcher.launch(Launcher.scopeOf(MainDispatcherHolder.dispatcher),
                new LoadUrlContinuation(mainActivity, channel, null));
    }

    @Override
    public final void y1Z2a3B4c5(int reason, int newReason) {
    }

    @Override
    public final void z6A7b8C9d0(int reason, N_2 oldPosition, N_2 newPosition) {
    }
}

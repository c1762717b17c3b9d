/*
 * Coroutine body written out as a SuspendLambda that points the activity's ExoPlayer at one URI
 * and starts playback. create copies the activity and URI into a new instance bound to a fresh
 * continuation, invoke builds that instance and runs it, and invokeSuspend does the work without
 * ever suspending.
 */
package app.channels;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayRecordingTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Uri uri;

    public PlayRecordingTask(MainActivity mainActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation runs on a new instance made by create, and the value returned by
        // invokeSuspend is dropped in favour of Unit.
        PlayRecordingTask task = (PlayRecordingTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayRecordingTask(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the incoming result is a failure, so a failed resume never reaches the
        // player.
        ResultKt.throwOnFailure(obj);
        ExoPlayer player = this.activity.getPlayerManager().getPlayer();
        player.setMediaItem(MediaItem.fromUri(this.uri));
        player.prepare();
        player.play();
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that tunes the activity to its first channel once the channel list is available,
 * and does nothing when the list is empty. invoke makes a fresh copy through create and runs its
 * body straight away. The body never suspends, so the whole effect happens in that one call.
 */
package app.channels;

import kotlin.Unit;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import model.Channel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Collection;

public final class LoadSourcesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public LoadSourcesContinuation(
            MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the value this body resumes with carries one.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // With an empty list, neither the url read nor tuneChannel runs, and the body just returns
        // Unit.
        if (!mainActivity.getChannels().isEmpty()) {
            String url = mainActivity.getChannels().get(0).url;
            mainActivity.tuneChannel(mainActivity.getChannels().get(0));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // create copies the activity into a new instance bound to the given continuation, so each
        // launch runs on its own object.
        LoadSourcesContinuation created =
                (LoadSourcesContinuation) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(
            Object obj, Continuation continuation) {
        return new LoadSourcesContinuation(this.activity, continuation);
    }
}

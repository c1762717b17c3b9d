package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import core.Unit;
import continuations.Continuation;
import suspension.CoroutineBase;
import coroutines.CoroutineScope;
import functions.Function2;
import checks.ResultKt;

/**
 * Coroutine that completes at once with Unit. Beyond rethrowing a failed resume, its only effect
 * is to throw if the activity is null.
 */
public final class RefreshCoroutine extends CoroutineBase implements Function2 {
    public final MainActivity activity;

    public RefreshCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override // functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        // Each call builds a fresh instance through create, so every run gets its own
        // continuation.
        return ((RefreshCoroutine) create((Continuation) continuation, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // suspension.CoroutineBase
    public final Continuation create(Continuation continuation, Object obj) {
        return new RefreshCoroutine(this.activity, continuation);
    }

    @Override // suspension.CoroutineBase
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i5 = MainActivity.DEFAULT_INDEX;
        this.activity.getClass();
        return Unit.INSTANCE;
    }
}

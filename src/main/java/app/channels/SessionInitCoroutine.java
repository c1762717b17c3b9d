package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import core.Unit;
import coroutines.CoroutineScope;
import continuations.Continuation;
import suspension.CoroutineBase;
import contexts.Contexts;
import scheduler.CoroutineContext;
import functions.Function2;
import coroutines.Builders;
import coroutines.Dispatchers;
import checks.ResultKt;

/**
 * Coroutine that only starts source loading and returns Unit at once, without waiting for the
 * load.
 */
public final class SessionInitCoroutine extends CoroutineBase implements Function2 {
    public final MainActivity activity;

    public SessionInitCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override // functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        return ((SessionInitCoroutine) create((Continuation) continuation, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // suspension.CoroutineBase
    public final Continuation create(Continuation continuation, Object obj) {
        return new SessionInitCoroutine(this.activity, continuation);
    }

    @Override // suspension.CoroutineBase
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i5 = MainActivity.DEFAULT_INDEX;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        CoroutineContext defaultContext = Dispatchers.DEFAULT;
        // The job runs in a new IO scope, not in this coroutine's scope. It is not cancelled along
        // with this coroutine, and its result or failure never comes back here.
        Builders.launch(Builders.scopeOf(Contexts.IO), new LoadSourcesContinuation(mainActivity, null));
        return Unit.INSTANCE;
    }
}

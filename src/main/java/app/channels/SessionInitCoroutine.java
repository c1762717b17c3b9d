/*
 * Coroutine body that starts LoadSourcesContinuation for the activity on a new scope backed by the
 * IO dispatcher and returns Unit at once without waiting for it. invoke makes a fresh copy bound
 * to the supplied continuation through create and runs invokeSuspend once. Because the launched
 * job belongs to a standalone scope rather than the caller's, cancelling the caller does not
 * cancel that load.
 */
package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineStart;

public final class SessionInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public SessionInitCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        return ((SessionInitCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionInitCoroutine(this.activity, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i5 = MainActivity.DEFAULT_INDEX;
        MainActivity mainActivity = this.activity;
        // getClass acts only as a null check on the activity reference.
        mainActivity.getClass();
        CoroutineDispatcher defaultContext = Dispatchers.getDefault();
        // CoroutineStart.DEFAULT schedules the job right away on an IO thread, and
        // EmptyCoroutineContext adds nothing to the new scope's context; the null continuation is
        // replaced when launch starts the body.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadSourcesContinuation(mainActivity, null));
        return Unit.INSTANCE;
    }
}

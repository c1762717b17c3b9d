/*
 * Coroutine body that changes no state when run: it rethrows a failed incoming result, reads
 * DEFAULT_INDEX, touches the activity reference and returns Unit. invoke builds a fresh instance
 * for the given continuation through create and runs it once.
 */
package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RefreshCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        return ((RefreshCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshCoroutine(this.activity, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows when the incoming result holds an exception, so a failed resume
        // surfaces here instead of being ignored.
        ResultKt.throwOnFailure(obj);
        int i5 = MainActivity.DEFAULT_INDEX;
        // getClass throws NullPointerException when activity is null, which is the only effect
        // this line can have.
        this.activity.getClass();
        return Unit.INSTANCE;
    }
}

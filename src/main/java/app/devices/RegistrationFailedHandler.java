/*
 * Coroutine body run when device registration fails. It shows a long toast naming the reason and
 * finishes the activity held by the SocketHandler. invoke creates a fresh copy via create and runs
 * invokeSuspend immediately with Unit, so the call returns Unit.
 */
package app.devices;

import socket.SocketHandler;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import android.widget.Toast;

import kotlin.Unit;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class RegistrationFailedHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SocketHandler holder;
    /**
     * Appended as text after "Registration failed: ", so a null reason is shown as "null".
     */
    public final String reason;

    public RegistrationFailedHandler(SocketHandler socketHandler, Continuation continuation, String reason) {
        super(2, continuation);
        this.holder = socketHandler;
        this.reason = reason;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        RegistrationFailedHandler registrationFailedHandler = (RegistrationFailedHandler) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        registrationFailedHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new RegistrationFailedHandler(this.holder, continuation, this.reason);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before the toast is shown or the activity is finished.
        ResultKt.throwOnFailure(obj);
        SocketHandler socketHandler = this.holder;
        Toast.makeText((MainActivity) socketHandler.context, "Registration failed: " + this.reason, Toast.LENGTH_LONG).show();
        ((MainActivity) socketHandler.activity).finish();
        return Unit.INSTANCE;
    }
}

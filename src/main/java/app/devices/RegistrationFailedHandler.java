package app.devices;

import socket.SocketHandler;

import coroutines.CoroutineScope;

import results.ResultKt;

import android.widget.Toast;

import core.Unit;

import com.raldaro.thetvapp.ui.MainActivity;

import continuations.Continuation;

import lambdas.SuspendLambda;

import functions.Function2;

/**
 * Coroutine body for a failed registration. Unlike a failed login, this closes the activity.
 */
public final class RegistrationFailedHandler extends SuspendLambda implements Function2 {
    public final SocketHandler holder;
    public final String reason;

    public RegistrationFailedHandler(SocketHandler socketHandler, Continuation continuation, String str) {
        super(2, continuation);
        this.holder = socketHandler;
        this.reason = str;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        RegistrationFailedHandler registrationFailedHandler = (RegistrationFailedHandler) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        registrationFailedHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // lambdas.SuspendLambda
    public final Continuation create(Continuation continuation, Object obj) {
        return new RegistrationFailedHandler(this.holder, continuation, this.reason);
    }

    @Override // lambdas.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown here, so no toast appears and finish is never called.
        ResultKt.throwOnFailure(obj);
        SocketHandler socketHandler = this.holder;
        // Long toast on context. A null reason prints as "null". The activity is finished right
        // after.
        Toast.makeText((MainActivity) socketHandler.context, "Registration failed: " + this.reason, 1).show();
        ((MainActivity) socketHandler.activity).finish();
        return Unit.INSTANCE;
    }
}

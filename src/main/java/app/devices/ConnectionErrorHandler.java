/*
 * Coroutine body that reports a socket connection error to the user and then closes the screen.
 * The coroutine machinery calls invoke with a scope and continuation. invoke builds a fresh copy
 * through create and runs invokeSuspend, which shows a long toast with the exception message and
 * finishes the activity held by the SocketHandler.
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

public final class ConnectionErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies both the context used for the toast and the activity that is finished; both are
     * cast to MainActivity, so each must be one.
     */
    public final SocketHandler holder;
    public final Exception error;

    public ConnectionErrorHandler(SocketHandler socketHandler, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.holder = socketHandler;
        this.error = exc;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ConnectionErrorHandler connectionErrorHandler = (ConnectionErrorHandler) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        connectionErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectionErrorHandler(this.holder, this.error, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume result is a failure, so no UI work runs after an error.
        ResultKt.throwOnFailure(obj);
        SocketHandler socketHandler = this.holder;
        Toast.makeText((MainActivity) socketHandler.context, "Connection error: " + this.error.getMessage(), Toast.LENGTH_LONG).show();
        ((MainActivity) socketHandler.activity).finish();
        return Unit.INSTANCE;
    }
}

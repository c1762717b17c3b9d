/*
 * Coroutine body run on a server disconnect. It shows a short toast, finishes every activity in
 * the task with finishAffinity, and then ends the process with System.exit(0). invoke makes a
 * fresh copy via create and runs invokeSuspend with Unit.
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

public final class DisconnectHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SocketHandler holder;

    public DisconnectHandler(SocketHandler socketHandler, Continuation continuation) {
        super(2, continuation);
        this.holder = socketHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        DisconnectHandler disconnectHandler = (DisconnectHandler) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        disconnectHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisconnectHandler(this.holder, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Throws the failure held in the resume result before any UI work or exit happens.
        ResultKt.throwOnFailure(obj);
        SocketHandler socketHandler = this.holder;
        Toast.makeText((MainActivity) socketHandler.context, "Disconnected from server. Attempting to reconnect...", Toast.LENGTH_SHORT).show();
        ((MainActivity) socketHandler.activity).finishAffinity();
        // System.exit terminates the process, so the Unit return below is not reached when the
        // exit succeeds.
        System.exit(0);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body run when the device is reported expired. It cancels the pending hideOsdRunnable
 * and shows a long toast asking for renewal, leaving the activity open. invoke copies the lambda
 * through create with the given continuation, then runs invokeSuspend at once with Unit and
 * returns Unit.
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

public final class DeviceExpiredHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SocketHandler holder;

    public DeviceExpiredHandler(SocketHandler socketHandler, Continuation continuation) {
        super(2, continuation);
        this.holder = socketHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        DeviceExpiredHandler deviceExpiredHandler = (DeviceExpiredHandler) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deviceExpiredHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceExpiredHandler(this.holder, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SocketHandler socketHandler = this.holder;
        ((MainActivity) socketHandler.activity).mainHandler.removeCallbacks(((MainActivity) socketHandler.activity).hideOsdRunnable);
        Toast.makeText((MainActivity) socketHandler.context, "Device expired. Please renew your subscription.", Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}

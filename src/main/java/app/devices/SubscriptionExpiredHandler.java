/*
 * Coroutine body run when the subscription is reported expired. It stops the pending
 * hideOsdRunnable and shows a long toast giving a contact address for renewal, without closing the
 * activity. invoke copies the lambda via create and runs invokeSuspend at once with Unit.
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

public final class SubscriptionExpiredHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SocketHandler holder;

    public SubscriptionExpiredHandler(SocketHandler socketHandler, Continuation continuation) {
        super(2, continuation);
        this.holder = socketHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SubscriptionExpiredHandler subscriptionExpiredHandler = (SubscriptionExpiredHandler) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        subscriptionExpiredHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubscriptionExpiredHandler(this.holder, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Throws the failure held in the resume result before touching the UI.
        ResultKt.throwOnFailure(obj);
        SocketHandler socketHandler = this.holder;
        ((MainActivity) socketHandler.activity).mainHandler.removeCallbacks(((MainActivity) socketHandler.activity).hideOsdRunnable);
        Toast.makeText((MainActivity) socketHandler.context, "Subscription expired. contact@mail.example to renew your subscription.", Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}

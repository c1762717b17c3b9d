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
 * Coroutine body for an expired subscription. As with an expired device, the activity stays open.
 */
public final class SubscriptionExpiredHandler extends SuspendLambda implements Function2 {
    public final SocketHandler holder;

    public SubscriptionExpiredHandler(SocketHandler socketHandler, Continuation continuation) {
        super(2, continuation);
        this.holder = socketHandler;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call builds a fresh instance and runs its body at once. invoke always returns Unit.
        SubscriptionExpiredHandler subscriptionExpiredHandler = (SubscriptionExpiredHandler) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        subscriptionExpiredHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // lambdas.SuspendLambda
    public final Continuation create(Continuation continuation, Object obj) {
        return new SubscriptionExpiredHandler(this.holder, continuation);
    }

    @Override // lambdas.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Removes the pending hideOsdRunnable first. Activity and context must both be
        // MainActivity.
        SocketHandler socketHandler = this.holder;
        ((MainActivity) socketHandler.activity).mainHandler.removeCallbacks(((MainActivity) socketHandler.activity).hideOsdRunnable);
        // Shown for LENGTH_LONG (1).
        Toast.makeText((MainActivity) socketHandler.context, "Subscription expired. contact@mail.example to renew your subscription.", 1).show();
        return Unit.INSTANCE;
    }
}

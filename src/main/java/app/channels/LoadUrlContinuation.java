/*
 * Coroutine body that loads a channel's url into the activity's WebView. It keeps the activity and
 * channel it was built with, and create copies both into each new instance. invoke runs the body
 * at once and returns Unit.
 */
package app.channels;

import kotlin.Unit;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import model.Channel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadUrlContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel item;

    public LoadUrlContinuation(
            MainActivity mainActivity,
            Channel channel,
            Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.item = channel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Android WebView calls must run on the UI thread, so whoever launches this must use the
        // main dispatcher, as PlayerEventListener does.
        this.activity.getWebView().loadUrl(this.item.url);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        LoadUrlContinuation created =
                (LoadUrlContinuation) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(
            Object obj, Continuation continuation) {
        return new LoadUrlContinuation(this.activity, this.item, continuation);
    }
}

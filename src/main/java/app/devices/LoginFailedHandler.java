/*
 * Coroutine body run after a failed login. It compares the server message with three fixed
 * not-registered texts by exact equality. A match posts a UserDialogRunnable, built from the
 * activity's uiHandler, onto the UI thread. Any other message shows a toast and reopens the login
 * dialog. invoke copies the lambda via create and runs invokeSuspend with Unit.
 */
package app.devices;

import socket.SocketHandler;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import android.widget.Toast;

import kotlin.Unit;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.coroutines.Continuation;

import dialogs.SubscriptionDialogHost;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.channels.UserDialogRunnable;

/**
 * Coroutine body for a failed login. The failure message picks either the
 * registration dialog or a retry.
 */
public final class LoginFailedHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Server-supplied failure text. Because the comparison is exact, any change in wording,
     * spacing or case sends it to the retry branch.
     */
    public final String message;
    public final SocketHandler holder;

    public LoginFailedHandler(SocketHandler socketHandler, Continuation continuation, String message) {
        super(2, continuation);
        this.message = message;
        this.holder = socketHandler;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        LoginFailedHandler loginFailedHandler = (LoginFailedHandler) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loginFailedHandler.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        String message = this.message;
        return new LoginFailedHandler(this.holder, continuation, message);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String message = this.message;
        // Intrinsics.areEqual is null-safe equality, so a null message matches none of the three
        // texts. It then falls to the else branch, where it is printed as "null".
        boolean zEquals = Intrinsics.areEqual(message, "Device not registered to this user.");
        SocketHandler socketHandler = this.holder;
        if (zEquals ||
                Intrinsics.areEqual(message, "Device not registered to any user. Please register the device first.") ||
                Intrinsics.areEqual(message, "Device not registered.")) {
            SubscriptionDialogHost subscriptionDialogHost = ((MainActivity) socketHandler.activity).uiHandler;
            // uiHandler must be assigned before this runs. Otherwise
            // throwUninitializedPropertyAccessException throws, and the following throw null is
            // never reached.
            if (subscriptionDialogHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                throw null;
            }
            UserDialogRunnable userDialogRunnable = new UserDialogRunnable(subscriptionDialogHost, 1);
            // runOnUiThread runs the runnable at once if the caller is already on the UI thread,
            // and otherwise queues it there.
            subscriptionDialogHost.activity.runOnUiThread(userDialogRunnable);
        } else {
            Toast.makeText((MainActivity) socketHandler.context, "Login failed: " + message, Toast.LENGTH_LONG).show();
            ((MainActivity) socketHandler.activity).showLoginDialog();
        }
        return Unit.INSTANCE;
    }
}

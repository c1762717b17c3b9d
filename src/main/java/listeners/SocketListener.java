/*
 * Socket listener whose call either parses a subscription list for a callback or hops to the UI
 * thread; run is the UI-thread half. For the hop, payload must be the SubscriptionDialogHost whose
 * activity posts the new instance, and owner must be the Dialog that run dismisses.
 */
package listeners;

import android.app.Dialog;

import dialogs.SubscriptionDialogHost;

import io.socket.emitter.Emitter;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Socket listener whose kind picks the event it serves: 6 turns a subscriptions_response into
 * (name, id) pairs for the callback, 7 closes the registration dialog on the UI thread (as kind 8).
 */
public final class SocketListener implements Emitter.Listener, Runnable {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public SocketListener(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override // io.socket.emitter.Emitter.Listener
    public final void call(Object... args) {
        switch (this.kind) {
            case 6: {
                Function2 callback = (Function2) this.payload;
                ArrayList fetchedSubscriptions = new ArrayList();
                // A missing or non-object argument becomes an empty object, so the callback still
                // fires, with an empty list and success false.
                JSONObject data = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
                JSONArray subscriptions = data.optJSONArray("subscriptions");
                if (subscriptions != null) {
                    for (int i = 0; i < subscriptions.length(); i++) {
                        JSONObject subscription = subscriptions.optJSONObject(i);
                        if (subscription != null) {
                            // Array entries that are not objects are skipped, and a missing name
                            // or id becomes an empty string through optString; e.g.
                            // [{name:A,id:1}, 5] yields the single pair (A, 1).
                            fetchedSubscriptions.add(new Pair(subscription.optString("name"), subscription.optString("id")));
                        }
                    }
                }
                callback.invoke(fetchedSubscriptions, Boolean.valueOf(data.optBoolean("success", false)));
                return;
            }
            default: {
                SubscriptionDialogHost holder = (SubscriptionDialogHost) this.payload;
                // The new instance keeps the same owner and uses kind 8, so only its run matters.
                holder.activity.runOnUiThread(new SocketListener(this.owner, 8, holder));
                return;
            }
        }
    }

    @Override
    public final void run() {
        ((Dialog) this.owner).dismiss();
    }
}

package app.devices;

import events.Callback;

public final class NoOpCallback implements Callback {
    @Override // events.Callback
    public final void call(Object[] objArr) {
    }
}

package app.devices;

import io.socket.emitter.Emitter;

public final class NoOpCallback implements Emitter.Listener {
    @Override // events.Callback
    public final void call(Object[] objArr) {
    }
}

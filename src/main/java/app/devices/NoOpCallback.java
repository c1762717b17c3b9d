/*
 * Socket event listener that ignores every event and its arguments.
 */
package app.devices;

import io.socket.emitter.Emitter;

public final class NoOpCallback implements Emitter.Listener {
    @Override // io.socket.emitter.Emitter.Listener
    public final void call(Object[] objArr) {
    }
}

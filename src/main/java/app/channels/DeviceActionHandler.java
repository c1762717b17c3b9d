/*
 * One Function1 that branches on kind: kind 0 posts a ToastTask carrying the received file path to
 * the UI thread, and every other kind emits remove_device through the activity's socket handler
 * using the given device's id; both return Unit.
 */
package app.channels;

import socket.SocketHandler;

import android.app.Activity;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.Unit;
import toast.ToastTask;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import model.Device;

public final class DeviceActionHandler extends Lambda implements Function1 {
    public final int kind;
    public final MainActivity activity;

    // 0 — file path received (param is the file path)
    // 1 — remove-device callback (param is the chosen device)
    public DeviceActionHandler(MainActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                String path = (String) value;
                Intrinsics.checkNotNullParameter(path, "filePath");
                Activity activity = this.activity;
                // runOnUiThread lets this callback be invoked from a background thread while the
                // toast work still runs on the UI thread.
                activity.runOnUiThread(new ToastTask(activity, 3, path));
                return Unit.INSTANCE;
            }
            default: {
                Device device = (Device) value;
                Intrinsics.checkNotNullParameter(device, "device");
                SocketHandler handler = activity.socketHandler;
                // socketHandler is a late-initialised property, so calling this before it is set
                // throws UninitializedPropertyAccessException instead of a plain
                // NullPointerException.
                if (handler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("socketHandler");
                    throw null;
                }
                handler.emit(device.id, "remove_device");
                return Unit.INSTANCE;
            }
        }
    }
}

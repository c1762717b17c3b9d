package app.ui;

import download.DownloadHost;

import android.app.ProgressDialog;

import com.google.android.exoplayer2.b_2;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.f6G7h8I9j0_2;
import com.google.android.exoplayer2.k1L2m3N4o5_2;

import handlers.ValueReceiver;

import runtime.NullChecks;

/* Runnable whose work is selected by the variant given at construction. */
public final class ActionRunnable implements Runnable {
    public final int variant;
    public final Object target;
    public final int value;

    public ActionRunnable(Object obj, int value, int variant) {
        this.variant = variant;
        this.target = obj;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                DownloadHost downloadHost = (DownloadHost) this.target;
                NullChecks.checkParameterNotNull(downloadHost, "this$0");
                ProgressDialog progressDialog = (ProgressDialog) downloadHost.progressDialog;
                // With no dialog set, the progress value is dropped.
                if (progressDialog != null) {
                    progressDialog.setProgress(this.value);
                    return;
                }
                return;
            case 1:
                k1L2m3N4o5_2 manager = ((f6G7h8I9j0_2) this.target).f6G7h8I9j0;
                // A null manager throws NullPointerException here, before any branch runs.
                manager.getClass();
                int two = 2;
                int one = 1;
                int change = this.value;
                // Codes -3 and -2 share this outer branch. -3 only sets state 3, while -2 also
                // notifies the listener before setting state 2. Any code other than -3, -2, -1 and
                // 1 goes to p().
                if (change != -3 && change != -2) {
                    if (change != -1) {
                        if (change != 1) {
                            com.google.android.exoplayer2.util.a1B2c3D4e5.p();
                        } else {
                            // For code 1 the state is set before the listener is told; for -1 and
                            // -2 the listener is told first.
                            manager.f6G7h8I9j0(1);
                            b_2 listener = manager.k1L2m3N4o5;
                            if (listener != null) {
                                e_2 player = listener.i1J2k3L4m5;
                                player.a1(1, 1, player.I0());
                            }
                        }
                    } else {
                        b_2 listener = manager.k1L2m3N4o5;
                        if (listener != null) {
                            e_2 player = listener.i1J2k3L4m5;
                            boolean current = player.I0();
                            // For example, with I0() true this calls a1(-1, 2, true); with I0()
                            // false it calls a1(-1, 1, false).
                            player.a1(-1, !current ? 1 : two, current);
                        }
                        manager.a1B2c3D4e5();
                    }
                } else if (change != -2) {
                    manager.f6G7h8I9j0(3);
                } else {
                    b_2 listener = manager.k1L2m3N4o5;
                    if (listener != null) {
                        e_2 player = listener.i1J2k3L4m5;
                        boolean current = player.I0();
                        // Same mapping as for -1: I0() true gives 2, false gives 1.
                        player.a1(0, current ? 2 : one, current);
                    }
                    manager.f6G7h8I9j0(2);
                }
                return;
            default:
                ((ValueReceiver) this.target).onValue(this.value);
                return;
        }
    }
}

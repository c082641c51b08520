package app.fragment;

import android.util.Log;

import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.i_2;

import java.util.Map;

public final class MultiTaskRunnable implements Runnable {
    // 0 = connection snackbar check, 1 = value provider, 2 = event delivery, 3 = string callback
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiTaskRunnable(Snackbar snackbar, long[] w) {
        this.target = snackbar;
        this.payload = w;
        this.kind = 0;
    }

    public MultiTaskRunnable(x4.u_2 activity, r5.b_2 value) {
        this.target = activity;
        this.payload = value;
        this.kind = 1;
    }

    public MultiTaskRunnable(Map.Entry entry, p5.a_2 reward) {
        this.target = entry;
        this.payload = reward;
        this.kind = 2;
    }

    public MultiTaskRunnable(b5.c_2.a_2 listener, String title) {
        this.target = listener;
        this.payload = title;
        this.kind = 3;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Snackbar snackbar = (Snackbar) target;
                // The array comes from the caller, who sees the new value: 100 in this branch and
                // 2500 in the other.
                long[] callback = (long[]) payload;
                if (!MainActivity.firstRun) {
                    if (!snackbar.j()) {
                        callback[0] = 100;
                        i_2 manager = i_2.b();
                        int duration = snackbar.i();
                        i_2.b_2 callback_ = snackbar.m;
                        // Every read and write of manager fields below happens while holding
                        // manager.a's monitor.
                        synchronized (manager.a) {
                            // When callback_ matches the current record, only its duration changes
                            // and its pending messages on manager.b are removed before manager.g
                            // runs.
                            if (manager.c(callback_)) {
                                i_2.c_2 callbackRecord = manager.c;
                                callbackRecord.b = duration;
                                manager.b.removeCallbacksAndMessages(callbackRecord);
                                manager.g(manager.c);
                            } else {
                                // Otherwise the record goes into manager.d, reusing an existing
                                // one for callback_ so only its duration changes.
                                if (manager.d(callback_)) {
                                    manager.d.b = duration;
                                } else {
                                    manager.d = new i_2.c_2(duration, callback_);
                                }

                                i_2.c_2 current = manager.c;
                                // The current record is cleared and manager.h called when there is
                                // none or manager.a(current, 4) returns false.
                                if (current == null || !manager.a(current, 4)) {
                                    manager.c = null;
                                    manager.h();
                                }
                            }
                        }
                        Log.i("Internet", "!Ok");
                    }
                } else if (snackbar.j()) {
                    callback[0] = 2500;
                    snackbar.b(3);
                    Log.i("Internet", "Ok");
                }
            }
            break;
            case 1: {
                x4.u_2 activity = (x4.u_2) target;
                r5.b_2 value = (r5.b_2) payload;
                // A value can be provided only once. A second call throws before anything changes.
                if (activity.b != x4.t_2.a) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                r5.a_2.a_3 callback;
                // Callback and value are swapped under the monitor. The callback is invoked only
                // after release, so its code never runs while holding the lock.
                synchronized (activity) {
                    callback = activity.a;
                    activity.a = null;
                    activity.b = value;
                }
                callback.b(value);
            }
            break;
            case 2: {
                Map.Entry entry = (Map.Entry) target;
                p5.a_2 reward = (p5.a_2) payload;
                ((p5.b_2) entry.getKey()).a(reward);
            }
            break;
            default: {
                b5.c_2.a_2 listener = (b5.c_2.a_2) target;
                String title = (String) payload;
                listener.b(title);
            }
        }
    }
}

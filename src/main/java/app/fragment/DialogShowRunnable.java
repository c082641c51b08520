/*
 * Wraps a dialog builder so the dialog can be created and shown later, as a posted task; every
 * kind value, 0 or any other, builds and shows the dialog the same way.
 */
package app.fragment;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowRunnable implements Runnable {
    public final int kind;
    public final AlertDialog.Builder builder;

    public DialogShowRunnable(AlertDialog.Builder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                builder.create().show();
            } break;
            default: {
                builder.create().show();
            }
        }
    }
}

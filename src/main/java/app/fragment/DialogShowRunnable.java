package app.fragment;

public final class DialogShowRunnable implements Runnable {
    public final int kind;
    public final o3.b_2 builder;

    public DialogShowRunnable(o3.b_2 builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Both branches make the same call, so kind does not change what runs.
        switch (kind) {
            case 0: {
                builder.a().show();
            } break;
            default: {
                builder.a().show();
            }
        }
    }
}

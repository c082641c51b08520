package app.fragment;

import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.google.android.gms.tasks.Task;

import d5.n0_2;

public class RemoveAdsListener implements y4.q_2 {
    public final y4.f_2 billing;
    public RemoveAdsListener(MainActivity activity, y4.f_2 billing) {
        this.billing = billing;
    }
    @Override
    public void a(androidx.appcompat.widget.b0_2 reward) {
        // The stored count is read as a string, and null counts as 0. For example, "4" is written
        // back as "5"; a non-numeric value makes parseInt throw NumberFormatException.
        String count = (String) ((l5.i_2) reward.b).a.getValue();
        int c = 0;
        if (count != null) {
            c = Integer.parseInt(count);
        }
        c = c + 1;
        y4.f_2 billing = this.billing;
        String countt = c + "";
        l5.n_2 baseConfig = e.e_2.r(billing.b, null);
        g5.k_2.d(billing.b);
        final n0_2 remove = new n0_2(billing.b);
        remove.g(countt);
        Object c1 = h5.a_2.a(countt);
        g5.k_2.c(c1);
        l5.n_2 nonce = l5.o_2.b(c1, baseConfig);
        g5.d_2 b = g5.j_2.g(null);
        y4.d_2 executors = new y4.d_2(billing, nonce, b);
        billing.a.o(executors);
        ((Task) b.a).addOnSuccessListener(new RemoveAdsSuccessListener(c));
    }
    /**
     * Errors are ignored, so a failed read leaves the stored count unchanged.
     */
    @Override
    public void b(y4.b_2 error) {

    }
}

package k.p.a.a.w;

import android.content.Context;

/** Stand-in for PictureSelector's DensityUtil (obfuscated name): dp to pixels. */
public final class g_2 {
    private g_2() {
    }

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

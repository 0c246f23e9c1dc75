// Stand-in for Tingyun's agent log (APM SDK, not served; obfuscated name): lines go to logcat under "NBSAgent".
package com.networkbench.agent.impl.d;

import android.util.Log;

public class c {
    public void a(String msg) {
        Log.d("NBSAgent", msg);
    }

    public void d(String msg) {
        Log.e("NBSAgent", msg);
    }
}

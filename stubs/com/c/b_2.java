package com.c;

import android.app.AlertDialog;

/**
 * Stand-in for the obfuscated com.c.b_2 (in no served library and nowhere in the tree): b(dialog)
 * readies the notice that the older pickup screens show in place of a pickup while c.a holds.
 */
public class b_2 {
    public static void b(AlertDialog dialog) {
        dialog.setMessage("暂时无法取货");
    }
}

/*
 * Shows the button samples layout with no behavior of its own; ActivityWeights opens it from the
 * second list row.
 */
package com.velvafen.mobile.library.uistandardlib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velvafen.mobile.library.uistandardlib.R;

public class ActivityButtons extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buttons);
    }
}

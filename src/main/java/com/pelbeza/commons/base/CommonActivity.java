package com.pelbeza.commons.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The older commons library's base screen, which CommonV2Activity follows: an AppCompat screen
 * that keeps its launch extras, or its restored state, for getIntentExtras.
 */
public abstract class CommonActivity extends AppCompatActivity {
    private Bundle mSavedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
    }

    /** Never null: an empty bundle is kept when the screen has no extras. */
    public Bundle getIntentExtras() {
        if (mSavedState == null) {
            mSavedState = new Bundle();
        }
        return mSavedState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mSavedState != null) {
            outState.putAll(mSavedState);
        }
        // After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
        super.onSaveInstanceState(outState);
    }
}

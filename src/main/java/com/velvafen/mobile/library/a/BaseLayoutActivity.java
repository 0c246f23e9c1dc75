package com.velvafen.mobile.library.a;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * The older version's base screen: it shows the
 * layout that contentView() names and binds the screen's views (its _ViewBinding, if it has one).
 */
public abstract class BaseLayoutActivity extends AppCompatActivity {

    private Bundle mSavedState;

    protected abstract int contentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's extras, or after a restart the saved state that holds them.
        mSavedState = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        setContentView(contentView());
        ButterKnife.bind(this);
    }

    /** The screen's extras (never null), as the older screens read them. */
    protected Bundle getIntentExtras() {
        if (mSavedState == null)
            mSavedState = new Bundle();
        return mSavedState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mSavedState != null)
            outState.putAll(mSavedState);
        // After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
        super.onSaveInstanceState(outState);
    }

    public AppCompatActivity getActivity() {
        return this;
    }
}

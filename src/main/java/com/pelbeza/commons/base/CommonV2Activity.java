/*
 * Base activity that keeps one Bundle of arguments across launches, new intents and recreation,
 * and blocks key and back handling once its state has been saved. The bundle starts as the launch
 * extras or the restored state, and each new intent's extras replace it. On save it is copied into
 * the outgoing state, so onCreate finds the same keys after recreation. mStateSaved is set on save
 * and stop and cleared on start and resume.
 */
package com.pelbeza.commons.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.h.a.b.a.a_2;
import com.h.a.e_2;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.DevUtil;

public abstract class CommonV2Activity extends a_2 implements BaseView {
    private Bundle mSavedState;
    private boolean mStateSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DevUtil.d("qw",getClass().getSimpleName());

        if (savedInstanceState == null) {
            mSavedState = getIntent().getExtras();
        } else {
            mSavedState = savedInstanceState;
        }
        mStateSaved = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mSavedState = intent.getExtras();
        }
    }

    /**
     * Never returns null. When no extras exist, an empty bundle is made and kept, so later puts
     * into it are saved too.
     */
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mStateSaved = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStateSaved = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true reports the key as consumed, so no default handling runs between a save
        // and the next start.
        if (mStateSaved) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mStateSaved) {
            super.onBackPressed();
        }
    }

    /**
     * convenience method that doesn't require passing the activity, and
     * just uses context
     */
    public Intent intent(Class<?> cls) {
        return new Intent(this, cls);
    }

    public  AppCompatActivity getActivity(){
        return this;
    }


    @Override
    public <T> e_2<T> bindLife() {
        return bindToLifecycle();
    }
}

/*
 * Hosts a screen whose layout holds a task fragment and asks that fragment to refresh once when
 * the activity is created. It registers as the fragment's data listener but ignores the order
 * count it receives.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.fragment.FragmentTaskRefreshCollapsing;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class CollapsingActivity extends BaseToolbarActivity implements FragmentNewTaskNoSleep.DataListener {
    public CollapsingActivity() {
        // Hot-patch class reference; never executed
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override protected int contentView() {
        return R.layout.activity_collapsing;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The lookup below runs only after super.onCreate, and the fragment under order_fragment
        // must be a FragmentTaskRefreshCollapsing or the cast throws.
        super.onCreate(savedInstanceState);
        ((FragmentTaskRefreshCollapsing) getSupportFragmentManager().findFragmentById(R.id.order_fragment))
                .refresh();
    }

    @Override public void onOrderCountLoaded(Integer orderCount) {

    }
}

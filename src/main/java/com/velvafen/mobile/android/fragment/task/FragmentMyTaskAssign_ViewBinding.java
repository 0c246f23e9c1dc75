/*
 * Binds the views of a FragmentMyTaskAssign layout into the fragment's fields and routes list item
 * clicks to the fragment's onItemClick. The constructor looks up each view by id and casts it,
 * failing if any is missing. unbind then nulls those fields and detaches the click listener, and
 * it may run only once per binding.
 */
package com.velvafen.mobile.android.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class FragmentMyTaskAssign_ViewBinding implements Unbinder {
    private FragmentMyTaskAssign target;

    /**
     * Kept separately because unbind nulls target.listView before it removes the click listener
     * from this same view.
     */
    private View listViewRef;

    @UiThread
    public FragmentMyTaskAssign_ViewBinding(final FragmentMyTaskAssign target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and this description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.task_pull_list, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.task_pull_list, "field 'listView'", ListView.class);
        listViewRef = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });

        target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", LinearLayout.class);

        target.emptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTV'", TextView.class);

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

        target.contentFL = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'contentFL'", FrameLayout.class);
    }

    @Override
    @CallSuper public void unbind() {
        FragmentMyTaskAssign target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any second unbind call hits the check above and throws.
        this.target = null;

        target.listView = null;
        target.emptyView = null;
        target.emptyTV = null;
        target.progressBar = null;
        target.contentFL = null;

        ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
        listViewRef = null;
    }
}

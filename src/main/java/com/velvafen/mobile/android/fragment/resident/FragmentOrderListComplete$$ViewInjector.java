/*
 * Binds the order-list fragment's three view fields from a source view and clears them again.
 * inject looks up the list, the empty-state text and the progress bar by id, and reset nulls the
 * same fields.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentOrderListComplete$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final FragmentOrderListComplete target, Object source)
    {
        // Each lookup is required, so a layout lacking one of these ids fails here instead of
        // leaving a null field.
        target.refreshableListview = (OverScrollListView) finder.findRequiredView(source, R.id.task_pull_list, "field 'refreshableListview'");
        target.emptyTV = (TextView) finder.findRequiredView(source, android.R.id.empty, "field 'emptyTV'");
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    }

    public static void reset(FragmentOrderListComplete target)
    {
        target.refreshableListview = null;
        target.emptyTV = null;
        target.progressBar = null;
    }
}

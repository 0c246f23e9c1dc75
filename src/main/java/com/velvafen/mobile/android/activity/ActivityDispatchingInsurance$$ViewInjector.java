/*
 * Binds and unbinds the txtContent view of ActivityDispatchingInsurance: inject looks it up by
 * R.id.txtContent through the finder, and reset sets the field back to null.
 */
package com.velvafen.mobile.android.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityDispatchingInsurance$$ViewInjector
{

    public ActivityDispatchingInsurance$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final ActivityDispatchingInsurance target, Object source)
    {
        // The text argument names the field in the failure the finder raises when the layout has
        // no view with this id.
        target.txtContent = (TextView)finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    }

    public static void reset(ActivityDispatchingInsurance target)
    {
        target.txtContent = null;
    }
}

/*
 * Binds the order list screen's tab strip and pager from the source view hierarchy into the
 * activity's fields, and reset clears both references again.
 */
package com.velvafen.mobile.android.activity.resident;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.android.R;

public class ActivityResidentOrderList$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ActivityResidentOrderList target, Object source) {
        target.tabs = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    }

    public static void reset(ActivityResidentOrderList target) {
        target.tabs = null;
        target.pager = null;
    }
}

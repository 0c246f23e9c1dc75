/*
 * Binds the task group screen's tab strip, pager and operation button into the activity. It also
 * wires the button's click to the activity's grab method, and reset clears the three references.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.velvafen.mobile.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActivityTaskGroupDetail$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ActivityTaskGroupDetail target, Object source) {
        target.tabs = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
        View view;
        // One view fills two roles: it is stored as grabBtn and it gets the listener that calls
        // grab.
        view = finder.findRequiredView(source, R.id.operation_btn, "field 'grabBtn' and method 'grab'");
        target.grabBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                // The call to grab is wrapped in the trace engine's enter and exit calls.
                NBSEventTraceEngine.onClickEventEnter(p0, this);
                target.grab();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listener set in inject stays on the view.
     */
    public static void reset(ActivityTaskGroupDetail target) {
        target.tabs = null;
        target.pager = null;
        target.grabBtn = null;
    }
}

/*
 * Binds the three views of the order-info input screen into its fields, looking each up by
 * resource id under the given source. It also sends item taps on the address list to the screen's
 * onItemClick; reset clears the same fields again.
 */
package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActivityResidentOrderInfoInput$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.activity.resident.ActivityResidentOrderInfoInput target, Object source) {
        target.picIV = (ImageView) finder.findRequiredView(source, R.id.pic_iv, "field 'picIV'");
        // One lookup serves both the field and the click listener, so the list view is fetched
        // once and cast twice.
        View view = finder.findRequiredView(source, R.id.address_lv, "field 'addressLV' and method 'onItemClick'");
        target.addressLV = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(
                        AdapterView parent,
                        View clicked,
                        int position,
                        long id)
                    {
                        // The tracing enter and exit calls bracket the delegation, so the traced
                        // span covers the screen's own click handling.
                        NBSEventTraceEngine.onItemClickEnter(clicked, position, this);
                        target.onItemClick(parent, clicked, position, id);
                        NBSEventTraceEngine.onItemClickExit();
                    }
                }
        );
        target.rootLL = (LinearLayout) finder.findRequiredView(source, R.id.root_ll, "field 'rootLL'");
    }

    /**
     * Nulls exactly the three fields that inject set, dropping the screen's references to those
     * views.
     */
    public static void reset(com.velvafen.mobile.android.activity.resident.ActivityResidentOrderInfoInput target) {
        target.picIV = null;
        target.addressLV = null;
        target.rootLL = null;
    }
}

/*
 * Connects the activity's annotated fields and handlers to views found inside a source view. The
 * constructor looks up each id, assigns the cast view to the activity's field, and forwards list
 * item clicks to onItemClick and button clicks to onClick. unbind reverses all of this and may run
 * only once.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivitySevenFreshRefuse_ViewBinding implements Unbinder {
    private ActivitySevenFreshRefuse target;

    private View errorsLvView;

    private View submitBtnView;

    /**
     * Each lookup fails with its description string if the id is missing from source or has the
     * wrong type, so the layout must contain all four views.
     */
    public ActivitySevenFreshRefuse_ViewBinding(final ActivitySevenFreshRefuse target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.errors_lv, "field 'errorsLv' and method 'onItemClick'");
        target.errorsLv = Utils.castView(view, R.id.errors_lv, "field 'errorsLv'", ListView.class);
        errorsLvView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
        submitBtnView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, so a
        // quick double tap does not open two confirmation sheets.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vMsg = Utils.findRequiredView(source, R.id.tv_msg, "field 'vMsg'");
    }

    /**
     * Clears the stored target first, so a second call finds null and throws
     * IllegalStateException. It then nulls the activity's four view fields and detaches both
     * listeners through the views kept in errorsLvView and submitBtnView.
     */
    @Override
    public void unbind() {
        ActivitySevenFreshRefuse target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorsLv = null;
        target.btnSubmit = null;
        target.tvTitle = null;
        target.vMsg = null;

        ((AdapterView<?>) errorsLvView).setOnItemClickListener(null);
        errorsLvView = null;
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
    }
}

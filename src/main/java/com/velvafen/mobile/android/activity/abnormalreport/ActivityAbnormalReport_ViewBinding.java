/*
 * Finds ActivityAbnormalReport's views in the given root and wires their clicks. Both the reason
 * text and the select layout call jumpToSelectPage, and the confirm view calls confirm. Each
 * listener is a DebouncingOnClickListener, so rapid repeat taps are ignored. The clicked views are
 * kept in fields so unbind can detach their listeners; unbind clears these along with the target's
 * view fields and throws IllegalStateException if called twice.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAbnormalReport_ViewBinding implements Unbinder {
    private ActivityAbnormalReport target;

    private View viewAbnormalReportConfirm;

    private View viewAbnormalReportContent;

    private View viewAbnormalReportSelect;

    @UiThread
    public ActivityAbnormalReport_ViewBinding(final ActivityAbnormalReport target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the field name if the id is missing, and fails if the
        // view has a different type.
        target.etAbnormalReportSuggestContent = Utils.findRequiredViewAsType(source, R.id.et_abnormal_report_suggest_content, "field 'etAbnormalReportSuggestContent'", EditText.class);
        target.tvAbnormalReportSuggestLimit = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_report_suggest_limit, "field 'tvAbnormalReportSuggestLimit'", TextView.class);
        target.rvAbnormalReportPic = Utils.findRequiredViewAsType(source, R.id.rv_abnormal_report_pic, "field 'rvAbnormalReportPic'", RecyclerView.class);
        // The view is looked up once and then cast because it is both a field and a click target;
        // the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.tv_abnormal_report_content, "field 'tvAbnormalReportContent' and method 'jumpToSelectPage'");
        target.tvAbnormalReportContent = Utils.castView(view, R.id.tv_abnormal_report_content, "field 'tvAbnormalReportContent'", TextView.class);
        viewAbnormalReportContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.jumpToSelectPage(p0);
            }
        });
        target.tvAbnormalReportTips = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_report_tips, "field 'tvAbnormalReportTips'", TextView.class);
        // This second view has the same handler, so tapping either one opens the reasons screen.
        view = Utils.findRequiredView(source, R.id.ll_abnormal_report_select, "method 'jumpToSelectPage'");
        viewAbnormalReportSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.jumpToSelectPage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_abnormal_report_confirm, "method 'confirm'");
        viewAbnormalReportConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAbnormalReport target = this.target;
        // The first call nulls target, which is how a repeat call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAbnormalReportSuggestContent = null;
        target.tvAbnormalReportSuggestLimit = null;
        target.rvAbnormalReportPic = null;
        target.tvAbnormalReportContent = null;
        target.tvAbnormalReportTips = null;

        // Listeners are detached so these views no longer call into the released activity.
        viewAbnormalReportContent.setOnClickListener(null);
        viewAbnormalReportContent = null;
        viewAbnormalReportSelect.setOnClickListener(null);
        viewAbnormalReportSelect = null;
        viewAbnormalReportConfirm.setOnClickListener(null);
        viewAbnormalReportConfirm = null;
    }
}

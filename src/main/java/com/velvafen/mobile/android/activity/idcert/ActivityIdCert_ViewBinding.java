/*
 * Looks up the ActivityIdCert views by resource id, stores them in the activity's fields and wires
 * eight of them to click handlers on the activity; unbind then clears every field and listener.
 * Each required lookup throws if its id is absent from the source view, so the layout must already
 * be set. Views with listeners are also kept in private fields, so unbind can detach the listeners
 * after the activity's fields are cleared. Handlers are shared in pairs: the card image and scan
 * row both call scanCard, both GroupCells call editOnClick, and the hold-photo image and row both
 * call takeHoldPhoto.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityIdCert_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null target also marks the bindings as already removed.
     */
    private ActivityIdCert target;
    private View updateCardIvView;
    private View scanCardRlView;
    private View nameGcView;
    private View numGcView;
    private View holdPhotoIvView;
    private View takeHoldRlView;
    private View takePhotoTvView;
    private View submitTvView;

    @UiThread
    public ActivityIdCert_ViewBinding(ActivityIdCert target) {
        // The window's decor view is used as the search root, so lookups can reach any view in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityIdCert_ViewBinding(ActivityIdCert target, View source) {
        this.target = target;

        // The two refusal-reason views get no listeners, so unbind only nulls their fields.
        target.reasonLl = Utils.findRequiredViewAsType(source, R.id.refuse_reason_ll, "field 'reasonLl'", LinearLayout.class);
        target.reasonTv = Utils.findRequiredViewAsType(source, R.id.refuse_reason_tv, "field 'reasonTv'", TextView.class);
        View view;
        // findRequiredView and castView are split because the same view needs both a typed field
        // and a listener. The description string names the field and method, so a missing view
        // yields an error that says which binding failed.
        view = Utils.findRequiredView(source, R.id.update_id_card_iv, "field 'updateCardIv' and method 'scanCard'");
        target.updateCardIv = Utils.castView(view, R.id.update_id_card_iv, "field 'updateCardIv'", ImageView.class);
        updateCardIvView = view;
        // DebouncingOnClickListener guards against a rapid double tap running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_scan_rl, "field 'scanCardRl' and method 'scanCard'");
        // scanCardRl is stored as a plain View with no cast, so any view type at this id is
        // accepted.
        target.scanCardRl = view;
        scanCardRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.name_gc, "field 'nameGc' and method 'editOnClick'");
        target.nameGc = Utils.castView(view, R.id.name_gc, "field 'nameGc'", GroupCell.class);
        nameGcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // editOnClick receives the clicked view, so one handler can tell the name cell
                // from the number cell.
                target.editOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_num_gc, "field 'numGc' and method 'editOnClick'");
        target.numGc = Utils.castView(view, R.id.id_num_gc, "field 'numGc'", GroupCell.class);
        numGcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_hold_photo_dada, "field 'holdPhotoIv' and method 'takeHoldPhoto'");
        target.holdPhotoIv = Utils.castView(view, R.id.id_hold_photo_dada, "field 'holdPhotoIv'", ImageView.class);
        holdPhotoIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeHoldPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.take_hold_photo_rl, "field 'takeHoldRl' and method 'takeHoldPhoto'");
        target.takeHoldRl = view;
        takeHoldRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeHoldPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.take_photo_tv, "field 'takePhotoTv' and method 'takeCardPhoto'");
        target.takePhotoTv = Utils.castView(view, R.id.take_photo_tv, "field 'takePhotoTv'", TextView.class);
        takePhotoTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeCardPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitTv' and method 'submit'");
        target.submitTv = Utils.castView(view, R.id.submit_btn, "field 'submitTv'", TextView.class);
        submitTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and then cleared, so a second unbind call throws instead
        // of nulling the fields again.
        ActivityIdCert target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.reasonLl = null;
        target.reasonTv = null;
        target.updateCardIv = null;
        target.scanCardRl = null;
        target.nameGc = null;
        target.numGc = null;
        target.holdPhotoIv = null;
        target.takeHoldRl = null;
        target.takePhotoTv = null;
        target.submitTv = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // anonymous listeners that point back at the activity.
        updateCardIvView.setOnClickListener(null);
        updateCardIvView = null;
        scanCardRlView.setOnClickListener(null);
        scanCardRlView = null;
        nameGcView.setOnClickListener(null);
        nameGcView = null;
        numGcView.setOnClickListener(null);
        numGcView = null;
        holdPhotoIvView.setOnClickListener(null);
        holdPhotoIvView = null;
        takeHoldRlView.setOnClickListener(null);
        takeHoldRlView = null;
        takePhotoTvView.setOnClickListener(null);
        takePhotoTvView = null;
        submitTvView.setOnClickListener(null);
        submitTvView = null;
    }
}

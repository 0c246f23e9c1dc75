/*
 * Connects the views of an ActivityNoticeAgain layout to the activity's fields and wires click
 * listeners on three of them, then undoes all of it on unbind. The constructor looks up each view
 * by id in the given source view, casts it to the field's type and stores it on the target. The
 * three clickable views are also kept in this binding so that unbind can detach their listeners.
 * Construction must finish before the target uses its fields, and unbind may run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNoticeAgain_ViewBinding implements Unbinder {
    private ActivityNoticeAgain target;
    /**
     * Kept only so unbind can remove the listener from this view; the same holds for the two
     * fields below.
     */
    private View viewMsgContent;
    private View viewBtnUp;
    private View viewBtnDown;

    @UiThread
    public ActivityNoticeAgain_ViewBinding(ActivityNoticeAgain target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming this description when the id is absent from
        // source, so a layout without lltMsgContent stops binding here.
        view = Utils.findRequiredView(source, R.id.lltMsgContent, "field 'lltMsgContent' and method 'onClick'");
        target.lltMsgContent = Utils.castView(view, R.id.lltMsgContent, "field 'lltMsgContent'", LinearLayout.class);
        viewMsgContent = view;
        // The listener receives both this binding and the target activity.
        view.setOnClickListener(new NoticeAgainMsgContentClickListener(this, target));
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
        target.lltNoticeAgain = Utils.findRequiredViewAsType(source, R.id.lltNoticeAgain, "field 'lltNoticeAgain'", RelativeLayout.class);
        target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnUp, "field 'btnUp' and method 'onClick'");
        target.btnUp = Utils.castView(view, R.id.btnUp, "field 'btnUp'", Button.class);
        viewBtnUp = view;
        view.setOnClickListener(new NoticeAgainUpClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btnDown, "field 'btnDown' and method 'onClick'");
        target.btnDown = Utils.castView(view, R.id.btnDown, "field 'btnDown'", Button.class);
        viewBtnDown = view;
        view.setOnClickListener(new NoticeAgainDownClickListener(this, target));
        target.svwContent = Utils.findRequiredViewAsType(source, R.id.svwContent, "field 'svwContent'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNoticeAgain target = this.target;
        // A second unbind call throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.lltMsgContent = null;
        target.txtContent = null;
        target.lltNoticeAgain = null;
        target.imgView = null;
        target.title = null;
        target.btnUp = null;
        target.btnDown = null;
        target.svwContent = null;
        // Removing the listeners drops the references these views hold back to the target.
        viewMsgContent.setOnClickListener(null);
        this.viewMsgContent = null;
        viewBtnUp.setOnClickListener(null);
        this.viewBtnUp = null;
        viewBtnDown.setOnClickListener(null);
        this.viewBtnDown = null;
    }
}

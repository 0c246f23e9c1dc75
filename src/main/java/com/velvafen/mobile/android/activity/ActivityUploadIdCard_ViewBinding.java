package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityUploadIdCard$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: the eight views and the three clicks.
 */
public class ActivityUploadIdCard_ViewBinding implements Unbinder {
    private ActivityUploadIdCard target;

    public ActivityUploadIdCard_ViewBinding(final ActivityUploadIdCard target, View source) {
        this.target = target;
        target.peopleCardIV = Utils.findRequiredViewAsType(source, R.id.people_card_iv, "field 'peopleCardIV' and method 'showPeopleCardDialog'", ImageView.class);
        target.peopleCardIV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.showPeopleCardDialog();
            }
        });
        target.frontCardIV = Utils.findRequiredViewAsType(source, R.id.front_card_iv, "field 'frontCardIV' and method 'showFrontCardDialog'", ImageView.class);
        target.frontCardIV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.showFrontCardDialog();
            }
        });
        target.peopleCardFailedLL = Utils.findRequiredViewAsType(source, R.id.people_card_failed_ll, "field 'peopleCardFailedLL'", LinearLayout.class);
        target.frontCardFailedLL = Utils.findRequiredViewAsType(source, R.id.front_card_failed_ll, "field 'frontCardFailedLL'", LinearLayout.class);
        target.etRealName = Utils.findRequiredViewAsType(source, R.id.id_real_name, "field 'etRealName'", EditText.class);
        target.etRealId = Utils.findRequiredViewAsType(source, R.id.id_real_id, "field 'etRealId'", EditText.class);
        target.btUploadFinish = Utils.findRequiredViewAsType(source, R.id.id_upload_finish, "field 'btUploadFinish' and method 'uploadFinish'", Button.class);
        target.btUploadFinish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.uploadFinish();
            }
        });
        target.refuseReasonTV = Utils.findRequiredViewAsType(source, R.id.refuse_reason_tv, "field 'refuseReasonTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityUploadIdCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.peopleCardIV.setOnClickListener(null);
        target.frontCardIV.setOnClickListener(null);
        target.btUploadFinish.setOnClickListener(null);
        target.peopleCardIV = null;
        target.frontCardIV = null;
        target.peopleCardFailedLL = null;
        target.frontCardFailedLL = null;
        target.etRealName = null;
        target.etRealId = null;
        target.btUploadFinish = null;
        target.refuseReasonTV = null;
    }
}

/*
 * Binds the four views of one receiver-address row, found by id under the given source, into the
 * row holder's fields, and reset nulls the same four fields. Every lookup is a required one, so a
 * row layout lacking any of these ids fails when it is bound instead of leaving a null field
 * behind.
 */
package com.velvafen.mobile.android.activity.resident;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityResidentOrderInfoInput$AddressViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.velvafen.mobile.android.activity.resident.ActivityResidentOrderInfoInput.AddressViewHolder target, Object source) {
        target.lineView = finder.findRequiredView(source, R.id.line_view, "field 'lineView'");
        target.iconIV = (ImageView) finder.findRequiredView(source, R.id.icon_iv, "field 'iconIV'");
        target.addressNameTV = (TextView) finder.findRequiredView(source, R.id.address_name_tv, "field 'addressNameTV'");
        target.addressDescTV = (TextView) finder.findRequiredView(source, R.id.address_desc_tv, "field 'addressDescTV'");
    }

    public static void reset(com.velvafen.mobile.android.activity.resident.ActivityResidentOrderInfoInput.AddressViewHolder target) {
        target.lineView = null;
        target.iconIV = null;
        target.addressNameTV = null;
        target.addressDescTV = null;
    }
}

/*
 * Binds and unbinds the two TextViews of a cargo list row holder. inject looks up the cargo_name
 * and cargo_num views in the source through the ButterKnife finder. reset sets both fields back to
 * null, so the holder drops its references to the views.
 */
package com.velvafen.mobile.android.activity.task;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityOrderDetailV2$CargoListViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ActivityOrderDetailV2.CargoListViewHolder holder, Object source)
  {
    // findRequiredView fails if the id is absent from the source; the quoted field name goes into
    // that error message.
    holder.cargoName = ((TextView)finder.findRequiredView(source, R.id.cargo_name, "field 'cargoName'"));
    holder.cargoNum = ((TextView)finder.findRequiredView(source, R.id.cargo_num, "field 'cargoNum'"));
  }

  public static void reset(ActivityOrderDetailV2.CargoListViewHolder holder)
  {
    holder.cargoName = null;
    holder.cargoNum = null;
  }
}

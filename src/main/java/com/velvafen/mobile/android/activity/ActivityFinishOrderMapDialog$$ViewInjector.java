/*
 * Wires ActivityFinishOrderMapDialog to its layout: inject binds textTV and attaches listeners to
 * locate_tv and ok_tv that call locate and ok, while reset clears only textTV.
 */
package com.velvafen.mobile.android.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityFinishOrderMapDialog$$ViewInjector {

   public static void inject(ButterKnife.Finder finder, ActivityFinishOrderMapDialog target, Object source) {
      target.textTV = (TextView)finder.findRequiredView(source, R.id.text_tv, "field \'textTV\'");
      // Each listener keeps a reference to the target activity, and reset does not detach it from
      // the view.
      finder.findRequiredView(source, R.id.locate_tv, "method \'locate\'").setOnClickListener(new ActivityFinishOrderMapDialog$$ViewInjector$1(target));
      finder.findRequiredView(source, R.id.ok_tv, "method \'ok\'").setOnClickListener(new ActivityFinishOrderMapDialog$$ViewInjector$2(target));
   }

   public static void reset(ActivityFinishOrderMapDialog target) {
      target.textTV = null;
   }
}

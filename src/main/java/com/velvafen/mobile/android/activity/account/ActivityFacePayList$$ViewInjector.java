/*
 * Looks up the four views of ActivityFacePayList's layout in source and stores them in its fields,
 * failing with the quoted field name if an id is missing. reset clears the same four fields.
 */
package com.velvafen.mobile.android.activity.account;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityFacePayList$$ViewInjector
{

  public static void inject(ButterKnife.Finder finder, ActivityFacePayList target, Object source)
  {
    target.lvPayed = ((ListView)finder.findRequiredView(source, R.id.lv_pay, "field 'lvPayed'"));
    target.llayTabs = ((LinearLayout)finder.findRequiredView(source, R.id.llay_tabs, "field 'llayTabs'"));
    target.tvNoData = ((TextView)finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'"));
    // Stored as a plain View without a cast, since the activity only hides it.
    target.line = finder.findRequiredView(source, R.id.v_top_Line, "field 'line'");
  }

  public static void reset(ActivityFacePayList target)
  {
    target.lvPayed = null;
    target.llayTabs = null;
    target.tvNoData = null;
    target.line = null;
  }
}

/*
 * Fills the custom dialog's content from a comment info event. The title shows the info text, and
 * the detail view is shown with a click listener that opens the link. Each is set up only when its
 * string is non-empty.
 */
package com.velvafen.mobile.android.activity.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;


import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.ShowCommentInfoEvent;
import com.velvafen.mobile.android.utils.CustomViewUtil;

class ActivityOrderDetailV2$16
  implements CustomViewUtil.CustomDialogContent
{
  final ActivityOrderDetailV2 owner;
  final ShowCommentInfoEvent event;

  ActivityOrderDetailV2$16(ActivityOrderDetailV2 owner, ShowCommentInfoEvent event)
  {
    this.owner = owner;
    this.event = event;
  }

  @Override
  public void initCustomDialogContent(View view)
  {
    TextView titleView = (TextView)view.findViewById(R.id.title);
    if (!TextUtils.isEmpty(this.event.info.info))
    {
      // Views are only ever made visible here, never hidden, so an empty or null string keeps
      // whatever visibility the layout gives.
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(this.event.info.info);
    }
    TextView detailView = (TextView)view.findViewById(R.id.txtDetial);
    if (!TextUtils.isEmpty(this.event.info.link))
    {
      detailView.setVisibility(View.VISIBLE);
      // The listener reaches the event through this object, so it reads the same event whose link
      // was just checked.
      detailView.setOnClickListener(new ActivityOrderDetailV2$16$1(this));
    }
  }
}

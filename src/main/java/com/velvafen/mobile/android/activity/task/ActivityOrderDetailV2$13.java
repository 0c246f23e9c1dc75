/*
 * Scroll listener that enables a confirm button only once the end of the list is visible, hiding
 * the subtitle at the same time, and reverses both while the end is out of view.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

class ActivityOrderDetailV2$13
  implements AbsListView.OnScrollListener
{
  final ActivityOrderDetailV2 owner;
  final Button okBtn;
  final View subTitle;

  ActivityOrderDetailV2$13(ActivityOrderDetailV2 owner, Button okBtn, View subTitle)
  {
    this.owner = owner;
    this.okBtn = okBtn;
    this.subTitle = subTitle;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Enable the button only once the last item has been scrolled into view.
    if (firstVisibleItem + visibleItemCount >= totalItemCount)
    {
      this.okBtn.setEnabled(true);
      this.subTitle.setVisibility(View.INVISIBLE);
      return;
    }
    this.okBtn.setEnabled(false);
    this.subTitle.setVisibility(View.VISIBLE);
  }
}

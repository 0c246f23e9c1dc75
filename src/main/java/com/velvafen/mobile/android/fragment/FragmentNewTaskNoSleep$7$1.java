/*
 * Item listener passed to the location-failure dialog; onDialogItemClick has an empty body, so
 * tapping the dialog's item runs no code here.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

class FragmentNewTaskNoSleep$7$1 extends DialogItemClickListener
{
  final FragmentNewTaskNoSleep$7 locationListener;

  FragmentNewTaskNoSleep$7$1(FragmentNewTaskNoSleep$7 locationListener)
  {
    this.locationListener = locationListener;
  }

  public void onDialogItemClick(Object item, int position)
  {
  }
}

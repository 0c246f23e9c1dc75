/*
 * Location callbacks for the task fragment. A new fix requests tasks with true; failure and
 * time-out first stop the progress indicator, then fall back to onLocationChanged when the device
 * has located before.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

class FragmentNewTaskNoSleep$7 implements LocationUpdator.LocationListener
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$7(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void onLocationChanged()
  {
    fragment.getTask(true);
  }

  public void onLocationFailed()
  {
    fragment.stopProgress();
    // When PhoneInfo reports an earlier fix, the failure is handled like a success and neither
    // dialog nor failure view is shown.
    if (PhoneInfo.hasLocated())
    {
      onLocationChanged();
      return;
    }
    // Only the failure path shows this action-sheet dialog with a single OK item; the time-out
    // path just shows the failure view.
    new MultiDialogView("onLocationFailed", null, fragment.getString(R.string.location_failed_message), null, null, new String[] { fragment.getString(R.string.ok) }, fragment.getActivity(), MultiDialogView.Style.ActionSheet, new FragmentNewTaskNoSleep$7$1(this)).setCancelable(true).show();
    fragment.showLocationFailed();
  }

  public void onLocationTimeOut()
  {
    fragment.stopProgress();
    if (PhoneInfo.hasLocated())
    {
      onLocationChanged();
      return;
    }
    fragment.showLocationFailed();
  }
}

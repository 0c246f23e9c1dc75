/*
 * Marks each touch on its view as manual for the scroll listener's home-button check; returning
 * false leaves the event to the view's usual handling.
 */
package com.velvafen.mobile.android.fragment;

import android.view.MotionEvent;
import android.view.View;

class FragmentNewTaskNoSleep$6
  implements View.OnTouchListener
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$6(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    fragment.touchManual = true;
    return false;
  }
}

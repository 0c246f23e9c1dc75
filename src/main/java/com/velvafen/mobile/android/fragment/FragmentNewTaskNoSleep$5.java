/*
 * Keeps a reference to the fragment and defines three scroll-position callbacks whose bodies are
 * empty, so calling them does nothing.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.view.MyTaskListView;

class FragmentNewTaskNoSleep$5
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$5(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void onExceptPositonAppear()
  {
  }

  public void onExceptPositonDisAppear()
  {
  }

  public void onScrollChanged(int scrollY)
  {
  }
}

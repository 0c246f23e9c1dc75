/*
 * Forwards each click on the view it is attached to straight to clickTop of the fragment it was
 * built with.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;

final class FragmentTaskRefreshCollapsing$$ViewInjector$1 implements View.OnClickListener {
  final FragmentTaskRefreshCollapsing target;

  FragmentTaskRefreshCollapsing$$ViewInjector$1(FragmentTaskRefreshCollapsing target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.clickTop();
  }
}

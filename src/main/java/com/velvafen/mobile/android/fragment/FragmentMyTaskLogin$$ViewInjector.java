/*
 * Binds FragmentMyTaskLogin's views from the given source. It looks up the list, the bottom button
 * and the empty view by id, stores them in the fragment's fields, and routes clicks on the bottom
 * button and the refresh view to the fragment's bottomChoose and refresh methods. reset sets the
 * three fields back to null but leaves the click listeners in place.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentMyTaskLogin$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragmentMyTaskLogin target, Object source) {
    target.refreshableListview = (OverScrollListView) finder.findRequiredView(source, R.id.refreshable_listview, "field 'refreshableListview'");
    // A single lookup serves both the field and its click listener, so the lookup message names
    // both.
    View view = finder.findRequiredView(source, R.id.bottomChooseBtn, "field 'bottomChooseBtn' and method 'bottomChoose'");
    target.bottomChooseBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.bottomChoose();
        }
      });
    target.emptyView = (LinearLayout) finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    // The refresh view gets a listener only; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.refresh, "method 'refresh'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.refresh();
        }
      });
  }

  /**
   * The listeners set in inject still point at target after this, because only the fields are
   * cleared.
   */
  public static void reset(FragmentMyTaskLogin target) {
    target.refreshableListview = null;
    target.bottomChooseBtn = null;
    target.emptyView = null;
  }
}

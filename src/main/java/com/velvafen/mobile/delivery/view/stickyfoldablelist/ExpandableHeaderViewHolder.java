/*
 * Provides a base holder for expandable header rows, built on the library's ExpandableViewHolder.
 * A click both expands and collapses the row, and a long click collapses it. The click is also
 * passed on to the adapter. The expansion overrides only delegate to the superclass, and initView
 * and bindHolder are empty hooks for subclasses.
 */
package com.velvafen.mobile.delivery.view.stickyfoldablelist;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.util.List;

public class ExpandableHeaderViewHolder extends ExpandableViewHolder {
  protected ExpandableHeaderViewHolder(View view, FlexibleAdapter adapter) {
    super(view, adapter, true);
    // Called after super, so the view is attached to the holder and adapter before subclass setup.
    initView(view, adapter);
  }

  @Override
  public void toggleExpansion() {
    super.toggleExpansion();
  }

  @Override
  protected void expandView(int position) {
    super.expandView(position);
  }

  @Override
  protected void collapseView(int position) {
    super.collapseView(position);
  }

  protected void initView(View view, FlexibleAdapter adapter) {

  }

  public void bindHolder(FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ExpandableHeaderViewHolder holder, int position, List<Object> payloads) {

  }

  /**
   * Together with the next override, lets a single click toggle the row both ways.
   */
  @Override
  protected boolean isViewExpandableOnClick() {
    return true;
  }

  @Override
  protected boolean isViewCollapsibleOnClick() {
    return true;
  }

  @Override
  protected boolean isViewCollapsibleOnLongClick() {
    return true;
  }

  /**
   * Returning true still reports the click to the adapter's listener after the expansion change.
   */
  @Override
  protected boolean shouldNotifyParentOnClick() {
    return true;
  }
}

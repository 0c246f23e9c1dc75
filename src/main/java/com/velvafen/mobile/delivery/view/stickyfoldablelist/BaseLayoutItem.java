package com.velvafen.mobile.delivery.view.stickyfoldablelist;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * Base of the layout rows of the foldable list (ScrollableLayoutItem): a layout row holds no data, so two
 * rows are equal when they are of the same class.
 */
public abstract class BaseLayoutItem extends AbstractFlexibleItem<RecyclerView.ViewHolder> {
  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass();
  }

  @Override
  public int hashCode() {
    return getClass().hashCode();
  }
}

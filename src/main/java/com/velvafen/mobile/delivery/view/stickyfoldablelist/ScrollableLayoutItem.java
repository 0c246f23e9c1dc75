package com.velvafen.mobile.delivery.view.stickyfoldablelist;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Layout item that fills the whole span of the list.
 */
public class ScrollableLayoutItem extends BaseLayoutItem {
  @Override
  public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
    this.bindLayoutHolder(adapter, (LayoutViewHolder) holder, position, payloads);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
    return this.createLayoutHolder(view, adapter);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.recycler_scrollable_layout_item;
  }

  /**
   * Creates the layout Hoder,
   * can be overridden to return a CustomLayoutViewHolder.
   */
  public LayoutViewHolder createLayoutHolder(View view, FlexibleAdapter adapter) {
    return new LayoutViewHolder(view, adapter);
  }

  public void bindLayoutHolder(FlexibleAdapter adapter, LayoutViewHolder holder
      , int position, List payloads) {
    // The result is discarded; nothing is bound here by default, so subclasses override this to
    // fill title and subtitle.
    holder.itemView.getContext();
  }

  @Override
  public String toString() {
    return "ScrollableLayoutItem[" + super.toString() + "]";
  }

  @Override
  public int getSpanSize(int spanCount, int position) {
    return spanCount;
  }

  /**
   * Provide a reference to the views for each data item. Complex data labels may need more than one
   * view per item, and you provide access to all the views for a data item in a view holder.
   */
  public static class LayoutViewHolder extends FlexibleViewHolder {
    public TextView title;
    public TextView subtitle;

    public LayoutViewHolder(View view, FlexibleAdapter adapter) {
      // The true argument is passed on to FlexibleViewHolder; its meaning is set by that class.
      super(view, adapter, true);
      // Either view is null if the inflated layout lacks that id, so binding code must allow for
      // it.
      title = view.findViewById(R.id.title);
      subtitle = view.findViewById(R.id.subtitle);
      // Called with true in the constructor, so it applies before the first bind.
      setFullSpan(true);
    }

    @Override
    public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
      // no scroll animation for layout rows
    }
  }
}

/*
 * Attaches a comment-row holder to its views. The row container is stored on the holder and also
 * given a debouncing click listener that calls clickLltCommentItem, and the text view is looked up
 * by id. unbind clears the fields and the listener, and a second call throws.
 */
package com.velvafen.mobile.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class CommentListAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentListAdapter.CommentViewHolder target;

  private View lltCommentItemView;

  @UiThread
  public CommentListAdapter$CommentViewHolder_ViewBinding(
      final CommentListAdapter.CommentViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click. castView then checks that the view is a
    // LinearLayout and throws with the quoted description if it is not.
    view = Utils.findRequiredView(source, R.id.lltCommentItem, "field 'lltCommentItem' and method 'clickLltCommentItem'");
    target.lltCommentItem = Utils.castView(view, R.id.lltCommentItem, "field 'lltCommentItem'", LinearLayout.class);
    lltCommentItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLltCommentItem();
      }
    });
    target.txtItemContent = Utils.findRequiredViewAsType(source, R.id.txtItemContent, "field 'txtItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltCommentItem = null;
    target.txtItemContent = null;

    // The listener is removed through the saved view reference, because the holder's field was
    // already nulled above.
    lltCommentItemView.setOnClickListener(null);
    lltCommentItemView = null;
  }
}

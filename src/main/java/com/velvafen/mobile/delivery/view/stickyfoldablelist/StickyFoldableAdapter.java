/*
 * Extends FlexibleAdapter to label fast-scroll bubbles and to route handler messages.
 * onCreateBubbleText returns "Top" and "Bottom" for the scrollable header and footer rows. Other
 * positions are shifted before the superclass builds the label. The constructor swaps in a
 * main-looper Handler backed by MessageHandler. That handler first lets the superclass process
 * each message, then overrides the result by message code.
 */
package com.velvafen.mobile.delivery.view.stickyfoldablelist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class StickyFoldableAdapter extends FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> {

  private static final String TAG = "StickyFoldableAdapter";
  FoldableLogger logger = new FoldableLogger("SFI");

  /**
   * Passes true as the third argument to the superclass, which is its stable-ids flag.
   */
  public StickyFoldableAdapter(List<eu.davidea.flexibleadapter.items.IFlexible> list, Object o) {
    super(list, o, true);
    // Replaces the superclass handler, so every message the adapter posts reaches MessageHandler
    // on the main thread.
    mHandler = new Handler(Looper.getMainLooper(), new MessageHandler());
  }

  @Override
  public void updateDataSet(List<eu.davidea.flexibleadapter.items.IFlexible> items, boolean animate) {
    super.updateDataSet(items, animate);
  }

  @Override
  public String onCreateBubbleText(int position) {
    // Positions inside the first list from getScrollableHeaders() get "Top" and those in the last getScrollableFooters().size() rows get
    // "Bottom"; neither reaches super.
    if (position < getScrollableHeaders().size()) return "Top";
    // With 20 items and 3 footers, positions 17 to 19 return "Bottom".
    if (position >= getItemCount() - getScrollableFooters().size()) return "Bottom";

    // Subtracts getScrollableHeaders().size() + 1. With it holding 2 items, position 5 becomes 2 before the lookup.
    position = position - (getScrollableHeaders().size() + 1);
    return super.onCreateBubbleText(position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    super.onBindViewHolder(holder, position, payloads);
  }

  private class MessageHandler extends FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible>.HandlerCallback {
    private MessageHandler() {
      super();
    }

    @Override
    public boolean handleMessage(Message msg) {
      // The superclass always processes the message first, and the switch below only changes the
      // reported result.
      boolean isHandled = super.handleMessage(msg);
      // message codes are those posted by the parent adapter's handler
      switch (msg.what) {
        case 1:
        case 2:
        case 3:
        case 8:
          break;
        // Codes 10 and 11 report handled whatever super returned, while 1, 2, 3 and 8 keep super's
        // result.
        case 10:
        case 11:
          isHandled = true;
          break;
        // Any other code reports unhandled, even after super has processed it.
        default:
          isHandled = false;
          break;
      }
      return isHandled;
    }
  }
}

package com.velvafen.mobile.delivery.view.stickyfoldablelist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class StickyFoldableAdapter extends FlexibleAdapter<eu.davidea.flexibleadapter.b.a> {

  private static final String TAG = "StickyFoldableAdapter";
  FoldableLogger logger = new FoldableLogger("SFI");

  public StickyFoldableAdapter(List<eu.davidea.flexibleadapter.b.a> list, Object o) {
    super(list, o, true);
    // Replaces the inherited handler with one on the main looper, so its messages run on the UI
    // thread.
    g = new Handler(Looper.getMainLooper(), new MessageHandler());
  }

  @Override
  public void a(List<eu.davidea.flexibleadapter.b.a> items, boolean animate) {
    super.a(items, animate);
  }

  @Override
  public String a(int position) {
    // Positions inside the first list from e() get "Top" and those in the last f().size() rows get
    // "Bottom"; neither reaches super.
    if (position < e().size()) return "Top";
    if (position >= getItemCount() - f().size()) return "Bottom";

    // Subtracts e().size() + 1. With e() holding 2 items, position 5 becomes 2 before the lookup.
    position = position - (e().size() + 1);
    return super.a(position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    super.onBindViewHolder(holder, position, payloads);
  }

  private class MessageHandler extends FlexibleAdapter<eu.davidea.flexibleadapter.b.a>.d {
    private MessageHandler() {
      super();
    }

    @Override
    public boolean handleMessage(Message msg) {
      // The parent handler always runs first; the switch below only changes the result it reports.
      boolean isHandled = super.handleMessage(msg);
      // message codes are those posted by the parent adapter's handler
      switch (msg.what) {
        case 1:
        case 2:
        case 3:
        case 8:
          break;
        case 10:
        // Codes 10 and 11 are reported as handled, 1, 2, 3 and 8 keep the parent's result, and
        // every other code is reported as unhandled.
        case 11:
          isHandled = true;
          break;
        default:
          isHandled = false;
          break;
      }
      return isHandled;
    }
  }
}

/*
 * Supplies a single fixed header row for the conversation list. It always reports one item,
 * inflates the header layout, and turns a tap on that row into onRefresh on the RefreshListener,
 * if one is set.
 */
package app.chat.ui.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.chat.R;

import app.chat.callback.RefreshListener;

public class ConversationHeaderAdapter extends RecyclerView.Adapter<ConversationHeaderAdapter.HeaderViewHolder> {

    public RefreshListener listener;

    private void onHeaderClicked(View view) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_conversation_header, parent, false);
        // The click handler is attached at inflation, so it reads the listener field at tap time
        // and picks up a listener set later.
        itemView.setOnClickListener(v -> onHeaderClicked(v));
        return new HeaderViewHolder(itemView);
    }

    /**
     * Nothing to bind, because the header layout shows no per-position data.
     */
    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Despite its name, this stores the RefreshListener that a header tap triggers.
     */
    public void setOnMsgReadListener(RefreshListener listener) {
        this.listener = listener;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

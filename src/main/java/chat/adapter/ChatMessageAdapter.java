package chat.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.chat.model.SpeechToTextMode;
import com.velvafen.chat.ui.chat.view.ChatRow;

import java.util.ArrayList;
import java.util.List;

import app.chat.callback.MessageEventListener;
import app.chat.callback.MessageMenuListener;
import app.chat.callback.TextActionListener;
import app.chat.model.MessageInfo;
import app.chat.row.ChatRowFactory;

/**
 * The chat's message list: each item is a ChatRow that ChatRowFactory picks for its message, set up with the
 * message before it (for the time label). The list is the caller's own, which it edits and then notifies.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.RowHolder> {

    private List<MessageInfo> messages = new ArrayList<>();
    private MessageMenuListener menuListener;
    private MessageEventListener sessionCallback;
    private TextActionListener actionListener;
    private SpeechToTextMode speechToTextMode = SpeechToTextMode.DISABLED;

    static class RowHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;

        RowHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }
    }

    public void setMessageMenuListener(MessageMenuListener listener) {
        menuListener = listener;
    }

    public void setSessionCallback(MessageEventListener listener) {
        sessionCallback = listener;
    }

    public void setActionListener(TextActionListener listener) {
        actionListener = listener;
    }

    public void setSpeechToTextMode(SpeechToTextMode mode) {
        speechToTextMode = mode;
        notifyDataSetChanged();
    }

    public void submitList(List<MessageInfo> list, Runnable commitCallback) {
        messages = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
        if (commitCallback != null) {
            commitCallback.run();
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        MessageInfo info = messages.get(position);
        ChatRow row = ChatRowFactory.createRow(holder.container.getContext(), info, menuListener, speechToTextMode,
                actionListener, sessionCallback);
        holder.container.removeAllViews();
        holder.container.addView(row);
        row.setUpView(info, position > 0 ? messages.get(position - 1) : null, position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}

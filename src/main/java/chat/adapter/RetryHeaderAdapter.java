package chat.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The header above the chat's messages while older ones load; a tap on a failed load retries. */
public class RetryHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final boolean loading;
    private Runnable retryListener;

    public RetryHeaderAdapter(boolean loading) {
        this.loading = loading;
    }

    public void setonRetryListener(Runnable listener) {
        retryListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (!loading && retryListener != null) {
                retryListener.run();
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(loading ? "加载中…" : "加载失败，点击重试");
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}

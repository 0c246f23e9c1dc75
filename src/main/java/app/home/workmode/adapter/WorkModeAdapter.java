/*
 * Turns a list of work-mode entries into card rows in a RecyclerView. Each row inflates
 * item_work_mode_card_view into a WorkModeItemViewHolder, which receives its entry and the stored
 * context.
 */
package app.home.workmode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.workmode.adapter.WorkModeItemViewHolder;
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

import java.util.List;

import app.util3.CollectionUtils;

public class WorkModeAdapter extends RecyclerView.Adapter<WorkModeItemViewHolder> {
    public List<WorkModeInfo> workModes;
    public Context context;

    public WorkModeAdapter(List<WorkModeInfo> workModes, Context context) {
        this.workModes = workModes;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(WorkModeItemViewHolder holder, int position) {
        // An empty or null list skips binding. getItemCount reports 0 in that case, so no
        // positions should be bound anyway.
        if (!CollectionUtils.isEmpty(workModes)) {
            holder.bindData(position, workModes.get(position), context);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing. The list is the one passed to the
        // constructor, held without a copy.
        return CollectionUtils.isEmpty(workModes) ? 0 : workModes.size();
    }

    @Override
    public WorkModeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row gets proper layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_mode_card_view, parent, false);
        return new WorkModeItemViewHolder(view);
    }
}

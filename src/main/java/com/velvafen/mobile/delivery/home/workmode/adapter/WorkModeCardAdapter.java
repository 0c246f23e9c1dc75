/*
 * RecyclerView adapter that shows one work mode card per WorkModeInfo. It inflates the card
 * layout, hands each item to WorkModeItemViewHolder.bindData with the stored context, and reports
 * no rows when the list is null or empty. The public create and bind methods do the work, and the
 * RecyclerView callbacks pass straight to them.
 */
package com.velvafen.mobile.delivery.home.workmode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;
import app.util3.CollectionUtils;

import java.util.List;

public class WorkModeCardAdapter extends RecyclerView.Adapter<WorkModeItemViewHolder> {

    private List<WorkModeInfo> items;
    private Context context;


    public WorkModeCardAdapter(List<WorkModeInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    public WorkModeItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int itemType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false keeps the card's layout params, while the
        // RecyclerView attaches the view itself.
        final View itemView = inflater.inflate(
                R.layout.item_work_mode_card_view,
                parent, false);
        return new WorkModeItemViewHolder(itemView);
    }


    public void bindItemViewHolder(
            @NonNull WorkModeItemViewHolder holder,
            int position) {
        // This guard is only a backup: getItemCount returns 0 for an empty list, so the
        // RecyclerView would not ask to bind a row.
        if (!CollectionUtils.isEmpty(items)) {
            holder.bindData(position, items.get(position), context);
        }
    }



    @NonNull
    @Override
    public WorkModeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkModeItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as 0 rows; otherwise the count follows the caller's list.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }
}

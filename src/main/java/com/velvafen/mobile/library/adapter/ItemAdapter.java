package com.velvafen.mobile.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbeza.commons.adapter.annotation.ItemViewId;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import butterknife.ButterKnife;

/**
 * The older version's list adapter: the row layout is the holder class's ItemViewId, and each
 * holder binds its views with ButterKnife and reaches the adapter's context and event bus.
 */
public abstract class ItemAdapter<T, VH extends ItemAdapter.ItemHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected LayoutInflater mInflater;
    protected int layoutRes;
    protected EventBus eventBus = EventBus.getDefault();
    private List<T> lists;

    public ItemAdapter(Context context, List<T> lists, Class<VH> vclazz) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.layoutRes = vclazz.getAnnotation(ItemViewId.class).value();
    }

    protected abstract VH newViewHolder(View itemView);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(mInflater.inflate(layoutRes, parent, false));
    }

    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public Object mObj;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

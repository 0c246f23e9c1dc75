/*
 * A generic RecyclerView adapter that builds holders by reflection from the holder classes and
 * layout ids given at construction, with an optional single empty-state row. getItemViewType,
 * getItemCount and bindModelViewHolder share one rule. When the list is empty and an empty holder
 * class is set, there is one row of type 0 and it is never bound. Otherwise there is one row of
 * type 1 per item, bound through the holder's bindData with its item, this adapter, the context
 * and the position. Holder creation uses the RecyclerView captured in onAttachedToRecyclerView.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.reflect.Constructor;
import java.util.List;

public class ModelRecyclerAdapter<T> extends RecyclerView.Adapter {

    private Context context;
    @LayoutRes
    private int itemLayoutRes;
    @LayoutRes
    private int emptyLayoutRes;
    private Class<? extends ModelViewHolder> itemViewHolderClass;
    private Class<? extends ModelViewHolder> emptyViewHolderClass;
    /**
     * The list is held by reference, so later changes to the caller's list are what get counted
     * and bound.
     */
    private List<T> data;
    private RecyclerView recyclerView;

    /**
     * Without an empty-state holder class (null), an empty list shows no rows and emptyLayoutRes is
     * not read.
     */
    public ModelRecyclerAdapter(Context context, @LayoutRes int itemLayoutRes, @LayoutRes int emptyLayoutRes,
                                Class<? extends ModelViewHolder> itemViewHolderClass,
                                Class<? extends ModelViewHolder> emptyViewHolderClass, List<T> data) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.emptyLayoutRes = emptyLayoutRes;
        this.itemViewHolderClass = itemViewHolderClass;
        this.emptyViewHolderClass = emptyViewHolderClass;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createModelViewHolder(parent, viewType);
    }

    /**
     * createModelViewHolder finds the constructor with getConstructor(View.class), so concrete
     * holders need a public constructor taking a single View. ButterKnife then binds the holder's
     * annotated fields to the inflated root.
     */
    public abstract static class ModelViewHolder<T> extends RecyclerView.ViewHolder {
        protected ModelViewHolder() {
            super(null);
        }

        protected ModelViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(T value, ModelRecyclerAdapter adapter, Context context,
                                      int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindModelViewHolder((ModelViewHolder)holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;

    }

    /**
     * Type 0 turns nested scrolling off on the attached RecyclerView, and an item holder turns it
     * back on, so the setting follows whichever kind of holder was created last. Layouts are
     * inflated against the parent without being attached, leaving it to RecyclerView to add them.
     */
    public ModelViewHolder createModelViewHolder(ViewGroup parent, int viewType) {
        ModelViewHolder holder = null;
        if (viewType == 0) { // holder为空数据
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            try {
                View root = LayoutInflater.from(context).inflate(emptyLayoutRes, parent, false);
                Constructor constructor = emptyViewHolderClass.getConstructor(View.class);
                holder = (ModelViewHolder) constructor.newInstance(root);
                ButterKnife.bind(holder, root);
            } catch (Exception e) {
                // Any inflate or reflection failure is rethrown rather than returning a null holder.
                throw new RuntimeException(e);
            }
        } else {
            ViewCompat.setNestedScrollingEnabled(recyclerView, true);
            try {
                View root = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
                Constructor constructor = itemViewHolderClass.getConstructor(View.class);
                holder = (ModelViewHolder) constructor.newInstance(root);
                ButterKnife.bind(holder, root);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty list with an empty class, position 0 is type 0. An empty list without one
        // gives a count of 0, so no type is asked for.
        if (data.size() == 0 && emptyViewHolderClass != null) {
            return 0;
        }

        return 1;
    }

    public void bindModelViewHolder(ModelViewHolder holder, int position) {

        // Skipping the bind in the empty state keeps data.get from being called on an empty list.
        if (data.isEmpty() && emptyViewHolderClass != null) {
            //空数据holder 不处理
        } else {
            holder.bindData(data.get(position), this, context, position);
        }
    }

    @Override
    public int getItemCount() {
        // Three items give 3. An empty list gives 1 with an empty holder class and 0 without one.
        return data.isEmpty() && emptyViewHolderClass != null ? 1 : data.size();
    }

}

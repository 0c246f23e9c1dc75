/*
 * Wraps a ModelRecyclerAdapter so that fixed header views come before its rows and footer views
 * come after them, all in one RecyclerView list. Each position falls into one of three bands:
 * headers first, then the wrapped content, then footers. Content positions are shifted back by the
 * header count before being handed to the wrapped adapter. Header and footer view types are keys
 * in two sparse arrays, and onCreateViewHolder uses their ranges to decide whether to wrap a
 * stored view or delegate. Item changes go through this class so that its own observers are
 * notified.
 */
package com.pelbeza.commons.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HeaderAndFooterModelRecyclerAdapter<T>  extends RecyclerView.Adapter<ModelRecyclerAdapter.ModelViewHolder> implements BaseItemsAdapter<T> {

    /**
     * View types from 10000 to 19999 mean a header and from 20000 up mean a footer. The wrapped
     * adapter's own types must stay below 10000, or they would be taken for headers.
     */
    private static final int ITEM_TYPE_HEADER = 10000;
    private static final int ITEM_TYPE_BOTTOM = 20000;


    /**
     * Created on the first add; while null it counts as zero entries.
     */
    private SparseArrayCompat<View> headers;
    private SparseArrayCompat<View> footers;
    private ModelRecyclerAdapter<T> baseModelAdapter;

    public HeaderAndFooterModelRecyclerAdapter(Context context,Class<ModelRecyclerAdapter.ModelViewHolder> holderClass) {
        this.baseModelAdapter = new ModelRecyclerAdapter<>(context,holderClass);
    }
    public HeaderAndFooterModelRecyclerAdapter(ModelRecyclerAdapter<T> modelRecyclerAdapter) {
        this.baseModelAdapter = modelRecyclerAdapter;
    }
    private boolean isHeaderView(int position){
        return position < getHeaderCount();
    }
    private boolean isFooterView(int position){
        return position >= getHeaderCount() + getContentItemCount();
    }

    private int getContentItemCount(){
        return baseModelAdapter.getItemCount();
    }
    private int getHeaderCount(){
        return headers == null ? 0 :headers.size();
    }
    private int getFoooterCount(){
        return footers == null ? 0 : footers.size();
    }

    /**
     * The key is 10000 plus the current count, so headers get consecutive keys in the order added
     * and keyAt(position) in getItemViewType matches the header position.
     */
    public void addHeader(View headerView){
        if(headers == null)
            headers = new SparseArrayCompat<>();

        headers.put(ITEM_TYPE_HEADER + getHeaderCount(),headerView);
    }
    public void addFooter(View headerView){
        if(footers == null)
            footers = new SparseArrayCompat<>();

        footers.put(ITEM_TYPE_BOTTOM + getFoooterCount(),headerView);
    }
    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 items, position 8 is footer index 8 - 2 - 5 = 1. Content rows
        // report the wrapped adapter's own type (0 for its placeholder row, 1 for an item).
        return isHeaderView(position) ? headers.keyAt(position) : isFooterView(position) ? footers.keyAt(position -  getHeaderCount() - getContentItemCount()) : baseModelAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public ModelRecyclerAdapter.ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type below 10000 is a content type and is built by the wrapped adapter.
        return viewType >= ITEM_TYPE_HEADER && viewType < ITEM_TYPE_BOTTOM ? new HeaderModelViewHolder(headers.get(viewType)) :
                viewType >= ITEM_TYPE_BOTTOM ?
                        new FooterModelViewHolder(footers.get(viewType)) :
                        baseModelAdapter.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ModelRecyclerAdapter.ModelViewHolder holder, int position) {
        // Header and footer holders already hold their finished views, so only content rows are
        // bound, at the shifted position.
        if(isHeaderView(position) || isFooterView(position)){}
        else
            baseModelAdapter.onBindViewHolder(holder,position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getContentItemCount() + getFoooterCount();
    }

    @Override
    public List<T> getItems() {
        return baseModelAdapter.getItems();
    }

    /**
     * Returns null for header and footer positions. With 2 headers and 5 items, position 3 gives
     * content item 1 and position 7 gives null.
     */
    public T getItem(int position) {
        return position - getHeaderCount() < 0 || position >= getHeaderCount() + getContentItemCount() ? null: baseModelAdapter.getItems().get(
                                                                                                            position  - getHeaderCount());
    }

    @Override
    public void setItems(List<T> items) {
        // Calling notifyDataSetChanged on this wrapper is what reaches the list; any notifications
        // from the wrapped adapter go to its own observers, not to this one's.
        baseModelAdapter.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<T> items) {
        baseModelAdapter.addItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void addItem(T item) {
        baseModelAdapter.addItem(item);
        notifyDataSetChanged();
    }

    /**
     * Update is empty because a header shows its stored view unchanged.
     */
    public static class HeaderModelViewHolder extends ModelRecyclerAdapter.ModelViewHolder{
        public HeaderModelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(Object model, ModelRecyclerAdapter adapter, Context workerFragment, int position) {

        }
    }
    public static class FooterModelViewHolder extends ModelRecyclerAdapter.ModelViewHolder{

        public FooterModelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(Object model, ModelRecyclerAdapter adapter, Context workerFragment, int position) {

        }
    }
}

/*
 * Binds a list of items to a RecyclerView, building each row's holder by reflection from a
 * ViewHolder class whose layout id comes from an annotation on that class. The constructors read
 * @ItemViewId, and @EmptyViewId for the placeholder class. onCreateViewHolder inflates that
 * layout, calls the holder's (View) constructor and binds its views with ButterKnife, and
 * onBindViewHolder then hands the item at that position to the holder's update. When the list is
 * empty and a placeholder class was given, the adapter reports one placeholder row instead of zero
 * rows. The mutators change the backing list and then notify the RecyclerView.
 */
package com.pelbeza.commons.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelbeza.commons.adapter.annotation.EmptyViewId;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.ArrayList;
import java.util.List;

/**
 * 利用泛型,注解与反射实现与数据绑定分离
 */
public class ModelRecyclerAdapter<T> extends RecyclerView.Adapter<ModelRecyclerAdapter.ModelViewHolder> implements BaseItemsAdapter<T> {

    private int maxCount;
    private Context mContext;
    private List<T> mDatas = new ArrayList<T>();
    private int mLayoutId;
    private int mEmptyLayoutId;
    private Class<? extends ModelViewHolder> viewHolderClass;
    private Class<? extends ModelViewHolder> emptyViewHolderClass;
    /**
     * View type 0 is the empty placeholder and 1 a real row; getItemViewType picks between them.
     */
    private final int ITEM_VIEW_TYPE_EMPTY_VIEW = 0, ITEM_VIEW_TYPE_ITEM = 1;
    private RecyclerView rvParent;


    public ModelRecyclerAdapter(Context context, Class<? extends ModelViewHolder> viewHolderClass) {
        mContext = context;
        this.viewHolderClass = viewHolderClass;
        // The class must carry @ItemViewId, because getAnnotation returns null without it and
        // value() then fails here.
        mLayoutId = viewHolderClass.getAnnotation(ItemViewId.class).value();

    }

    public ModelRecyclerAdapter(Context context, Class<ModelViewHolder> viewHolderClass,
                                Class<ModelViewHolder> emptyViewHolderClass) {
        mContext = context;
        this.viewHolderClass = viewHolderClass;
        this.emptyViewHolderClass = emptyViewHolderClass;
        mLayoutId = viewHolderClass.getAnnotation(ItemViewId.class).value();
        // Each class needs its own annotation: the item class @ItemViewId and the placeholder
        // class @EmptyViewId.
        mEmptyLayoutId = emptyViewHolderClass.getAnnotation(EmptyViewId.class).value();
    }

    public ModelRecyclerAdapter(Context context, Class<? extends ModelViewHolder> viewHolderClass, List<T> datas) {
        mContext = context;
        this.viewHolderClass = viewHolderClass;
        mLayoutId = viewHolderClass.getAnnotation(ItemViewId.class).value();
        // The caller's list becomes the backing list itself, so later adds and removes also change
        // that list.
        mDatas = datas;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rvParent = recyclerView;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ModelViewHolder holder = null;

        if (viewType == ITEM_VIEW_TYPE_EMPTY_VIEW) {
            // The placeholder row turns nested scrolling off and real rows turn it back on;
            // the parent passed in is the RecyclerView itself.
            ViewCompat.setNestedScrollingEnabled(parent, false);
            try {
                final View view = LayoutInflater.from(mContext).inflate(mEmptyLayoutId, parent, false);
                // Holders are built by reflection through a public (View) constructor; on any
                // failure the exception is rethrown.
                holder = (ModelViewHolder) emptyViewHolderClass.getConstructor(View.class).newInstance(view);
                // Binding runs after the constructor returns, so ButterKnife-bound fields are
                // still unset inside a holder's constructor.
                ButterKnife.bind(holder, view);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            ViewCompat.setNestedScrollingEnabled(parent, true);
            try {
                final View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
                holder = (ModelViewHolder) viewHolderClass.getConstructor(View.class).newInstance(view);
                ButterKnife.bind(holder, view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an empty list with a placeholder class gives type 0 at position 0, matching the
        // single row getItemCount reports; with items, every position is type 1.
        if (mDatas.size() == 0 && emptyViewHolderClass != null) {
            return ITEM_VIEW_TYPE_EMPTY_VIEW;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        // The placeholder row has no item behind it, so update is skipped; otherwise position
        // indexes mDatas directly.
        if (!mDatas.isEmpty() || emptyViewHolderClass == null) {
            holder.update(mDatas.get(position), this, mContext, position);
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas.isEmpty() && emptyViewHolderClass != null) {
            return 1;
        } else {
            return mDatas.size();
        }
    }

    public void addItem(final int position, final T data) {
        mDatas.add(position, data);
        // Rows already on screen keep the position they were bound with; the full refresh 500 ms
        // later rebinds them so update sees current positions. The Handler posts on the calling
        // thread's Looper.
        notifyItemInserted(position);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 500);

    }

    public void addItem(final int position, final T data, boolean withDelay) {
        // true gives the animated insert plus delayed refresh; false skips the animation and
        // refreshes all rows at once.
        if (withDelay) {
            addItem(position, data);
        } else {
            mDatas.add(position, data);
            notifyDataSetChanged();
        }

    }

    public void addItem(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void setItems(List<T> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    public void remove(final int position) {
        mDatas.remove(position);
        // Same delayed full refresh as addItem(int, T), so the remaining rows are rebound with
        // their new positions.
        notifyItemRemoved(position);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 500);
    }

    public void replace(int index, T data) {
        mDatas.remove(index);
        // The new item goes into the slot of the removed one.
        mDatas.add(index, data);
        notifyDataSetChanged();
    }

    public void addItems(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 返回所有数据
     */
    public List<T> getItems() {
        // Returns the backing list itself; changing it directly does not notify the RecyclerView.
        return mDatas;
    }


    /**
     * Subclasses need a public constructor taking a single View, since the adapter looks it up
     * with getConstructor(View.class).
     */
    public abstract static class ModelViewHolder<T> extends RecyclerView.ViewHolder {

        public View mContentView;

        public ModelViewHolder(View contentView) {
            super(contentView);
            mContentView = contentView;
        }

        /**
         * Called for each real row with its item, this adapter, the adapter's context and the
         * row's position at bind time.
         */
        public abstract void update(T data, ModelRecyclerAdapter adapter, Context context, int position);
    }

}

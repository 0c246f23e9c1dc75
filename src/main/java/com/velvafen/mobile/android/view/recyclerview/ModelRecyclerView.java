/*
 * A RecyclerView that picks its layout manager and divider decoration from one of three modes:
 * vertical list, horizontal list or vertical grid. It also toggles an empty view by adapter item
 * count and reports item taps and long presses through its own listener interfaces.
 * updateLayoutManager always ends with updateDivider, so changing the mode or span count rebuilds
 * both and keeps the divider matched to the layout. An adapter observer is moved to each new
 * adapter and rerun on setAdapter and setEmptyView. Touches reach a gesture detector in
 * OnRecyclerItemClickListener, which finds the tapped child and calls the hooks that
 * ItemClickTouchListener implements.
 */
package com.velvafen.mobile.android.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelbeza.commons.tools.DevUtil;

public class ModelRecyclerView extends RecyclerView {

    /**
     * These mode values are read by both switches. Any other value matches no case, so the
     * previous manager and divider are reused.
     */
    public static final int MODEL_LISTVIEW_VERTICAL = 0;               //垂直ListView
    public static final int MODEL_LISTVIEW_HORIZONTAL = 1;             //横向ListView
    public static final int MODEL_GRIDVIEW_VERTICAL = 2;               //垂直GirdView


    private int currentModel = MODEL_LISTVIEW_VERTICAL;
    private LinearLayoutManager mManager;
    /**
     * Used only in grid mode. Changing it through the setter rebuilds the manager.
     */
    private int defultGirdSpanCount = 3;
    private boolean showItemDivider = false;                             //是否显示Divider
    /**
     * Holds the one decoration this view added, so it can be removed before a replacement goes in
     * and dividers never stack.
     */
    private RecyclerView.ItemDecoration itemDivier;

    public ModelRecyclerView(Context context) {
        super(context);
        init();
    }

    public ModelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The layout manager is set first so the view always has one. The touch listener receives this
     * view both as its enclosing instance and as the RecyclerView it watches.
     */
    protected void init() {
        updateLayoutManager();
        addOnItemTouchListener(new ItemClickTouchListener(this, this));
    }

    protected void updateDivider() {
        if (showItemDivider) {
            if (itemDivier != null) {
                // The old divider is removed first, because addItemDecoration would otherwise keep
                // both.
                removeItemDecoration(itemDivier);
            }
            switch (currentModel) {
                case MODEL_LISTVIEW_VERTICAL:
                    itemDivier = new android.support.v7.widget.DividerItemDecoration(getContext(), VERTICAL);
                    break;
                case MODEL_LISTVIEW_HORIZONTAL:
                    itemDivier = new android.support.v7.widget.DividerItemDecoration(getContext(), HORIZONTAL);
                    break;
                case MODEL_GRIDVIEW_VERTICAL:
                    itemDivier = new DividerGridItemDecoration(getContext());
                    break;
            }
            // Adds the divider chosen for the current mode.
            addItemDecoration(itemDivier);
        } else {
            if (itemDivier != null) {
                removeItemDecoration(itemDivier);
            }
        }
    }

    /**
     * A fresh manager is made on every call, so scroll state held by the old one does not carry
     * over.
     */
    protected void updateLayoutManager() {
        switch (currentModel) {
            case MODEL_LISTVIEW_VERTICAL:
                mManager = new LinearLayoutManager(getContext());
                mManager.setOrientation(OrientationHelper.VERTICAL);
                break;
            case MODEL_LISTVIEW_HORIZONTAL:
                mManager = new LinearLayoutManager(getContext());
                mManager.setOrientation(OrientationHelper.HORIZONTAL);
                break;
            case MODEL_GRIDVIEW_VERTICAL:
                // GridLayoutManager extends LinearLayoutManager, so it fits the field. It lays out
                // vertically by default.
                mManager = new GridLayoutManager(getContext(), defultGirdSpanCount);
                break;
        }
        setLayoutManager(mManager);
        // The divider type depends on the mode, so it is rebuilt after each manager change.
        updateDivider();
    }

    /**
     * The returned manager is replaced by setLayoutModel and setDefultGirdSpanCount. A reference
     * kept across those calls points to a manager that is no longer attached.
     */
    public LinearLayoutManager getDefualtManager() {
        return mManager;
    }


    //init empty view

    View emptyView;

    /**
     * Shows emptyView and hides the list when the count is zero, and does the reverse otherwise.
     * Does nothing until both an adapter and an empty view are set. Full onChanged
     * notifications and item-range insertions and removals run this check.
     */
    private AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter = ModelRecyclerView.this.getAdapter();
            if (adapter != null && emptyView != null) {
                DevUtil.d("qw", "changeEnable");
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    ModelRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    ModelRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only insertions and removals are forwarded, because other range notifications leave the
        // item count unchanged.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    /**
     * Remembers which adapter carries the observer, so the observer can be unregistered before a
     * new adapter is observed.
     */
    private Adapter<?> observedAdapter;

    @Override
    public void setAdapter(Adapter adapter) {
        // super runs first so that getAdapter() inside onChanged returns the new adapter.
        super.setAdapter(adapter);
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Registering an observer fires no callback, so the empty check runs once here for the
        // current count.
        emptyObserver.onChanged();
    }

    public void setLayoutModel(int type) {
        this.currentModel = type;
        updateLayoutManager();
    }

    public void removeItemAnimotion() {
        setItemAnimator(null);
    }

    /**
     * Returns the stored value whatever the current mode is.
     */
    public int getDefultGirdSpanCount() {
        return defultGirdSpanCount;
    }

    public void setDefultGirdSpanCount(int defultGirdSpanCount) {
        this.defultGirdSpanCount = defultGirdSpanCount;
        // Rebuilds the manager and divider even when the view is not in grid mode.
        updateLayoutManager();
    }

    public boolean isShowItemDivider() {
        return showItemDivider;
    }

    /**
     * The animator choice uses the mode at the time of this call. In grid mode the animator is
     * removed; otherwise a new DefaultItemAnimator replaces any earlier one.
     */
    public void setShowItemDivider(boolean showItemDivider) {
        this.showItemDivider = showItemDivider;
        if (currentModel == MODEL_GRIDVIEW_VERTICAL) {
            removeItemAnimotion();
        } else {
            setItemAnimator(new DefaultItemAnimator());
        }
        updateDivider();
    }

    /**
     * Draws the theme's listDivider drawable as 1px lines below and to the right of each visible
     * child. It reserves 1px on every side of each item through its offsets.
     */
    private static class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

        private static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        private Drawable mDivider;

        private int mInsets;

        public DividerGridItemDecoration(Context context) {
            // Reads listDivider from the context's theme. recycle releases the TypedArray once the
            // drawable is taken.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
            mInsets = 1;
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Drawing happens over the children, after they are drawn.
            drawVertical(canvas, parent);
            drawHorizontal(canvas, parent);
        }

        public void drawVertical(Canvas canvas, RecyclerView parent) {
            if (parent.getChildCount() == 0) return;

            final int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                // For a child spanning left 0 to right 100 with bottom 200, the bounds are (-1,
                // 201, 101, 202). That line sits in the 2px gap formed by this child's bottom
                // inset and the next child's top inset.
                int left = child.getLeft() - mInsets;
                int right = child.getRight() + mInsets;
                int top = child.getBottom() + mInsets;
                int bottom = child.getBottom() + mInsets + mInsets;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }

        public void drawHorizontal(Canvas canvas, RecyclerView parent) {
            final int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                // For a child with right edge 100, the vertical line covers x from 101 to 102,
                // inside the gap to its right-hand neighbour.
                int left = child.getRight() + mInsets;
                int right = child.getRight() + mInsets + mInsets;
                int top = child.getTop() - mInsets;
                int bottom = child.getBottom() + mInsets;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Equal 1px insets on all sides put adjacent items 2px apart, which is the space the
            // lines are drawn in.
            outRect.set(mInsets, mInsets, mInsets, mInsets);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Reruns the check so the new empty view shows the right visibility at once.
        emptyObserver.onChanged();
    }


    //init event listener
    OnItemClickListener clickListener;

    /**
     * ItemClickTouchListener reads this at tap time. With null, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }


    public interface OnItemClickListener {
        void itemClick(ViewHolder vh, int postion);
    }

    /**
     * Package-private so that ItemClickTouchListener, in the same package, can read it.
     */
    OnItemLongClickListener longClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onitemLongClick(ViewHolder vh, int postion);
    }


    /**
     * A non-static inner class, so subclasses need an enclosing ModelRecyclerView instance. It
     * feeds touch events to a gesture detector and turns taps and long presses on children into
     * the two abstract hooks.
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetectorCompat mGestureDetector;
        private RecyclerView recyclerView;

        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // The detector sees the event stream here. Returning false never claims the gesture,
            // so scrolling and the child views still get every event.
            mGestureDetector.onTouchEvent(motionEvent);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        public abstract void onItemClick(ViewHolder vh, int position);

        public abstract void onItemLongClick(ViewHolder vh, int position);

        private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are relative to the RecyclerView. A tap on empty space or a gap
                // finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    OnRecyclerItemClickListener.this.onItemClick(viewHolder, viewHolder.getPosition());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is resolved the same way as a tap and passes the holder under the
                // finger.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    OnRecyclerItemClickListener.this.onItemLongClick(viewHolder, viewHolder.getPosition());
                }
            }
        }

    }

}

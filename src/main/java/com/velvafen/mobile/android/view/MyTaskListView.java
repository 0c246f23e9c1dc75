/*
 * A list view that tracks its vertical scroll offset and reports it to listeners. onScrollChanged
 * estimates the offset with getScrollVertical, then drives two listeners: a percent listener fired
 * once each time the first visible position crosses percentPosition, and a header listener fed a
 * 0–100 value as the first child scrolls past. Headers are kept in headerViews by view id; the
 * last one added becomes headerView, whose optional first part can be excluded from the header
 * height. Separately, onMeasure can measure one adapter row so onLayout can hand its height to a
 * callback, and onSizeChanged reports changes in the list's own height.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class MyTaskListView extends OverScrollListView {

    private OnScrollChangeListener scrollChangeListener;
    private OnHeaderScrollListener headerScrollListener;
    /**
     * Keyed by view id; SparseArray keeps keys sorted, which removeHeaderById relies on.
     */
    private SparseArray<View> headerViews = new SparseArray<>();

    public MyTaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * When set, the next onMeasure measures one adapter row; it is cleared after that pass.
     */
    public boolean needMeasureInsertItemHeight = false;
    private int insertItemHeight = 0;


    @Override
    public void addHeaderView(View v) {
        // Headers are deduplicated by id, so a later view with an id already present, including a
        // second view with no id, is silently skipped.
        if (headerViews.get(v.getId()) != null) {
            return;
        }
        super.addHeaderView(v);
        headerView = v;
        headerViews.put(v.getId(), v);
        headerAdded = true;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        if (headerViews.get(v.getId()) != null) {
            return;
        }
        super.addHeaderView(v, data, isSelectable);
        headerView = v;
        headerViews.put(v.getId(), v);
        headerAdded = true;
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // Exceptions thrown while drawing children are printed and not rethrown, so the frame is
        // drawn without them.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View headerView;
    private float lastScrollVertical = 0;
    private boolean headerVisible = true;
    private boolean percentReached = false;
    int percentPosition = -1;
    private boolean headerAdded = false;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The excluded part of the header is subtracted, so offsets and header height are measured
        // from below it.
        int excepteHeight = exceptedHeaderView == null ? 0 : exceptedHeaderView.getHeight();
        int currentTop = getScrollVertical() - excepteHeight;
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollVertical(getScrollVertical());
            // Each of enter and leave fires only when percentReached flips. A first visible
            // position below percentPosition counts as entered; a position at or past it, or
            // percentPosition unset (-1), counts as left.
            if (percentPosition != -1) {
                if (getFirstVisiblePosition() >= percentPosition) {
                    if (percentReached) {
                        scrollChangeListener.onPercentLeave();
                        percentReached = false;
                    }
                } else {
                    if (!percentReached) {
                        scrollChangeListener.onPercentEnter();
                        percentReached = true;
                    }
                }

            } else {
                if (percentReached) {
                    scrollChangeListener.onPercentLeave();
                    percentReached = false;
                }
            }
        }


        // Even when nothing is reported, lastScrollVertical is updated so the next direction check
        // compares against the current offset.
        if (headerView == null || getChildAt(0) == null || getChildAt(0).getHeight() <= 0
                || headerScrollListener == null) {
            lastScrollVertical = currentTop;
            return;
        }

        int headerHeight = getChildAt(0).getHeight() - excepteHeight;
        if (headerHeight <= 0) {
            lastScrollVertical = currentTop;
            return;
        }
        // The fraction is the remaining distance to the header's bottom. For example, a header of
        // 200 px at offset 50 gives |50-200|/200 = 0.75, reported as 75, and the value reaches 0
        // as the offset reaches 200.
        float fraction = Math.abs((currentTop - headerHeight)) / (float) headerHeight;
        // An offset that did not grow counts as scrolling down, including an unchanged offset.
        boolean scrollDown = lastScrollVertical >= currentTop;
        if (scrollDown) {
            // While scrolling down, progress is reported only within the header. The hidden
            // callback fires once, when the flag is false, and sets it back to true.
            if (currentTop < headerHeight) {
                if (!headerVisible) {
                    headerScrollListener.onHeaderHidden();
                    headerVisible = true;
                }
                headerScrollListener.onHeaderScroll((int) (fraction * 100));
            }
        } else if (currentTop >= headerHeight) {
            if (headerVisible) {
                headerScrollListener.onHeaderShown();
                headerVisible = false;
            }

        } else {
            headerScrollListener.onHeaderScroll((int) (fraction * 100));
        }

        lastScrollVertical = currentTop;

    }


    /**
     * Estimates the pixel offset as firstVisiblePosition times one row's height, minus the first
     * child's top. This assumes equal row heights. For example, position 3, rows of 100 px and a
     * top of -40 give 340. With a header, the row height comes from child 1, the top still from
     * child 0, and 0 is returned until a second child exists.
     */
    public int getScrollVertical() {
        View child;
        int top;
        if (headerView == null) {
            child = getChildAt(0);

            if (child == null) {
                return 0;
            }

            top = child.getTop();
        } else {
            child = getChildAt(1);
            if (child == null) {
                return 0;
            }

            top = getChildAt(0).getTop();
        }

        int firstVisiblePosition = getFirstVisiblePosition();

        int y = -top + firstVisiblePosition * child.getHeight();
        return y;
    }


    public void setOnHeaderScrollListenter(OnHeaderScrollListener headerScrollListener) {
        this.headerScrollListener = headerScrollListener;
    }

    public void setOnScrollChangeListenter(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    /**
     * The view must be the header itself or, when the header is a ViewGroup, its first child.
     * Anything else, or having no header yet, throws.
     */
    public void setExcepteHeaderHightView(View view) {
        boolean error;
        if (headerView instanceof ViewGroup) {
            error = ((ViewGroup) headerView).getChildAt(0) != view;
        } else {
            error = headerView != view;
        }
        if (headerView == null || error) {
            throw new RuntimeException("listview must hava a header and this view must in the first positon in header");
        } else {
            exceptedHeaderView = view;
        }
    }

    public void setPercentPostion(int index) {
        percentPosition = index;
    }


    public interface OnScrollChangeListener {
        void onScrollVertical(int currentTop);

        void onPercentEnter();

        void onPercentLeave();
    }

    public interface OnHeaderScrollListener {
        void onHeaderHidden();

        void onHeaderShown();

        void onHeaderScroll(int scrollPercent);
    }

    void init() {

    }

    View exceptedHeaderView;

    public void setSizeChangeCallback(OnSizeChangeCallback callback) {
        this.sizeChangeCallback = callback;
    }

    OnSizeChangeCallback sizeChangeCallback;

    public void setNeedMesureInsertItemHeight(boolean b) {
        this.needMeasureInsertItemHeight = b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        if (needMeasureInsertItemHeight) {
            View v;
            // The row is read from adapter position 1, or 2 when there is more than one header. It
            // is measured with an unspecified spec (0), so it takes its natural height.
            if (getHeaderViewsCount() <= 1) {
                v = getAdapter().getView(1, null, this);
            } else {
                v = getAdapter().getView(2, null, this);
            }
            if (v != null) {
                v.measure(0, 0);
                insertItemHeight = v.getMeasuredHeight();
            }

            needMeasureInsertItemHeight = false;
        }


    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The measured height is handed over once and then reset, so later layouts report 0 until
        // another measurement is requested.
        if (sizeChangeCallback != null) {
            sizeChangeCallback.onInsertHeightChanged(insertItemHeight);
            insertItemHeight = 0;
        }
    }

    public void removeHeaderById(int headerId) {
        View header = headerViews.get(headerId);
        removeHeaderView(header);
        headerViews.remove(headerId);
        if (header != null && header == headerView) {
            // When the current header is removed, the header with the largest remaining id (the
            // last SparseArray entry) becomes current. The excluded view is dropped because it
            // belonged to the removed header.
            headerView = headerViews.size() > 0 ? headerViews.valueAt(headerViews.size() - 1) : null;
            exceptedHeaderView = null;
        }
    }

    public interface OnSizeChangeCallback {
        void onInsertHeightChanged(int afterHeight);
    }

    /**
     * Told when the list's own height changes: whether it grew and by how much, or the signed
     * change.
     */
    public interface SizeChangeCallback {
        default void onSizeChange(boolean bigger, int offset) {
        }

        default void onSizeChanged(int deltaH) {
        }
    }

    /**
     * This is a separate interface from OnSizeChangeCallback and is set through the overloaded
     * setter below.
     */
    SizeChangeCallback heightChangeCallback;

    public void setSizeChangeCallback(SizeChangeCallback callback) {
        this.heightChangeCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Changes are skipped on the first sizing (oldh 0) and when only the width changed. For
        // example, 800→600 gives onSizeChange(false, 200) and onSizeChanged(-200).
        if (heightChangeCallback != null && oldh != 0 && h != oldh) {
            heightChangeCallback.onSizeChange(h > oldh, Math.abs(h - oldh));
            heightChangeCallback.onSizeChanged(h - oldh);
        }
    }
}

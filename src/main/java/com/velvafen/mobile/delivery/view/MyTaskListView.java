/*
 * Turns the list's scroll position into pixel offsets and reports them to three optional
 * listeners. ScrollChangeListener gets raw offsets and crossings of a row threshold.
 * HeaderScrollListener gets header collapse progress along with shown and hidden events. On
 * request, SizeChangeListener gets the height of one adapter row after the next layout.
 * onScrollChanged keeps lastScrollY, headerVisible and belowPercentPosition between calls, so
 * shown, hidden, entered and exited fire once per change. Row measuring is armed by
 * setNeedMesureInsertItemHeight, done in onMeasure, and reported in onLayout.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class MyTaskListView extends OverScrollListView {

    /**
     * Keyed by view id, so two headers that share an id, including views with no id, count as one.
     */
    public SparseArray<View> headerViews = new SparseArray<>();
    /**
     * 下次测量时是否需要测量插入项的高度
     */
    public boolean needMeasureInsertItem = false;

    /**
     * 测量得到的插入项高度，layout 时回调后清零
     */
    public int insertItemHeight = 0;
    /**
     * Picks how onMeasure measures the row and whether onLayout subtracts the card margin.
     */
    public boolean useNewMeasureHeight = false;

    /**
     * Consumed by the next onMeasure only.
     */
    public void setNeedMesureInsertItemHeight(boolean mNeedMesureInsertItemHeight) {
        needMeasureInsertItem = mNeedMesureInsertItemHeight;
    }

    public void setUseNewMeasureHeight(boolean useNewMeasureHeight) {
        this.useNewMeasureHeight = useNewMeasureHeight;

    }

    public interface SizeChangeListener {
        void onSizeChanged(int height);
    }

    /**
     * Called on every layout while set, with 0 when no row has been measured since the last
     * layout.
     */
    public SizeChangeListener sizeChangeListener;

    public void setSizeChangeCallback(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface HeaderScrollListener {
        void onHeaderScroll(int percent);

        void onHeaderShown();

        void onHeaderHidden();
    }

    public interface ScrollChangeListener {
        void onScrolled(int offset);

        void onPercentEntered();

        void onPercentExited();
    }

    public MyTaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTaskListView(Context context) {
        super(context);
        init();
    }

    public MyTaskListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {

    }

    /**
     * header 中的第一个视图，计算滚动距离时扣除它的高度
     */
    public View exceptedHeaderView;
    public MyTaskListView.HeaderScrollListener headerScrollListener;
    public ScrollChangeListener scrollChangeListener;
    public View header;

    /**
     * The last scroll offset minus the excepted header height, as computed in onScrollChanged.
     */
    public float lastScrollY = 0;
    public boolean headerVisible = true;

    public boolean belowPercentPosition = false;
    /**
     * -1 turns the threshold off.
     */
    public int percentPosition = -1;

    public boolean isAtTop() {
        // Adds the excepted height back to get the raw offset from the last scroll callback, so
        // the result reflects the last event rather than a fresh read.
        return getFirstVisiblePosition() == 0
                && lastScrollY + (exceptedHeaderView != null ? exceptedHeaderView.getHeight() : 0) == 0;
    }

    public void setPercentPostion(int position) {
        this.percentPosition = position;
    }

    public void setOnScrollChangeListenter(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int expectedHeaderHeight = 0;
        if (exceptedHeaderView != null) {
            expectedHeaderHeight = exceptedHeaderView.getHeight();
        }

        float thisPointScrolly = getScrollVertical() - expectedHeaderHeight;

        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled(getScrollVertical());
            // belowPercentPosition is true while the first visible row is above the threshold.
            // With percentPosition 3, scrolling from row 0 fires onPercentEntered once, and
            // reaching row 3 fires onPercentExited once. Switching the threshold off fires exited
            // if the list is still inside it.
            if (percentPosition != -1) {
                if (getFirstVisiblePosition() >= percentPosition) {
                    if (belowPercentPosition) {
                        scrollChangeListener.onPercentExited();
                        belowPercentPosition = false;
                    }
                } else {
                    if (!belowPercentPosition) {
                        scrollChangeListener.onPercentEntered();
                        belowPercentPosition = true;
                    }
                }
            } else {
                if (belowPercentPosition) {
                    scrollChangeListener.onPercentExited();
                    belowPercentPosition = false;
                }
            }
        }
        if (header != null && getChildAt(0) != null &&
                getChildAt(0).getHeight() > 0 && headerScrollListener != null) {

            //那么header是否需要滚动，正在滚动
            float listViewHeaderHeight = getChildAt(0).getHeight();
            // The header's collapsible range leaves out the excepted part, and the percent is the
            // share of that range still showing. Header 300 and excepted 100 give a range of 200;
            // a raw offset of 150 gives 50, and |50 - 200| / 200 = 0.75, so 75.
            float realScrollRange = listViewHeaderHeight - expectedHeaderHeight;
            float realScrollY = Math.abs(thisPointScrolly - realScrollRange);
            float fraction = realScrollY / realScrollRange;
            // 增量减小，需要显示回来了
            if (lastScrollY >= thisPointScrolly) {
                //还是可以看见的
                if (thisPointScrolly < realScrollRange) {
                    if (!headerVisible) {
                        headerScrollListener.onHeaderShown();
                        headerVisible = true;
                    }
                    headerScrollListener.onHeaderScroll((int) (fraction * 100));
                }
            } else { //增量变大，静悄悄的隐藏呢
                if (thisPointScrolly >= realScrollRange) {
                    if (headerVisible) {
                        headerScrollListener.onHeaderHidden();
                        headerVisible = false;
                    }
                } else {
                    headerScrollListener.onHeaderScroll((int) (fraction * 100));
                }
            }
        }
        lastScrollY = thisPointScrolly;
    }

    public void setOnHeaderScrollListenter(MyTaskListView.HeaderScrollListener listenter) {
        this.headerScrollListener = listenter;
    }

    public void setExcepteHeaderHightView(View exceptedHeaderView) {
        // Valid only when the view is the header itself or, if the header is a ViewGroup, its
        // first child, so addHeaderView must be called first.
        boolean b = header instanceof ViewGroup
                ? ((ViewGroup) header).getChildAt(0) == exceptedHeaderView
                : header == exceptedHeaderView;
        if (header == null || !b) {
            throw new RuntimeException("listview must hava a header and this view must in the first positon in header");
        }
        this.exceptedHeaderView = exceptedHeaderView;
    }

    public int getScrollVertical() {
        View c = null;
        int top = 0;
        int height = 0;
        if (header == null) {
            c = getChildAt(0);
            if (c == null) {
                return 0;
            }
            top = c.getTop();
        } else {
            // With a header, top comes from the first child but the row height comes from the
            // second.
            c = getChildAt(1);
            if (c == null) {
                return 0;
            }
            top = getChildAt(0).getTop();
        }

        height = c.getHeight();
        int firstVisiblePostion = getFirstVisiblePosition();
        // Estimates the offset as the rows scrolled past times one row's height, plus how far the
        // first child has moved up, treating all rows as that height. First visible 4, height 120
        // and top -30 give 510.
        return -top + firstVisiblePostion * height;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (needMeasureInsertItem) {
            // Builds a fresh view for position 2 when there is more than one header, else for
            // position 1, as counted by getAdapter. The view is measured and then dropped.
            View view = getAdapter().getView(getHeaderViewsCount() > 1 ? 2 : 1, null, this);
            if (view != null) {
                if (useNewMeasureHeight) {
                    // Measures at the list's width so the text wraps the same way. The other
                    // branch measures with unspecified width and height.
                    view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                } else {
                    view.measure(0, 0);
                }

                insertItemHeight = view.getMeasuredHeight();
            }
            needMeasureInsertItem = false;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (sizeChangeListener != null) {
            if (useNewMeasureHeight && insertItemHeight > 0) {
                int margivn = (int) getContext().getResources().getDimension(R.dimen.item_card_margin_vertical);
                // In the new mode the vertical card margin is subtracted, truncated to whole
                // pixels.
                insertItemHeight -= margivn;
            }
            sizeChangeListener.onSizeChanged(insertItemHeight);
            insertItemHeight = 0;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // Exceptions thrown while drawing children are printed and dropped, so the frame is
            // left partly drawn rather than ending the app.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addHeaderView(View v) {
        // A header whose id is already registered is ignored.
        if (headerViews.get(v.getId()) != null)
            return;
        super.addHeaderView(v);
        header = v;
        headerViews.put(v.getId(), v);
        hasHeader = true;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        if (headerViews.get(v.getId()) != null)
            return;
        super.addHeaderView(v, data, isSelectable);
        header = v;
        headerViews.put(v.getId(), v);
        hasHeader = true;
    }

    public boolean hasHeader = false;

    /** Shows the view of this id beside the list (in its parent) while the list is empty. */
    public void addPlaceholderView(int id) {
        // Does nothing until the list has a View parent.
        if (getParent() instanceof View) {
            setEmptyView(((View) getParent()).findViewById(id));
        }
    }

    public void removeHeaderViewById(int id) {
        removeHeaderView(headerViews.get(id));
        headerViews.remove(id);
    }
}

/*
 * Draws dividers between RecyclerView items and keeps the current section header pinned at the top
 * of the list; an item counts as a section header when its view type equals sectionType.
 * getItemOffsets binds to the adapter and reserves divider space for each layout manager type.
 * onDraw rebuilds the pinned header when needed, clips the canvas below the header band and draws
 * dividers. onDrawOver lifts that clip and draws the header, pushed up while the next section
 * header slides into it. An adapter observer drops the cached header on every data change.
 */
package com.velvafen.mobile.delivery.view.PinnedSectionItemDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.PinnedSectionItemDecoration.callback.HeaderClickListener;
import com.velvafen.mobile.delivery.view.PinnedSectionItemDecoration.callback.OnItemTouchListener;
import com.velvafen.mobile.delivery.view.PinnedSectionItemDecoration.utils.DecorationDrawer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Description: item分组悬停
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded on first use from dividerResId, or from the default divider drawable when that is 0.
     * Its intrinsic width and height give the divider thickness used for offsets.
     */
    private Drawable divider;

    /**
     * Clip bounds taken in onDraw and reused, with a new top, in onDrawOver.
     */
    private Rect clipRect;

    /**
     * Save count returned by the save in onDraw, or -1 when no clip is waiting to be restored in
     * onDrawOver.
     */
    private int clipSaveCount = -1;

    private RecyclerView.AdapterDataObserver dataObserver;

    /**
     * Adapter position the cached headerView was built for; -1 forces the next updateHeader to
     * rebuild it.
     */
    private int pinnedPosition = -1;

    /**
     * Result of the latest updateHeader; the header is drawn only when this is at or past
     * pinnedPosition.
     */
    private int firstVisiblePosition;

    private RecyclerView.Adapter adapter;
    private View headerView;
    /**
     * Bounds the header view was laid out at: padding plus margins, sized by its measured width
     * and height.
     */
    private int drawLeft;
    private int drawTop;
    private int drawRight;
    private int drawBottom;
    private OnItemTouchListener touchListener;

    private boolean enabled;
    private HeaderClickListener headerClickListener;
    private int dividerResId;
    private int[] childIds;
    private RecyclerView recyclerView;

    /**
     * RecyclerView left and top padding captured when the header was built; the drawn header
     * starts here plus its margins.
     */
    private int headerLeft;
    private int headerTop;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int headerPositionOffset;
    private boolean headerHidden;
    private boolean clickable;

    /**
     * Vertical shift applied to the drawn header: 0 normally, negative while the next section
     * header overlaps the pinned band.
     */
    private int headerOffset;
    /**
     * View type that marks section-header items.
     */
    private int sectionType;

    private PinnedHeaderItemDecoration(Builder builder) {
        this.enabled = builder.enabled;
        this.headerClickListener = builder.headerClickListener;
        this.dividerResId = builder.dividerResId;
        this.childIds = builder.childIds;
        this.clickable = builder.clickable;
        this.sectionType = builder.sectionType;
    }

    /**
     * Called for each child during layout. The adapter is bound first because isPinnedChild and
     * the row-start check read view types from it. When dividers are disabled, no space is
     * reserved.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        bindAdapter(parent);
        if (!enabled) return;

        if (divider == null) {
            divider = ContextCompat.getDrawable(parent.getContext(), dividerResId == 0 ? R.drawable.item_decoration_divier : dividerResId);
        }

        // Grid is tested before Linear because GridLayoutManager extends LinearLayoutManager.
        // Headers get only a bottom divider; other grid items get right and bottom dividers, plus
        // a left one when they start a row.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (!isPinnedChild(parent, view)) {
                int spanCount = getSpanCount2(parent);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (isGridRowStart(parent, itemPosition, spanCount)) {
                    outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                }
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Every linear item, header or not, gets a bottom divider.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (isPinnedChild(parent, view)) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                // Items in the first staggered span also get a left divider; the others get only
                // right and bottom.
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (spanIndex == 0) {
                    outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Runs before the item views are drawn, so the header is refreshed first and the clip set
        // here also applies to the items.
        updateHeader(parent);
        if (!headerHidden && headerView != null && firstVisiblePosition >= pinnedPosition) {
            clipRect = c.getClipBounds();
            int y = headerView.getTop() + headerView.getHeight(); // 添加1防止view判断错误
            // Probes the child one pixel below the pinned header's bottom, halfway across, to see
            // whether a section header has reached the band.
            View child = parent.findChildViewUnder(c.getWidth() / 2, y + 1);
            if (isPinnedChild(parent, child)) {
                // Example: headerTop 0, marginTop 0, header height 40 and the next header's top at
                // 25 give headerOffset -15. The pinned header is then drawn 15 pixels higher, and
                // content is clipped from 25 down.
                headerOffset = child.getTop() - (headerTop + headerView.getHeight() + marginTop); // 下个分组顶部离头部的距离
                clipRect.top = child.getTop(); // 下个分组的顶部
            } else {
                headerOffset = 0;
                clipRect.top = headerTop + headerView.getHeight(); // 悬停分组头部的底部，是下个分组顶部的开始
            }
            // The save stays open through drawDecorations and the item views, so nothing is drawn
            // in the band the header will cover; onDrawOver restores it.
            clipSaveCount = c.save();
            c.clipRect(clipRect);
        }
        //绘制分割线
        if (enabled) {
            drawDecorations(c, parent);
        }
    }

    /**
     * 绘制分割线
     */
    private void drawDecorations(Canvas canvas, RecyclerView recyclerView) {
        if (null == adapter) return;
        // Confines divider drawing to the area inside the RecyclerView's padding.
        canvas.clipRect(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getWidth() - recyclerView.getPaddingRight(), recyclerView.getHeight() -
                recyclerView.getPaddingBottom());
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int childCount = recyclerView.getChildCount();
            int spanCount = getSpanCount2(recyclerView);
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int itemPosition = recyclerView.getChildAdapterPosition(child);
                int itemViewType = adapter.getItemViewType(itemPosition);
                if (isSectionType(itemViewType)) {
                    DecorationDrawer.drawHorizontal(canvas, divider, child, params);
                } else {
                    if (isGridRowStart(recyclerView, itemPosition, spanCount)) {
                        DecorationDrawer.drawLeft(canvas, divider, child, params);
                    }
                    DecorationDrawer.drawRight(canvas, divider, child, params);
                    DecorationDrawer.drawBottom(canvas, divider, child, params);
                }
            }
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            //处理线型分割线
            final int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                DecorationDrawer.drawHorizontal(canvas, divider, child, params);
            }
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                //分组头部
                if (isPinnedChild(recyclerView, child)) {
                    DecorationDrawer.drawHorizontal(canvas, divider, child, params);
                } else {
                    DecorationDrawer.drawLeft(canvas, divider, child, params);
                    DecorationDrawer.drawRight(canvas, divider, child, params);
                    DecorationDrawer.drawBottom(canvas, divider, child, params);
                }
            }
        }
    }

    /**
     * Runs after the item views are drawn, so the pinned header appears on top of them.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Undoes the clip from onDraw so the header band can be drawn into.
        if (clipSaveCount > 0) {
            c.restoreToCount(clipSaveCount);
            clipSaveCount = -1;
        }
        if (!headerHidden && headerView != null && firstVisiblePosition >= pinnedPosition) {
            c.save();
            touchListener.setHeaderOffset(headerOffset);
            // Reuses the clip bounds from onDraw. The clip set there was restored above, so the
            // header band is open again and the header itself is visible.
            clipRect.top = headerTop + marginTop;
            c.clipRect(clipRect);
            // View.draw paints in the view's own coordinates. The canvas is therefore moved to the
            // header's left edge and shifted down by its top, its margin and the push-up offset.
            c.translate(headerLeft + marginLeft, headerTop + headerOffset + marginTop);
            headerView.draw(c);
            c.restore();
        } else if (touchListener != null) {
            touchListener.setHeaderOffset(-1000);
        }
    }

    /**
     * 判断是否是分组
     */
    private boolean isPinnedChild(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int viewType = adapter.getItemViewType(position);
        return isSectionType(viewType);
    }

    /**
     * 更新悬停头部数据
     */
    private void updateHeader(RecyclerView parent) {
        if (adapter == null) {
            return;
        }
        //获取RecyclerView中第一个可见view的position
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        firstVisiblePosition = findFirstVisiblePosition(manager);
        //遍历找出第一个可见view之前的所有item中，最后一个分组的position
        int nextHeaderPosition = findHeaderPosition(firstVisiblePosition);
        // When no header lies at or above the first visible item, the previous header state is
        // left untouched.
        if (nextHeaderPosition < 0) {
            return;
        }
        if (pinnedPosition != nextHeaderPosition) {
            pinnedPosition = nextHeaderPosition;
            //获取当前分组数据的ViewType, 创建View
            int viewType = adapter.getItemViewType(pinnedPosition);
            // The header is a separate view holder, created and bound directly through the
            // adapter, outside the RecyclerView's own children and recycling.
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(parent, viewType);
            adapter.bindViewHolder(viewHolder, pinnedPosition);
            headerView = viewHolder.itemView;

            //初始化用于显示分组头的view
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(layoutParams);
            }

            //获取测量期望
            int heightMode = View.MeasureSpec.getMode(layoutParams.height);
            int heightSize = View.MeasureSpec.getSize(layoutParams.height);
            if (heightMode == View.MeasureSpec.UNSPECIFIED) heightMode = View.MeasureSpec.EXACTLY;

            //获取padding/margin
            headerLeft = parent.getPaddingLeft();
            int headerRight = parent.getPaddingRight();
            headerTop = parent.getPaddingTop();
            int headerBottom = parent.getPaddingBottom();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLeft = p.leftMargin;
                marginTop = p.topMargin;
                marginRight = p.rightMargin;
                marginBottom = p.bottomMargin;
            }
            //对宽高尺寸进行调整
            int heightSpec;
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            // Height is capped at the RecyclerView's inner height. Width is exact: a 1080-pixel
            // parent with 16-pixel side padding and no margins gives 1080 - 16 - 16 = 1048.
            heightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(heightSize, parentHeight - headerTop - headerBottom), heightMode);
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth - headerLeft - headerRight - marginLeft - marginRight, View.MeasureSpec.EXACTLY);
            //根据计算结果对子视图进行尺寸测量，并将测量结果应用于视图，然后对视图进行布局
            headerView.measure(childWidthSpec, heightSpec);
            drawLeft = headerLeft + marginLeft;
            drawRight = drawLeft + headerView.getMeasuredWidth();
            drawTop = headerTop + marginTop;
            drawBottom = drawTop + headerView.getMeasuredHeight();
            headerView.layout(drawLeft, drawTop, drawRight, drawBottom);
            // touchEvent
            if (touchListener == null) {
                touchListener = new OnItemTouchListener(parent.getContext());
                //事件前置拦截
                Field mOnItemTouchListeners;
                try {
                    // Reflection puts the listener at index 0 of the RecyclerView's private
                    // listener list, so it sees touches before listeners added earlier.
                    // getDeclaredField searches only the runtime class, so on a RecyclerView
                    // subclass it fails. The public addOnItemTouchListener, which appends, is then
                    // used instead.
                    mOnItemTouchListeners = parent.getClass().getDeclaredField("mOnItemTouchListeners");
                    mOnItemTouchListeners.setAccessible(true);
                    ((ArrayList) (mOnItemTouchListeners.get(parent))).add(0, touchListener);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    parent.addOnItemTouchListener(touchListener);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    parent.addOnItemTouchListener(touchListener);
                }
                if (headerClickListener != null) {
                    touchListener.setHeaderClickListener(headerClickListener);
                    touchListener.setClickable(clickable);
                }
                touchListener.addClickView(-1, headerView);
            }
            // Each rebuilt header view is registered with the listener under id -1, together with
            // any listed child views that are visible at bind time.
            if (headerClickListener != null) {
                touchListener.addClickView(-1, headerView);
                //item childViews 点击事件
                if (headerClickListener != null && childIds != null && childIds.length > 0) {
                    for (int id : childIds) {
                        View view = headerView.findViewById(id);
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            touchListener.addClickView(id, view);
                        }
                    }
                }
                // Clicks report the adapter position of the pinned header less
                // headerPositionOffset.
                touchListener.setClickPosition(pinnedPosition - headerPositionOffset);
            }
        }
    }

    /**
     * 获取第一个可见view的某个方向上的最后一个分组
     *
     * @param itemPosition 第一个可见view的position
     */
    private int findHeaderPosition(int itemPosition) {
        //遍历前itemPosition个数据的ViewType
        for (int i = itemPosition; i >= 0; i--) {
            // Walks backwards from itemPosition, itself included, to the nearest header: with
            // headers at 0 and 5, position 8 gives 5 and position 3 gives 0. Returns -1 when none
            // exists, including for a start of -1 (RecyclerView.NO_POSITION), where the loop never
            // runs.
            int viewType = adapter.getItemViewType(i);
            if (isSectionType(viewType)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isSectionType(int viewType) {
        return sectionType == viewType;
    }


    /**
     * 获取第一个可见view位置
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager manager) {
        // Layout managers of other types report 0. For staggered grids the smallest first visible
        // position over all spans is used; spans showing 7 and 6 give 6.
        int firstVisiblePosition = 0;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
            int[] spans = new int[layoutManager.getSpanCount()];
            layoutManager.findFirstVisibleItemPositions(spans);
            int minPosition = Integer.MAX_VALUE;
            for (int position : spans) {
                minPosition = Math.min(position, minPosition);
            }
            firstVisiblePosition = minPosition;
        }
        return firstVisiblePosition;
    }

    private void bindAdapter(RecyclerView recyclerView) {
        // Runs on every getItemOffsets call but acts only when the RecyclerView's adapter differs
        // from the cached one. It then drops the cached header and moves the observer from the old
        // adapter to the new one. Every change the new adapter reports clears the header, so the
        // next draw rebuilds it.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (this.adapter != adapter) {
            headerView = null;
            pinnedPosition = -1;
            if (this.adapter != null && dataObserver != null) {
                this.adapter.unregisterAdapterDataObserver(dataObserver);
            }
            this.adapter = adapter;
            this.adapter.registerAdapterDataObserver(dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    resetHeader();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    resetHeader();
                }
            });
        }
    }

    private void resetHeader() {
        // Forgetting the position as well as the view makes updateHeader rebuild even when the
        // pinned position is unchanged, so changed header data is shown.
        pinnedPosition = -1;
        headerView = null;
    }


    /**
     * 是否是grid布局的每行开始第一项
     */
    private boolean isGridRowStart(RecyclerView recyclerView, int itemPosition, int spanCount) {
        // Counts grid cells from the item right after the nearest header at or before
        // itemPosition: with a header at 4 and 3 spans, positions 5, 8 and 11 start rows. Returns
        // false for other layout managers and when no header precedes the item.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int headPosition = findHeaderPosition(itemPosition);
            if (headPosition >= 0) {
                if ((itemPosition - (headPosition + 1)) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取RecyclerView一行或一列的列数
     *
     * @param recyclerView recyclerView
     */
    private int getSpanCount2(RecyclerView recyclerView) {
        // Returns -1 for layout managers without spans; here it is called only on grid paths.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            return -1;
        }
    }

    /**
     * Only sectionType and enabled can be set. The click listener, divider resource, child ids and
     * clickable flag keep their defaults (null, 0, null, false), so the default divider drawable
     * is used.
     */
    public static class Builder {
        private HeaderClickListener headerClickListener;
        private int dividerResId;
        private boolean enabled;
        private int[] childIds;
        private boolean clickable;
        private int sectionType;

        public Builder(int sectionType) {
            this.sectionType = sectionType;
        }

        /**
         * Dividers, both their offsets and their drawing, appear only when enabled; header pinning
         * runs either way.
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PinnedHeaderItemDecoration build() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}

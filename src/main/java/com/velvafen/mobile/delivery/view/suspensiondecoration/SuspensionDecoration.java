/*
 * Draws sticky group headers for a RecyclerView whose rows are SuspensionItem entries.
 * getItemOffsets leaves a gap of suspensionHeight above each row that starts a group, meaning
 * index 0 or a tag that differs from the previous row's tag. onDraw fills that gap with a
 * background band and the tag text. onDrawOver paints a pinned header for the first visible row at
 * the top of the list and pushes it up as the next group's row arrives. All drawing reuses one
 * Paint and one Rect, and onDrawOver needs a LinearLayoutManager.
 */
package com.velvafen.mobile.delivery.view.suspensiondecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.base.core.view.widget.suspension.SuspensionItem;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Indexed by layout position minus getHeaderCount(); the list is read on every pass and never
     * copied here.
     */
    private List<? extends SuspensionItem> items;
    private Paint paint;
    private Rect textBounds;
    /**
     * 28dp in pixels, for example 56px at density 2; used both as the reserved top offset and as
     * the band height.
     */
    private int suspensionHeight;
    private LayoutInflater inflater;


    /**
     * Static colors shared by every instance: background for in-list and pinned bands, then tag
     * text.
     */
    private static int backgroundColor = Color.parseColor("#F0F1F2");
    private static int textColor = Color.parseColor("#666666");
    private static int lineColor = Color.parseColor("#CCCCCC");
    /**
     * Static, so each constructor overwrites it for all instances with 14sp converted for its own
     * context.
     */
    private static int textSize;


    public SuspensionDecoration(Context mContext, List<? extends SuspensionItem> items) {
        this.items = items;

        paint = new Paint();
        textBounds = new Rect();

        suspensionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, mContext.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, mContext.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Subtracted from layout positions so leading non-item rows map to no index; nothing here
     * assigns it, so it stays 0 and layout position equals item index.
     */
    private int headerCount = 0;

    private int getHeaderCount() {
        return headerCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        // Visits only the children currently attached, so bands are drawn just for rows on screen.
        for (int layoutPosition = 0; layoutPosition < childCount; layoutPosition++) {

            View child = parent.getChildAt(layoutPosition);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition() - getHeaderCount();


            // Filters out rows with no matching item and items whose isShowSuspension is false;
            // those rows got no offset either.
            if (items == null || items.isEmpty() || position > items.size() - 1 || position < 0 || !items.get(position).isShowSuspension()) {
                continue;
            }


            if (position > -1) {

                if (position == 0) {
                    drawSuspension(c, left, right, child, params, position);
                } else {

                    // A row after index 0 with a null tag never gets a band, while a non-null tag
                    // after a null one does, because equals on null returns false.
                    if (items.get(position).getSuspensionTag() != null) {

                        if (!items.get(position).getSuspensionTag().equals(items.get(position - 1).getSuspensionTag())) {
                            drawSuspension(c, left, right, child, params, position);
                        }
                    }


                }


            }
        }
    }

    /**
     * The band spans from the child's top minus its top margin up by suspensionHeight, the gap
     * getItemOffsets reserved. The text baseline sits above the band's bottom by half the band
     * minus half the text height, for example 56/2 - 20/2 = 18px.
     */
    private void drawSuspension(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(backgroundColor);
        c.drawRect(left, child.getTop() - params.topMargin - suspensionHeight, right, child.getTop() - params.topMargin, paint);
        paint.setColor(textColor);
        // The paint is shared, so both draws use the 14sp size set in the constructor.
        paint.setTextSize(textSize);
        // The background is already painted, so a null tag at index 0 still shows an empty band.
        if (items.get(position).getSuspensionTag() == null) {
            return;
        }
        paint.getTextBounds(items.get(position).getSuspensionTag(), 0, items.get(position).getSuspensionTag().length(), textBounds);
        c.drawText(items.get(position).getSuspensionTag(),
                child.getPaddingLeft(), child.getTop() - params.topMargin - (suspensionHeight / 2 - textBounds.height() / 2), paint);
    }

    /**
     * 重写该方法的目的是为了控制没有完全显示出来的View
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Works only with a LinearLayoutManager. When nothing is visible the position is -1, which
        // makes the index negative and returns below.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() - getHeaderCount();


        if (items == null || items.isEmpty() || position > items.size() - 1 || position < 0 || !items.get(position).isShowSuspension()) {
            return;

        }


        String suspensionTag = items.get(position).getSuspensionTag();

        // Null when the first visible row has no laid-out holder, and then no pinned header is
        // drawn.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position + getHeaderCount());
        if (suspensionTag == null || holder == null) {
            return;
        }
        View child = holder.itemView;
        // 记录画布是否被保存并平移，绘制完成后需要恢复
        boolean flag = false;
        if (position + 1 < items.size() && suspensionTag != null) {
            if (!suspensionTag.equals(items.get(position + 1).getSuspensionTag())) {
                // 查找第一个显示出来的item，从而得到该item的底部与悬浮栏的距离，再该变悬浮栏的Y值实现往上推动的效果
                Log.d("suspension", "onDrawOver() called with: c = [" + child.getTop());
                // The header is pushed only while the current group's last row is shorter than a
                // header. With a top of -30, a height of 70 and a header of 56, the bottom is 40,
                // so the canvas shifts by -16.
                if (child.getHeight() + child.getTop() < suspensionHeight) {
                    c.save();
                    flag = true;
                    c.translate(0, child.getHeight() + child.getTop() - suspensionHeight);
                }
            }
        }

        paint.setColor(backgroundColor);
        // Drawn at the parent's top padding whatever the child's offset, so it covers the in-list
        // band beneath it.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop()
                + suspensionHeight, paint);
        paint.setColor(textColor);
        paint.getTextBounds(suspensionTag, 0, suspensionTag.length(), textBounds);

        c.drawText(suspensionTag, child.getPaddingLeft(), parent.getPaddingTop() + suspensionHeight - (suspensionHeight / 2 - textBounds.height() / 2), paint);
        if (flag) {
            c.restore();// 绘制标题栏后不影响y值的偏移
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the same group-start test as onDraw, so every drawn band has room reserved. A
        // negative index or an item that is null or hidden keeps the zero offsets set by super.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition() - getHeaderCount();

        if (items == null || items.isEmpty() || position > items.size() - 1) {
            return;
        }
        if (position > -1) {
            SuspensionItem bean = items.get(position);
            if (bean!=null){
                if (bean.isShowSuspension()){
                    if (position == 0) {
                        outRect.set(0, suspensionHeight, 0, 0);
                    } else {
                        if (bean.getSuspensionTag() != null) {
                            if (!bean.getSuspensionTag().equals(items.get(position - 1).getSuspensionTag())) {
                                outRect.set(0, suspensionHeight, 0, 0);
                            }

                        }


                    }
                }
            }


        }
    }

}

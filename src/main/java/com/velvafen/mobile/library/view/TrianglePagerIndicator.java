/*
 * Draws a row of tabs above a baseline that breaks around a small upward triangle marking the
 * current position. Tabs come either from XML children or from setTabItemTitles, which builds
 * TextViews. Both paths size each tab to screen width over visibleTabCount and bind index-based
 * click listeners. onSizeChanged sizes the triangle, scrollIndicator moves it and scrolls the row
 * during a ViewPager swipe, and dispatchDraw paints it.
 */
package com.velvafen.mobile.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelbeza.commons.R;

import java.util.List;

/**
 * <p>
 * 下面有小三角三角形的Indicator
 */
public class TrianglePagerIndicator extends LinearLayout {

    /**
     * Left edge of the triangle when the first tab is selected, which centers the triangle in one
     * tab; it is set in onSizeChanged.
     */
    private int startOffset;
    private List<String> tabTitles;

    public PageChangeListener listener;

    /**
     * Number of tabs that fit across the view; every width and offset divides by it, and a
     * negative attribute value falls back to 4.
     */
    int visibleTabCount;
    // 三角形的每边长
    private int triangleWidth;
    // 三角形的高度
    private int triangleHeight;
    // 三角形的最大宽度
    private final int maxTriangleWidth;
    // 偏移
    private int tabOffset;

    private Path trianglePath;
    private Paint paint;
    private int lineColor;
    private int textColorNormal;
    private int textColorHighLight;
    private int textSize;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The baseline is drawn in two segments, from 0 to the triangle's left edge and from its
        // right edge to the visible right edge (width plus scrollX), leaving a gap for the
        // triangle; drawing before super puts the tabs on top.
        canvas.save();
        canvas.drawLine(0, getHeight() - 1, startOffset + tabOffset + 1, getHeight() - 1, paint);
        canvas.drawLine(startOffset + tabOffset + triangleWidth - 1, getHeight() - 1, (getWidth() + getScrollX()), getHeight() - 1, paint);
        canvas.translate(startOffset + tabOffset, getHeight() + 1);
        canvas.drawPath(trianglePath, paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public TrianglePagerIndicator(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public TrianglePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // screenWidth / 3 is integer division done before the float math, so a 1080 px screen
        // gives 360 / 6 = 60 px.
        maxTriangleWidth = (int) (getScreenWidth() / 3 * 1F / 6);
        lineColor = Color.parseColor("#007BEC");
        textColorNormal = Color.BLACK;
        textColorHighLight = lineColor;
        textSize = 16;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TrianglePagerIndicator);
        visibleTabCount = a.getInt(R.styleable
                .TrianglePagerIndicator_visible_tab_count, 4);
        lineColor = a.getColor(R.styleable.TrianglePagerIndicator_lineColor, lineColor);
        textColorNormal = a.getColor(R.styleable.TrianglePagerIndicator_textColorNormal, textColorNormal);
        textColorHighLight = a.getColor(R.styleable.TrianglePagerIndicator_textColorHighLight, lineColor);
        textSize = a.getInteger(R.styleable.TrianglePagerIndicator_textSize, textSize);
        if (visibleTabCount < 0) {
            visibleTabCount = 4;
        }
        a.recycle();

        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new CornerPathEffect(3));
        paint.setStrokeWidth(1);
    }


    /**
     * 设置Tab的标题内容
     */
    public void setTabItemTitles(List<String> datas) {
        // Null or empty lists are ignored; otherwise every existing child, XML ones included, is
        // replaced and clicks are rebound.
        if (datas != null && datas.size() > 0) {
            removeAllViews();
            this.tabTitles = datas;
            for (String title : tabTitles) {
                addView(createTabView(title));
            }
            bindTabClicks();
        }
    }

    /**
     * 设置可见的tab的数量
     */
    public void setVisibleTabCount(int count) {
        // Only stores the count; existing tab widths and the triangle keep their values until tabs
        // are rebuilt or the size changes.
        this.visibleTabCount = count;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化三角形宽度
        triangleWidth = (int) (w / visibleTabCount * 1F / 6);
        triangleWidth = Math.min(triangleWidth, maxTriangleWidth);
        // 初始位置：单个tab的中间位置
        startOffset = w / visibleTabCount / 2 - triangleWidth / 2;
        initTrianglePath();
    }

    /**
     * 设置布局中view的一些必要属性；如果有子View，1.设置平分屏幕；2.设置点击事件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int cCount = getChildCount();
        if (cCount == 0) {
            return;
        }
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // Clearing the weight lets the fixed width decide each tab's size; children must carry
            // LinearLayout.LayoutParams for the cast to work.
            lp.weight = 0;
            lp.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(lp);
        }
        bindTabClicks();
    }

    /**
     * 返回屏幕的宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 初始化三角形形状
     */
    private void initTrianglePath() {
        // The path runs along the base from the origin and rises to an apex at negative y, so
        // after the translate in dispatchDraw it points up from the bottom edge.
        triangleHeight = triangleWidth / 2;
        trianglePath = new Path();
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(triangleWidth, 0);
        trianglePath.lineTo(triangleWidth / 2, -triangleHeight);
        trianglePath.close();
    }

    /**
     * indicator对应的指示条随着页面滚动而移动
     */
    public void scrollIndicator(int position, float positionOffset) {
        int tabWidth = getWidth() / visibleTabCount;
        // With 270 px tabs, position 1 at offset 0.5 gives a tabOffset of 405.
        tabOffset = (int) (tabWidth * (position + positionOffset));
        // The row scrolls only when there are more tabs than fit and the swipe starts at the
        // second-to-last visible slot or later; 4 visible tabs at position 2, offset 0.5 scroll to
        // 135.
        if (position >= (visibleTabCount - 2)
                && positionOffset > 0
                && getChildCount() > visibleTabCount) {
            if (visibleTabCount != 1) {
                int offset = (position - (visibleTabCount - 2))
                        * tabWidth + (int) (tabWidth * positionOffset);
                Log.e("TAG", "" + offset);
                this.scrollTo(offset, 0);
            } else { // 为visibleTabCount == 1的情况做的特殊处理
                // With one visible tab, visibleTabCount - 2 is -1, which would shift the general
                // formula by a whole tab.
                int offset = position * tabWidth + (int) (tabWidth * positionOffset);
                this.scrollTo(offset, 0);
            }
        }
        invalidate();
    }


    /**
     * 创建Tab对应的TextView
     */
    private View createTabView(String moduleName) {
        TextView tv = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The width comes from the screen width rather than this view's width, matching the widths
        // set in onFinishInflate.
        lp.width = getScreenWidth() / visibleTabCount;
        tv.setText(moduleName);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(textColorNormal);
        tv.setLayoutParams(lp);
        return tv;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    ViewPager viewPager;

    /**
     * 设置当前选中的页面
     *
     * @param vp          ViewPager
     * @param checkedItem 默认选中项
     */
    public void setViewPager(ViewPager vp, int checkedItem) {
        this.viewPager = vp;
        // The listener is attached before setCurrentItem, and highlightTab then colors the chosen
        // tab.
        viewPager.setOnPageChangeListener(new ViewPagerChangeListener(this));
        viewPager.setCurrentItem(checkedItem);
        highlightTab(checkedItem);
    }

    /**
     * 重置所有Tab的文字颜色
     */
    private void resetTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColorNormal);
            }
        }
    }

    /**
     * 设置顶部tab选中
     *
     * @param position 选中位置
     */
    void highlightTab(int position) {
        // All tabs are reset first; an out-of-range position makes getChildAt return null, so no
        // tab stays highlighted.
        resetTabColors();
        View checkView = getChildAt(position);
        if (checkView instanceof TextView) {
            ((TextView) checkView).setTextColor(textColorHighLight);
        }
    }

    /**
     * 绑定Tab的点击事件
     */
    private void bindTabClicks() {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            // Each listener gets its own child index, so clicks are told apart only by child
            // order.
            getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }
    }

    /**
     * Callbacks with the same arguments as ViewPager's page-change events, for a client registered
     * through setOnPageChangeListener.
     */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}

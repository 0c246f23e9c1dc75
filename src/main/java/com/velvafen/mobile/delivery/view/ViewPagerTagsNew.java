/*
 * Turns a ViewPager's pages into a horizontally scrolling strip of tabs and keeps the strip in
 * step with the pager. setViewPager registers the inner page listener and calls
 * notifyDataSetChanged. That call builds one tab per adapter page: icon tabs when the adapter
 * implements IconProvider, text tabs otherwise. As the pager scrolls, ScrollPageListener writes
 * currentPosition and currentPositionOffset, scrolls the strip so the active tab stays visible,
 * redraws, blends text colours between neighbouring tabs and forwards each callback to an optional
 * delegate. onDraw reads that shared position state to paint a sliding indicator, an underline and
 * dividers, and tab clicks go back to the pager through switchPage. setViewPager must be called,
 * with an adapter already set, before the methods that read viewPager.
 */
package com.velvafen.mobile.delivery.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.android.view.ColorChangeTextViewV2;
import com.velvafen.mobile.delivery.R;

import java.util.Locale;

import app.logging.Logger2;
import app.core.click.ClickGuard;

@SuppressLint({"NewApi"}) public class ViewPagerTagsNew extends HorizontalScrollView {
    // android.R.attr.textSize, android.R.attr.textColor
    public static final int[] ATTRS = new int[]{16842901, 16842904};
    // Child views in page order, so the child at index i is the tab for page i; methods throughout
    // index into it directly with page positions.
    public LinearLayout tabsContainer;
    public ViewPager viewPager;
    public final ScrollPageListener pageListener;
    public ViewPager.OnPageChangeListener delegatePageListener;
    // Left page of the ongoing scroll, written by onPageScrolled and by the first layout after a
    // rebuild, read by onDraw, and carried across instance state by SavedState.
    public int currentPosition;
    // Adapter count captured at the last notifyDataSetChanged; while it is zero, onDraw and
    // scrollToChild return without doing anything.
    public int tabCount;
    // Fraction from 0 up to 1 of the way from currentPosition toward the next page, as reported by
    // onPageScrolled; 0 means the pager rests on currentPosition.
    public float currentPositionOffset;
    public Paint rectPaint;
    public Paint dividerPaint;
    public int indicatorColor;
    public int underlineColor;
    public int dividerColor;
    public boolean shouldExpand;
    public boolean textAllCaps;
    // Pixels kept free to the left of the active tab when the strip scrolls to it; not applied at
    // position 0 with offset 0, so the first tab can sit at the very start.
    public int scrollOffset;
    public int indicatorHeight;
    // When positive, a fixed indicator width centred under the tab; the default -1 dip converts to
    // a negative pixel count, so by default the indicator spans the whole tab.
    public int indicatorWidth;
    public int underlineHeight;
    public int dividerPadding;
    public int tabPadding;
    public int dividerWidth;
    public int tabTextSize;
    public int tabTextColor;
    public int tabSelectedTextColor;
    public boolean textBold;
    public boolean selectedTextBold;
    // Last x value passed to scrollTo, letting scrollToChild skip repeated calls with an unchanged
    // target.
    public int lastScrollX;
    public Locale locale;
    // Pair of text tabs blended by the most recent updateTabColors call; toTab is null when that
    // call was made on the last page.
    public ColorChangeTextViewV2 fromTab;
    public ColorChangeTextViewV2 toTab;
    // Every tab is added with one of these two shared instances, chosen by shouldExpand at the
    // time addTab runs.
    public LinearLayout.LayoutParams defaultTabLayoutParams;
    public LinearLayout.LayoutParams expandedTabLayoutParams;
    public int tabBackgroundResId;

    public ViewPagerTagsNew(Context context) {
        this(context, (AttributeSet) null);
    }

    public ViewPagerTagsNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Sets defaults in dip, creates the inner LinearLayout as the scroll view's only child,
    // converts the size defaults to pixels and then lets XML attributes replace them.
    public ViewPagerTagsNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pageListener = new ViewPagerTagsNew.ScrollPageListener();
        this.currentPosition = 0;
        this.currentPositionOffset = 0.0F;
        this.indicatorColor = -10066330;
        this.underlineColor = 436207616;
        this.dividerColor = 436207616;
        this.shouldExpand = false;
        this.textAllCaps = true;
        this.scrollOffset = 52;
        this.indicatorHeight = 8;
        this.indicatorWidth = -1;
        this.underlineHeight = 2;
        this.dividerPadding = 12;
        this.tabPadding = 24;
        this.dividerWidth = 1;
        this.tabTextSize = 16;
        this.tabTextColor = -10066330;
        this.tabSelectedTextColor = Color.parseColor("#0078EF");
        this.textBold = false;
        this.selectedTextBold = false;
        this.lastScrollX = 0;
        this.tabBackgroundResId = R.drawable.selector_item_white;
        // Stretches the tab container to at least the viewport width, so weighted tabs in expand
        // mode have width to share.
        this.setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the indicator, underline and dividers
        // would not be painted.
        this.setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(this.tabsContainer);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Conversion runs before the attributes are read, because getDimensionPixelSize returns
        // pixels and must replace an already converted default; for example 52 dip at density 2
        // becomes 104 pixels.
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.scrollOffset, displayMetrics);
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.indicatorHeight, displayMetrics);
        this.indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.indicatorWidth, displayMetrics);
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.underlineHeight, displayMetrics);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.dividerPadding, displayMetrics);
        this.tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.tabPadding, displayMetrics);
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.dividerWidth, displayMetrics);
        // Only index 1 of ATTRS, the text colour, is read from this array.
        TypedArray textAttrs = context.obtainStyledAttributes(attrs, ATTRS);
        this.tabTextColor = textAttrs.getColor(1, this.tabTextColor);
        textAttrs.recycle();
        TypedArray stripAttrs = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        this.indicatorColor = stripAttrs.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, this.indicatorColor);
        this.underlineColor = stripAttrs.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, this.underlineColor);
        this.dividerColor = stripAttrs.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, this.dividerColor);
        this.indicatorHeight = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, this.indicatorHeight);
        this.indicatorWidth = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, this.indicatorWidth);
        this.underlineHeight = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, this.underlineHeight);
        this.dividerPadding = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, this.dividerPadding);
        this.tabPadding = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, this.tabPadding);
        // Read as a plain integer rather than a dimension, so it is not converted to pixels here
        // before being passed to the tabs' setTextSize.
        this.tabTextSize = stripAttrs.getInteger(R.styleable.PagerSlidingTabStrip_pstsTabTextSize, this.tabTextSize);
        this.tabBackgroundResId = stripAttrs.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, this.tabBackgroundResId);
        this.shouldExpand = stripAttrs.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, this.shouldExpand);
        this.scrollOffset = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, this.scrollOffset);
        this.textAllCaps = stripAttrs.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, this.textAllCaps);
        stripAttrs.recycle();
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStrokeWidth((float) this.dividerWidth);
        this.defaultTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes expanded tabs split the container width equally.
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        if (this.locale == null) {
            this.locale = this.getResources().getConfiguration().locale;
        }
    }

    // Throws IllegalStateException if the pager has no adapter yet; otherwise pageListener is
    // registered on the pager before the tabs are built, and each call registers it again.
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            pager.addOnPageChangeListener(this.pageListener);
            this.notifyDataSetChanged();
        }
    }

    // Replaces the listener that ScrollPageListener forwards every pager callback to; null stops
    // the forwarding.
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    // Binds a click listener to this position, applies horizontal padding and inserts the tab at
    // that index. It then gives the tab a bottom margin of indicatorHeight so its content stays
    // above the indicator drawn at the bottom.
    public final void addTab(final int position, View tab) {
        ViewPagerTagsNew.MyOnClickListener clickListener = new ViewPagerTagsNew.MyOnClickListener(position);
        tab.setFocusable(true);
        tab.setOnClickListener(clickListener);
        tab.setPadding(this.tabPadding, 0, this.tabPadding, 0);
        this.tabsContainer.addView(tab, position, this.shouldExpand ? this.expandedTabLayoutParams : this.defaultTabLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, this.indicatorHeight);
        tab.setLayoutParams(layoutParams);
    }

    public final void addTextTab(int position, String title) {
        ColorChangeTextViewV2 tab = new ColorChangeTextViewV2(this.getContext());
        // The original title is kept as the tag so the number badge methods can rebuild the text
        // from it later.
        tab.setTag(title);
        tab.setText(title);
        tab.setTextSize(this.tabTextSize);
        this.addTab(position, tab);
    }

    public final void addIconTab(int position, int resId) {
        ImageButton tab = new ImageButton(this.getContext());
        tab.setImageResource(resId);
        this.addTab(position, tab);
    }

    // Only the first child is checked, so the strip is treated as all text or all icons; an empty
    // strip counts as having no text tabs.
    public final boolean hasTextTabs() {
        if (this.tabsContainer.getChildCount() == 0) {
            return false;
        } else {
            View firstChild = this.tabsContainer.getChildAt(0);
            return firstChild instanceof ColorChangeTextViewV2;
        }
    }

    // Passing true calls the one-argument setCurrentItem and leaves animation to the pager's
    // default; passing false asks for a jump without animation. Any exception is reported through
    // Logger2 and then swallowed.
    public final void switchPage(int position, boolean smoothScroll) {
        try {
            if (smoothScroll) {
                this.viewPager.setCurrentItem(position);
            } else {
                this.viewPager.setCurrentItem(position, smoothScroll);
            }
        } catch (Exception e) {
            Logger2.report("ViewPager SetItem \u5f02\u5e38", e.toString());
        }
    }

    // Needs setViewPager to have run; it targets the tab of the pager's current page.
    public void setTabsNumbersIndicateCurrent(int num) {
        this.setTabsNumbersIndicate(this.viewPager.getCurrentItem(), num);
    }

    // The child at index must be a text tab whose tag holds its title; substring from 0 to the
    // tag's length returns the whole title. With num 3 the text becomes the title, a space and 3,
    // and with num 0 or below it is the bare title.
    public void setTabsNumbersIndicate(int index, int num) {
        ColorChangeTextViewV2 tab = (ColorChangeTextViewV2) this.tabsContainer.getChildAt(index);
        int subLength = ((String) tab.getTag()).length();
        String substring = ((String) tab.getTag()).substring(0, subLength);
        tab.setText(num > 0 ? substring + " " + num : substring);
    }

    // Counts above max are capped and shown with a plus: num 120 with max 99 gives the title, a
    // space and 99+, while num 5 gives the title, a space and 5. End ellipsizing is switched on
    // first so a long result is cut at its end.
    public void setTabsNumbersIndicateWithMax(int index, int num, int max) {
        ColorChangeTextViewV2 tab = (ColorChangeTextViewV2) this.tabsContainer.getChildAt(index);
        int subLength = ((String) tab.getTag()).length();
        String substring = ((String) tab.getTag()).substring(0, subLength);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setText(num > 0 ? substring + " " + (num > max ? max + "+" : num) : substring);
    }

    // Sets the chosen tab to change percent 100 and every other tab to 0; it does nothing unless
    // the first child is a text tab, and then casts every child as a text tab.
    public void setCurrentTab(int position) {
        if (this.tabsContainer.getChildAt(0) instanceof ColorChangeTextViewV2) {
            int childCount = this.tabsContainer.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                ColorChangeTextViewV2 tab = (ColorChangeTextViewV2) this.tabsContainer.getChildAt(i);
                if (i == position) {
                    tab.setChangeColorPercent(100);
                } else {
                    tab.setChangeColorPercent(0);
                }
            }
        }

    }

    // Clears and rebuilds all tabs from the adapter, then restyles them. Child positions are not
    // known until the next layout pass, so a one-shot layout listener then copies the pager's
    // current item into currentPosition and scrolls to that tab. A text tab needs getPageTitle to
    // return non-null, because toString is called on it.
    public final void notifyDataSetChanged() {
        this.tabsContainer.removeAllViews();
        this.tabCount = this.viewPager.getAdapter().getCount();

        for (int i = 0; i < this.tabCount; ++i) {
            if (this.viewPager.getAdapter() instanceof IconProvider) {
                this.addIconTab(i, ((IconProvider) this.viewPager.getAdapter()).getIcon(i));
            } else {
                this.addTextTab(i, this.viewPager.getAdapter().getPageTitle(i).toString());
            }
        }

        this.updateTabStyles();
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // The listener removes itself on its first run so it acts once per rebuild; below
                // API 16 the older method name is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ViewPagerTagsNew.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ViewPagerTagsNew.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                ViewPagerTagsNew.this.currentPosition = ViewPagerTagsNew.this.viewPager.getCurrentItem();
                // For position 0 this targets x 0; for any later tab the target is that tab's left
                // edge minus scrollOffset.
                ViewPagerTagsNew.this.scrollToChild(ViewPagerTagsNew.this.currentPosition, 0);
            }
        });
    }

    // The first colour is for unselected text and the second for selected text; both are pushed to
    // the existing tabs at once.
    public void setTabTextColor(int color, int color2) {
        this.tabTextColor = color;
        this.tabSelectedTextColor = color2;
        this.updateTabStyles();
    }

    public void setTabSelectedTextColor(int color) {
        this.tabSelectedTextColor = color;
        this.updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        this.invalidate();
    }

    public void setIndicatorColorResource(int indicatorColorResource) {
        this.indicatorColor = this.getResources().getColor(indicatorColorResource);
        this.invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    // Only triggers a redraw; tab bottom margins are set from indicatorHeight in addTab, so
    // existing tabs keep their margins until the next rebuild.
    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        this.invalidate();
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        this.invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public int getUnderlineColor() {
        return this.underlineColor;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        this.invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public void setUnderlineHeight(int height) {
        this.underlineHeight = height;
        this.invalidate();
    }

    public int getUnderlineHeight() {
        return this.underlineHeight;
    }

    public void setDividerPadding(int padding) {
        this.dividerPadding = padding;
        this.invalidate();
    }

    public int getDividerPadding() {
        return this.dividerPadding;
    }

    public void setScrollOffset(int offset) {
        this.scrollOffset = offset;
        this.invalidate();
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    // Only requests layout; tabs that already exist keep the LayoutParams picked in addTab, so the
    // new mode reaches them on the next notifyDataSetChanged.
    public void setShouldExpand(boolean expand) {
        this.shouldExpand = expand;
        this.requestLayout();
    }

    public boolean getShouldExpand() {
        return this.shouldExpand;
    }

    public void setAllCaps(boolean allCaps) {
        this.textAllCaps = allCaps;
    }

    public void setTextSize(int size) {
        this.tabTextSize = size;
        this.updateTabStyles();
    }

    public void setTextColor(int color) {
        this.tabTextColor = color;
        this.updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.tabTextColor = this.getResources().getColor(resId);
        this.updateTabStyles();
    }

    public int getTextColor() {
        return this.tabTextColor;
    }

    public void setTextStyle(boolean bold, boolean selectedBold) {
        this.textBold = bold;
        this.selectedTextBold = selectedBold;
        this.updateTabStyles();
    }

    public int getTabSelectedTextColor() {
        return this.tabSelectedTextColor;
    }

    // Stored without restyling; existing tabs pick it up the next time updateTabStyles runs, for
    // example through a colour or size setter or a rebuild.
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
    }

    public int getTabBackground() {
        return this.tabBackgroundResId;
    }

    // updateTabStyles does not set padding; tabs take tabPadding only in addTab, during the next
    // rebuild.
    public void setTabPaddingLeftRight(int padding) {
        this.tabPadding = padding;
        this.updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return this.tabPadding;
    }

    public int getTextSize() {
        return this.tabTextSize;
    }

    public LinearLayout getTabsContainer() {
        return this.tabsContainer;
    }

    // Loops over tabCount, the adapter count taken at the last rebuild, not over the child count.
    // Afterwards it marks the pager's current page, when it is a text tab, as fully selected.
    public final void updateTabStyles() {
        for (int i = 0; i < this.tabCount; ++i) {
            View child = this.tabsContainer.getChildAt(i);
            child.setBackgroundResource(this.tabBackgroundResId);
            if (child instanceof ColorChangeTextViewV2) {
                ColorChangeTextViewV2 tab = (ColorChangeTextViewV2) child;
                tab.setTextSize(this.tabTextSize);
                tab.setDefultColor(this.tabTextColor);
                tab.setTargetColor(this.tabSelectedTextColor);
                tab.setTextBold(this.textBold, this.selectedTextBold);
            }
        }

        if (this.viewPager != null) {
            // Uses the pager's current item rather than currentPosition, and skips this step
            // before a pager is attached.
            View current = this.tabsContainer.getChildAt(this.viewPager.getCurrentItem());
            if (current instanceof ColorChangeTextViewV2) {
                ((ColorChangeTextViewV2) current).setChangeColorPercent(100);
            }
        }
    }

    // Blends colours from the tab being left toward the next one. positionOffset 0.3 gives percent
    // 30, so the from tab gets 70 and the next tab 30. At offset 0 nothing changes, leaving the
    // settled colours to setCurrentTab or updateTabStyles. On the last page the next child is null
    // and only the from tab is updated.
    public final void updateTabColors(int position, float positionOffset) {
        if (this.hasTextTabs() && positionOffset > 0.0F) {
            int percent = (int) (positionOffset * 100.0F);
            this.fromTab = (ColorChangeTextViewV2) this.tabsContainer.getChildAt(position);
            this.toTab = (ColorChangeTextViewV2) this.tabsContainer.getChildAt(position + 1);
            this.fromTab.setChangeColorPercent(100 - percent);
            if (this.toTab != null) {
                this.toTab.setChangeColorPercent(percent);
            }
        }

    }

    // Target x is the tab's left edge plus offset, minus scrollOffset except at the very start.
    // For example a left edge of 300, an offset of 40 and a scrollOffset of 104 give 236. Calls
    // are skipped when the target equals lastScrollX.
    public final void scrollToChild(int position, int offset) {
        if (this.tabCount != 0) {
            int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset;
            if (position > 0 || offset > 0) {
                newScrollX -= this.scrollOffset;
            }

            if (newScrollX != this.lastScrollX) {
                this.lastScrollX = newScrollX;
                this.scrollTo(newScrollX, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isInEditMode skips this painting in layout editors, and an empty strip paints nothing.
        if (!this.isInEditMode() && this.tabCount != 0) {
            int height = this.getHeight();
            this.rectPaint.setColor(this.indicatorColor);
            View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
            float lineLeft = (float) currentTab.getLeft();
            float lineRight = (float) currentTab.getRight();
            // while scrolling, move the indicator between the current tab and the next one
            if (this.currentPositionOffset > 0.0F && this.currentPosition < this.tabCount - 1) {
                currentTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
                float nextTabLeft = (float) currentTab.getLeft();
                float nextTabRight = (float) currentTab.getRight();
                // Linear interpolation between the two tabs' edges: an offset of 0.25, a current
                // left of 0 and a next left of 200 give a left edge of 50.
                lineLeft = this.currentPositionOffset * nextTabLeft + (1.0F - this.currentPositionOffset) * lineLeft;
                lineRight = this.currentPositionOffset * nextTabRight + (1.0F - this.currentPositionOffset) * lineRight;
            }

            if (this.indicatorWidth > 0) {
                // Centres an indicator of fixed width within the computed span: span 0 to 200 with
                // width 60 gives 70 to 130.
                lineLeft = lineLeft + (lineRight - lineLeft - this.indicatorWidth) / 2.0F;
                lineRight = lineLeft + (float) this.indicatorWidth;
            }

            // The indicator fills the bottom indicatorHeight pixels; the underline drawn next
            // spans the full container width and covers the indicator's lowest underlineHeight
            // pixels.
            canvas.drawRect(lineLeft, (float) (height - this.indicatorHeight), lineRight, (float) height, this.rectPaint);
            this.rectPaint.setColor(this.underlineColor);
            canvas.drawRect(0.0F, (float) (height - this.underlineHeight), (float) this.tabsContainer.getWidth(), (float) height, this.rectPaint);
            this.dividerPaint.setColor(this.dividerColor);

            // One vertical divider on the right edge of each tab except the last, inset by
            // dividerPadding at the top and bottom.
            for (int i = 0; i < this.tabCount - 1; ++i) {
                View tab = this.tabsContainer.getChildAt(i);
                canvas.drawLine((float) tab.getRight(), (float) this.dividerPadding, (float) tab.getRight(), (float) (height - this.dividerPadding), this.dividerPaint);
            }

        }
    }

    // States of other types go straight to the superclass. A SavedState restores only
    // currentPosition and then requests layout, and any exception here is swallowed.
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            if (!(state instanceof ViewPagerTagsNew.SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }

            ViewPagerTagsNew.SavedState savedState = (ViewPagerTagsNew.SavedState) state;
            this.currentPosition = savedState.currentPosition;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.requestLayout();
        } catch (Exception e) {
            ;
        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Object result = null;

        try {
            Parcelable superState = super.onSaveInstanceState();
            ViewPagerTagsNew.SavedState savedState = new ViewPagerTagsNew.SavedState(superState);
            savedState.currentPosition = this.currentPosition;
            result = savedState;
        } catch (Exception e) {
            ;
        }

        return (Parcelable) result;
    }

    // Writes the superclass state and then currentPosition to the Parcel; the Parcel constructor
    // must read them back in that same order.
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<ViewPagerTagsNew.SavedState> CREATOR = new Parcelable.Creator<ViewPagerTagsNew.SavedState>() {
            @Override
            public ViewPagerTagsNew.SavedState createFromParcel(Parcel in) {
                return new ViewPagerTagsNew.SavedState(in);
            }

            @Override
            public ViewPagerTagsNew.SavedState[] newArray(int size) {
                return new ViewPagerTagsNew.SavedState[size];
            }
        };
        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPosition);
        }
    }

    // An adapter that implements this gets icon tabs built from the drawable resource id returned
    // for each page instead of title tabs.
    public interface IconProvider {
        int getIcon(int position);
    }

    // ClickGuard filters out rapid repeat clicks. Text tabs jump without animation and are
    // recoloured at once through setCurrentTab, while icon tabs use the animated switch.
    private class MyOnClickListener implements OnClickListener {
        private int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (!ClickGuard.isFastClick(view)) {
                if (view instanceof ColorChangeTextViewV2) {
                    ViewPagerTagsNew.this.switchPage(this.position, false);
                    ViewPagerTagsNew.this.setCurrentTab(this.position);
                } else {
                    ViewPagerTagsNew.this.switchPage(this.position, true);
                }
            }
        }
    }

    // Each pager callback updates the strip first and then goes to delegatePageListener when one
    // is set.
    public class ScrollPageListener implements ViewPager.OnPageChangeListener {
        public ScrollPageListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ViewPagerTagsNew.this.currentPosition = position;
            ViewPagerTagsNew.this.currentPositionOffset = positionOffset;
            // The scroll offset is that fraction of the current tab's width: a 200-pixel tab at
            // offset 0.5 scrolls 100 pixels past its left edge.
            View tab = ViewPagerTagsNew.this.tabsContainer.getChildAt(position);
            ViewPagerTagsNew.this.scrollToChild(position, (int) ((float) tab.getWidth() * positionOffset));
            ViewPagerTagsNew.this.invalidate();
            ViewPagerTagsNew.this.updateTabColors(position, positionOffset);
            if (ViewPagerTagsNew.this.delegatePageListener != null) {
                ViewPagerTagsNew.this.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager's idle scroll state; once scrolling settles, the strip re-aligns to
            // the page the pager ended on.
            if (state == 0) {
                int currentItem = ViewPagerTagsNew.this.viewPager.getCurrentItem();
                ViewPagerTagsNew.this.scrollToChild(currentItem, 0);
            }

            if (ViewPagerTagsNew.this.delegatePageListener != null) {
                ViewPagerTagsNew.this.delegatePageListener.onPageScrollStateChanged(state);
            }

        }

        @Override
        public void onPageSelected(int position) {
            if (ViewPagerTagsNew.this.delegatePageListener != null) {
                ViewPagerTagsNew.this.delegatePageListener.onPageSelected(position);
            }

        }
    }
}

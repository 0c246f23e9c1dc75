/*
 * Provides a horizontally scrolling tab strip that mirrors a ViewPager's pages and draws a sliding
 * underline indicator beneath them. setViewPager attaches an internal page listener and builds one
 * text tab per adapter page. As the pager scrolls, that listener records the page position and
 * offset, redraws the strip, blends the styles of the two tabs involved, and forwards each event
 * to an optional outside listener. Clicking a tab switches the pager to that page. Theme, badge
 * and count helpers restyle the existing tabs. The current position survives state save and
 * restore through SavedState.
 */
package com.velvafen.mobile.delivery.view;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.R;

import app.drawable.CircleDrawable;
import app.util3.DisplayUtils;
import app.core.click.ClickGuard;

/**
 * The strip holds a single horizontal LinearLayout child, tabsContainer. Each tab's Integer tag is
 * its index, and onClick reads that tag to pick the page.
 */
@SuppressLint("NewApi")
public class DadaViewPagerIndicator extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Only the constructor reads this array, and it reads only index 1, as a color that seeds
     * textColor.
     */
    public static final int[] textAttrs = new int[]{16842901, 16842904};
    public ViewPager pager;
    /**
     * A value of 0 gives every tab an equal weighted share of the width. Any other value gives
     * each tab the fixed width tabWidth.
     */
    public int tabModel;
    public ViewPager.OnPageChangeListener pageListener;
    /**
     * Registered on the pager by setViewPager. It drives currentPosition, positionOffset, redraws
     * and tab restyling.
     */
    public final TabPageListener internalPageListener;
    /**
     * Index of the page the current scroll starts from. It is written on every onPageScrolled call
     * and read by onDraw to place the indicator.
     */
    public int currentPosition;
    /**
     * Fraction in the range 0 to 1 of the way from currentPosition to the next page, as reported
     * by the pager.
     */
    public float positionOffset;
    public LinearLayout tabsContainer;
    public int indicatorColor;
    public int underlineColor;
    public int dividerColor;
    public int defaultBackgroundColor;
    public Paint paint;
    public int indicatorHeight;
    public int underlineHeight;
    public int dividerPadding;
    public int tabPaddingLeftRight;
    public LinearLayout.LayoutParams tabLayoutParams;
    public int indicatorWidth;
    public int scrollOffset;
    public boolean shouldExpand;
    public boolean allCaps;
    public int tabTextSize;
    public int tabTextSizeSelected;
    public int textColor;
    public int tabSelectedTextColor;
    public long animationDuration;
    public int currentTheme;
    /**
     * Set by populateTabs from the adapter count. onDraw draws nothing while it is 0.
     */
    public int tabCount;

    public int tabWidth;
    public LayoutTransition layoutTransition;
    public boolean makeTabTextBoldWhenSelected;
    /**
     * Stays false unless changed elsewhere, so updateLayoutTransition normally leaves the
     * container without a transition. populateTabs resets it to false.
     */
    public boolean animateTabs;
    /**
     * leftTab and rightTab hold the last pair of neighbouring tabs restyled by updateTabPercents.
     */
    public ChangeStyleTextView leftTab;
    public ChangeStyleTextView rightTab;
    /**
     * Width of the selected tab's text. onDraw measures it once while it is still 0 and reuses it
     * for every later frame and every tab.
     */
    public float measuredTextWidth;

    public DadaViewPagerIndicator(Context context) {
        this(context, (AttributeSet)null);
    }

    public DadaViewPagerIndicator(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are set first. The dp-based sizes are then converted to pixels, so the later
     * getDimensionPixelSize calls fall back to pixel values. tabTextSize stays unconverted and is
     * passed to the paint as is.
     */
    public DadaViewPagerIndicator(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.internalPageListener = new TabPageListener();
        this.currentPosition = 0;
        this.positionOffset = 0.0F;
        this.indicatorColor = -10066330;
        this.underlineColor = 436207616;
        this.dividerColor = 436207616;
        this.defaultBackgroundColor = Color.parseColor("#FF22252A");
        this.shouldExpand = false;
        this.allCaps = true;
        this.scrollOffset = 52;
        this.indicatorHeight = 3;
        this.underlineHeight = 2;
        this.dividerPadding = 12;
        this.tabPaddingLeftRight = 24;
        this.tabTextSize = 13;
        this.tabTextSizeSelected = 15;
        this.textColor = 0;
        this.animationDuration = 300L;
        this.currentTheme = 0;
        this.tabModel = 0;
        this.tabWidth = 0;
        this.makeTabTextBoldWhenSelected = false;
        this.animateTabs = false;
        // Turning off clipping lets the rounded indicator ends and tab badges draw past child
        // bounds. setWillNotDraw(false) is needed for onDraw to run on this ViewGroup.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.tabsContainer.setClipChildren(false);
        this.tabsContainer.setClipToPadding(false);
        this.addView(this.tabsContainer);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)this.scrollOffset, dm);
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)this.indicatorHeight, dm);
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)this.underlineHeight, dm);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)this.dividerPadding, dm);
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)this.tabPaddingLeftRight, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);
        // Index 1 of textAttrs, read as a color, becomes the unselected tab color. It stays 0 when
        // the attribute is absent, and addTextTab and setTheme treat 0 as unset.
        this.textColor = a.getColor(1, this.textColor);

        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        this.indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, this.indicatorColor);
        this.underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, this.underlineColor);
        this.dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, this.dividerColor);
        this.indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, this.indicatorHeight);
        this.underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, this.underlineHeight);
        this.dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, this.dividerPadding);
        this.tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, this.tabPaddingLeftRight);
        this.shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, this.shouldExpand);
        this.scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, this.scrollOffset);
        this.allCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, this.allCaps);
        this.tabModel = a.getInteger(R.styleable.PagerSlidingTabStrip_tabsModel, 0);
        // With no tabWidth attribute, the fallback comes from the screen width through
        // getDefaultTabWidth.
        this.tabWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabWidth, this.getDefaultTabWidth());
        this.setBackgroundColor(this.defaultBackgroundColor);
        a.recycle();
        this.paint = new Paint();
        this.paint.setTextSize((float)this.tabTextSize);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        // A single LayoutParams instance is built here and passed to every addView call in addTab.
        // setTabModel replaces it.
        this.tabLayoutParams = this.tabModel == 0 ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F) : new LinearLayout.LayoutParams(this.tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        this.updateLayoutTransition();
    }

    /**
     * Five tabs share the screen width after a 30dp margin is taken off. For example, a 1080px
     * screen at density 3 loses 90px, and (1080 - 90) / 5 gives 198px per tab.
     */
    private int getDefaultTabWidth() {
        return (DisplayUtils.getScreenWidth(this.getContext()) - this.dpToPx(30)) / 5;
    }

    /**
     * The position is stored as the tab's tag so onClick can map a click back to a page index. It
     * is also the child index, so tabs must be added in order without gaps.
     */
    public final void addTab(int position, View tab) {
        tab.setFocusable(true);
        tab.setTag(position);
        tab.setOnClickListener(this);
        this.tabsContainer.addView(tab, position, this.tabLayoutParams);
    }

    /**
     * The pager must already be set, because the initial selected state compares this position
     * with the pager's current item. Custom colors are applied only when both the normal and the
     * selected color are nonzero.
     */
    public final void addTextTab(int position, String title) {
        ChangeStyleTextView tab = new ChangeStyleTextView(this.getContext());
        tab.setText(title);
        tab.setTextSize(this.tabTextSize, this.tabTextSizeSelected, this.pager.getCurrentItem() == position);
        if(this.textColor != 0 && this.tabSelectedTextColor != 0) {
            tab.setTextColor(this.textColor, this.tabSelectedTextColor);
        }

        this.addTab(position, tab);
    }

    public int getCurrentTheme() {
        return this.currentTheme;
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public int getDividerPadding() {
        return this.dividerPadding;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public int getIndicatorWidth() {
        return this.indicatorWidth;
    }

    public ViewPager getPager() {
        return this.pager;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public boolean getShouldExpand() {
        return this.shouldExpand;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    public int getTabSelectedTextColor() {
        return this.tabSelectedTextColor;
    }

    public LinearLayout getTabsContainer() {
        return this.tabsContainer;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getUnderlineColor() {
        return this.underlineColor;
    }

    public int getUnderlineHeight() {
        return this.underlineHeight;
    }

    /**
     * Forces the pager's current tab, and its badge if present, fully into the selected style. It
     * returns silently when no pager is attached or the tab index has no child. Any child here
     * must be a ChangeStyleTextView.
     */
    public final void updateSelectedTab() {
        if(this.pager == null) {
            return;
        }
        View tab = this.tabsContainer.getChildAt(this.pager.getCurrentItem());
        if(tab == null) {
            return;
        }
        ChangeStyleTextView changeStyleTextView = (ChangeStyleTextView) tab;
        changeStyleTextView.setChangeTextPercent(1.0F);
        changeStyleTextView.setChangeColorPercent(100);
        if(changeStyleTextView.getBubbleView() == null) {
            return;
        }
        ChangeStyleTextView bubbleTextView = (ChangeStyleTextView) changeStyleTextView.getBubbleView();
        bubbleTextView.setChangeColorPercent(100);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        this.invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        this.invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        this.invalidate();
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        this.invalidate();
    }

    public void setMakeTabTextBoldWhenSelected(boolean makeBold) {
        this.makeTabTextBoldWhenSelected = makeBold;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        this.invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        this.requestLayout();
    }

    /**
     * The layout params are rebuilt from the current tabWidth. Tabs are rebuilt only when a pager
     * is attached, so the new sizing reaches existing tabs only through populateTabs.
     */
    public void setTabModel(int tabModel) {
        this.tabModel = tabModel;
        this.tabLayoutParams = tabModel == 0 ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F) : new LinearLayout.LayoutParams(this.tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        if(this.pager != null) {
            this.populateTabs();
        }

    }

    /**
     * tabWidth is assigned before delegating, so the new fixed-width params pick it up.
     */
    public void setTabModel(int tabModel, int tabWidth) {
        this.tabWidth = tabWidth;
        this.setTabModel(tabModel);
    }

    /**
     * Stores the value and refreshes the selected tab's style. The stored padding is not read
     * anywhere else in the class.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        this.updateSelectedTab();
    }

    public void setTabSelectedTextColor(int tabSelectedTextColor) {
        this.tabSelectedTextColor = tabSelectedTextColor;
        this.updateSelectedTab();
    }

    /**
     * Existing tabs keep their colors. Only tabs created afterwards by addTextTab, or restyled by
     * setTheme or setTabBadge, use the new values.
     */
    public void setTabTextColor(int tabNormalTextColor, int tabSelectedTextColor) {
        this.textColor = tabNormalTextColor;
        this.tabSelectedTextColor = tabSelectedTextColor;
    }

    /**
     * Read only by addTextTab, so the new sizes apply to tabs built later, for example by the next
     * populateTabs.
     */
    public void setTabTextSize(int tabTextSize, int tabTextSizeSelected) {
        this.tabTextSize = tabTextSize;
        this.tabTextSizeSelected = tabTextSizeSelected;
    }

    /**
     * The count is appended to the adapter title and capped at max. For example, with max 99, a
     * number of 120 gives "Title 99+", 5 gives "Title 5", and 0 or less gives just "Title".
     */
    public void setTabsNumbersIndicateWithMax(int tabIndex, int number, int max) {
        ChangeStyleTextView textTab = (ChangeStyleTextView) this.tabsContainer.getChildAt(tabIndex);
        String title = this.pager.getAdapter().getPageTitle(tabIndex).toString();
        textTab.setText(number > 0?title + " " + (number > max?max + "+":Integer.valueOf(number)):title);
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        this.invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = this.getResources().getColor(resId);
        this.invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        this.invalidate();
    }

    /**
     * The pager is stored before the adapter check, so the field is set even when the exception is
     * thrown. Each call registers internalPageListener on the given pager and rebuilds the tabs.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if(pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            pager.addOnPageChangeListener(this.internalPageListener);
            this.populateTabs();
        }
    }

    /**
     * The layout transition is removed before the children are cleared, so removing and re-adding
     * the tabs is not animated. tabCount is refreshed here and is what onDraw checks.
     */
    public void populateTabs() {
        this.animateTabs = false;
        this.tabsContainer.setLayoutTransition(null);
        this.tabsContainer.removeAllViews();
        this.tabCount = this.pager.getAdapter().getCount();

        for(int i = 0; i < this.tabCount; ++i) {
            this.addTextTab(i, this.pager.getAdapter().getPageTitle(i).toString());
        }

        this.updateSelectedTab();
    }

    /**
     * Does nothing when the theme is unchanged. Theme 0 uses the default dark background, and
     * theme 1 uses a white background with the default color as the indicator. For any other value
     * the switch skips the background, but the loop below still takes the non-zero branch.
     */
    public void setTheme(int theme) {
        if(this.currentTheme != theme) {
            this.currentTheme = theme;
            switch(theme) {
                case 0:
                    this.setBackgroundColor(this.defaultBackgroundColor);
                    this.indicatorColor = Color.WHITE;
                    break;
                case 1:
                    this.setBackgroundColor(Color.WHITE);
                    this.indicatorColor = this.defaultBackgroundColor;
            }

            // A tab color of 0 counts as unset and is replaced by the theme's fallback: -1 under
            // theme 0 and defaultBackgroundColor otherwise. Badge text colors are swapped between
            // the two themes.
            int tabCount = this.tabsContainer.getChildCount();

            for(int i = 0; i < tabCount; ++i) {
                ChangeStyleTextView tab = (ChangeStyleTextView)this.tabsContainer.getChildAt(i);
                ChangeStyleTextView textTabBubble = (ChangeStyleTextView) tab.getBubbleView();
                if(theme == 0) {
                    tab.setTextColor(this.textColor == 0?-1:this.textColor, this.tabSelectedTextColor == 0?-1:this.tabSelectedTextColor);
                    if(textTabBubble != null) {
                        textTabBubble.setTextColor(-1, this.defaultBackgroundColor);
                    }
                } else {
                    tab.setTextColor(this.textColor == 0?this.defaultBackgroundColor:this.textColor, this.tabSelectedTextColor == 0?this.defaultBackgroundColor:this.tabSelectedTextColor);
                    if(textTabBubble != null) {
                        textTabBubble.setTextColor(this.defaultBackgroundColor, -1);
                    }
                }
            }
        }

    }

    /**
     * Converts with the current display density. For example, 30dp at density 3 gives 90px, and
     * the fractional part is truncated by the int cast.
     */
    public int dpToPx(float dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Badges start hidden, and setTabBadge shows them only for values above 0. An active badge
     * starts at 100 color percent so it matches a selected tab.
     */
    public final ChangeStyleTextView createBubbleView(boolean active) {
        ChangeStyleTextView tv = new ChangeStyleTextView(this.getContext());
        tv.setVisibility(View.GONE);
        tv.setTextSize(10, 10, active);
        tv.setChangeColorPercent(active?100:0);
        return tv;
    }


    /**
     * A fresh transition is built on each call, but it is attached only while animateTabs is true.
     * Otherwise the container has none.
     */
    public final void updateLayoutTransition() {
        this.layoutTransition = new LayoutTransition();
        this.layoutTransition.setDuration(this.animationDuration);
        this.tabsContainer.setLayoutTransition(this.animateTabs?this.layoutTransition:null);
    }

    /**
     * Only the first child is checked. updateTabPercents relies on this to skip restyling when the
     * container holds other kinds of views.
     */
    public final boolean hasTextTabs() {
        if(this.tabsContainer.getChildCount() == 0) {
            return false;
        } else if(this.tabsContainer.getChildAt(0) instanceof ChangeStyleTextView) {
            return true;
        }
        return false;
    }

    /**
     * The badge view is created the first time only, and its width is fixed then: 26dp when the
     * first value is above 99, otherwise a 17dp square. Later calls just update the text,
     * visibility and background. For example, a value of 150 shows "99+" on a rounded rectangle
     * with a 17dp corner radius, while 42 shows "42" on a circle.
     */
    public void setTabBadge(int tabIndex, int value) {
        ChangeStyleTextView textTab = (ChangeStyleTextView)this.tabsContainer.getChildAt(tabIndex);
        ChangeStyleTextView bubbleTextView = (ChangeStyleTextView) textTab.getBubbleView();
        int size = this.dpToPx(17.0F);
        String valStr = value > 99?"99+":String.valueOf(value);
        if(bubbleTextView == null) {
            bubbleTextView = this.createBubbleView(this.pager.getCurrentItem() == tabIndex);
            bubbleTextView.setTextSize(10, 10, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            if(value > 99) {
                params.width = this.dpToPx(26.0F);
            } else {
                params.width = size;
            }

            params.height = size;
            params.topMargin = this.dpToPx(4.0F);
            textTab.addBubbleView(bubbleTextView, params);
        }

        if(value > 0) {
            bubbleTextView.setText(valStr);
            bubbleTextView.setVisibility(View.VISIBLE);
        } else {
            bubbleTextView.setVisibility(View.GONE);
        }

        // The raw value, not the capped text, is kept as the badge's tag.
        bubbleTextView.setTag(value);
        if(value > 99) {
            GradientDrawable drawabless = new GradientDrawable();
            drawabless.setColor(Color.parseColor("#E64600"));
            drawabless.setCornerRadius((float)size);
            drawabless.setStroke(this.dpToPx(1.0F), -1);
            bubbleTextView.setBackGround(drawabless,drawabless);
        } else {
            CircleDrawable drawabless = new CircleDrawable(Color.parseColor("#E64600"), size, -1, this.dpToPx(1.0F));
            bubbleTextView.setBackGround(drawabless,drawabless);
        }

        // The tab's own colors are reapplied with the same theme fallbacks that setTheme uses, so
        // adding a badge keeps the tab consistent with currentTheme.
        bubbleTextView.setTextColor(-1, -1);
        if(this.currentTheme == 0) {
            textTab.setTextColor(this.textColor == 0?-1:this.textColor, this.tabSelectedTextColor == 0?-1:this.tabSelectedTextColor);
        } else {
            textTab.setTextColor(this.textColor == 0?this.defaultBackgroundColor:this.textColor, this.tabSelectedTextColor == 0?this.defaultBackgroundColor:this.tabSelectedTextColor);
        }

    }

    /**
     * Rapid repeat clicks are filtered out by ClickGuard. The page switch jumps without a smooth
     * scroll, and the pager's callbacks to internalPageListener then move the indicator and
     * restyle the tabs.
     */
    public void onClick(View v) {
        if (ClickGuard.isFastClick(v)) return;
        int position = ((Integer)v.getTag()).intValue();
        this.pager.setCurrentItem(position, false);


    }

    /**
     * Skipped in the layout editor and while no tabs exist. The underline spans the full container
     * width, and the indicator is drawn as a rectangle with a circle of radius indicatorHeight / 2
     * at each end, which gives it rounded caps.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!this.isInEditMode() && this.tabCount != 0) {
            int height = this.getHeight();
            this.paint.setColor(this.indicatorColor);
            View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
            if(currentTab == null) {
                return;
            }
            // The current tab's width is used for every tab slot, so the x position assumes all
            // tabs share that width.
            float lineLeft = (float)currentTab.getWidth();

            if(currentTab instanceof ChangeStyleTextView) {
                ChangeStyleTextView tab = (ChangeStyleTextView)currentTab;
                TextView textView = tab.getTargetTextView();
                if(this.measuredTextWidth == 0.0F) {
                    this.measuredTextWidth = textView.getPaint().measureText(textView.getText().toString());
                }
            }

            // The indicator is centered under the tab on the text width. For example, with 200px
            // tabs, currentPosition 1 and text 60px wide, left is 200 + 70 = 270 and right is 330.
            float indicatorLeft = (float)this.currentPosition * lineLeft + (lineLeft - this.measuredTextWidth) / 2.0F;
            float indicatorRight = indicatorLeft + this.measuredTextWidth;
            // A positive indicatorWidth overrides the text width and centers a fixed-length line
            // instead.
            if(this.indicatorWidth > 0) {
                indicatorLeft = (lineLeft - (float)this.indicatorWidth) / 2.0F + (float)this.currentPosition * lineLeft;
                indicatorRight = indicatorLeft + (float)this.indicatorWidth;
            }

            // First half of a swipe stretches the right edge, second half pulls the left edge after it
            if(this.positionOffset < 0.5F) {
                // Continuing the example, an offset of 0.25 moves the right edge by 0.25 * 200 * 2
                // = 100, to 430, while the left edge stays at 270.
                indicatorRight += this.positionOffset * lineLeft * 2.0F;
            } else {
                // An offset of 0.75 moves the left edge by 0.25 * 400 = 100, to 370, and the right
                // edge to 330 + 200 = 530. At an offset near 1 the left edge reaches 470, which is
                // exactly where the next tab's indicator starts.
                indicatorLeft = (float)((double)indicatorLeft + ((double)this.positionOffset - 0.5D) * (double)lineLeft * 2.0D);
                indicatorRight += lineLeft;
            }

            this.paint.setColor(this.underlineColor);
            canvas.drawRect(0.0F, (float)(height - this.underlineHeight), (float)this.tabsContainer.getWidth(), (float)height, this.paint);
            this.paint.setColor(this.indicatorColor);
            canvas.drawRect(indicatorLeft, (float)(height - this.indicatorHeight), indicatorRight, (float)height, this.paint);
            canvas.drawCircle(indicatorLeft, (float)(height - this.indicatorHeight / 2), (float)(this.indicatorHeight / 2), this.paint);
            canvas.drawCircle(indicatorRight, (float)(height - this.indicatorHeight / 2), (float)(this.indicatorHeight / 2), this.paint);
        }
    }

    /**
     * Only currentPosition is restored from SavedState. Any exception during restore is swallowed,
     * leaving the view in whatever state it reached.
     */
    public void onRestoreInstanceState(Parcelable state) {
        try {
            if(state instanceof SavedState) {
                SavedState e = (SavedState)state;
                super.onRestoreInstanceState(e.getSuperState());
                this.currentPosition = e.savedPosition;
            } else {
                super.onRestoreInstanceState(state);
            }

            this.requestLayout();
        } catch (Exception ignored) {
            ;
        }

    }

    /**
     * The saved state wraps the superclass state and adds currentPosition. If building it throws,
     * null is returned instead.
     */
    public Parcelable onSaveInstanceState() {
        try {
            Parcelable e = super.onSaveInstanceState();
            DadaViewPagerIndicator.SavedState savedState = new DadaViewPagerIndicator.SavedState(e);
            savedState.savedPosition = this.currentPosition;
            return savedState;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Stores the scroll position for onDraw and returns the same value.
     */
    private int updatePosition(int position) {
        return this.currentPosition = position;
    }

    private float updateOffset(float offset) {
        return this.positionOffset = offset;
    }

    private void notifyScrolled(int position, float offset) {
        this.updateTabPercents(position, offset);
    }

    private void notifyPageSelected(int position) {
        this.highlightTab(position);
    }

    /**
     * The tab at position gets the full selected style (1.0 text percent, 100 color percent) and
     * all other tabs get 0. Bold text is applied only when makeTabTextBoldWhenSelected is set, and
     * badges follow their tab's color percent.
     */
    public final void highlightTab(int position) {
        int tabCount = this.tabsContainer.getChildCount();

        for(int i = 0; i < tabCount; ++i) {
            ChangeStyleTextView tab = (ChangeStyleTextView)this.tabsContainer.getChildAt(i);
            if(tab != null) {
                tab.setChangeTextPercent(i == position?1.0F:0.0F);
                tab.setChangeColorPercent(i == position?100:0);
                tab.setTextBold(i == position && makeTabTextBoldWhenSelected);
                if(tab.getBubbleView() != null) {
                    ChangeStyleTextView textTabBubble = (ChangeStyleTextView) tab.getBubbleView();
                    textTabBubble.setChangeColorPercent(i == position?100:0);
                }
            }
        }

    }

    /**
     * Blends styles between the tab being left and the next one. For example, an offset of 0.3
     * gives a color value of 30, so the left tab gets 0.7 and 70 and the right tab gets 0.3 and
     * 30. At the last page, getChildAt(position + 1) is null, so only the left tab changes.
     */
    public final void updateTabPercents(int position, float offset) {
        if(this.hasTextTabs()) {
            if(offset >= 0.0F) {
                int color = (int)(100.0F * offset);
                this.leftTab = (ChangeStyleTextView)this.tabsContainer.getChildAt(position);
                this.rightTab = (ChangeStyleTextView)this.tabsContainer.getChildAt(position + 1);
                if(this.leftTab != null) {
                    this.leftTab.setChangeTextPercent(1.0F - offset);
                    this.leftTab.setChangeColorPercent(100 - color);
                    if(this.leftTab.getBubbleView() != null) {
                    ChangeStyleTextView leftTabBubbleTextView = (ChangeStyleTextView) this.leftTab.getBubbleView();
                    leftTabBubbleTextView.setChangeColorPercent(100 - color);
                    }
                }

                if(this.rightTab != null) {
                    this.rightTab.setChangeTextPercent(offset);
                    this.rightTab.setChangeColorPercent(color);
                    if(this.rightTab.getBubbleView() != null) {
                    ChangeStyleTextView rightTabBubbleTextView = (ChangeStyleTextView) this.rightTab.getBubbleView();
                    rightTabBubbleTextView.setChangeColorPercent(color);
                    }
                }

            }
        }
    }

    /**
     * Carries currentPosition across configuration changes or process recreation.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<DadaViewPagerIndicator.SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int savedPosition;

        /**
         * savedPosition is written after the superclass data. The Parcel constructor reads it back
         * in the same order, and both sides must stay in step.
         */
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.savedPosition);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.savedPosition = in.readInt();
        }
    }

    /**
     * The strip's own updates happen first in onPageScrolled, and the outside listener is called
     * last. onPageScrollStateChanged is only forwarded.
     */
    public class TabPageListener implements ViewPager.OnPageChangeListener {

        public TabPageListener() {
        }

        public void onPageScrollStateChanged(int state) {
            if(DadaViewPagerIndicator.this.pageListener != null) {
                DadaViewPagerIndicator.this.pageListener.onPageScrollStateChanged(state);
            }

        }

        /**
         * Position and offset are stored before invalidate, so the next onDraw places the
         * indicator for this scroll frame. The two tabs are then restyled for the same offset.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            DadaViewPagerIndicator.this.updatePosition(position);
            DadaViewPagerIndicator.this.updateOffset(positionOffset);
            DadaViewPagerIndicator.this.invalidate();
            DadaViewPagerIndicator.this.notifyScrolled(position, positionOffset);
            if(DadaViewPagerIndicator.this.pageListener != null) {
                DadaViewPagerIndicator.this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }

        /**
         * The outside listener is called before the tabs are restyled. The strip then scrolls to
         * the selected tab's left edge within the tab container.
         */
        public void onPageSelected(int position) {
            if(DadaViewPagerIndicator.this.pageListener != null) {
                DadaViewPagerIndicator.this.pageListener.onPageSelected(position);
            }

            DadaViewPagerIndicator.this.notifyPageSelected(position);
            // A position with no matching child, such as during a rebuild, stops here after the
            // restyle, without scrolling.
            View selectedTab = DadaViewPagerIndicator.this.getTabsContainer().getChildAt(position);
            if(selectedTab == null) {
                return;
            }
            DadaViewPagerIndicator.this.smoothScrollTo(selectedTab.getLeft(), 0);

        }
    }
}

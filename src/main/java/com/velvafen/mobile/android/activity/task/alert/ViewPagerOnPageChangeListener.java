/*
 * Keeps a RecyclerTabLayout tab strip in step with a ViewPager. Scroll offsets move the tab
 * indicator as the pager is dragged. When the scroll state settles to 0 (the ViewPager idle
 * state), the tab adapter is refreshed and the two edge fade views are toggled. Each page
 * selection is first reported to the OnPageChangeMonitor aspect, then makes the tabs jump to the
 * page only while idle. mScrollState is the state shared between onPageScrollStateChanged and
 * onPageSelected.
 */
package com.velvafen.mobile.android.activity.task.alert;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnPageChangeMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ViewPagerOnPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  private static JoinPoint.StaticPart onPageSelectedPart = null;
  /**
   * Holds the last state passed to onPageScrollStateChanged; its default is 0 (idle), so
   * onPageSelected may jump the tabs before any state change has arrived.
   */
  private int mScrollState;
  private final RecyclerTabLayout mRecyclerTabLayout;
  /**
   * Fade overlays for the two ends of the tab strip, made visible only while tabs extend past that
   * edge.
   */
  private View left;
  private View right;

  static
  {
    initJoinPoints();
  }

  // Static join point handed to the page change monitor aspect from onPageSelected
  private static void initJoinPoints()
  {
    Factory factory = new Factory("ViewPagerOnPageChangeListener.java", ViewPagerOnPageChangeListener.class);
    onPageSelectedPart = factory.makeSJP("method-execution",
      factory.makeMethodSig("1", "onPageSelected",
        "com.velvafen.mobile.android.activity.task.alert.ViewPagerOnPageChangeListener", "int", "position", "",
        "void"), 39);
  }

  public ViewPagerOnPageChangeListener(RecyclerTabLayout recyclerTabLayout, View left, View right)
  {
    this.mRecyclerTabLayout = recyclerTabLayout;
    this.left = left;
    this.right = right;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // Runs for every scroll frame with the fractional offset, so the tab position follows the
    // pager continuously.
    this.mRecyclerTabLayout.scrollToTab(position, positionOffset, false);
  }

  @Override
  public void onPageScrollStateChanged(int scrollState)
  {
    this.mScrollState = scrollState;

    // The adapter refresh and fade update happen only once the pager is idle, not on every
    // intermediate state change.
    if (this.mScrollState == 0)
    {
      this.mRecyclerTabLayout.getAdapter().notifyDataSetChanged();
      updateFadeView();
    }
  }

  @Override
  public void onPageSelected(int position)
  {
    try
    {
      // The join point carries this listener and the boxed position, so the monitor aspect sees
      // every selection before the tabs move.
      JoinPoint point = Factory.makeJP(onPageSelectedPart, this, this, Conversions.intObject(position));
      OnPageChangeMonitor.aspectOf().onPageChange(point);
      // While the pager is not idle, onPageScrolled is already moving the tabs; the jump happens
      // only when idle and only if the indicator sits on another tab.
      if (this.mScrollState == 0)
        if (this.mRecyclerTabLayout.mIndicatorPosition != position)
          this.mRecyclerTabLayout.scrollToTab(position);
    }
    catch (Throwable thrown)
    {
      // rethrow lets a checked Throwable from the aspect call pass through unchanged, even though
      // onPageSelected declares none.
      throw rethrow(thrown);
    }
  }

  private void updateFadeView()
  {
    // Both positions count only completely visible items, so a partly clipped first or last tab
    // keeps its fade visible.
    int lastVisible = this.mRecyclerTabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
    int firstVisible = this.mRecyclerTabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
    // The left fade hides when the first tab is fully visible.
    this.left.setVisibility(firstVisible == 0 ? View.GONE : View.VISIBLE);
    // Example: with 5 tabs the right fade hides only when item 4 is fully visible; with an empty
    // adapter the count minus one is -1, which equals the -1 returned when no item is visible, so
    // the fade hides.
    this.right.setVisibility(lastVisible == this.mRecyclerTabLayout.getAdapter().getItemCount() - 1 ? View.GONE : View.VISIBLE);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased at runtime, so the original throwable is thrown as is; the
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}

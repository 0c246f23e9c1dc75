/*
 * Pager adapter for the introduction screen. It serves the page views that ActivityIntroduce keeps
 * in its list and loads each page's drawable from resIdArray at the same index. Each page's key
 * object is its own View, which is why isViewFromObject compares by identity.
 */
package com.velvafen.mobile.android.activity;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvafen.mobile.android.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

class ActivityIntroduce$1 extends PagerAdapter {
  final ActivityIntroduce activity;

  ActivityIntroduce$1(ActivityIntroduce activity) {
    this.activity = activity;
  }

  public int getCount() {
    return activity.list.size();
  }

  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public void destroyItem(ViewGroup container, int position, Object object) {
    // Ignores positions past the end: with two pages, position 2 gives 2 > 1 and returns without
    // touching the container.
    if ((activity.list == null) || (position > -1 + activity.list.size()))
      return;
    try
    {
      ((ImageView)activity.list.get(position).findViewById(R.id.iv_introduce_pic)).setImageBitmap(null);
      container.removeView(activity.list.get(position));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    // A view that already has a parent is returned as is, because adding it again would make
    // addView throw.
    if ((activity.list.get(position) == null) || (activity.list.get(position).getParent() != null))
    {
      return activity.list.get(position);
    }

    View view = activity.list.get(position);
    ImageView imageView = (ImageView)view.findViewById(R.id.iv_introduce_pic);
    Picasso.with(activity.getActivity()).load(activity.resIdArray[position]).memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[] { MemoryPolicy.NO_STORE }).fit().into(imageView);
    container.addView(view);
    return activity.list.get(position);
  }
}

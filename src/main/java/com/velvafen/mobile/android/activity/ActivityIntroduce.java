/*
 * Full-screen introduction screen showing one image page for each entry in resIdArray. onCreate
 * first builds one page view per image into list, then attaches the adapter, which reads list and
 * resIdArray by index, so the two must stay the same length. Only the last page gets a clickable
 * details image; that image and the skip text both open the main screen and finish. onDestroy
 * clears each page's image.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.library.utils.ImageUtil;
import com.pelbeza.commons.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityIntroduce extends BaseToolbarActivity {
    @BindView(R.id.cpi_banner)
    CirclePageIndicator indicator;
    @BindView(R.id.tv_introduce_jump)
    TextView tvIntroduceJump;
    @BindView(R.id.vp_banner)
    ViewPager viewpager;
    /**
     * Shared with the adapter, which reads these views by index and adds them to the pager.
     */
    List<View> list = new ArrayList();
    int[] resIdArray = {R.drawable.image_introduce1, R.drawable.image_introduce2};

    public static Intent getLaunchIntent(Activity activity) {
        return new Intent(activity, ActivityIntroduce.class);
    }

    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    protected boolean isNeedHideSystemUi() {
        return true;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views must exist before the adapter is set, so the pager sees the final page count
        // on its first query.
        initViews();
        initAdapter();
    }

    private void initViews() {
        for (int i = 0; ; i++) {
            if (i >= this.resIdArray.length) {
                return;
            }
            // Only the last index is flagged: with two images, i = 0 passes false and i = 1 passes
            // true.
            this.list.add(getIntroduceView(i == this.resIdArray.length - 1));
        }
    }

    private void initAdapter() {
        ActivityIntroduce$1 adapter = new ActivityIntroduce$1(this);
        this.viewpager.setAdapter(adapter);
        // A single page gets no indicator.
        if (this.list.size() > 1)
            this.indicator.setViewPager(this.viewpager);
    }

    private View getIntroduceView(boolean isLast) {
        View view = View.inflate(this, R.layout.item_introduce_view, null);
        if (isLast) {
            ImageView detailsView = (ImageView) view.findViewById(R.id.iv_introduce_details);
            detailsView.setVisibility(View.VISIBLE);
            detailsView.setOnClickListener(new ActivityIntroduce$2(this));
        }
        return view;
    }

    @OnClick({R.id.tv_introduce_jump})
    public void onViewClicked() {
        ActivityMain.startToMain(this, "from_introduce");
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.list == null)
            return;
        // Clears every page, including any the pager has already removed from its container.
        Iterator iterator = this.list.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            View view = (View) iterator.next();
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_introduce_pic);
            ImageUtil.releaseImageViewResouce(imageView);
            imageView.setImageBitmap(null);
        }
    }

    public int getToolbarLayoutId() {
        return 0;
    }
}

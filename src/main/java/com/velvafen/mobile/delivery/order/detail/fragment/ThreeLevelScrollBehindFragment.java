package com.velvafen.mobile.delivery.order.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velvafen.mobile.delivery.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order detail panel of the three-level map mode: a bottom sheet over the map that stops
 * collapsed, half expanded and expanded, and pages through one detail page per order.
 */
public class ThreeLevelScrollBehindFragment extends Fragment {

    public interface SheetCallback {
        void onPageSelected(int position);

        void onSlide(float slideOffset, float halfExpandedRatio, int position);

        void onStateChanged(int newState);
    }

    private final List<Fragment> pages = new ArrayList<>();
    private final List<Object> orders = new ArrayList<>();
    private SheetCallback sheetCallback;
    private BottomSheetBehavior<View> behavior;
    private ViewPager viewPager;
    private int currentPosition;
    private float halfExpandedRatio = 0.5f;
    private boolean fullScreenMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_three_level_scroll_behind, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View sheet = view.findViewById(R.id.three_level_bottom_sheet);
        behavior = new BottomSheetBehavior<>();
        ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).setBehavior(behavior);
        behavior.setFitToContents(false);
        behavior.setHalfExpandedRatio(halfExpandedRatio);
        behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (sheetCallback != null) {
                    sheetCallback.onStateChanged(newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (sheetCallback != null) {
                    sheetCallback.onSlide(slideOffset, halfExpandedRatio, currentPosition);
                }
            }
        });
        viewPager = view.findViewById(R.id.three_level_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (sheetCallback != null) {
                    sheetCallback.onPageSelected(position);
                }
            }
        });
        bindPages();
        setFullScreenMode(fullScreenMode);
    }

    /** One page per order, in the order of the list; the pager starts at index. */
    public void setOrdersAndPages(List<?> orders, Fragment[] pages, int index) {
        this.orders.clear();
        if (orders != null) {
            this.orders.addAll(orders);
        }
        this.pages.clear();
        if (pages != null) {
            this.pages.addAll(Arrays.asList(pages));
        }
        currentPosition = index;
        bindPages();
    }

    private void bindPages() {
        if (viewPager == null || !isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        // A state adapter drops the pages it showed, so new pages (an order loaded again) are
        // shown; a plain pager adapter would attach the old ones again by their tags.
        viewPager.setAdapter(new FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        if (currentPosition < pages.size()) {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Nullable
    public Fragment getCurrentFragment() {
        if (currentPosition < 0 || currentPosition >= pages.size()) {
            return null;
        }
        return pages.get(currentPosition);
    }

    public void setSheetCallback(SheetCallback sheetCallback) {
        this.sheetCallback = sheetCallback;
    }

    /** With the map expanded the sheet drops to its collapsed stop; otherwise it goes half way. */
    public void setMapExpanded(boolean expanded) {
        if (behavior == null) {
            return;
        }
        behavior.setState(expanded ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    /** In full-screen mode the sheet covers the map entirely. */
    public void setFullScreenMode(boolean fullScreen) {
        fullScreenMode = fullScreen;
        if (behavior == null) {
            return;
        }
        behavior.setState(fullScreen ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    /** Tells the callback where the sheet stands now, as the sheet itself would on a slide. */
    public void reportHalfExpandedRatio() {
        if (sheetCallback == null || behavior == null) {
            return;
        }
        float offset = behavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? 1f
                : behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ? 0f : halfExpandedRatio;
        sheetCallback.onSlide(offset, halfExpandedRatio, currentPosition);
    }
}

/*
 * Tracks which fragments are attached or visible in each activity, and answers config-based enable
 * checks. attachedFragments and visibleFragments map an activity's identity hash to a list of
 * fragment identity hashes. trackActivity must run for an activity first, or the track methods add
 * nothing. Enable checks defer to the config inherited from LaunchMonitor and return false without
 * one.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

public class FragmentStateTracker extends LaunchMonitor<com.weltetia.wireless.jdsdk.perfmonitor.config.FragmentConfig> {

    /**
     * Created lazily on first putFragmentKey and keyed by the fragment's identity hash.
     */
    public SparseArray<String> fragmentKeys;

    public SoftReference<Fragment> fragmentRef;

    /**
     * init attached Fragments
     */
    private SparseArray<List<Integer>> attachedFragments;

    /**
     * init visible Fragments
     */
    private SparseArray<List<Integer>> visibleFragments;

    public FragmentStateTracker(ReportCallback result) {
        super(result);
    }

    /**
     * A later pageId for the same fragment instance replaces the earlier one.
     */
    public void putFragmentKey(Fragment fragment, String pageId) {
        int key = System.identityHashCode(fragment);
        if (fragmentKeys == null) {
            fragmentKeys = new SparseArray<>();
        }
        fragmentKeys.put(key, pageId);
    }

    /**
     * Returns false without a config; otherwise casts config to FragmentConfig and asks it.
     */
    public boolean isPageEnabled(String str, String str2) {
        com.weltetia.wireless.jdsdk.perfmonitor.config.BaseConfig input = config;
        if (input == null) {
            return false;
        }
        return ((com.weltetia.wireless.jdsdk.perfmonitor.config.FragmentConfig) input).isPageEnabled(str, str2);
    }

    /**
     * Checks the activity through the key ActivityMonitor.getActivityKey gives it.
     */
    public boolean isActivityEnabled(Activity activity) {
        if (config != null) {
            return config.isActivityEnabled(ActivityMonitor.getActivityKey(activity));
        }
        return false;
    }

    /**
     * Puts fresh empty lists for the activity, so calling it again for a tracked activity clears
     * its recorded fragments.
     */
    public void trackActivity(Activity activity) {
        if (attachedFragments == null) {
            attachedFragments = new SparseArray<List<Integer>>();
        }
        attachedFragments.put(System.identityHashCode(activity), new LinkedList<Integer>());

        if (visibleFragments == null) {
            visibleFragments = new
                    SparseArray<List<Integer>>();
        }
        visibleFragments.put(System.identityHashCode(activity), new LinkedList<Integer>());
    }

    public void untrackActivity(Activity activity) {
        if (attachedFragments != null) {
            attachedFragments.remove(System.identityHashCode(activity));
        }
        if (visibleFragments != null) {
            visibleFragments.remove(System.identityHashCode(activity));
        }
    }

    /**
     * Returns false when the fragment has no activity or its activity was never tracked.
     */
    public boolean isVisibleFragment(Fragment fragmentToCheck) {
        if (fragmentToCheck != null && fragmentToCheck.getActivity() != null &&
                visibleFragments != null) {
            List<Integer> visibles = visibleFragments.get(System.identityHashCode(fragmentToCheck.getActivity()));
            if (visibles != null && visibles.contains(System.identityHashCode(fragmentToCheck))) {
                return true;
            }
        }
        return false;
    }

    public boolean isFragmentEnabled(Fragment fragment) {
        com.weltetia.wireless.jdsdk.perfmonitor.config.BaseConfig input = config;
        if (input == null) {
            return false;
        }
        return ((com.weltetia.wireless.jdsdk.perfmonitor.config.FragmentConfig) input).isFragmentEnabled(fragment);
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Uses the class name, so all instances of a class share one key. A null fragment throws
     * inside the try and yields "".
     */
    public static String getFragmentKey(Fragment fragment) {
        try {
            return fragment.getClass().getName();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The list allows duplicates, so tracking one fragment twice stores it twice; contains still
     * answers true.
     */
    public void trackVisibleFragment(Fragment f) {
        if (f == null || f.getActivity() == null || visibleFragments == null) {
            return;
        }

        List<Integer> visibles = visibleFragments.get(System.identityHashCode(f.getActivity()));
        if (visibles != null) {
            visibles.add(System.identityHashCode(f));
        }
    }

    /**
     * Try to track the attached Fragments.
     */
    public void trackAttachedFragment(Fragment f) {
        if (f == null || f.getActivity() == null || attachedFragments == null) {
            return;
        }

        List<Integer> attachedFraList = attachedFragments.get(System.identityHashCode(f.getActivity()));
        if (attachedFraList != null) {
            attachedFraList.add(System.identityHashCode(f));
        }
    }

    /**
     * Same lookup as isVisibleFragment, against the attached lists.
     */
    public boolean isAttachedFragment(Fragment fragmentToCheck) {
        if (fragmentToCheck != null &&
                fragmentToCheck.getActivity() != null &&
                attachedFragments != null) {
            List<Integer> attachedFraList =
                    attachedFragments.get(System.identityHashCode(fragmentToCheck.getActivity()));
            if (attachedFraList != null &&
                    attachedFraList.contains(System.identityHashCode(fragmentToCheck))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares by identity and is false while the reference is null or its referent is cleared.
     */
    public boolean isCurrentFragment(Fragment fragment) {
        return (fragmentRef != null && fragmentRef.get() == fragment);
    }


}

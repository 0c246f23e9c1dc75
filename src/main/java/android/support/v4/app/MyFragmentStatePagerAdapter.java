/*
 * Pager adapter base that takes each page fragment the framework returns and, when it carries
 * saved state, points that state bundle at the fragment class's own class loader before handing it
 * back.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.ViewGroup;

public abstract class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public MyFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem (ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        // The bundle is null when there is no saved state, so only fragments holding state get a
        // loader; classes stored in that bundle are then resolved with the loader that loaded the
        // fragment.
        if (fragment.mSavedFragmentState != null)
            fragment.mSavedFragmentState.setClassLoader(fragment.getClass().getClassLoader());
        return fragment;
    }

}

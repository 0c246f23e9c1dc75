package app.lifecycle2;

import androidx.fragment.app.Fragment;

/**
 * offers the fragment lifecycle callback
 */
public interface FragmentCallbackProvider {
    /**
     * @return the fragment lifecycle callback
     */
    LifecycleCallback<Fragment> getFragmentCallback();
}

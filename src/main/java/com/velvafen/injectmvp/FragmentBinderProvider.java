package com.velvafen.injectmvp;

import androidx.fragment.app.Fragment;

/**
 * Offers the binder that every fragment attaches to and detaches from.
 */
public interface FragmentBinderProvider {
    InjectBinder<Fragment> getFragmentSupport();
}

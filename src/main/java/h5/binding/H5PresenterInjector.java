/*
 * Static setter that writes a ComparisonPresenter into the fragment's h5Presenter field, which
 * H5PresenterCallback reads later.
 */
package h5.binding;

import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container;

import app.delivery.comparison.ComparisonPresenter;

public final class H5PresenterInjector {

   public static  void bindPresenter(FragmentH5Container fragment, ComparisonPresenter h5Presenter) {
    fragment.h5Presenter = h5Presenter;
}
}

/*
 * Lifecycle listener for FragmentH5Container: onDetach attaches the fragment to its h5Presenter
 * and onAttach detaches it, so h5Presenter must be set beforehand.
 */
package h5.binding;

import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container;

import app.lifecycle2.LifecycleListener;

public class H5PresenterCallback implements LifecycleListener<FragmentH5Container> {

   @Override
   public void onDetach(FragmentH5Container fragment) {
       fragment.h5Presenter.attachView(fragment);
   }

   @Override
   public void onAttach(FragmentH5Container fragment) {
        fragment.h5Presenter.detachView();
   }
}

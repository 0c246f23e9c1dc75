/*
 * View callback told when the supplier distance submission succeeds.
 */
package app.distance.presenter;

import app.mvp.BaseView;
public interface SupplierDistanceView extends BaseView {

    void onDistanceSubmitted();

}

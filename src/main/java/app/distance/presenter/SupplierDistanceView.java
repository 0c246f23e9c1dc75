package app.distance.presenter;

import app.toolkit.common.mvp.base.BaseView;

public interface SupplierDistanceView extends BaseView {

    void onDistanceSubmitted();

}

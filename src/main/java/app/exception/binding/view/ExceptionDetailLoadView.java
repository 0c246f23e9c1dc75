/*
 * Receives one loaded exception report detail, which may be null, so the view must handle its
 * absence.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface ExceptionDetailLoadView
        extends BaseView {
    void onDetailLoaded(@Nullable ExceptionReportDetail realDetail);
}

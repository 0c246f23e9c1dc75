/*
 * View contract for exception reporting: shows time options, which may be null, hides the time
 * picker, and shows a non-null report tip.
 */
package app.delivery.exception.view;

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionTimeView extends BaseView {

    void showTimeOptions(@Nullable ExceptionTimeSelect timeSelect);

    void hideTimePicker();

    void showReportTip(@NotNull String tip);

}

/*
 * Callbacks OrderProgressPresenter drives: call records delivered with their request type, and
 * countdown updates in minutes followed by an end signal.
 */
package land.order.callrecord.view;

import com.velvafen.mobile.land.pojo.PhoneCallRecords;

import java.util.List;

import app.mvp.BaseView;

public interface PhoneCallView extends BaseView {
    void showCallRecords(List<PhoneCallRecords> data, int type);

    void updateCountdown(boolean isCounting, long min);

    void onCountdownEnd();
}

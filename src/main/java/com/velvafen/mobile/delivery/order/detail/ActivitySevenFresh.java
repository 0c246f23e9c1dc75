/*
 * Shows the orders of one fresh-produce task as map pages and drives accepting it through the
 * injected presenter. The Task returned by getTask supplies everything: getOrders gives the page
 * list, createPagerItem builds one page per order and getReceiverLocation gives its map point.
 * acceptOrder asks the presenter for refuse reasons, which come back in onRefuseReasonsLoaded and
 * open the refuse screen. confirmOrder asks the presenter to accept the task, which ends in
 * onAcceptSuccess or showAcceptError.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.mobile.delivery.common.agreement.AgreementManager;
import com.velvafen.mobile.delivery.map.ActivityBaseMapPager;
import com.velvafen.mobile.delivery.order.detail.contract.SevenFreshView;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentSevenFreshPagerItem;
import com.velvafen.mobile.delivery.order.detail.presenter.SevenFreshPresenter;
import com.velvafen.mobile.delivery.order.operation.ActivitySevenFreshRefuse;
import com.velvafen.mobile.delivery.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.v2.SevenFreshOrder;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import com.velvafen.mobile.android.activity.ActivityBanner;

public class ActivitySevenFresh extends ActivityBaseMapPager<SevenFreshOrder> implements SevenFreshView {
    @Inject
    SevenFreshPresenter presenter;
    /**
     * The task travels as an Intent extra under the key extra_task, so Task must be a type that
     * putExtra accepts, such as Parcelable or Serializable.
     */
    public static Intent newIntent(Context context, Task task) {
      Intent intent = new Intent(context, ActivitySevenFresh.class);
      intent.putExtra("extra_task", task);
      return intent;
   }

    @Override
    protected void injectComponent() {
        this.getActivityComponent().inject(this);
    }

    @Override
    protected boolean isNeedLocation() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.attach(this);
        // TextUtils.isEmpty is true for both a null and an empty URL, so the banner screen opens
        // on top, sliding in from the bottom, only when the task carries a non-empty URL.
        if (!TextUtils.isEmpty(this.getTask().getUrl())) {
            this.startActivityWithAnim(this.getHostActivity(), ActivityBanner.newIntent(this, this.getTask().getUrl(), this.getTask().getSourceId(), "7-fresh"), R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }

    }

    @Override
    public List<SevenFreshOrder> getOrders() {
        // A null order list becomes a new empty list, giving the pager zero pages instead of a
        // NullPointerException; that list is not stored on the task, so adding to it changes
        // nothing.
        return this.getTask().getOrderList() == null ? new ArrayList<>() : this.getTask().getOrderList();
    }

    @Override
    public Fragment createPagerItem(SevenFreshOrder order) {
        FragmentSevenFreshPagerItem item = new FragmentSevenFreshPagerItem();
        Bundle arguments = new Bundle();
        // Each page fragment receives only the order's address and distance through its arguments
        // bundle.
        arguments.putString("address", order.getAddress());
        arguments.putFloat("distance", order.getDistance());
        item.setArguments(arguments);
        return item;
    }

    @Override
    public LatLng getReceiverLocation(SevenFreshOrder order) {
        return new LatLng(order.getReceiverLat(), order.getReceiverLng());
    }

    @Override
    public Spanned getTotalIncomeText() {
        // The count is first substituted into the string resource and the result is then parsed as
        // HTML, so markup in the resource shows as styled text.
        return Html.fromHtml(String.format(this.getResources().getString(R.string.sevenfresh_total_income), this.getTask().getTotalCount()));
    }

    @Override
    public String getTaskIdText() {
        return this.getString(R.string.sevenfresh_task_id, this.getTask().getBatchNo());
    }

    @Override
    public void acceptOrder() {
        this.presenter.loadRefuseReasons();
    }

    @Override
    public void confirmOrder() {
        this.presenter.acceptAndFetch(this.getTask());
    }

    @Override
    public void onRefuseReasonsLoaded(List<SevenFreshRefuseReason> reasons) {
        // The reasons are put on the task before the intent is built, so the refuse screen
        // receives them inside the task it is given.
        this.getTask().setSevenFreshRefuseReasonList(reasons);
        this.startActivity(ActivitySevenFreshRefuse.createIntent(this, this.getTask()));
    }

    /**
     * Tapping the button, position 0, closes this screen; because the dialog is cancelable,
     * dismissing it another way leaves the screen open.
     */
    @Override
    public void showAcceptError(String message) {
        (new MultiDialogView("acceptAndFetchSevenFreshError", null, message, null, null, new String[]{this.getString(R.string.i_know)}, this, MultiDialogView.Style.Alert, 1, new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object item, int position) {
                // the dialog has a single button
                if (position == 0) {
                    ActivitySevenFresh.this.finish();
                }

            }
        })).setCancelable(true).show();
    }

    @Override
    public void onAcceptSuccess() {
        Navigator.startTaskDetail(this.getTask(), 3);
        // Finishing after starting the detail screen keeps this screen off the back stack once the
        // task is accepted.
        this.finish();
    }

    @Override
    public void showAgreement() {
        // Only onSuccess is overridden here, and it opens the agreement's URL as a web page.
        AgreementManager.requestAgreement(this, 3, new AgreementManager.AgreementCallback() {
            @Override
            public void onSuccess(AgreementInfo info) {
                Navigator.openWebPage(info.getAgreementUrl());
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this.getHostActivity();
    }
}

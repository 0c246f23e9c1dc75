/*
 * Shows one batch task with several orders on a map-with-pager screen and lets the user accept or
 * refuse it. The Task travels as a serializable intent extra under "extra_task". getTask reads it
 * back whenever a value is needed. The activity gives the base class the order list, one page
 * fragment per order, each order's receiver position and the header texts. Operation 1 asks the
 * presenter for refusal reasons; onRefuseReasonsLoaded gets that list and opens the refuse screen.
 * Operation 2 asks the presenter to accept the task, and showAcceptError turns a failure into a
 * dialog that closes this screen.
 */
package com.velvafen.mobile.android.immediately.sevenfresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.android.activity.base.BaseMapWithPagerActivity;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.landdelivery.jdorder.JDCollectOrdersOperation;
import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.delivery.pojo.v2.SevenFreshOrder;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.url.UrlBuilder;

import java.util.List;

import javax.inject.Inject;

public class ActivitySevenFresh extends BaseMapWithPagerActivity<SevenFreshOrder> implements
        SevenFreshView {

    /**
     * The task is stored as a Serializable under "extra_task", the same key getTask reads.
     */
    public static Intent createIntent(Context context, Task task) {
        Intent intent = new Intent(context, ActivitySevenFresh.class);
        intent.putExtra("extra_task", task);

        return intent;
    }

    /**
     * Reads back the task that createIntent stored.
     */
    private Task getTask() {
        return (Task) getIntentExtras().getSerializable("extra_task");
    }


    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    /**
     * Filled through the activity component in injectDependencies.
     */
    @Inject SevenFreshPresenter presenter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the event bus held by the base activity.
        eventBusRegistrar.register(this);
        // If the task has a URL, a banner screen opens over this one with a slide-up animation. It
        // gets that URL, the task's source id and the "7-fresh" tag.
        if (!TextUtils.isEmpty(getTask().getUrl())) {
            launchWithAnimation(getActivity(), ActivityBanner.createIntent(this, getTask().getUrl(),
                    getTask().getSourceId(), "7-fresh"), R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }


    /**
     * The base class pages over this list, and createFragment and getReceiverLocation are each
     * given one item from it.
     */
    @Override public List<SevenFreshOrder> getItems() {
        return getTask().getOrderList();
    }

    @Override public Fragment createFragment(SevenFreshOrder sevenFreshOrder) {
        FragmentSevenFreshPagerItem sevenFreshPagerItem = new FragmentSevenFreshPagerItem();
        // The bundle is attached before it is filled; this works because the fragment keeps the
        // same Bundle object.
        Bundle bundle = new Bundle();
        sevenFreshPagerItem.setArguments(bundle);
        // The keys "address" and "distance" must match the ones
        // FragmentSevenFreshPagerItem.bindArguments reads.
        bundle.putString("address", sevenFreshOrder.getAddress());
        bundle.putFloat("distance", sevenFreshOrder.getDistance());

        return sevenFreshPagerItem;
    }

    /**
     * Builds an AMap LatLng from the order's receiver latitude and longitude, in that order.
     */
    @Override public LatLng getReceiverLocation(SevenFreshOrder sevenFreshOrder) {
        return new LatLng(sevenFreshOrder.getReceiverLat(), sevenFreshOrder.getReceiverLng());
    }

    @Override protected boolean isPagerEnabled() {
        return true;
    }

    @Override public Spanned getOrderDesc() {
        // The resource is a format string with a placeholder for the task's total count. The
        // result is parsed as HTML, so markup in the resource shows as styled text.
        String format = String.format(getResources().getString(R.string.sevenfresh_total_income),
                getTask().getTotalCount());
        return Html.fromHtml(format);
    }

    @Override public String getTaskId() {
        // The batch number is put into the task-id resource string's format argument.
        return getString(R.string.sevenfresh_task_id, getTask().getBatchNo());
    }

    @Override public void onOperation1Click() {
        presenter.loadRefuseReasons();
    }

    @Override public void onOperation2Click() {
        presenter.acceptOrder(getTask());
    }

    @Override public Activity initBottomAnimation() {
        return getActivity();
    }


    @Override public boolean shouldShowBack() {
        return false;
    }

    /**
     * The reasons are attached to the task before it is passed on, because
     * ActivitySevenFreshRefuse.loadReasons reads them from that task extra.
     */
    @Override public void onRefuseReasonsLoaded(List<SevenFreshRefuseReason> reasons) {
        getTask().setSevenFreshRefuseReasonList(reasons);
        startActivity(ActivitySevenFreshRefuse.createIntent(this, getTask()));
    }


    @Override public void showAcceptError(String errorMsgContent) {
        // A one-button alert: tapping the button (index 0) closes this screen, while cancelling
        // the dialog leaves the screen open.
        new MultiDialogView("acceptAndFetchSevenFreshError", null, errorMsgContent, null, null,
                new String[]{getString(R.string.i_know)}, this, MultiDialogView.Style.Alert,
                1, new DialogItemClickListener(this) {
            @Override public void onDialogItemClick(Object tag, int which) {
                if (which == 0) finish();
            }
        }).setCancelable(true).show();
    }

    @Override public void initMap() {
        // Instead of setting up a map, this opens the collect-orders operation screen with the
        // task and the value 1, then finishes this activity.
        startActivity(JDCollectOrdersOperation.createIntent(this, getTask(), 1));
        finish();
    }

    @Override public void initViewPager() {
        // Opens the insurance protocol screen with the value 1 and the protocol URL from
        // UrlBuilder.
        startActivity(ActivityInsuranceProtocol.createIntent(getActivity(), 1, UrlBuilder.getInsuranceProtocolUrl()));
    }
}

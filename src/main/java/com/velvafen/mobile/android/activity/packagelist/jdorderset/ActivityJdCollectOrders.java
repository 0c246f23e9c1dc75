/*
 * Lists a JD order set's order ids with their fetch status and lets the courier accept and fetch
 * the remaining orders. intentWithQrCode sets from to 1 and carries a QR code; intent sets from to
 * 2, which hides the confirm button. showOrderSet turns the set into rows and sets allFetched.
 * submit uses allFetched to choose between opening JDCollectOrdersOperation and showing the fetch
 * dialog. Fetch progress arrives as JdOrderFetchEvent on the event bus, and state 1 reloads the
 * set through jdService and OrderSetObserver.
 */
package com.velvafen.mobile.android.activity.packagelist.jdorderset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperation;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.JdOrderFetchEvent;
import com.velvafen.mobile.land.pojo.JdOrderSetItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.rxserver.BaseObserver;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.task.request.OrderSetRequest;
import com.velvafen.mobile.android.task.request.PostRequestTask;
import com.velvafen.mobile.android.task.request.RequestTask;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityJdCollectOrders extends BasePackageListActivity<JdOrderSetItem> {

    IDadaApiV1 jdService;

    JDOrderSet orderSet;
    String qrCode;
    /**
     * True only when the set has no failed and no not-started orders. It switches the confirm
     * button between watch_status and accept_and_fetch_order.
     */
    private boolean allFetched = false;

    public static Intent intentWithQrCode(Activity activity, JDOrderSet orderSet, String qrCode) {
        return new Intent(activity, ActivityJdCollectOrders.class)
                .putExtra("extra_jd_order_set", orderSet)
                .putExtra("extra_qr_code", qrCode)
                .putExtra("from", 1);
    }

    public static Intent intent(Activity activity, JDOrderSet orderSet) {
        return new Intent(activity, ActivityJdCollectOrders.class)
                .putExtra("extra_jd_order_set", orderSet)
                .putExtra("from", 2);
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
        // Registers for JdOrderFetchEvent so status updates reach this screen.
        eventBus.register(this);

    }

    @Override
    protected BasePackageListAdapter<JdOrderSetItem, BaseViewHolder> createAdapter() {
        return new JdCollectOrderAdapter(this, dataList);
    }

    /**
     * Row children have no actions on this screen, so taps on them are ignored.
     */
    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        //override nothing
    }

    /** This list loads in initData, so the base's load step after it has nothing more to do. */
    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        Bundle bundle = getIntentExtras();
        // from defaults to 0, so an intent without it keeps the confirm button, just as the QR
        // code path does.
        if (bundle.getInt("from", 0) == 2) {
            tvPackageListConfirm.setVisibility(View.GONE);
        }
        // qrCode is null when the screen is started through intent(), which passes no QR code.
        qrCode = bundle.getString("extra_qr_code");
        showOrderSet((JDOrderSet) bundle.getSerializable("extra_jd_order_set"));
    }

    /**
     * Rebuilds the list in a fixed order: successful orders with status 1, then failed ones with
     * 2, then not-started ones with 0. Null or empty groups add nothing. For example, 2 successes,
     * 1 failure and no unstarted orders give three rows, allFetched false and a count text of "3".
     * A null set leaves the screen unchanged.
     */
    void showOrderSet(JDOrderSet orderSet) {
        if (orderSet != null) {
            this.orderSet = orderSet;

            List<JdOrderSetItem> items = new ArrayList<>();

            int successSize = 0;
            List<String> successOrders = orderSet.getSuccess_orders();
            if (successOrders != null && successOrders.size() != 0) {
                for (String orderId : successOrders) {
                    items.add(new JdOrderSetItem(orderId, 1));
                }
                successSize = successOrders.size();
            }

            int failSize = 0;
            List<String> failOrders = orderSet.getFail_orders();
            if (failOrders != null && failOrders.size() != 0) {
                for (String orderId : failOrders) {
                    items.add(new JdOrderSetItem(orderId, 2));
                }
                failSize = failOrders.size();
            }

            int noStartSize = 0;
            List<String> noStartOrders = orderSet.getNot_started_orders();
            if (noStartOrders != null && noStartOrders.size() != 0) {
                for (String orderId : noStartOrders) {
                    items.add(new JdOrderSetItem(orderId, 0));
                }
                noStartSize = noStartOrders.size();
            }

            dataList.clear();
            dataList.addAll(items);
            adapter.notifyDataSetChanged();

            if (failSize == 0 && noStartSize == 0) {
                allFetched = true;
                tvPackageListConfirm.setText(R.string.watch_status);
            } else {
                allFetched = false;
                tvPackageListConfirm.setText(R.string.accept_and_fetch_order);
            }

            // The total counts all three groups, including orders that already succeeded.
            String orderCount = getString(R.string.order_count_s,
                    successSize + failSize + noStartSize + "");
            tvPackageListPackageCount.setText(orderCount);
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.order_detail);
    }

    @Override
    public void initViews() {
        tvPackageListTitle.setText(R.string.title_jd_collect_order_list);
        ivPackageListCountIcon.setImageResource(R.drawable.order_count);
    }

    @Override
    public void submit() {
        // When everything is fetched, the button opens JDCollectOrdersOperation with the set and
        // the QR code. Otherwise the user must first confirm in the fetch dialog.
        if (allFetched) {
            startActivity(JDCollectOrdersOperation.createOrderSetIntent(ActivityJdCollectOrders.this,
                    orderSet, qrCode, true));
        } else {
            showFetchDialog();
        }
    }

    private void showFetchDialog() {
        new MultiDialogView("fetchJDMALLSetDialog",
                getString(R.string.make_fetch),
                getString(R.string.fetch_jdmall_set_dialog_msg),
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.make_fetch)},
                this,
                MultiDialogView.Style.ActionSheet,
                new FetchDialogListener(this))
                .setCancelable(true)
                .show();
    }

    /**
     * Sends the accept request for the QR code under the current user id; AcceptTaskCallback
     * receives the outcome.
     */
    final void submitAccept() {
        OrderSetRequest request = new OrderSetRequest.Builder(Transporter.getUserId())
                .setQrCode(qrCode).build();

        AcceptTaskCallback callback = new AcceptTaskCallback(this);
        new PostRequestTask(this, 3, request, callback).execute();
    }

    private BaseObserver<ResponseBody> createCallback(
            final WeakReference<Activity> reference, final RequestTask task) {
        // The activity is read from the weak reference when this is called; if it has already been
        // collected, the observer receives a null view.
        return new AcceptResponseObserver(this, (MvpView) reference.get(), task);
    }

    /**
     * A user id of 0 is treated as lost login: a toast is shown and no request is made. Otherwise
     * the request runs on the schedulers from RxTransformers and is disposed with the activity's
     * lifecycle through autoDisposable, and OrderSetObserver handles the reply.
     */
    final void loadOrderSet() {
        int merchantId = Transporter.getUserId();
        if (merchantId == 0) {
            ToastUtil.show(R.string.login_information_loss_prompt);
        } else {
            jdService.getJdOrderSet(merchantId, true)
                    .compose(RxTransformers.applySchedulers(this, true))
                    .as(autoDisposable())
                    .subscribe(new OrderSetObserver(this, this));
        }
    }

    @Subscribe
    public void onJDOrderSetCallBack(JdOrderFetchEvent event) {
        // State 0 marks the set as fetched without reloading, state 1 fetches a fresh set, and any
        // other state is ignored.
        switch (event.getState()) {
            case 0:
                allFetched = true;
                tvPackageListConfirm.setText(R.string.watch_status);
                break;
            case 1:
                loadOrderSet();
                break;
            default:
                break;
        }
    }
}

/*
 * Lists the orders of a JDOrderSet as successful, failed or not started, and lets the user start
 * or watch fetching them. handleIntent reads the set and QR code, and showOrderSet fills the list
 * and picks the confirm button's role. submit then either opens JDCollectOrdersOperation as
 * finished, or confirms and runs checkNoticeThenFetch → requestFetch. The request result opens the
 * operation screen in fetch or failure mode. The screen also listens for JDOrderSetEvent from that
 * operation screen, which can switch it to watch mode or restart the fetch.
 */
package com.velvafen.mobile.android.landdelivery.jdorderset;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.utils.LoadingDialogUtils;
import com.velvafen.mobile.android.event.AcceptRetryEvent;
import com.velvafen.mobile.android.event.JDOrderSetEvent;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.landdelivery.jdorder.JDCollectOrdersOperation;
import com.velvafen.mobile.android.order.accept.AcceptOrderRequest;
import com.velvafen.mobile.android.order.accept.AcceptOrderTask;
import com.velvafen.mobile.android.order.accept.AcceptRequestProvider;
import com.velvafen.mobile.land.pojo.JdOrderSetItem;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.config.UrlConfig;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityJdCollectOrders extends BasePackageListActivity<JdOrderSetItem> {
    private String qrCode;
    private JDOrderSet jdOrderSet;
    /**
     * True when the set has no failed or not-started orders, or after event type 0 arrives; submit
     * then opens the finished operation screen instead of requesting a fetch.
     */
    private boolean watchStatusMode = false;
    IDadaApiV1 photoNoticeService;

    /**
     * "from" 1 leaves the confirm button visible; only 2 hides it in handleIntent.
     */
    public static Intent createFetchIntent(Activity activity, JDOrderSet orderSet, String qrCode) {
        return new Intent(activity, ActivityJdCollectOrders.class)
                .putExtra("extra_jd_order_set", orderSet)
                .putExtra("extra_qr_code", qrCode)
                .putExtra("from", 1);
    }

    /**
     * "from" 2 hides the confirm button, and no QR code is passed, so qrCode stays null here.
     */
    public static Intent createWatchIntent(Activity activity, JDOrderSet orderSet) {
        return new Intent(activity, ActivityJdCollectOrders.class)
                .putExtra("extra_jd_order_set", orderSet)
                .putExtra("from", 2);
    }


    @Override
    protected void setupInjection() {
        getActivityComponent().inject(this);
        // Registering here lets onJDOrderSetCallBack receive events posted by
        // JDCollectOrdersOperation.
        eventBus.register(this);
    }

    @Override
    protected BasePackageListAdapter<JdOrderSetItem, BaseViewHolder> createAdapter() {
        return new JdCollectOrderAdapter(this, dataList);
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void handleIntent() {
        int from = getIntentExtras().getInt("from", 0);
        if (from == 2) {
            tvPackageListConfirm.setVisibility(View.GONE);
        }
        qrCode = getIntentExtras().getString("extra_qr_code");
        showOrderSet((JDOrderSet) getIntentExtras().getSerializable("extra_jd_order_set"));
    }

    /**
     * Items are added in a fixed order: successful (status 1), then failed (2), then not started
     * (0). These codes match the icons chosen in JdCollectOrderAdapter.bindItem. A null or empty
     * list counts as 0. For example, 2 successful, 1 failed and 0 not started give 3 rows, the
     * accept-and-fetch label and a total of 3.
     */
    private void showOrderSet(JDOrderSet orderSet) {
        if (orderSet == null)
            return;
        jdOrderSet = orderSet;
        List<JdOrderSetItem> itemList = new ArrayList<>();
        int successCount = 0;
        int failCount = 0;
        int notStartCount = 0;
        List<String> successOrders = orderSet.getSuccess_orders();
        if (successOrders != null && successOrders.size() != 0) {
            for (String orderId : successOrders) {
                itemList.add(new JdOrderSetItem(orderId, 1));
            }
            successCount = successOrders.size();
        }
        List<String> failOrders = orderSet.getFail_orders();
        if (failOrders != null && failOrders.size() != 0) {
            for (String orderId : failOrders) {
                itemList.add(new JdOrderSetItem(orderId, 2));
            }
            failCount = failOrders.size();
        }
        List<String> notStartOrders = orderSet.getNot_started_orders();
        if (notStartOrders != null && notStartOrders.size() != 0) {
            for (String orderId : notStartOrders) {
                itemList.add(new JdOrderSetItem(orderId, 0));
            }
            notStartCount = notStartOrders.size();
        }
        // The list is replaced in place rather than appended, so calling this again does not
        // duplicate rows.
        dataList.clear();
        dataList.addAll(itemList);
        adapter.notifyDataSetChanged();
        if (failCount == 0 && notStartCount == 0) {
            watchStatusMode = true;
            tvPackageListConfirm.setText(R.string.watch_status);
        } else {
            watchStatusMode = false;
            tvPackageListConfirm.setText(R.string.accept_and_fetch_order);
        }
        int totalCount = successCount + failCount + notStartCount;
        tvPackageListPackageCount.setText(getString(R.string.order_count_s, "" + totalCount));
    }


    @Override
    public String getPageTitle() {
        return getString(R.string.order_detail);
    }

    @Override
    public void loadData() {
        tvPackageListTitle.setText(R.string.title_jd_collect_order_list);
        ivPackageListCountIcon.setImageResource(R.drawable.order_count);
    }

    @Override
    public void submit() {
        if (watchStatusMode)
            startActivity(JDCollectOrdersOperation.createFetchIntent(this, jdOrderSet, qrCode, true));
        else
            showFetchConfirmDialog();
    }

    /**
     * Only the one action item, index 0, proceeds; cancelling or dismissing does nothing.
     */
    private void showFetchConfirmDialog() {
        MultiDialogView multiDialogView = new MultiDialogView(
                "fetchJDMALLSetDialog",
                getString(R.string.make_fetch),
                getString(R.string.fetch_jdmall_set_dialog_msg),
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.make_fetch)},
                this,
                MultiDialogView.Style.ActionSheet,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        if (which == 0) {
                            checkNoticeThenFetch();
                        }
                    }
                });
        multiDialogView.setCancelable(true).show();
    }

    /**
     * The request carries only the user id and the QR code. The provider builds a new observer on
     * each call, so a retry after AcceptRetryEvent can run with a fresh callback bound to the same
     * provider.
     */
    private void requestFetch() {
        AcceptOrderRequest.AcceptOrderRequestBuilder
                builder = new AcceptOrderRequest.AcceptOrderRequestBuilder(Transporter.getUserId())
                .setQrCode(qrCode);
        AcceptOrderRequest req = builder.build();


        AcceptRequestProvider provider = new AcceptRequestProvider() {
            @Override
            public ApiObserver<String> createObserver() {
                return createFetchCallback(getActivityRef(), this);
            }
        };
        new AcceptOrderTask(this, 3, req, provider).execute();
    }

    /**
     * The success path opens the operation screen with fetchFinished false, so it starts fetching
     * by QR code. On failure, a first "337" error for a logged-in user marks the provider as
     * retried, posts AcceptRetryEvent and opens the insurance protocol. A second such error, or
     * any other error, opens the failure screen with flag 2.
     */
    private ApiObserver<String> createFetchCallback(WeakReference<Activity> ref, final AcceptRequestProvider provider) {
        return new ApiObserver<String>((MvpView) ref.get()) {
            @Override
            public void onSuccess(String s) {
                Intent intent = JDCollectOrdersOperation.createFetchIntent(
                        ActivityJdCollectOrders.this,
                        jdOrderSet,
                        qrCode,
                        false
                );
                startActivity(intent);
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onFailure(ApiResponse apiResponse) {
                boolean insurance = TextUtils.equals(apiResponse.getErrorCode(), "337") && Transporter.isLogin();
                if (!provider.isRetried() && insurance) {
                    provider.markRetried();
                    AcceptRetryEvent acceptRetryEvent = new AcceptRetryEvent(provider);
                    EventBus.getDefault().post(acceptRetryEvent);
                    startActivity(ActivityInsuranceProtocol.newIntent(getActivityContext(), 1, UrlConfig.getInsuranceProtocolUrl()));
                    return;
                }
                Intent intent = JDCollectOrdersOperation.createFailIntent(
                        ActivityJdCollectOrders.this,
                        apiResponse.getErrorMsg(),
                        2
                );
                startActivity(intent);
            }
        };
    }


    /**
     * A user id of 0 stops here with a toast. Otherwise the photo notice is checked first: if it
     * must be shown, that screen opens instead of fetching, and a null reply counts as a default
     * notice.
     */
    private void checkNoticeThenFetch() {
        int userId = Transporter.getUserId();
        if (userId == 0) {
            ToastUtils.show(R.string.login_information_loss_prompt);
        } else {
            photoNoticeService.fetchNoticePhotoInfo(userId, true).subscribe(
                    this,
                    new ApiObserver<NoticePhotoInfo>(this) {
                        @Override
                        public void onSuccess(NoticePhotoInfo info) {
                            if (info == null) {
                                info = new NoticePhotoInfo();
                            }
                            if (info.needShow()) {
                                startActivity(ActivityNoticeTakePhoto.getStartIntent(getActivityContext(), info));
                            } else {
                                requestFetch();
                            }

                        }
                    }
            );
        }
    }

    @Subscribe
    public void onJDOrderSetCallBack(JDOrderSetEvent event) {
        // Type 0 comes from a fetch finished with no failures; type 1 comes from the failure
        // screen's continue button. Other types are ignored.
        switch (event.getType()) {
            case 0:
                watchStatusMode = true;
                tvPackageListConfirm.setText(R.string.watch_status);
                break;
            case 1:
                checkNoticeThenFetch();
                break;
        }
    }
}

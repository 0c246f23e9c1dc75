/*
 * Shows a set of collected orders grouped by result and lets the user accept and fetch the whole
 * set. The intent factories pack the order set, an optional QR code and a "from" marker.
 * onCloseClicked reads them back, and loadOrderSet fills the shared packages list, the count text
 * and the confirm label while setting allSuccess. onConfirm then either opens the status screen
 * or, after a confirming action sheet, runs submitFetch. The fetch callback sends success to the
 * order-set screen and failure codes to agreement, notice, guide or error screens, and
 * FetchStateEvent posts can flip the button or retry the fetch.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.agreement.AgreementRequester;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.event.FetchStateEvent;
import com.velvafen.mobile.android.land.mytask.adapter.JdCollectOrderAdapter;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.order.operation.accept.AcceptLauncher;
import com.velvafen.mobile.android.order.operation.accept.AcceptRequest;
import com.velvafen.mobile.android.order.operation.accept.AcceptSource;
import com.velvafen.mobile.land.pojo.JdOrderSetItem;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.ActivityParcelScanner;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityJdCollectOrders extends BasePackageListActivity<JdOrderSetItem> {

    /**
     * Kept from loadOrderSet so onConfirm and the fetch callback can pass the same set on to
     * JDCollectOrdersOperation.
     */
    private JDOrderSet jdOrderSet;
    /**
     * True when the loaded set has no failed and no not-started orders, or after a state-0
     * FetchStateEvent; onConfirm branches on it.
     */
    private boolean allSuccess = false;
    @Inject IDadaApiV1 operationService = com.velvafen.mobile.android.DadaApplication.getInstance().getApiV1();
    @Inject DialogUtil dialogHelper;
    /**
     * QR code from the intent; null when opened through createIntent, and in that case it is still
     * put into the accept request as it is.
     */
    private String qrCode;

    /**
     * Marks the launch with from=1, which keeps the confirm button visible.
     */
    public static Intent createIntentWithQrCode(Activity activity, JDOrderSet jdOrderSet, String qrCode) {
        return new Intent(activity, ActivityJdCollectOrders.class)
                .putExtra("extra_jd_order_set", jdOrderSet)
                .putExtra("extra_qr_code", qrCode)
                .putExtra("from", 1);
    }

    /**
     * from=2 makes onCloseClicked hide the confirm button.
     */
    public static Intent createIntent(Activity activity, JDOrderSet jdOrderSet) {
        return new Intent(activity, ActivityJdCollectOrders.class)
                .putExtra("extra_jd_order_set", jdOrderSet)
                .putExtra("from", 2);
    }

    @Override
    protected void onCloseClicked2() {
        // Injection runs first, then eventBus.register, which is what lets onJDOrderSetCallBack
        // receive FetchStateEvent posts.
        this.getActivityComponent().inject(this);
        eventBus.register(this);
    }

    @Override
    protected BasePackageListAdapter<JdOrderSetItem, BaseViewHolder> onBackClicked() {
        // The adapter wraps the shared packages list, so loadOrderSet only changes that list and
        // calls notifyDataSetChanged.
        return new JdCollectOrderAdapter(this, packages);
    }

    @Override
    public void onCloseClicked() {
        // A missing extra reads as 0, which behaves like from=1 and leaves the confirm button
        // shown.
        int from = this.getIntentExtras().getInt("from", 0);
        if (from == 2) {
            tvPackageListConfirm.setVisibility(View.GONE);
        }

        qrCode = this.getIntentExtras().getString("extra_qr_code");

        // A null or absent set makes loadOrderSet return early, leaving the list empty and the
        // button label unchanged.
        loadOrderSet((JDOrderSet) this.getIntentExtras().getSerializable("extra_jd_order_set"));
    }


    private void loadOrderSet(JDOrderSet jdOrderSet) {
        if (jdOrderSet == null)
            return;

        this.jdOrderSet = jdOrderSet;
        // Rows are built in a fixed order: success (status 1), then failed (status 2), then not
        // started (status 0), each group keeping its list order.
        List<JdOrderSetItem> data = new ArrayList<JdOrderSetItem>();
        int successCount = 0;
        int failCount = 0;
        int notStartCount = 0;
        List<String> successOrders = this.jdOrderSet.getSuccess_orders();
        if (successOrders != null && 0 != successOrders.size()) {
            for (String modelOrder : successOrders) {
                data.add(new JdOrderSetItem(modelOrder, 1));
            }
            successCount = successOrders.size();
        }

        List<String> failOrders = this.jdOrderSet.getFail_orders();
        if (failOrders != null && 0 != failOrders.size()) {
            for (String modelOrder : failOrders) {
                data.add(new JdOrderSetItem(modelOrder, 2));
            }
            failCount = failOrders.size();
        }

        List<String> notStartOrders = this.jdOrderSet.getNot_started_orders();
        if (notStartOrders != null && 0 != notStartOrders.size()) {
            for (String modelOrder : notStartOrders) {
                data.add(new JdOrderSetItem(modelOrder, 0));
            }
            notStartCount = notStartOrders.size();
        }

        packages.clear();
        packages.addAll(data);
        adapter.notifyDataSetChanged();
        // Example: 3 success, 0 failed and 0 not started give allSuccess true and the status
        // label, while a single failure switches to the accept-and-fetch label; a set whose three
        // lists are all empty also counts as all success.
        if (failCount == 0&&notStartCount==0){
            allSuccess=true;
            tvPackageListConfirm.setText(R.string.watch_status);
        }else{
            allSuccess=false;
            tvPackageListConfirm.setText(R.string.accept_and_fetch_order);
        }
        // The count is the sum of all three groups, e.g. 3 + 1 + 2 = 6, passed as a string to the
        // format resource.
        tvPackageListPackageCount.setText(getString(R.string.order_count_s, (successCount + failCount+notStartCount) + ""));
    }

    @Override
    public String getTitleText() {
        return getString(R.string.order_detail);
    }

    @Override
    public void onFeedbackSent() {
        tvPackageListTitle.setText(R.string.title_jd_collect_order_list);
        ivPackageListCountIcon.setImageResource(R.drawable.order_count);
    }


    @Override
    public void onConfirm() {
        // When everything already succeeded, the order-set screen is opened with the flag true;
        // otherwise the user must confirm a fetch first.
        if (allSuccess){
            this.startActivity(JDCollectOrdersOperation.getOrderSetIntent(this, this.jdOrderSet, qrCode, true));
        }else {
            showFetchDialog();
        }
    }

    private void showFetchDialog() {
        MultiDialogView dialogView =
                new MultiDialogView("fetchJDMALLSetDialog", this.getString(R.string.make_fetch), this.getString(R.string.fetch_jdmall_set_dialog_msg),
                        getString(R.string.cancel), null, new String[]{getString(R.string.make_fetch)}, this, MultiDialogView.Style.ActionSheet,new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        // Only the single action button (index 0) fetches; cancel does nothing.
                        if (which == 0) {
                            submitFetch();
                        }
                    }
                });
        dialogView.setCancelable(true).show();
    }

    private void submitFetch() {
        // The request carries the current user id and the QR code; no order ids from the list are
        // added here.
        AcceptRequest request = new AcceptRequest.AcceptRequestBuilder(Transporter.getUserId())
                .setQrCode(qrCode)
                .build();
        // The source builds its callback on demand and passes itself in, so the callback can mark
        // the source as handled and the agreement request runs at most once for it.
        AcceptSource source = new AcceptSource() {
            @Override
            public RxCallback<String> createCallback() {
                return createFetchCallback(new WeakReference<Activity>(ActivityJdCollectOrders.this), this);
            }
        };
        // The 3 passed here matches the 3 given to AgreementRequester in the failure path.
        new AcceptLauncher(this, 3, request, source).start();
    }

    private RxCallback<String> createFetchCallback(final WeakReference<Activity> activityRef, final AcceptSource source) {
        // The activity reaches the callback's base through a WeakReference, but the inner methods
        // still use the activity directly to start screens and dialogs.
        return new RxCallback<String>((MvpView) activityRef.get()) {
            @Override
            public void onSuccess(String s) {
                onFetchSuccess(s);
            }

            // Opens the order-set screen with the flag false, unlike the all-success path, then
            // clears pending scanner requests.
            public void onFetchSuccess(String taskId) {
                Intent intent = JDCollectOrdersOperation.getOrderSetIntent(ActivityJdCollectOrders.this, jdOrderSet, qrCode, false);
                startActivity(intent);
                ActivityParcelScanner.clearUnCompleteRequest();
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.BaseException e) {
                // A refused answer is kept by onBizError; without one it was a network failure.
                final com.velvafen.basic.module.pojo.network.ResponseBody response = getResponse();
                if (response == null) {
                    super.onFailure(e);
                    return;
                }
                // Codes other than 8403 and 8404 are settled in this order: agreement for 337
                // while logged in and not yet handled, notice for 60270, and an error screen with
                // the server message for all others; a second 337 on the same source therefore
                // reaches the error screen.
                if (!"8403".equals(response.getErrorCode()) && !"8404".equals(response.getErrorCode())) {
                    boolean needAgreement = TextUtils.equals(response.getErrorCode(), "337") && Transporter.isLogin();
                    // The agreement is only requested once per source
                    if (!source.isHandled() && needAgreement) {
                        source.markHandled();
                        AgreementRequester.requestAgreement((MvpView) activityRef.get(), 3, new AgreementRequester.AgreementCallback() {
                            @Override
                            public void onSuccess(AgreementInfo info) {
                                AppNavigator.openUrl(info.getAgreementUrl());
                            }
                        });
                        return;
                    }
                    if ("60270".equals(response.getErrorCode())) {
                        showNoticeIfNeeded();
                        return;
                    }
                    Intent intent = JDCollectOrdersOperation.getWrongMessageIntent(ActivityJdCollectOrders.this, response.getErrorMsg(), 2);
                    startActivity(intent);
                    return;
                }

                // Both 8403 and 8404 carry a JSON content object with title, content, buttonText
                // and guideUrl; they differ only in showing a guide dialog versus a guide alert.
                JSONObject contentObj = JSONObject.parseObject(response.getContent().toString());
                final String title = contentObj.getString("title");
                final String content = contentObj.getString("content");
                final String buttonText = contentObj.getString("buttonText");
                final String guideUrl = contentObj.getString("guideUrl");
                if ("8403".equals(response.getErrorCode())) {
                    dialogHelper.showGuideDialog(getActivity(), title, content, buttonText, new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object tag, int which) {
                            // Confirming opens guideUrl in a web view and finishes this screen.
                            if (which == 0) {
                                startActivity(ActivityWebView.createIntent(ActivityJdCollectOrders.this,
                                        guideUrl));
                                finish();
                            }
                        }
                    });
                }

                if ("8404".equals(response.getErrorCode())) {
                    dialogHelper.showGuideAlert(getActivity(), title, content, buttonText, new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object tag, int which) {
                            if (which == 0) {
                                startActivity(ActivityWebView.createIntent(ActivityJdCollectOrders.this,
                                        guideUrl));
                                finish();
                            }
                        }
                    });
                }
            }
        };
    }

    private void showNoticeIfNeeded() {
        final int userId = Transporter.getUserId();
        // A user id of 0 is treated as lost login data: the user gets a toast and no request is
        // sent.
        if (userId == 0) {
            ToastUtils.show(R.string.login_information_loss_prompt);
            return;
        }
        operationService.getNoticePhotoInfo(userId, true).subscribe(this, new RxCallback<NoticePhotoInfo>(this) {
            @Override
            public void onSuccess(final NoticePhotoInfo noticePhotoInfo) {
                // A null body is replaced with a default NoticePhotoInfo, so needShow alone
                // decides whether the notice appears.
                NoticePhotoInfo info = noticePhotoInfo == null ? new NoticePhotoInfo() : noticePhotoInfo;
                if (info.needShow()) {
                    AppNavigator.showNotice(info);
                }
            }
        });
    }

    @Subscribe
    public void onJDOrderSetCallBack(FetchStateEvent event) {
        // State 0 switches the button to the status view without reloading the list; state 1
        // repeats the fetch with the same QR code; other states are ignored.
        switch (event.getState()) {
            case 0:
                allSuccess = true;
                tvPackageListConfirm.setText(R.string.watch_status);
                break;
            case 1:
                submitFetch();
        }
    }

    /**
     * Rows have no child actions on this screen.
     */
    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}

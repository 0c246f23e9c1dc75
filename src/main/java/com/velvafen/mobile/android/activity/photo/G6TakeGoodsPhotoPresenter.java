/*
 * Drives the goods-pickup photo screen for one order restored from the arguments, and confirms
 * pickup by uploading the captured photos. The header shows the prohibited-goods warning, and the
 * minimum photo count and its toast depend on whether the order is a JD DJ order. Confirming the
 * action sheet collects the photo paths from the shared photoAdapter and hands them to
 * ImageUploader. On success it completes the order's delivery process step, then passes the order
 * back to the view through dispatchOrder.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import web.urls.WebUrls;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.activity.ActivityWebView;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class G6TakeGoodsPhotoPresenter extends BaseTakePhotoPresenter {

    /**
     * Restored from the "order" argument; initTexts, createHeaderView, the photo limits and the
     * upload all read it, so restoreArguments must run before any of them.
     */
    private Order order;

    public G6TakeGoodsPhotoPresenter(LifecycleOwner lifecycleOwner, Bundle arguments) {
        super(lifecycleOwner, arguments);
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        order = (Order) arguments.getSerializable("order");
    }

    @Override
    protected void initTexts() {
        getView().showTitle("拍摄物品");
        getView().showOperationText("确认取货");
        // The fetch code is read straight from the order, so a missing "order" argument fails here
        // first.
        getView().showFetchCode(order.getFetch_code());
    }

    @Override
    protected View createHeaderView(final Context context) {
        View headerView = View.inflate(context, R.layout.header_fetch_by_photo, null);

        TextView common_do_not_fetch = (TextView) headerView.findViewById(R.id.take_photo_tip_tv_1);
        common_do_not_fetch.setMovementMethod(LinkMovementMethod.getInstance());
        // The warning HTML is parsed, turned back into a string and parsed again before display;
        // the LinkMovementMethod set above is what lets the embedded tel: links react to taps.
        common_do_not_fetch.setText(Html.fromHtml(Html.fromHtml("<![CDATA[" + "1、请验视配送物品是否为违禁物品及其他法律法规禁止配送的物品，如经验视为违禁及禁止配送物品请及时联系平台客服 <font color='#1C89EA'><a href=\"tel:400-000-0000\"><b>400-000-0000</b></a></font>，并拨打 <font color='#1C89EA'><a href=\"tel:110\"><b>110</b></a></font> 报警；" + "]]>").toString()));
        // The contraband-rules row opens the rules page in the in-app web view, using the context
        // given to this method.
        headerView.findViewById(R.id.ll_rules_of_contraband).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ActivityWebView.createIntent(context, WebUrls.getContrabandRulesUrl()));
            }
        });
        // For JD DJ orders the second tip is replaced with the one-photo-minimum wording and the
        // tip block is hidden, matching the minimum of 1 below.
        if (order.isJdDJOrder()) {
            ((TextView) headerView.findViewById(R.id.take_photo_tip_tv_2))
                    .setText(R.string.take_photo_for_goods_warning_msg_2_least_1);
            headerView.findViewById(R.id.take_photo_tip_ll).setVisibility(View.GONE);
        }
        return headerView;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 6;
    }

    @Override
    protected int getMinPhotoCount() {
        // JD DJ orders need 1 photo and all others need 3; either way at most 6 are allowed.
        return order.isJdDJOrder() ? 1 : 3;
    }

    @Override
    protected void onPhotoRequired() {
        // The toast text follows the same split as getMinPhotoCount, so both must change together.
        if (order.isJdDJOrder()) {
            ToastUtils.show("请上传实拍图");
        } else {
            ToastUtils.show("请上传至少3张实拍图");
        }
    }


    @Override
    public void showPhotoDialog(Activity activity) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "showPickupOrderDialog")
                .setTitle(activity.getString(R.string.confirm_goods_have_been_token))
                .setMessage((CharSequence) activity.getString(R.string.confirm_goods_have_been_token_message))
                .setCancelTitle(activity.getString(R.string.cancel))
                .setOtherTitles(new String[]{activity.getString(R.string.confirm)})
                .setOnItemClickListener2(new DialogItemClickListener(activity) {
                    @Override
                    public void onDialogItemClick(Object tag, int position) {
                        // Position 0 is the only entry given to setOtherTitles, the confirm
                        // button; cancel is set separately and leads to no upload.
                        if (position == 0) {
                            List<String> urlList = new ArrayList<>();
                            // Entries flagged isTakePhoto are skipped, so only the paths of actual
                            // photos reach the uploader.
                            for (ItemPicInfo itemPicInfo : photoAdapter.getData()) {
                                if (itemPicInfo != null && !itemPicInfo.isTakePhoto()) {
                                    urlList.add(itemPicInfo.getOrderPath());
                                }
                            }
                            // The two empty strings and true are passed as they are; the
                            // confirm-pickup request is built inside the creator from its own
                            // getUrlList(), not from urlList directly.
                            ImageUploader.upload((ImdadaActivity) getActivity(), new ImageFlowableCreater() {
                                @Override
                                public Flowable<ResponseBody> getFlowable() {
                                    return DadaApplication.getInstance().getApiV2().confirmFetchByPhotos(order.getId(), getUrlList());
                                }
                            }, urlList, "", "", true, new ImageUploader.UploadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The process step is completed with the code looked
                                            // up for this order's process info and id before the
                                            // view is told to dispatch the order.
                                            DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(),
                                                    order == null ? 0 : DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId()), order.getId());
                                            // The view may already be detached by the time the
                                            // upload callback arrives, so dispatchOrder is skipped
                                            // in that case.
                                            if (getView() != null) {
                                                getView().dispatchOrder(order);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            // Failure and error both show the same toast and leave
                                            // the screen open so the rider can try again.
                                            ToastUtils.show("上传失败");
                                        }

                                        @Override
                                        public void onError(String message) {
                                            ToastUtils.show("上传失败");
                                        }
                                    }
                            );
                        }
                    }
                }).build().setCancelable(true).show();
    }
}

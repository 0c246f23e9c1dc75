/*
 * Drives the goods-photo step of picking up an order, built on BaseTakePhotoPresenter. The Order
 * read from the bundle decides the titles, the fetch code shown, the header tips and the photo
 * limits: one to six photos when isJdDJOrder is true, three to six otherwise. Confirming the
 * dialog uploads the paths held by the adapter against that order. Only after a successful upload
 * is the delivery process step completed and the order handed back to the view.
 */
package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import web.urls.WebUrls;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class G6TakeGoodsPhotoPresenter extends BaseTakePhotoPresenter {

    /**
     * Read once in readArguments from the "order" bundle key; every other method dereferences it,
     * so the bundle must carry it.
     */
    private Order order;

    public G6TakeGoodsPhotoPresenter(LifecycleOwner owner, Bundle bundle) {
        super(owner, bundle);
    }

    @Override
    public void readArguments(Bundle bundle) {
        order = (Order) bundle.getSerializable("order");
    }

    @Override
    protected void setTitles() {
        getView().setTitleText("拍摄物品");
        getView().setButtonText("确认取货");
        // The fetch code comes from the order, so readArguments must have run before the titles
        // are set.
        getView().setFetchCode(order.getFetch_code());
    }

    @Override
    public View createHeaderView(final Context context) {
        View root = View.inflate(context, R.layout.header_fetch_by_photo, null);
        TextView tipText = (TextView) root.findViewById(R.id.take_photo_tip_tv_1);
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        // The tip is HTML wrapped in a CDATA section, with two tel: links rendered bold and blue;
        // the LinkMovementMethod set above is what makes those links tappable in the TextView.
        String html = "<![CDATA[1、请验视配送物品是否为违禁物品及其他法律法规禁止配送的物品，如经验视为违禁及禁止配送物品请及时联系平台客服 "
                + "<font color='#1C89EA'><a href=\"tel:400-555-0100\"><b>400-555-0100</b></a></font>，并拨打 "
                + "<font color='#1C89EA'><a href=\"tel:110\"><b>110</b></a></font> 报警；]]>";
        CharSequence charSequence = Html.fromHtml(html);
        // The markup is parsed twice: the text of the first result is fed back to Html.fromHtml,
        // and only that second result is shown.
        charSequence = Html.fromHtml(charSequence.toString());
        tipText.setText(charSequence);
        // Tapping the contraband-rules row opens the rules page from WebUrls in ActivityWebView,
        // started from the context passed to this method.
        root.findViewById(R.id.ll_rules_of_contraband).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ActivityWebView.createIntent(context, WebUrls.getContrabandRulesUrl()));
            }
        });

        // For isJdDJOrder orders the second tip switches to the at-least-one-photo wording and the
        // tip block is hidden, matching the lower minimum in getMinPhotoCount.
        if (order.isJdDJOrder()) {
            ((TextView) root.findViewById(R.id.take_photo_tip_tv_2))
                    .setText(R.string.take_photo_for_goods_warning_msg_2_least_1);
            root.findViewById(R.id.take_photo_tip_ll).setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    protected int getMinPhotoCount() {
        // Example: a regular order needs 3 photos before confirming, an isJdDJOrder order needs 1;
        // both stop at the maximum of 6.
        return order.isJdDJOrder() ? 1 : 3;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 6;
    }

    @Override
    protected void showPhotoRequiredToast() {
        // The toast wording follows the same split as getMinPhotoCount, asking for at least 3
        // photos only on regular orders.
        if (order.isJdDJOrder()) {
            ToastUtils.show("请上传实拍图");
        } else {
            ToastUtils.show("请上传至少3张实拍图");
        }
    }

    @Override
    public void showConfirmDialog(Activity activity) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "showPickupOrderDialog")
                .setTitle(activity.getString(R.string.confirm_goods_have_been_token))
                .setMessage(activity.getString(R.string.confirm_goods_have_been_token_message))
                .setCancelTitle(activity.getString(R.string.cancel))
                .setOtherTitles(activity.getString(R.string.confirm)).setOnItemClickListener2(new DialogItemClickListener(activity) {
            @Override
            public void onDialogItemClick(Object o, int which) {
                // Index 0 is the single entry given to setOtherTitles, the confirm button; any
                // other index does nothing.
                if (which == 0) {
                    List<String> pathList = new ArrayList<>();
                    // Null adapter entries and entries whose isTakePhoto is true are skipped;
                    // every other entry adds its order path to the upload list.
                    for (ItemPicInfo info : adapter.getData()) {
                        if (info == null || info.isTakePhoto()) {
                            continue;
                        }
                        pathList.add(info.getOrderPath());
                    }
                    // The creator's Flowable posts the URL list from getUrlList to
                    // uploadOrderImages under this order's id.
                    ImageUploader.upload((ImdadaActivity) getActivity(), new ImageFlowableCreater() {
                        @Override
                        public Flowable<ResponseBody> getFlowable() {
                            return DadaApplication.getInstance().getApiV2()
                                    .uploadOrderImages(order.getId(), getUrlList());
                        }
                    }, pathList, "", "", true, new ImageUploader.UploadCallback() {
                        @Override
                        public void onSuccess() {

                            // On success the delivery process step for this order is completed,
                            // using the process code looked up from its process info and id.
                            DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(),
                                    order == null ? 0 : DeliveryProcessManager.getInstance().getProcessCode(
                                            order.getOrder_process_info(), order.getId()),
                                    order.getId());

                            // The view may have been detached while the upload ran, so it only
                            // receives the order if it is still present.
                            if (G6TakeGoodsPhotoPresenter.this.getView() != null) {
                                G6TakeGoodsPhotoPresenter.this.getView().setOrder(order);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // onFailure shows a fixed upload-failed message, while onError appends
                            // the message it receives.
                            ToastUtils.show("上传失败");

                        }

                        @Override
                        public void onError(String message) {
                            ToastUtils.show("上传失败 - " + message);
                        }
                    });
                }
            }
        }).build().setCancelable(true).show();
    }
}

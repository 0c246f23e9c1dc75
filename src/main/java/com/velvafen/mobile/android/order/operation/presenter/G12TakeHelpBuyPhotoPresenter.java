/*
 * Drives the help-buy purchase photo screen on top of BaseTakePhotoPresenter. It takes the Order
 * from the arguments, sets photo limits of 3 and 1, and shows two example images from the header.
 * On confirmation it uploads the chosen files and then attaches them to the order through the API.
 * On success the view opens the order's detail page; failures only show a toast.
 */
package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮我买的货物查看Presenter
 */
public class G12TakeHelpBuyPhotoPresenter extends BaseTakePhotoPresenter {

    /**
     * Set from the "order" argument during the super constructor; the field has no initializer, so
     * that value is kept.
     */
    private Order order;


    public G12TakeHelpBuyPhotoPresenter(LifecycleOwner owner, Bundle arguments) {
        super(owner, arguments);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The argument must hold an Order; any other type makes this cast fail.
        order = (Order) bundle.get("order");
    }

    @Override
    protected void setTitles() {
        getView().setTitleText("拍照上传");
        getView().setButtonText("确认上传");
    }

    @Override
    public View createHeaderView(Context context) {
        View view = View.inflate(context, R.layout.header_arrive_at_purchase, null);

        // The two tip images open the example gallery at index 0 and index 1, matching the order
        // of the drawables in showExampleGallery.
        view.findViewById(R.id.iv_arrive_at_purchase_tip1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExampleGallery(0);
            }
        });
        view.findViewById(R.id.iv_arrive_at_purchase_tip2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExampleGallery(1);
            }
        });
        return view;
    }

    // 展开示例图片
    private void showExampleGallery(int position) {
        ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
        // Uses drawable resource ids, not file paths, unlike the gallery opened from the photo
        // list.
        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.icon_help_buy_example1);
        imgs.add(R.drawable.icon_help_buy_example2);
        getView().showGallery(info.setImageResourceList(imgs).setListPosition(position).setImageType(1));

    }

    /**
     * With a limit of 3, addPhoto drops the placeholder once a third photo is added, so the list
     * holds at most three photos.
     */
    @Override
    protected int getMaxPhotoCount() {
        return 3;
    }

    @Override
    protected int getMinPhotoCount() {
        return 1;
    }

    @Override
    protected void showPhotoRequiredToast() {
        ToastUtils.show("请上传实拍图");
    }

    @Override
    public void showConfirmDialog(Activity activity) {
        // An action sheet with a cancel button and a single other title, confirm, which is handled
        // as position 0 below.
        new MultiDialogView.Builder
                (activity, MultiDialogView.Style.ActionSheet, 0, "arriveAtPurchasePhotoDialog")
                .setTitle("确认照片上传")
                .setMessage("上传前请再次确认照片信息是否完整和清晰")
                .setCancelTitle(activity.getString(R.string.cancel))
                .setOtherTitles(new String[]{activity.getString(R.string.confirm)})
                .setOnItemClickListener2(new DialogItemClickListener(activity) {
                    @Override
                    public void onDialogItemClick(Object itemView, int position) {
                        switch (position) {
                            case 0:
                                final List<String> filePaths = new ArrayList<>();
                                // Skips the placeholder, so only real photo paths are uploaded.
                                for (ItemPicInfo info : G12TakeHelpBuyPhotoPresenter.this.adapter.getData()) {
                                    if (info != null && !info.isTakePhoto()) {
                                        filePaths.add(info.getOrderPath());
                                    }
                                }
                                // getActivity() is cast to ImdadaActivity, so the dialog must be
                                // shown from such an activity.
                                ImageUploader.upload((ImdadaActivity) getActivity(),
                                        new ImageFlowableCreater() {
                                            @Override
                                            public Flowable<ResponseBody> getFlowable() {
                                                // Builds the API call that attaches the photos to
                                                // the order, passing the order id and the list from
                                                // getUrlList().
                                                return DadaApplication.getInstance().getApiV2().uploadPurchasePhotos(G12TakeHelpBuyPhotoPresenter.this.order.getId(), getUrlList());
                                            }
                                        }, filePaths, "", "", true, new ImageUploader.UploadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // The view may be gone by the time the upload
                                                // finishes, so navigation is skipped when it is
                                                // null.
                                                if (G12TakeHelpBuyPhotoPresenter.this.getView() == null) {
                                                    return;
                                                }
                                                G12TakeHelpBuyPhotoPresenter.this.getView().openOrderDetail(G12TakeHelpBuyPhotoPresenter.this.order);
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                // onFailure shows a fixed message, while onError
                                                // adds the error text it receives.
                                                ToastUtils.show("上传失败");
                                            }

                                            @Override
                                            public void onError(String error) {
                                                ToastUtils.show("上传失败 - " + error);

                                            }
                                        });
                                break;
                        }
                    }
                })
                .build().setCancelable(true).show();
    }
}

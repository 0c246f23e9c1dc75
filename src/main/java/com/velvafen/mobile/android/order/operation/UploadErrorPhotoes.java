/*
 * Collects exactly three photos for an order's exception report and uploads them with the chosen
 * cancel reason. The grid starts as three placeholder slots, and tapping an empty slot opens the
 * camera and records that slot in pendingIndex. The camera result is compressed inside a Flowable
 * before the slot is filled with the file path. Deleting a filled slot turns it back into a
 * placeholder, and the upload button is enabled only while every slot has a path. Upload checks
 * this again, asks for confirmation through the reason dialog, sends the paths through
 * ImageUploader, and on success posts a CancelEvent and finishes.
 */
package com.velvafen.mobile.android.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UploadErrorPhotoes extends ImdadaActivity {

    @BindView(R.id.upload_btn)
    TextView uploadBtn;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @Inject
    DialogUtil confirmHelper;
    @Inject
    IDadaApiV1 uploadRepository;
    /**
     * Created in onCloseClicked2 only after the extras pass validation, and null otherwise.
     */
    GoodsPhotoAdapter photoAdapter;
    private long orderId;
    private CancelReasonInfo cancelReason;
    private PhotoTaker photoTaker;
    /**
     * Slot index for the photo in progress, set when the camera opens and read when its compressed
     * result arrives.
     */
    private int pendingIndex;

    public static Intent createIntent(Activity activity, long orderId, CancelReasonInfo cancelReason) {
        Intent intent = new Intent(activity, UploadErrorPhotoes.class);
        intent.putExtra("extra_order", orderId);
        intent.putExtra("extra_reason", cancelReason);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent2().inject(this);
        setTitle("上报异常");
        if (photoTaker == null) {
            // Created with type 1, and the path of the latest capture is read back through
            // getFilePath after compression.
            photoTaker = new PhotoTaker(1);
        }
        onCloseClicked2();
    }

    private void onCloseClicked2() {
        orderId = getIntentExtras().getLong("extra_order", 0);
        cancelReason = (CancelReasonInfo) getIntentExtras().getSerializable("extra_reason");
        // A missing id (read as 0), a negative id or a missing reason shows a toast and returns
        // before the grid is built, so no adapter is set.
        if (orderId <= 0 || cancelReason == null) {
            ToastUtils.showLong("订单为空");
            return;
        }

        List<PhotoSlot> goodsList = new ArrayList<>();
        // Exactly three placeholder slots, matching the three grid columns and the three-photo
        // check in uploadPhotos.
        for (int i = 0; i < 3; i++) {
            PhotoSlot goods = new PhotoSlot();
            goods.setPlaceholder(true);
            goodsList.add(goods);
        }

        rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new GoodsPhotoAdapter(goodsList);
        // One listener serves both child views, and the id of the clicked view chooses between
        // opening a slot and deleting its photo.
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.goods_fl) {
                    onHandleItemEvent(position, photoAdapter.getData().get(position));
                } else if (viewId == R.id.iv_delete) {
                    onHandleDeletePhotoEvent(position, photoAdapter.getData().get(position));
                }
            }
        });

        rvGoods.setAdapter(photoAdapter);
    }

    public void onHandleDeletePhotoEvent(int position, PhotoSlot photoSlot) {
        // Returns when the adapter is null or the position is out of range, before the slot is
        // touched.
        if (photoAdapter == null || position >= photoAdapter.getItemCount()) {
            return;
        }

        // A placeholder has nothing to delete, so only filled slots are reset.
        if (!photoSlot.isPlaceholder()) {
            photoSlot.setPhotoPath(null);
            photoSlot.setUploaded(false);
            photoSlot.setPlaceholder(true);
            photoAdapter.notifyDataSetChanged();
            // The cleared slot now has no path, so this check always ends false and disables
            // upload.
            boolean uploadable = true;
            for (PhotoSlot goods : photoAdapter.getData()) {
                if (TextUtils.isEmpty(goods.getPhotoPath())) {
                    uploadable = false;
                    break;
                }
            }
            uploadBtn.setEnabled(uploadable);
        }
    }

    public void onHandleItemEvent(int position, PhotoSlot photoSlot) {
        // A position past the end of the data is rejected with an error toast.
        if (position >= photoAdapter.getItemCount()) {
            ToastUtils.showLong("程序出错了");
            return;
        }

        // An empty slot opens the camera, and a filled slot shows all filled photos in the
        // gallery.
        if (photoSlot.isPlaceholder()) {
            // Refuses a new photo when the adapter holds more than three items.
            if (photoAdapter.getItemCount() > 3) {
                ToastUtils.showShort("最多支持3张照片！");
                return;
            }
            photoTaker.takePhoto(getActivity());
            // Recorded after the camera is launched, because the result comes back later in
            // onActivityResult, which fills this slot.
            this.pendingIndex = position;
        } else {
            // Gallery shows only filled slots, so it opens at the tapped photo's index among them
            // rather than at its slot.
            ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
            List<String> uploadPhotoPaths = new ArrayList<>();
            int listPosition = 0;
            for (int i = 0; i < photoAdapter.getData().size(); i++) {
                PhotoSlot goods = photoAdapter.getData().get(i);
                if (!goods.isPlaceholder() && !TextUtils.isEmpty(goods.getPhotoPath())) {
                    // Example: slots [A, empty, C] with slot 2 tapped give the list [A, C] and
                    // listPosition 1.
                    if (i == position) {
                        listPosition = uploadPhotoPaths.size();
                    }
                    uploadPhotoPaths.add(goods.getPhotoPath());
                }
            }

            galleryInfo.setImageList(uploadPhotoPaths)
                    .setListPosition(listPosition);
            startActivity(ActivityImageGallery.createIntent(getActivity(), galleryInfo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the PhotoTaker's camera request is handled, so canceled
        // captures and other requests are ignored.
        if (resultCode == RESULT_OK && requestCode == photoTaker.getCameraRequestCode()) {
            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                @Override
                public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception {
                    // Compression runs when the Flowable is subscribed. An exception thrown here
                    // ends the stream with an error, which the subscriber shows as a toast.
                    photoTaker.compressPhoto(getActivity(), data);
                    // A single success body signals that compression finished, and its content is
                    // not used to fill the slot.
                    emitter.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER)
                    .compose(ResponseTransformer.create(this, true))
                    .as(autoDisposable())
                    .subscribe(new ResponseSubscriber(this) {
                        @Override
                        public void onSuccess(Object data) {
                            handleSuccess((ResponseBody) data);
                        }

                        public void handleSuccess(ResponseBody body) {
                            // Fills the slot recorded in pendingIndex with the file path that the
                            // PhotoTaker reports after compression, then redraws the grid.
                            PhotoSlot photoSlot = photoAdapter.getData().get(pendingIndex);
                            photoSlot.setPlaceholder(false);
                            photoSlot.setUploaded(true);
                            photoSlot.setPhotoPath(photoTaker.getFilePath());
                            photoAdapter.notifyDataSetChanged();

                            // Upload becomes available once every slot has a path, for example
                            // right after the third capture.
                            boolean uploadable = true;
                            for (PhotoSlot goods : photoAdapter.getData()) {
                                if (TextUtils.isEmpty(goods.getPhotoPath())) {
                                    uploadable = false;
                                    break;
                                }
                            }

                            uploadBtn.setEnabled(uploadable);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showShort(throwable.getMessage());
                        }
                    });
        }
    }

    @OnClick(R.id.upload_btn)
    void uploadPhotos() {
        // Repeats the all-slots-filled check before anything is sent, and any empty path stops the
        // upload with a toast.
        boolean uploadable = true;
        for (PhotoSlot goods : photoAdapter.getData()) {
            if (TextUtils.isEmpty(goods.getPhotoPath())) {
                uploadable = false;
                break;
            }
        }

        if (!uploadable) {
            ToastUtils.showLong("请务必拍摄3张照片！");
            return;
        }

        // The upload runs only from the reason dialog's click listener, so nothing is sent until
        // the user confirms there.
        confirmHelper.showReasonDialog(UploadErrorPhotoes.this, cancelReason, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imageUrls = new ArrayList<>();
                List<String> paths = new ArrayList<>();
                // Paths are collected in slot order, and all three are non-empty after the check
                // above.
                for (PhotoSlot goods : photoAdapter.getData()) {
                    paths.add(goods.getPhotoPath());
                }

                ImageUploader
                        .upload((ImdadaActivity) getActivity(), new ImageFlowableCreater() {
                                    @Override
                                    public Flowable<ResponseBody> getFlowable() {
                                        return uploadRepository.reportErrorPhotos(orderId, cancelReason.getId(),
                                                Transporter.getUserId(), getUrlList());
                                    }
                                }, paths, "提交成功", "提交失败", true,
                                new ImageUploader.UploadCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // On success, a CancelEvent carrying the order id, the
                                        // reason id and status 1 is posted on the event bus before
                                        // the screen closes.
                                        CancelEvent event = new CancelEvent();
                                        event.setOrderId(orderId);
                                        event.setReasonId(cancelReason.getId());
                                        event.setStatus(1);
                                        eventBus.post(event);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        // A failure message from the uploader is shown when
                                        // present, otherwise a fixed fallback text.
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtils.showShort(msg);
                                        } else {
                                            ToastUtils.showShort("上传失败");
                                        }
                                    }

                                    @Override
                                    public void onError(String optPosition) {
                                        // optPosition is appended to the fallback text so the
                                        // toast carries it.
                                        ToastUtils.showShort("上传失败 - " + optPosition);
                                    }
                                }
                        );
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_photoes;
    }

    /**
     * One grid cell: placeholder marks an empty slot, and photoPath is the local file shown and
     * uploaded for a filled one.
     */
    private class PhotoSlot {
        String photoPath;
        boolean placeholder = false;
        boolean uploaded = false;

        public String getPhotoPath() {
            return photoPath;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public boolean isPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(boolean placeholder) {
            this.placeholder = placeholder;
        }

        public void setUploaded(boolean uploaded) {
            this.uploaded = uploaded;
        }
    }

    static class GoodsPhotoAdapter
            extends EasyQuickAdapter<PhotoSlot> {
        GoodsPhotoAdapter(@Nullable List<PhotoSlot> data) {
            super(R.layout.item_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper,
                               PhotoSlot item) {
            // Every cell gets the rounded background. setGone's flag means visible, so
            // placeholders show only the add layout, and filled cells show the image and the
            // delete button.
            helper.setBackgroundRes(R.id.goods_fl, R.drawable.bg_white_round_blue);
            if (item.placeholder) {
                helper.setGone(R.id.iv_goods, false)
                        .setGone(R.id.ly_add_goods, true)
                        .setGone(R.id.iv_delete, false);
            } else {
                helper.setGone(R.id.iv_goods, true)
                        .setGone(R.id.ly_add_goods, false)
                        .setGone(R.id.iv_delete, true);
                // Glide loads the image from the slot's local file path.
                Glide.with(helper.getView(R.id.goods_fl).getContext())
                        .load(new File(item.getPhotoPath()))
                        .into((ImageView) helper.getView(R.id.iv_goods));
            }
            // Registering both ids routes taps on these views to onItemChildClick in
            // onCloseClicked2.
            helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.goods_fl);
        }
    }
}

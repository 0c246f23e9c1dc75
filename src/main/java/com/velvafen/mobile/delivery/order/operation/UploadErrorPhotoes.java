/*
 * Collects three camera photos for an order's cancellation reason and uploads them. The order id
 * and reason arrive as intent extras built by newIntent, and initData builds a three-slot grid
 * whose child taps go to the delete or item handlers. Tapping an empty slot asks for camera
 * permission. CameraPermissionCallback then chains to CameraResultCallback, which records the
 * tapped slot in selectedPosition before updatePhotoPath fills it. The upload button is enabled
 * only when every slot has a path, and uploadPhotos confirms through a dialog, uploads the paths
 * in slot order, then posts a CancelEvent and finishes.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;
import com.pelbeza.commons.view.DDToast;

import app.common.toggle.PermissionSyncDialog;
import app.delivery.api.TaskOperationApi;
import order.accept.alert.ArriveCallback;
import app.common.permission.ImageUploadUtils;
import app.common.permission.OrderDialogHandler;
import app.common.permission.PermissionUtil;
import app.camera.launch.CameraCallbackDefaults;
import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;
import app.util3.AppContextHolder;
import app.image.target.ImageRequestBuilder;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadErrorPhotoes extends ImdadaActivity {

    /**
     * Used inside the upload's flowable factory, where it builds the submit call from the order
     * id, reason id, user id and getUrlList().
     */
    public TaskOperationApi apiService;
    @BindView(R.id.rv_goods)
    public RecyclerView rvGoods;
    @BindView(R.id.upload_tv)
    public TextView uploadBtn;

    /**
     * Stays null when initData rejects its extras, which is why onHandleDeletePhotoEvent checks it
     * before use.
     */
    public PhotoAdapter photoAdapter;

    /**
     * Read from the "extra_order" extra; zero or negative values are treated as missing.
     */
    public long orderId;
    public CancelReasonInfo cancelReason;
    public OrderDialogHandler confirmHelper;

    /**
     * The extra keys must match the ones initData reads; the reason is read back there with
     * getSerializable.
     */
    public static Intent newIntent(Activity activity, long orderId, CancelReasonInfo cancelReason) {
        Intent intent = new Intent(activity, UploadErrorPhotoes.class);
        intent.putExtra("extra_order", orderId);
        intent.putExtra("extra_reason", cancelReason);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_photoes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().openUploadErrorPhotoes(this);
        setTitle("上报异常");
        initData();
    }

    /**
     * On a missing order or reason it only shows a toast and returns, leaving the grid without an
     * adapter. Otherwise it seeds three empty slots (add true, no path) in a three-column grid, so
     * one row holds exactly the required photos.
     */
    public final void initData() {
        orderId = getIntentExtras().getLong("extra_order", 0);
        cancelReason = (CancelReasonInfo) getIntentExtras().getSerializable("extra_reason");
        if (orderId <= 0 || cancelReason == null) {
            DDToast.showToast("订单为空");
            return;
        }

        List<PhotoItem2> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PhotoItem2 item = new PhotoItem2();
            item.setAdd(true);
            data.add(item);
        }

        rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter(data);
        // Child ids registered in PhotoAdapter.convert arrive here: the delete icon clears a slot,
        // and the frame body either captures a photo or previews it.
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.iv_delete) {
                    onHandleDeletePhotoEvent(position, photoAdapter.getData().get(position));
                } else if (i == R.id.goods_fl) {
                    onHandleItemEvent(position, photoAdapter.getData().get(position));
                }
            }
        });
        rvGoods.setAdapter(photoAdapter);
    }

    /**
     * Taps on slots that are already empty are ignored. Resetting path to null is what makes the
     * scan below disable upload, because emptiness is judged by path, not by the add flag.
     */
    public void onHandleDeletePhotoEvent(int position, PhotoItem2 item) {
        if (photoAdapter != null && position < photoAdapter.getItemCount() && !item.isAdd()) {
            item.setPath(null);
            item.setFilled(false);
            item.setAdd(true);
            photoAdapter.notifyDataSetChanged();

            // 检查所有拍照item
            boolean allPhotoed = true;
            for (PhotoItem2 photoItem2 : photoAdapter.getData()) {
                if (TextUtils.isEmpty(photoItem2.getPath())) {
                    allPhotoed = false;
                    break;
                }
            }
            uploadBtn.setEnabled(allPhotoed);
        }
    }

    /**
     * Slot that updatePhotoPath fills. CameraResultCallback sets it from the position captured at
     * permission time right before applying the path, so it only holds a meaningful value at that
     * moment.
     */
    public int selectedPosition;

    /**
     * Empty slots start the camera flow through a permission request; filled slots open the
     * gallery over all filled photos.
     */
    public void onHandleItemEvent(int position, PhotoItem2 item) {
        if (position >= photoAdapter.getItemCount()) {
            DDToast.showToast("程序出错了");
            return;
        }

        if (item.isAdd()) {
            if (photoAdapter.getItemCount() > 3) {
                DDToast.showToast("最多支持3张照片！");
            } else {
                // The position is stored in the callback now, because the photo comes back
                // asynchronously and the slot is chosen only when the result arrives.
                PermissionUtil.requestPermission(getActivity3(), "android.permission.CAMERA",
                        AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                        AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                        "key_refuse_camera_permission",
                        new CameraPermissionCallback(this, position),
                        Boolean.TRUE);
            }
        } else {
            ActivityImageGallery.GalleryInfo goodsInfo = new ActivityImageGallery.GalleryInfo();
            List<String> list = new ArrayList<>();
            // The gallery gets only the filled paths, so it is opened at the tapped photo's index
            // among them rather than at its adapter position.
            int listPosition = 0;
            for (int i = 0; i < photoAdapter.getData().size(); i++) {
                PhotoItem2 p = photoAdapter.getData().get(i);
                if (!p.isAdd() && !TextUtils.isEmpty(p.getPath())) {
                    // For example, with slots 0 and 2 filled and slot 2 tapped, the list becomes
                    // [path0, path2] and listPosition is 1.
                    if (i == position) {
                        listPosition = list.size();
                    }
                    list.add(p.getPath());
                }
            }
            goodsInfo.setImageList(list).setListPosition(listPosition);
            startActivity(ActivityImageGallery.newIntent(getActivity3(), goodsInfo));
        }
    }

    /**
     * Needs selectedPosition set first. It marks that slot filled, redraws, and enables upload
     * only once all three slots have a path.
     */
    public final void updatePhotoPath(String path) {
        PhotoItem2 item = photoAdapter.getData().get(selectedPosition);
        item.setAdd(false);
        item.setFilled(true);
        item.setPath(path);
        photoAdapter.notifyDataSetChanged();

        // 检查所有拍照item
        boolean allPhotoed = true;
        for (PhotoItem2 photoItem2 : photoAdapter.getData()) {
            if (TextUtils.isEmpty(photoItem2.getPath())) {
                allPhotoed = false;
                break;
            }
        }
        uploadBtn.setEnabled(allPhotoed);
    }

    /**
     * The path check is repeated here because the button's enabled state is set only after a
     * delete or a capture, not when the screen opens.
     */
    @OnClick(R.id.upload_tv)
    public void uploadPhotos() {
        // 检查所有拍照item
        boolean allPhotoed = true;
        for (PhotoItem2 photoItem2 : photoAdapter.getData()) {
            if (TextUtils.isEmpty(photoItem2.getPath())) {
                allPhotoed = false;
                break;
            }
        }

        if (!allPhotoed) {
            DDToast.showToast("请务必拍摄3张照片！");
            return;
        }

        // Upload starts only when the confirmation dialog reports onArrived.
        confirmHelper.showCancelCertainDialog(this, cancelReason, new ArriveCallback() {
            @Override
            public void onArrived() {
                new ArrayList<>();
                // Paths are collected in slot order; every slot has one here because of the check
                // above.
                List<String> pathList = new ArrayList<>();
                for (PhotoItem2 p : photoAdapter.getData()) {
                    pathList.add(p.getPath());
                }

                // getFlowable builds the submit call from the order id, the reason id, the user id
                // and getUrlList(); the success and failure texts are passed through to the upload
                // helper.
                ImageUploadUtils.uploadImagesSimple((ImdadaActivity) UploadErrorPhotoes.getActivity(UploadErrorPhotoes.this), new ImageFlowableCreater() {
                    @Override
                    public Flowable<ResponseBody> getFlowable() {
                        return apiService.fetchOrdersByIds(orderId,
                                cancelReason.getId(), Transporter.getUserId(),
                                getUrlList());
                    }
                }, pathList, 18, "提交成功", "提交失败", true, new ImageUploadUtils.UploadCallback() {
                    @Override
                    public void onSuccess(List<String> response) {
                        CancelEvent clickEvent = new CancelEvent();
                        clickEvent.setOrderId(orderId);
                        clickEvent.setReasonId(cancelReason.getId());
                        clickEvent.setStatus(1);
                        eventBus.post(clickEvent);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        DDToast.showToast("上传失败 - " + msg);
                    }

                    @Override
                    public void onFail(String msg) {
                        // An empty failure message falls back to a generic text.
                        if (!TextUtils.isEmpty(msg)) {
                            DDToast.showToast(msg);
                        } else {
                            DDToast.showToast("上传失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * One grid slot: add true means the slot shows the add prompt, and path holds the captured
     * file. Delete and capture keep add and path in opposite states, and filled is set alongside
     * them.
     */
    public class PhotoItem2 {
        public String path = null;
        public boolean add = false;
        public boolean filled = false;

        public PhotoItem2() {
        }

        public String getPath() {
            return this.path;
        }

        public boolean isAdd() {
            return this.add;
        }

        public void setFilled(boolean filled) {
            this.filled = filled;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }
    }

    public static class PhotoAdapter extends EasyQuickAdapter<PhotoItem2> {

        public PhotoAdapter(List<PhotoItem2> data) {
            super(R.layout.item_goods, data);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, PhotoItem2 item) {
            baseViewHolder.setBackgroundRes(R.id.goods_fl, R.drawable.bg_white_round_blue);
            if (item.add) {
                baseViewHolder.setGone(R.id.iv_goods, false)
                        .setGone(R.id.ly_add_goods, true)
                        .setGone(R.id.iv_delete, false);
            } else {
                baseViewHolder.setGone(R.id.iv_goods, true)
                        .setGone(R.id.ly_add_goods, false)
                        .setGone(R.id.iv_delete, true);
                ImageView imageView = baseViewHolder.getView(R.id.iv_goods);
                // 加载图片
                new ImageRequestBuilder().context(baseViewHolder.getView(R.id.goods_fl).getContext())
                        .file(new File(item.getPath()))
                        .into(imageView);
            }
            baseViewHolder.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.goods_fl);
        }
    }

    /**
     * Static bridges that let the nested static callbacks reach the activity's members;
     * applyPhotoPath depends on setSelectedPosition having run first.
     */
    public static Activity getActivity(UploadErrorPhotoes activity) {
        return activity.getActivity3();
    }

    public static long getOrderId(UploadErrorPhotoes activity) {
        return activity.orderId;
    }

    public static CancelReasonInfo getCancelReason(UploadErrorPhotoes activity) {
        return activity.cancelReason;
    }

    public static EventBus getEventBus(UploadErrorPhotoes activity) {
        return activity.eventBus;
    }

    public static int setSelectedPosition(UploadErrorPhotoes activity, int position) {
        activity.selectedPosition = position;
        return position;
    }

    public static void applyPhotoPath(UploadErrorPhotoes activity, String path) {
        activity.updatePhotoPath(path);
    }

    /**
     * Holds the activity and the tapped position so the camera result fills the right slot; on
     * grant it binds the camera with a result callback that points back to this object.
     */
    public static class CameraPermissionCallback implements PermissionUtil.Companion.PermissionListener {

        public final UploadErrorPhotoes photoes;
        public final int position;

        public CameraPermissionCallback(UploadErrorPhotoes photoes, int position) {
            this.photoes = photoes;
            this.position = position;
        }

        @Override
        public void onGranted() {
            CameraLauncher.getCameraNavigator()
                    .bindCamera(photoes, new CameraResultCallback(this));
        }

        @Override
        public void onDenied(PermissionSyncDialog dialog) {
        }
    }

    /**
     * onStart defers to the camera library's default action. onResult writes the stored position
     * into selectedPosition and then applies the path, in that order, because updatePhotoPath
     * reads selectedPosition.
     */
    public static class CameraResultCallback implements ResultListener {

        public final CameraPermissionCallback permissionCallback;

        public CameraResultCallback(CameraPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        @Override
        public void onStart() {
            CameraCallbackDefaults.defaultAction(this);
        }

        @Override
        public void onResult(String filePath) {
            UploadErrorPhotoes.setSelectedPosition(permissionCallback.photoes, permissionCallback.position);
            UploadErrorPhotoes.applyPhotoPath(permissionCallback.photoes, filePath);
        }
    }
}

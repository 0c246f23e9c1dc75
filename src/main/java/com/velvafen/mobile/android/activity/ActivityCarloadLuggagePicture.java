/*
 * Collects one to three photos in a grid and uploads them for a delivery order. The adapter's list
 * ends with a take-photo placeholder while fewer than three photos are held; the placeholder is
 * dropped at three photos, and deleting a photo brings it back. Camera results are compressed off
 * the main thread and inserted before the placeholder. After the user confirms, a background task
 * signs and uploads each photo to Upyun or Qiniu and posts the URLs with the delivery id and order
 * numbers, while it drives a progress dialog. On finish the task advances the order process and
 * posts events, and a success event closes this activity.
 */
package com.velvafen.mobile.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.view.progressBar.TvSmoothProgressBar;
import com.velvafen.mobile.library.http.ApiClient;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.pojo.SignatureInfoV2;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.progress.TranProgress;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class ActivityCarloadLuggagePicture extends BaseToolbarActivity {
    @BindView(R.id.rv_carload_picture)
    RecyclerView rvCarloadPicture;
    @BindView(R.id.tv_carload_picture_upload)
    TextView tvCarloadPictureUpload;

    AddGoodsPicAdapter adapter;
    com.velvafen.mobile.library.pojo.PhotoTaker photoTaker;

    /**
     * Request code given to PhotoTaker; onActivityResult matches results against it through
     * photoTaker.getCameraRequestCode().
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    /**
     * These limits count photos, but the checks compare them with the adapter size, which includes
     * the placeholder while it is shown: upload needs a size above MIN_COUNT, and a size above
     * MAX_COUNT drops the placeholder.
     */
    public static final int MIN_COUNT = 1;
    public static final int MAX_COUNT = 3;

    IDadaApiV1 iDadaApiV1;

    private long deliveryId;
    private List<String> jdOrderNos;
    Order order;

    /**
     * Both extras are needed: onCreate calls getId on the "order" extra without a null check, and
     * the order-number list is passed unchanged to the upload request.
     */
    public static Intent getLaunchIntent(Activity activity, Order order, ArrayList<String> jdOrderNos) {
        Intent intent = new Intent(activity, ActivityCarloadLuggagePicture.class);
        intent.putExtra("order", order);
        intent.putStringArrayListExtra("jd_order_nos", jdOrderNos);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_carload_luggage_picture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the upload task reads iDadaApiV1.
        getActivityComponent().inject(this);
        // Registered so that onHandleOrderEvent can close this screen when a successful
        // OrderOperationEvent arrives, including the one the upload task posts itself.
        eventBus.register(this);
        setTitle("拍照上传");

        order = (Order) getIntentExtras().get("order");
        deliveryId = order.getId();
        jdOrderNos = getIntentExtras().getStringArrayList("jd_order_nos");

        if (photoTaker == null) {
            photoTaker = new PhotoTaker(CAMERA_REQUEST_CODE);
        }
        // The list starts with only the placeholder; photos are always inserted in front of it.
        List<ItemPicInfo> goodsList = new ArrayList<>();

        ItemPicInfo firItem = new ItemPicInfo();
        firItem.setTakePhoto(true);
        goodsList.add(firItem);

        adapter = new AddGoodsPicAdapter(goodsList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.goods_fl:
                        handleAddClick(position);
                        break;
                    case R.id.iv_delete:
                        handleDeleteClick(position);
                        break;
                }
            }
        });

        View headerView = View.inflate(this, R.layout.header_carload_picture, null);
        adapter.addHeaderView(headerView);

        rvCarloadPicture.setLayoutManager(new GridLayoutManager(this, 3));
        rvCarloadPicture.setHasFixedSize(true);
        rvCarloadPicture.setAdapter(adapter);

    }

    /**
     * Ignores out-of-range positions and the placeholder itself. If no placeholder is left after a
     * photo is removed and two photos remain, a new placeholder is appended. Example: [a, b, c]
     * minus b gives [a, c], no placeholder is found, the size is 2, and the list becomes [a, c,
     * +].
     */
    final void handleDeleteClick(final int holderPosition) {
        if (adapter == null ||
                holderPosition > (adapter.getData().size() - 1) ||
                adapter.getData().get(holderPosition).isTakePhoto()) {
            return;
        }
        adapter.remove(holderPosition);
        // Runs before any placeholder is re-added, so removing the last photo from [a, +] leaves
        // [+] with size 1 and disables upload.
        updateUploadBtn();
        // 最少一张上传+
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isTakePhoto()) {
                return;
            }
        }
        if (adapter.getData().size() == 2) {
            ItemPicInfo firItem = new ItemPicInfo();
            firItem.setTakePhoto(true);
            adapter.addData(firItem);
        }
    }

    /**
     * Any position at or past the list size only shows a warning toast.
     */
    final void handleAddClick(final int holderPosition) {
        if (holderPosition >= adapter.getData().size()) {
            Toasts.shortToastWarn("程序出错了");
            return;
        }
        // For the placeholder the camera opens unless the size exceeds MAX_COUNT. Because the
        // placeholder is dropped at three photos, the largest list that holds it is two photos
        // plus the placeholder, size 3, which passes.
        if (adapter.getData().get(holderPosition).isTakePhoto()) {
            // 照相
            if (adapter.getData().size() > MAX_COUNT) {
                Toasts.shortToast("最多支持" + (MAX_COUNT) + "张照片！");
            } else {
                photoTaker.takePhoto(getActivity());
            }
        } else {
            ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();

            // 去掉+号的路径
            List<String> paths = new ArrayList<>();
            // Because the placeholder sits last, a photo's adapter position equals its index in
            // paths when every photo has a path, so the gallery opens on the clicked photo.
            for (int i = 0; i < adapter.getData().size(); i++) {
                ItemPicInfo path = adapter.getData().get(i);
                if (!path.isTakePhoto() && !TextUtils.isEmpty(path.getOrderPath()))
                    paths.add(path.getOrderPath());
            }

            // 处理大图浏览
            galleryInfo.setImageList(paths).setListPosition(holderPosition);
            startActivity(ActivityImageGallery.createIntent(getActivity(), galleryInfo));
        }
    }

    /**
     * Enabled when at least one photo sits beside the placeholder, or when three photos fill the
     * list without it.
     */
    final void updateUploadBtn() {
        if (adapter != null && adapter.getData().size() > 1) {
            tvCarloadPictureUpload.setEnabled(true);
        } else {
            tvCarloadPictureUpload.setEnabled(false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Cancelled captures and other request codes are ignored.
            if (requestCode == photoTaker.getCameraRequestCode()) {
                // 照相 二次处理

                new BaseAsyncTask<Void, Void, Boolean>(ActivityCarloadLuggagePicture.this, true) {
                    @Override
                    protected Boolean workInBackground(Void... params) {
                        // Compression stays off the main thread; the returned value is not used
                        // afterwards.
                        photoTaker.compressPhoto(ActivityCarloadLuggagePicture.this, intent);
                        return null;
                    }

                    @Override
                    protected void onPostWork(Boolean isCheck) {
                        super.onPostWork(isCheck);
                        ItemPicInfo pathItem = new ItemPicInfo();
                        pathItem.setOrderPath(photoTaker.getFilePath());
                        // Inserts before the last entry, the placeholder. Example: [a, +] becomes
                        // [a, b, +]. From [a, b, +] the list becomes [a, b, c, +] with size 4, and
                        // the check below removes index 3, the placeholder.
                        adapter.addData(adapter.getData().size() - 1, pathItem);
                        updateUploadBtn();

                        if (adapter.getData().size() > (MAX_COUNT)) {
                            // 超过最多多张 移出加号
                            adapter.remove(MAX_COUNT);
                        }
                    }

                    // If compression fails, the exception message is shown as a toast and no photo
                    // is added.
                    @Override
                    protected void onPostException(Exception ex) {
                        ex.printStackTrace();
                        Toasts.shortToast(ex.getMessage());
                    }
                }.exec();
            }
        }
    }

    @OnClick(R.id.tv_carload_picture_upload)
    public void upload() {
        // A size of 1 means only the placeholder is left, so there is no photo to send.
        if (adapter.getData().size() <= MIN_COUNT) {
            Toasts.shortToast("请至少上传" + MIN_COUNT + "张照片！");
            return;
        }
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "carloadLuggagePicture")
                .setTitle("确认上传照片？")
                .setMessage("请确认照片拍摄内容为现场货物照片")
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.confirm)})
                .setOnItemClickListener2(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        // Position 0 is the single confirm entry from setOtherTitles.
                        if (position == 0) {
                            // The current process step is read before the task starts, and the
                            // finish listener advances this same step.
                            int orderNowNum = OrderProcessManager.getInstance().getOrderNowProcessNum(getActivity(), order);
                            new UploadImageAsyncTask(getActivity(), orderNowNum).exec();
                        }
                    }
                }).build().setCancelable(true).show();
    }

    class UploadImageAsyncTask extends HttpAsyTask<Void, Float> {
        TranProgress pb;
        int orderNowNum;
        /**
         * Runs when the progress bar reports that it has finished. The dialog is dismissed first,
         * and only then is the process advanced, are the success and capture-finish events posted
         * and is the order detail opened.
         */
        private TvSmoothProgressBar.OnProgressFinishListener finishListener = new TvSmoothProgressBar.OnProgressFinishListener() {
            @Override
            public void onFinish() {
                pb.finishDismiss("", null, new Runnable() {
                    @Override
                    public void run() {
                        OrderProcessManager.getInstance().goNextOrderProcessNum(ActivityCarloadLuggagePicture.this, order, orderNowNum);
                        eventBus.post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        eventBus.post(new FinishBarcodeCaptureEvent());
                        OrderOperation.getInstance().detail(ActivityCarloadLuggagePicture.this.getActivity(), order.getId());
                    }
                });

            }
        };

        public UploadImageAsyncTask(Activity context, int orderNowNum) {
            super(context);
            this.orderNowNum = orderNowNum;
        }

        @Override
        protected void onPreExecute() {
            pb = new TranProgress(ActivityCarloadLuggagePicture.this.getActivity());
            TvSmoothProgressBar tsp = new TvSmoothProgressBar(ActivityCarloadLuggagePicture.this.getActivity());
            tsp.setOnFinishListener(finishListener);
            pb.addProgressView(tsp);
            pb.setProgressBar(tsp);

            pb.setMessage("上传中");
            pb.setCannable(false);
            pb.showProgress();

        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            // Progress is the item index divided by the adapter size, placeholder included.
            // Example: for [a, b, +], size 3, the steps 0, 1 and 2 give 0, 33 and 66, and the size
            // published after a successful request gives 100.
            float countSize = adapter.getData().size();
            float progress = (values[0] / countSize) * 100.0f;
            DevUtil.d("qw", " progress " + progress);
            pb.setProgress((int) progress);
        }

        @Override
        public void onOk(ResponseBody responseBody) {

        }

        @Override
        protected void onPostException(Exception e) {
            super.onPostException(e);
        }

        @Override
        public void onFailed(ResponseBody json) {
            super.onFailed(json);

            try {
                if (pb != null)
                    pb.showFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onError(RetrofitError retrofitError) {
            super.onError(retrofitError);

            try {
                if (pb != null)
                    pb.showFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uploads the photos one at a time, skipping the placeholder and null entries. Each photo
         * needs a fresh signature, and a non-ok signature response is returned at once, which ends
         * the whole upload. A photo that fails on both services is dropped, so only the URLs that
         * succeeded are sent.
         */
        @Override
        protected ResponseBody workInBackground(Void... voids) {
            ArrayList<String> orderPicUrls = new ArrayList<>();
            List<ItemPicInfo> itemPicInfos = adapter.getData();
            for (int i = 0; i < itemPicInfos.size(); i++) {
                ItemPicInfo orderPicInfo = itemPicInfos.get(i);
                publishProgress((float) i);// 进度

                if (orderPicInfo != null && !orderPicInfo.isTakePhoto()) {
                    ResponseBody body = ApiClient.getApi().signPicV2();
                    if (!body.isOk()) {
                        return body;
                    }

                    String url = "";
                    SignatureInfoV2 token = body.getContentAs(SignatureInfoV2.class);
                    // A useful value of 0 or 1 tries Upyun first and falls back to Qiniu when no
                    // URL came back; any other value tries Qiniu first and falls back to Upyun.
                    if (token.getUseful() == 1 || token.getUseful() == 0) {
                        SignatureInfoV2.Upyun upyun = token.getUpyun();
                        if (ApiClient.uploadToUpyun(upyun, orderPicInfo.getOrderPath())) {
                            url = upyun.getUrl();
                        }
                        if (TextUtils.isEmpty(url)) {
                            SignatureInfoV2.Qiniu qiniu = token.getQiniu();
                            if (ApiClient.uploadToQiniu(qiniu, orderPicInfo.getOrderPath())) {
                                url = qiniu.getUrl();
                            }
                        }
                    } else {
                        SignatureInfoV2.Qiniu qiniu = token.getQiniu();
                        if (ApiClient.uploadToQiniu(qiniu, orderPicInfo.getOrderPath())) {
                            url = qiniu.getUrl();
                        }
                        if (TextUtils.isEmpty(url)) {
                            SignatureInfoV2.Upyun upyun = token.getUpyun();
                            if (ApiClient.uploadToUpyun(upyun, orderPicInfo.getOrderPath())) {
                                url = upyun.getUrl();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        orderPicUrls.add(url);
                    }

                }
            }
            ResponseBody response = null;
            // If no photo produced a URL, the server is not called and a failed body is returned
            // instead.
            if (orderPicUrls.size() == 0) {
                response = ResponseBody.failed("上传失败！");
            } else {
                response = iDadaApiV1.carloadLuggageFetch(deliveryId, orderPicUrls, jdOrderNos);
                if (response != null && response.isOk()) {
                    // Publishing the full size brings progress to 100 only after the server has
                    // accepted the URLs.
                    publishProgress((float)adapter.getData().size());
                }
            }
            return response;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoTaker != null) {
            photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * Any successful event finishes this screen, whatever its order id, unless the activity is
     * already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            if (isFinishing())
                return;
            finish();
        }
    }
}

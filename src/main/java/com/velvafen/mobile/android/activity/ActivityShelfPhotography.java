/*
 * Shows a three-column grid where the user takes shelf photos for an order and then uploads them.
 * The adapter's list holds the photos plus one take-photo tile, kept at the end while fewer than
 * MAX_COUNT photos exist. The add, delete and camera-result handlers preserve that layout and keep
 * the upload button's enabled state in step. Confirming the upload runs UploadImageAsyncTask,
 * which stores each photo through a signed cloud upload and posts the collected URLs for the
 * delivery. When its progress completes, it advances the order's process step, broadcasts a
 * success event and closes the screen. Backing out while photos are present asks for confirmation
 * first.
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
import com.velvafen.mobile.android.event.OrderOperationEvent;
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

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;

public class ActivityShelfPhotography extends BaseToolbarActivity {
    /**
     * Request code handed to PhotoTaker; onActivityResult compares against the code PhotoTaker
     * reports back.
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int MIN_COUNT = 1;
    /**
     * Largest number of photos; once the list reaches it, the take-photo tile is dropped from the
     * grid.
     */
    public static final int MAX_COUNT = 10;
    @BindView(R.id.rv_shelf_photography)
    RecyclerView rvShelfPhotography;
    @BindView(R.id.btn_shelf_photography_fetch)
    TextView btnShelfPhotographyFetch;
    Order order;
    AddGoodsPicAdapter adapter;
    PhotoTaker photoTaker;
    /**
     * Copied from the order's id in onCreate and sent along with the uploaded URLs.
     */
    private long deliveryId;

    /**
     * The order travels as an extra under the key order; onCreate reads it back and calls getId on
     * it, so launching without it fails.
     */
    public static Intent getLaunchIntent(Activity activity, Order order) {
        return new Intent(activity, ActivityShelfPhotography.class)
                .putExtra("order", order);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shelf_photography;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills iDadaApiV1 here, before any upload can use it.
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle(getString(R.string.title_shelf_photography));
        order = (Order) getIntentExtras().get("order");
        deliveryId = order.getId();
        if (photoTaker == null) {
            photoTaker = new PhotoTaker(CAMERA_REQUEST_CODE);
        }

        // The list starts with only the take-photo tile, so an empty set of photos still shows one
        // cell to tap.
        List<ItemPicInfo> imageList = new ArrayList<>();
        ItemPicInfo picInfo = new ItemPicInfo();
        picInfo.setTakePhoto(true);
        imageList.add(picInfo);
        adapter = new AddGoodsPicAdapter(imageList);
        // A click on a cell's frame opens the camera or the gallery, and a click on its delete
        // icon removes the photo; other child ids are ignored.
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
        View header = View.inflate(this, R.layout.header_shelf_photography, null);
        adapter.addHeaderView(header);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvShelfPhotography.setLayoutManager(manager);
        rvShelfPhotography.setHasFixedSize(true);
        rvShelfPhotography.setAdapter(adapter);
    }

    /**
     * Removes a photo and restores a take-photo tile when the removal leaves none. Example: ten
     * photos with no tile; deleting one leaves nine, which equals MAX_COUNT minus one, so a tile
     * is appended and the list holds ten entries again. Positions past the end and the tile itself
     * are ignored.
     */
    final void handleDeleteClick(int position) {
        if (null == adapter || position > adapter.getData().size() - 1 || adapter.getData().get(position).isTakePhoto()) {
            return;
        }
        adapter.remove(position);
        updateUploadBtn();
        // If a tile is still present, the layout is already right and nothing more is needed.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isTakePhoto()) {
                return;
            }
        }
        if (adapter.getData().size() == MAX_COUNT - 1) {
            ItemPicInfo info = new ItemPicInfo();
            info.setTakePhoto(true);
            adapter.addData(info);
        }
    }

    /**
     * Tapping the tile opens the camera unless the list is already longer than MAX_COUNT. Tapping
     * a photo opens the gallery over all photos that have a path, starting at the tapped one.
     */
    final void handleAddClick(int position) {
        if (position >= adapter.getData().size()) {
            Toasts.shortToastWarn("程序出错了");
            return;
        }

        if (adapter.getData().get(position).isTakePhoto()) {
            if (adapter.getData().size() > MAX_COUNT) {
                Toasts.shortToast("最多支持" + MAX_COUNT + "张照片！");
            } else {
                photoTaker.takePhoto(getActivity());
            }
        } else {
            ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
            List<String> paths = new ArrayList<>();
            // listPosition is the tapped item's index among the gathered paths, not among adapter
            // items. With data [A, B, tile] and position 1, paths becomes [A, B] and listPosition
            // is 1. Items without a path are skipped, which shifts later indices.
            int listPosition = 0;
            for (int i = 0; i < adapter.getData().size(); i++) {
                ItemPicInfo data = adapter.getData().get(i);
                if (!data.isTakePhoto() && !TextUtils.isEmpty(data.getOrderPath())) {
                    if (i == position) {
                        listPosition = paths.size();
                    }
                    paths.add(data.getOrderPath());
                }
            }
            startActivity(ActivityImageGallery.createIntent(getActivity(), info.setImageList(paths).setListPosition(listPosition)));
        }
    }

    /**
     * One entry or none means only the tile is left, so there is nothing to upload. With ten
     * photos and no tile the size is ten, and the button stays enabled.
     */
    final void updateUploadBtn() {
        if (null == adapter || adapter.getData().size() <= 1) {
            btnShelfPhotographyFetch.setEnabled(false);
        } else {
            btnShelfPhotographyFetch.setEnabled(true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for PhotoTaker's request code is handled; a cancelled capture
        // adds nothing.
        if (resultCode == RESULT_OK && requestCode == photoTaker.getCameraRequestCode()) {
            new BaseAsyncTask<Void, Void, Boolean>(this, true) {
                @Override
                protected Boolean workInBackground(Void... params) {
                    // Compression runs off the main thread; the adapter is touched only in
                    // onPostWork.
                    photoTaker.compressPhoto(ActivityShelfPhotography.this, intent);
                    return null;
                }

                @Override
                protected void onPostWork(Boolean bool) {
                    super.onPostWork(bool);
                    ItemPicInfo photo = new ItemPicInfo();
                    photo.setOrderPath(photoTaker.getFilePath());
                    // Inserting before the last entry keeps the tile at the end.
                    adapter.addData(adapter.getData().size() - 1, photo);
                    updateUploadBtn();

                    //加入第10个删除拍照
                    if (adapter.getData().size() > MAX_COUNT) {
                        // Example: nine photos plus the tile make ten entries; adding one makes
                        // eleven, so remove(MAX_COUNT) drops the tile at index ten and ten photos
                        // remain.
                        adapter.remove(MAX_COUNT);
                    }
                }

                @Override
                protected void onPostException(Exception e) {
                    e.printStackTrace();
                    Toasts.shortToast(e.getMessage());
                }
            }.exec();
        }
    }

    @OnClick(R.id.btn_shelf_photography_fetch)
    public void onFetchClick() {
        // A list of one entry holds only the tile, so an upload needs at least one photo.
        if (adapter.getData().size() <= 1) {
            Toasts.shortToast("请至少上传1张照片！");
        } else {
            new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet,
                    0, "shelfphotography").setTitle("确认上传照片？")
                    .setMessage("请确认是否已经补货完成，错误点击将影响你以后接单成功率，严重者将被禁止接单或处罚")
                    .setCancelTitle(getString(R.string.cancel))
                    .setOtherTitles(new String[]{getString(R.string.confirm)})
                    .setOnItemClickListener2(new DialogItemClickListener(this) {
                        @Override
                        public void onDialogItemClick(Object item, int position) {
                            // Position 0 is the single confirm title in the other-titles array;
                            // cancel does nothing.
                            if (position == 0) {
                                // The order's current process step is read when the upload starts
                                // and handed to the task, which advances from it after success.
                                int orderNowNum = OrderProcessManager.getInstance().getOrderNowProcessNum(getActivity(), order);
                                new UploadImageAsyncTask(getActivity(), orderNowNum).exec();
                            }
                        }
                    }).build().setCanceledOnTouchOutside(true).show();
        }
    }

    @Override
    public boolean onInterceptBack() {
        // Returning true consumes the back press and shows a confirm dialog, so photos are not
        // lost by accident. With only the tile present, false lets normal back handling run.
        if (adapter.getData().size() > 1) {
            new MultiDialogView("cancelAfterAddShelfPic", getString(R.string.alert),
                    getString(R.string.cancel_after_shelf_pic), getString(R.string.close), null,
                    new String[]{getString(R.string.confirm)}, this, MultiDialogView.Style.ActionSheet,
                    new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object item, int position) {
                            if (position == 0) {
                                finish();
                            }
                        }
                    })
                    .setCanceledOnTouchOutside(true).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uploads each photo to cloud storage on a background thread, then sends the resulting URLs to
     * the server for this delivery. A non-cancellable progress dialog tracks the work. When the
     * dialog's progress bar reports finish, the task advances the order process, posts a success
     * event and closes the activity. Server failures and errors switch the dialog to its failed
     * state.
     */
    class UploadImageAsyncTask extends HttpAsyTask<Void, Float> {
        TranProgress progress;
        /**
         * Process step captured when the user confirmed; passed to goNextOrderProcessNum.
         */
        int orderNowNum;
        private TvSmoothProgressBar.OnProgressFinishListener finishListener = new TvSmoothProgressBar.OnProgressFinishListener() {
            @Override
            public void onFinish() {
                // Advancing the order, posting the event and calling finish are passed to
                // finishDismiss as a callback rather than run directly in onFinish.
                progress.finishDismiss("", null, new Runnable() {
                    @Override
                    public void run() {
                        OrderProcessManager.getInstance().goNextOrderProcessNum(ActivityShelfPhotography.this, order, orderNowNum);
                        EventBus.getDefault().post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        finish();
                    }
                });
            }
        };

        public UploadImageAsyncTask(Activity activity, int orderNowNum) {
            super(activity);
            this.orderNowNum = orderNowNum;
        }

        @Override
        protected void onPreExecute() {
            progress = new TranProgress(ActivityShelfPhotography.this.getActivity());
            TvSmoothProgressBar progressBar = new TvSmoothProgressBar(ActivityShelfPhotography.this.getActivity());
            // The finish listener is attached before the dialog is shown, so completion of the bar
            // reaches finishListener.
            progressBar.setOnFinishListener(finishListener);
            progress.addProgressView(progressBar);
            progress.setProgressBar(progressBar);
            progress.setMessage("上传中");
            progress.setCannable(false);
            progress.showProgress();
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);

            // The rate is the published value divided by the adapter's entry count, tile included,
            // times 100. With four entries, index 2 gives 50, and the final publish of the full
            // size gives 100.
            float count = adapter.getData().size();
            float progressRate = values[0] / count * 100;
            DevUtil.d("qw", " progress " + progressRate);
            progress.setProgress((int) progressRate);
        }

        @Override
        protected ResponseBody workInBackground(Void... voids) {
            List<ItemPicInfo> items = adapter.getData();
            List<String> urlArr = new ArrayList<>();
            // Progress is published before each item is handled, so it reflects items started, not
            // items finished.
            for (int i = 0; i < items.size(); i++) {
                ItemPicInfo item = items.get(i);
                //上传图片
                publishProgress(Float.valueOf(i));
                if (item != null && !item.isTakePhoto()) {
                    // A fresh upload signature is requested for each photo. If the server refuses,
                    // the whole task stops with that response and no URLs are posted.
                    ResponseBody response = ApiClient.getApi().signPicV2();
                    if (!response.isOk()) {
                        return response;
                    }
                    SignatureInfoV2 signatureInfo = response.getContentAs(SignatureInfoV2.class);
                    String url = "";

                    // 优先七牛上传
                    if (signatureInfo.getUseful() != 1 && signatureInfo.getUseful() != 0) {

                        // Any useful value other than 0 or 1 tries Qiniu first and falls back to
                        // Upyun; 0 or 1 uses the reverse order. The fallback runs only when the
                        // first upload left url empty.
                        SignatureInfoV2.Qiniu qiniuInfo = signatureInfo.getQiniu();
                        if (ApiClient.uploadToQiniu(qiniuInfo, item.getOrderPath())) {
                            url = qiniuInfo.getUrl();
                        }

                        // 七牛上传失败，尝试又拍云上传;
                        if (TextUtils.isEmpty(url)) {
                            SignatureInfoV2.Upyun upyunInfo = signatureInfo.getUpyun();
                            if (ApiClient.uploadToUpyun(upyunInfo, item.getOrderPath())) {
                                url = upyunInfo.getUrl();
                            }
                        }

                    } else { // 优先又拍云上传

                        SignatureInfoV2.Upyun upyunInfo = signatureInfo.getUpyun();
                        if (ApiClient.uploadToUpyun(upyunInfo, item.getOrderPath())) {
                            url = upyunInfo.getUrl();
                        }

                        // 又拍云上传失败，尝试七牛上传;
                        if (TextUtils.isEmpty(url)) {

                            SignatureInfoV2.Qiniu qiniuInfo = signatureInfo.getQiniu();
                            if (ApiClient.uploadToQiniu(qiniuInfo, item.getOrderPath())) {
                                url = qiniuInfo.getUrl();
                            }
                        }
                    }
                    // A photo that both services failed to store is skipped quietly rather than
                    // failing the task.
                    if (!TextUtils.isEmpty(url)) {
                        urlArr.add(url);
                    }
                }
            }
            // If no photo produced a URL, a failed response is returned without calling the
            // server.
            if (urlArr.size() == 0) {
                return ResponseBody.failed("上传失败！");
            } else {
                ResponseBody response = iDadaApiV1.uploadReplenishmentPhotos(deliveryId, urlArr);
                // Publishing the full size drives progress to 100 once the server call has
                // returned.
                publishProgress(Float.valueOf(adapter.getData().size()));
                return response;
            }
        }

        @Override
        protected void onPostException(Exception e) {
            super.onPostException(e);
        }

        @Override
        public void onOk(ResponseBody rb) {

        }

        @Override
        public void onFailed(ResponseBody rb) {
            super.onFailed(rb);
            // Showing the failed state is wrapped so that an exception from the dialog is only
            // logged.
            try {
                if (progress != null)
                    progress.showFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);

            try {
                if (progress != null)
                    progress.showFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Filled by the inject call in onCreate; used for the final post of URLs.
     */
    @Inject
    IDadaApiV1 iDadaApiV1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to PhotoTaker; if it does not exist yet, they are
        // dropped.
        if (photoTaker != null) {
            photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void onHandleOrderEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }
}

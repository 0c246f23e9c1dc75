/*
 * Lets a courier attach up to three photos to a help-buy order and upload them as receipt proof. A
 * three-column grid adapter holds the photos plus a trailing take-photo placeholder item. The
 * placeholder is dropped when the cap is reached and put back after a delete, and most size checks
 * count it. Camera results are compressed off the main thread and inserted before the placeholder.
 * On confirmation, UploadImageAsyncTask uploads each photo to one of two storage services, posts
 * the resulting URLs with the order id and drives a progress dialog whose finish hands the order
 * to OrderOperation. A successful OrderOperationEvent from the event bus then closes the screen.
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
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV2;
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

import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;

public class ActivityHelpBuyPhoto extends BaseToolbarActivity {


    /**
     * Photo cap. A data list longer than this holds three photos plus the placeholder, and at that
     * moment the placeholder sits at index MAX_COUNT.
     */
    public static final int MAX_COUNT = 3;
    /**
     * Size of the data list when it holds only the take-photo placeholder, so size <= MIN_COUNT
     * means no photo has been added yet.
     */
    public static final int MIN_COUNT =1;
    /**
     * Request code handed to PhotoTaker and matched again in onActivityResult through
     * photoTaker.getCameraRequestCode().
     */
    public static final int CAMERA_REQUEST_CODE= 1;
    /**
     * Filled by the injector during onCreate and used only by the upload task to post the receipt
     * URLs.
     */
    @Inject
    IDadaApiV2 iDadaApiV2;

    @BindView(R.id.btn_arrive_at_purchase_fetch)
    TextView btnArriveAtPurchaseFetch;
    @BindView(R.id.rv_arrive_at_purchase)
    RecyclerView rvArriveAtPurchase;
    /**
     * Order read from the launch intent. Its id goes into the receipt upload, and the order itself
     * is passed on to dispatching.
     */
    Order order;
    AddGoodsPicAdapter adapter;
    PhotoTaker photoTaker;

    /**
     * Puts the order under the "order" key that onCreate reads back, so Order must be storable as
     * an intent extra.
     */
    public static Intent getLaunchIntent(Activity activity, Order order) {
        return new Intent(activity, ActivityHelpBuyPhoto.class)
                .putExtra("order", order);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_at_purchase_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any upload task starts, since iDadaApiV2 is null until injection.
        getActivityComponent().inject(this);
        // Subscribes onHandleOrderEvent so that a successful order operation closes this screen.
        eventBus.register(this);
        setTitle("拍照上传");
        this.order= (Order) getIntentExtras().get("order");
        // PhotoTaker is created once per activity instance, and its getFilePath supplies the path
        // that is added after each capture.
        if (photoTaker == null) {
            photoTaker = new PhotoTaker(CAMERA_REQUEST_CODE);
        }
        // The list starts with just the take-photo placeholder, and photos are later inserted
        // before it.
        List<ItemPicInfo> list= new ArrayList<ItemPicInfo>();
        ItemPicInfo item = new ItemPicInfo();
        item.setTakePhoto(true);
        list.add(item);
        adapter= new AddGoodsPicAdapter(list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Delete icons remove a photo. Tapping a cell either starts a capture
                // (placeholder) or opens the gallery (photo).
                switch (view.getId()){
                    case R.id.iv_delete:
                        handleDeleteClick(position);
                        break;
                    case R.id.goods_fl:
                        handleAddClick(position);
                        break;
                }
            }
        });
        // Needs adapter to exist already, since the header is attached to it.
        initHeaderView();
        rvArriveAtPurchase.setLayoutManager(new GridLayoutManager(this, 3));
        rvArriveAtPurchase.setHasFixedSize(true);
        rvArriveAtPurchase.setAdapter(adapter);
    }

    private void initHeaderView() {
        View headerView = View.inflate(this, R.layout.header_arrive_at_purchase, null);
        headerView.findViewById(R.id.iv_arrive_at_purchase_tip1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createExamplePhoto(0);
            }
        });
        headerView.findViewById(R.id.iv_arrive_at_purchase_tip2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createExamplePhoto(1);
            }
        });
        adapter.addHeaderView(headerView);
    }

    /**
     * Opens the two bundled sample images in the gallery, starting at the tapped tip (0 or 1),
     * passed as resource ids with image type 1.
     */
    final void createExamplePhoto(int position) {
        ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
        List<Integer> resultImageList = new ArrayList<Integer>();
        resultImageList.add(R.drawable.icon_help_buy_example1);
        resultImageList.add(R.drawable.icon_help_buy_example2);
        startActivity(ActivityImageGallery.createIntent(getActivity(), galleryInfo.setImageResourceList(resultImageList).setListPosition(position).setImageType(1)));
    }


    final void handleDeleteClick(int position){
        // Ignores out-of-range positions and the placeholder, which has no delete action.
        if(adapter==null || position>adapter.getData().size()-1 || (adapter.getData().get(position)).isTakePhoto()){
            return;
        }
        adapter.remove(position);
        updateUploadBtn();

        // 如果数据里面没有拍照的item,则重新将拍照item添加进去
        for(int ii=0;ii<adapter.getData().size();ii++){
            if(adapter.getData().get(ii).isTakePhoto()){
                return;
            }
        }
        // No placeholder means the cap had been reached with three photos. After one delete the
        // list holds MIN_COUNT+1 = 2, so the placeholder is appended again at the end.
        if(adapter.getData().size()==MIN_COUNT+1){
            ItemPicInfo takePhotoItem= new ItemPicInfo();
            takePhotoItem.setTakePhoto(true);
            adapter.addData(takePhotoItem);
        }

    }

    final void handleAddClick(int position){
        // A position past the data list shows a generic error toast instead of throwing.
        if(position>=adapter.getData().size()){
            Toasts.shortToastWarn("程序出错了");
           return;
        }
        if(adapter.getData().get(position).isTakePhoto()){
            // Three photos plus the placeholder exceeds MAX_COUNT, so no further capture is
            // started.
            if(adapter.getData().size()>MAX_COUNT){
                Toasts.shortToast("最多支持"+MAX_COUNT+"张照片！");
                return;
            }
            photoTaker.takePhoto(getActivity());
        }else{
            ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
            List<String> imageList = new ArrayList<String>();
            int listPosition = 0;
            // Builds the gallery list from photos that have a path and converts the tapped adapter
            // position to an index in that list. For data [A, B, placeholder], tapping position 1
            // gives listPosition 1, or 0 if A had an empty path.
            for(int jj=0;jj<adapter.getData().size();jj++){
                ItemPicInfo item= adapter.getData().get(jj);
                if(!item.isTakePhoto() && !TextUtils.isEmpty(item.getOrderPath())){
                    if(jj==position){
                        listPosition = imageList.size();
                    }
                    imageList.add(item.getOrderPath());
                }
            }
            startActivity(ActivityImageGallery.createIntent(getActivity(),galleryInfo.setImageList(imageList).setListPosition(listPosition)));
        }
    }

    final void updateUploadBtn(){
        // Enabled only when at least one photo sits beside the placeholder (size 2 or more). With
        // three photos and no placeholder the size is 3, which still enables it.
        if(adapter==null || adapter.getData().size()<=MIN_COUNT){
            btnArriveAtPurchaseFetch.setEnabled(false);
        }else{
            btnArriveAtPurchaseFetch.setEnabled(true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled captures leave the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == photoTaker.getCameraRequestCode()) {
            // Compression runs in workInBackground, off the main thread, while the list update
            // waits for onPostWork.
            new BaseAsyncTask<Void, Void, Boolean>(this, true) {
                @Override
                protected Boolean workInBackground(Void... params) {
                    photoTaker.compressPhoto(ActivityHelpBuyPhoto.this, intent);
                    return null;
                }

                @Override
                protected void onPostWork(Boolean aBoolean) {
                    super.onPostWork(aBoolean);
                    ItemPicInfo item = new ItemPicInfo();
                    item.setOrderPath(photoTaker.getFilePath());
                    // Inserts the new photo just before the last item, the placeholder, so the
                    // placeholder stays at the end.
                    adapter.addData(adapter.getData().size()-1,item);
                    updateUploadBtn();

                    // Three photos plus the placeholder is size 4. Removing index MAX_COUNT = 3
                    // drops the placeholder, so no further capture is offered.
                    if (adapter.getData().size() > MAX_COUNT) {
                        adapter.remove(MAX_COUNT);
                    }
                }

                @Override
                protected void onPostException(Exception e) {
                    e.printStackTrace();
                    // A failed compression adds no item to the list.
                    Toasts.shortToast(e.getMessage());
                }
            }.exec();
        }

    }

    /**
     * Uploads the photos in the background, then posts their URLs for the order, showing progress
     * in a non-cancelable TranProgress dialog.
     */
    class UploadImageAsyncTask extends HttpAsyTask<Void, Float> {
        TranProgress pb;
        int orderNowNum;

        public UploadImageAsyncTask(Activity activity, int orderNowNum) {
            super(activity);
            this.orderNowNum = orderNowNum;
        }

        @Override
        protected void onPreExecute() {
            pb = new TranProgress(ActivityHelpBuyPhoto.this.getActivity());
            TvSmoothProgressBar upb = new TvSmoothProgressBar(ActivityHelpBuyPhoto.this.getActivity());
            // When the smooth bar signals it has finished, finishListener dismisses the dialog and
            // dispatches the order.
            upb.setOnFinishListener(finishListener);
            pb.addProgressView(upb);
            pb.setProgressBar(upb);
            pb.setMessage("上传中");
            pb.setCannable(false);
            pb.showProgress();
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            // Progress is the loop index over the data size, placeholder included. With two photos
            // and the placeholder (size 3), indexes 0, 1 and 2 give 0, 33 and 66, and the final
            // publish of the size after a successful post gives 100.
            float count = adapter.getData().size();
            float progress = values[0]/count*100.f;
            DevUtil.d("qw", " progress " + progress);
            pb.setProgress((int) progress);
        }

        @Override
        protected void onPostException(Exception e) {
            super.onPostException(e);
        }

        @Override
        public void onOk(ResponseBody resp) {

        }

        @Override
        public void onFailed(ResponseBody error) {
            super.onFailed(error);
            // Both failure paths only switch the dialog to its failed state, and any exception
            // raised while doing so is just logged.
            try {
                if (pb != null) {
                    pb.showFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onError(RetrofitError error) {
            super.onError(error);
            try {
                if (pb != null) {
                    pb.showFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ResponseBody workInBackground(Void... params) {

            // Reads the adapter's live list from the background thread and processes the photos in
            // list order.
            List<ItemPicInfo> picList = adapter.getData();
            ResponseBody rb;
            List<String> realUrls = new ArrayList<>();
            for (int index = 0; index < picList.size(); index ++) {
                ItemPicInfo bean = picList.get(index);
                // Progress is published before the skip check, so the placeholder also advances
                // the bar.
                publishProgress((float) index);
                if (bean == null || bean.isTakePhoto()) {
                    continue;
                }
                // Each photo gets its own upload signature. A failed signature request ends the
                // task at once with that response, leaving later photos unsent.
                rb = ApiClient.getApi().signPicV2();
                if (!rb.isOk()) {
                    return rb;
                }
                SignatureInfoV2 signatureInfo = rb.getContentAs(SignatureInfoV2.class);
                String url = "";
                // A useful value of 0 or 1 tries Upyun first and falls back to Qiniu, while any
                // other value reverses the order. url stays empty unless an upload reports
                // success.
                if (signatureInfo.getUseful() == 1 || signatureInfo.getUseful() == 0) {
                    SignatureInfoV2.Upyun upyun = signatureInfo.getUpyun();
                    if (ApiClient.uploadToUpyun(upyun, bean.getOrderPath())) {
                        url = upyun.getUrl();
                    }

                    if (TextUtils.isEmpty(url)) {
                        SignatureInfoV2.Qiniu qiniu = signatureInfo.getQiniu();
                        if (ApiClient.uploadToQiniu(qiniu, bean.getOrderPath())) {
                            url = qiniu.getUrl();
                        }
                    }
                } else {
                    SignatureInfoV2.Qiniu qiniu = signatureInfo.getQiniu();
                    if (ApiClient.uploadToQiniu(qiniu, bean.getOrderPath())) {
                        url = qiniu.getUrl();
                    }

                    if (TextUtils.isEmpty(url)) {
                        SignatureInfoV2.Upyun upyun = signatureInfo.getUpyun();
                        if (ApiClient.uploadToUpyun(upyun, bean.getOrderPath())) {
                            url = upyun.getUrl();
                        }
                    }
                }
                // A photo whose uploads both failed is dropped silently, and the rest are still
                // posted.
                if (!TextUtils.isEmpty(url)) {
                    realUrls.add(url);
                }
            }
            // If no photo uploaded, a local failed response is returned without calling the
            // server.
            if (realUrls.size() == 0) {
                rb = ResponseBody.failed("上传失败！");
            } else {
                rb = iDadaApiV2.uploadReceiptUrl(order.getId(), realUrls);
                // Only a successful post pushes progress to the full data size, which is 100%.
                if (rb != null && rb.isOk()) {
                    publishProgress((float) (adapter.getData().size()));
                }
            }

            return rb;
        }


        /**
         * Runs once the progress bar finishes: it dismisses the dialog, then hands the order to
         * OrderOperation for dispatching.
         */
        private TvSmoothProgressBar.OnProgressFinishListener finishListener =
                new TvSmoothProgressBar.OnProgressFinishListener() {
                    @Override
                    public void onFinish() {
                        pb.finishDismiss("", null, new Runnable() {
                            @Override
                            public void run() {
                                OrderOperation.getInstance().dispatching(ActivityHelpBuyPhoto.this.getActivity(), order);
                            }
                        });
                    }
                };
    }

    @OnClick(R.id.btn_arrive_at_purchase_fetch)
    public void onFetchClick() {
        // size <= MIN_COUNT means only the placeholder is present, so there is nothing to upload.
        if(adapter.getData().size()<=MIN_COUNT){
            Toasts.shortToast("请至少上传1张照片！");
            return;
        }
        new MultiDialogView.Builder(this,
                                      MultiDialogView.Style.ActionSheet,
                                      0,
                                      "arriveAtPurchasePhotoDialog")
                .setTitle("确认照片上传")
                .setMessage("上传前请再次确认照片信息是否完整和清晰")
                .setCancelTitle(getString(R.string.cancel)).setOtherTitles(new String[]{getString(R.string.confirm)}).setOnItemClickListener2(new DialogItemClickListener(this) {

                    @Override
                    public void onDialogItemClick(Object object, int position) {
                        // Position 0 is the single other title, the confirm button, so only
                        // confirming starts the upload.
                        if (position == 0) {
                            int orderNowNum = OrderProcessManager.getInstance().getOrderNowProcessNum(getActivity(), order);
                            new UploadImageAsyncTask(getActivity(), orderNowNum).exec();
                        }
                    }
                }).build().setCancelable(true).show();
    }

    @Override
    public boolean onInterceptBack() {
        // Back is intercepted only when a photo has been added. Returning true consumes it and the
        // dialog's confirm item finishes the screen, while false lets normal back handling run.
        if(adapter.getData().size()>MIN_COUNT){
            MultiDialogView dialog = new MultiDialogView("cancelAfterAddShelfPic",
                    getString(R.string.alert), getString(R.string.cancel_after_shelf_pic),
                    getString(R.string.close), null, new String[]{getString(R.string.confirm)}, this,
                    MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object tag, int position) {
                    if (position == 0) {
                        finish();
                    }
                }
            }).setCancelable(true);
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PhotoTaker handle permission results for the capture flow it drives. This is
        // skipped if it was never created.
        if (photoTaker != null) {
            photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // isFinishing avoids a second finish when the screen is already closing.
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }

}

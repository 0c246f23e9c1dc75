/*
 * Lets the user photograph an order's goods (up to six), review or delete the photos in a
 * three-column grid, and upload them before the order moves on. Taps on adapter items are posted
 * as EventBus events, and the @Subscribe handlers below edit the adapter's list, where a
 * take-photo placeholder item stays last while there is room for another photo. The upload button
 * is enabled by comparing the list size, placeholder included, against MIN_COUNT.
 * UploadImageAsyncTask signs and uploads each photo to one of two storage targets, falling back to
 * the other, then sends the collected URLs for the order. When its progress bar finishes, the
 * order's process step advances and dispatching starts.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.android.event.DeleteGoodsPicEvent;
import com.velvafen.mobile.android.event.ForcePickUpEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.ViewPhotoDetailEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.delivery.view.progressBar.TvSmoothProgressBar;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.ApiClient;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.pojo.SignatureInfoV2;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.view.dialog.DialogCallback;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.progress.TranProgress;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class ActivityAddGoodsPic extends BaseToolbarActivity {

    /**
     * Holds the grid's items, with any take-photo placeholder kept at the end; every handler here
     * reads and edits this one list.
     */
    AddGoodsPicAdapter adapter;
    /**
     * Starts the camera, keeps the path of the last photo and compresses it; it also receives
     * permission results forwarded from this screen.
     */
    PhotoTaker photoTaker;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.tv_1)
    TextView tipTv1;
    @BindView(R.id.tv_2)
    TextView tipTv2;
    @BindView(R.id.ll_tip)
    LinearLayout tipll;
    @BindView(R.id.fetchorder_btn)
    View uploadBtn;
    @Inject
    IDadaApiV1 dadaApiV1;
    @Inject
    IDadaApiV2 dadaApiV2;
    @Inject
    IDialogUtil dialogUtil;
    Order order;
    /**
     * Not final because onCreate lowers it to 2 for orders where isJdDJOrder() is true; it is
     * compared against the list size, which includes the placeholder.
     */
    private int MIN_COUNT = 4;
    private static final int MAX_COUNT = 6;

    /**
     * Stores the order under the "order" key, which onCreate reads back with getSerializable.
     */
    public static Intent getLuanchIntent(Activity activity, Order order) {
        return new Intent(activity, ActivityAddGoodsPic.class).putExtra("order", order);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_goods_pic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("拍摄物品");
        // Injection runs before anything else uses dadaApiV1, dadaApiV2 or dialogUtil.
        getActivityComponent().inject(this);
        // Registers this screen so that the @Subscribe handlers below receive delete, view, order
        // and force-pickup events.
        eventBus.register(this);

        order = (Order) getIntentExtras().getSerializable("order");
        if (null == photoTaker)
            photoTaker = new PhotoTaker(1);

        // The list starts with a single placeholder item; new photos are inserted in front of it,
        // so it stays last.
        List<ItemPicInfo> items = new ArrayList<>();
        ItemPicInfo pi = new ItemPicInfo();
        pi.setTakePhoto(true);
        items.add(pi);
        adapter = new AddGoodsPicAdapter(items);
        // Item taps are not handled here directly: the delete icon posts a DeleteGoodsPicEvent,
        // and the photo frame posts a ViewPhotoDetailEvent carrying the tapped view.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        DeleteGoodsPicEvent deleteGoodsPicEvent = new DeleteGoodsPicEvent();
                        deleteGoodsPicEvent.position = position;
                        EventBus.getDefault().post(deleteGoodsPicEvent);
                        break;
                    case R.id.goods_fl:
                        ViewPhotoDetailEvent viewPhotoDetailEvent = new ViewPhotoDetailEvent();
                        viewPhotoDetailEvent.position = position;
                        viewPhotoDetailEvent.itemView = view;
                        EventBus.getDefault().post(viewPhotoDetailEvent);
                        break;
                    default:
                        break;
                }
            }
        });
        // With three columns, six items fill two rows.
        rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
        rvGoods.setHasFixedSize(true);
        rvGoods.setAdapter(adapter);

        //设置提示点击
        tipTv1.setMovementMethod(LinkMovementMethod.getInstance());
        // The markup goes through Html.fromHtml twice, the second pass parsing the plain text from
        // the first; LinkMovementMethod, set just above, makes the resulting tel: links tappable.
        tipTv1.setText(Html
                .fromHtml(Html
                                .fromHtml(
                                        "<![CDATA[1、请验视配送物品是否为违禁物品及其他法律法规禁止配送的物品，"
                                                + "如经验视为违禁及禁止配送物品请及时联系平台客服 "
                                                + "<font color='#1C89EA'><a href=\"tel:"
                                                + "400-555-0100" + "\">"
                                                + "<b>" + "400-555-0100" + "</b>"
                                                + "</a></font>"
                                                + "，并拨打 <font color='#1C89EA'><a href=\"tel:110\"><b>110</b></a></font> 报警；]]>")
                        .toString()));
        // For these orders fewer photos are required, a different warning text is shown, and the
        // tip layout is hidden.
        if (order != null && order.isJdDJOrder()) {
            MIN_COUNT = 2;
            tipTv2.setText(R.string.take_photo_for_goods_warning_msg_2_least_1);
            tipll.setVisibility(View.GONE);
        }
    }

    /**
     * The count includes the placeholder: with MIN_COUNT 4, three photos plus the placeholder make
     * four and enable the button; six photos with no placeholder also pass.
     */
    final void updateUploadBtn() {
        if (adapter != null && adapter.getData().size() >= MIN_COUNT) {
            uploadBtn.setEnabled(true);
        } else {
            uploadBtn.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and only the camera's own request code is
        // handled.
        if (resultCode != RESULT_OK) return;

        if (requestCode == photoTaker.getCameraRequestCode()) {
            new BaseAsyncTask<Void, Void, Boolean>(ActivityAddGoodsPic.this, true) {
                @Override
                protected Boolean workInBackground(Void... params) {
                    // Compression runs off the main thread; the photo is added to the list only
                    // afterwards, in onPostWork.
                    photoTaker.compressPhoto(ActivityAddGoodsPic.this, data);
                    return null;
                }

                @Override
                protected void onPostWork(Boolean result) {
                    super.onPostWork(result);

                    ItemPicInfo pi = new ItemPicInfo();
                    pi.setOrderPath(photoTaker.getFilePath());
                    // Inserting at size - 1 keeps the placeholder last: for [p1, placeholder] the
                    // new photo goes to index 1, giving [p1, p2, placeholder].
                    adapter.addData(adapter.getData().size() - 1, pi);
                    // This is called before the trim below, so it sees the list while it still
                    // holds seven items.
                    updateUploadBtn();
                    // 只有大于带拍摄的按钮 数量要删除
                    if (adapter.getData().size() > 6) {
                        // With five photos and the placeholder, adding a sixth photo gives seven
                        // items, and removing index 6 drops the placeholder, leaving six photos.
                        adapter.remove(6);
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

    @OnClick({R.id.fetchorder_btn})
    void clickFectch() {
        // A size of 1 or less means the list holds nothing but the placeholder, so there is no
        // photo to upload.
        if (adapter.getData().size() <= 1) {
            Toasts.shortToast("请至少选择一张图片！");
            return;
        }
        dialogUtil.showPickupOrderDialog(getActivity(), new DialogCallback.Listener() {
            @Override
            public void onClickDialog(DialogInterface dialog, int which) {
                // The order's current process number is read before the upload starts, so that the
                // finish listener can advance from that step.
                int nowProgress = 0;
                if (order != null) {
                    nowProgress = OrderProcessManager.getInstance().getOrderNowProcessNum(getActivity(), order);
                }
                new UploadImageAsyncTask(getActivity(), nowProgress).exec();
            }
        });
    }

    /**
     * Runs the upload behind a non-cancellable progress dialog; onProgressUpdate drives the bar,
     * and the bar's finish listener moves the order on.
     */
    class UploadImageAsyncTask extends HttpAsyTask<Void, Float> {

        TranProgress pb;
        /**
         * Counts of photos whose upload did or did not yield a URL, updated in workInBackground.
         */
        int falierNumber, succuedNumber;
        int orderNowNum;

        public UploadImageAsyncTask(Activity activity, int orderNowNum) {
            super(activity);
            this.orderNowNum = orderNowNum;
        }

        @Override
        protected void onPreExecute() {
            this.pb = new TranProgress(ActivityAddGoodsPic.this.getActivity());
            TvSmoothProgressBar tvStubAsyncTask = new TvSmoothProgressBar(ActivityAddGoodsPic.this.getActivity());
            tvStubAsyncTask.setOnFinishListener(finishListener);
            pb.addProgressView(tvStubAsyncTask);
            pb.setProgressBar(tvStubAsyncTask);
            pb.setMessage("上传中");
            // The dialog cannot be cancelled, so the user cannot leave it while photos are
            // uploading.
            pb.setCannable(false);
            pb.showProgress();
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            float count = adapter.getData().size();
            float sumProgress = values[0];
            // Progress is the published index divided by the list size: with four items,
            // publishing 2 gives 50, and the final publish of 4 gives 100.
            float progress = sumProgress / count * 100;
            DevUtil.d("qw", " progress " + progress);
            pb.setProgress((int) progress);
        }

        /**
         * Registered in onPreExecute as the bar's finish listener; it advances the order process
         * from orderNowNum, then starts dispatching once the dialog has been dismissed.
         */
        private TvSmoothProgressBar.OnProgressFinishListener finishListener = new TvSmoothProgressBar.OnProgressFinishListener() {
            @Override
            public void onFinish() {
                OrderProcessManager.getInstance().goNextOrderProcessNum(ActivityAddGoodsPic.this, order, orderNowNum);
                pb.finishDismiss("", null, new Runnable() {
                    @Override
                    public void run() {
                        OrderOperation.getInstance().dispatching(ActivityAddGoodsPic.this.getActivity(), order);
                    }
                });
            }
        };

        @Override
        protected void onPostException(Exception ex) {
            super.onPostException(ex);
        }

        @Override
        public void onOk(ResponseBody mResponseBody) {
        }

        /**
         * Both failure paths switch the dialog to its failed state; any exception this throws is
         * only printed, so the callback always completes.
         */
        @Override
        public void onFailed(ResponseBody mResponseBody) {
            super.onFailed(mResponseBody);
            try {
                if (pb != null) pb.showFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onError(RetrofitError retrofitError) {
            super.onError(retrofitError);
            try {
                if (pb != null) pb.showFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected ResponseBody workInBackground(Void... params) {

            List<ItemPicInfo> infos = adapter.getData();
            List<String> urls = new ArrayList<>();
            ResponseBody response = null;
            for (int i = 0; i < infos.size(); i++) {
                ItemPicInfo picInfo = infos.get(i);
                // Progress is published before each item, placeholder included, so the bar
                // advances as the loop walks the list.
                publishProgress((float) i);
                if (picInfo != null && !picInfo.isTakePhoto()) {

                    // Each photo gets a fresh signature; if the signature request is not OK, the
                    // method logs step 1 and returns that response at once, and the remaining
                    // photos are not uploaded.
                    response = ApiClient.getApi().signPicV2();
                    if (response.isOk()) {

                        SignatureInfoV2 info = response.getContentAs(SignatureInfoV2.class);
                        // useful 为 0 或 1 时先传又拍云，否则先传七牛
                        String url = "";
                        long startUpload = System.currentTimeMillis();
                        // step records the last target that yielded a URL: 1 if none did, 2 for
                        // the upyun branch, 3 for the qiniu branch; it is reported only when both
                        // attempts fail.
                        int step = 1;
                        // When useful is 0 or 1, upyun is tried first and qiniu is the fallback;
                        // any other value reverses the order, and the second target is tried only
                        // if the first left url empty.
                        if (info.getUseful() == 1 || info.getUseful() == 0) {
                            SignatureInfoV2.Upyun upyun = info.getUpyun();
                            if (ApiClient.uploadToUpyun(upyun, picInfo.getOrderPath())) {
                                url = upyun.getUrl();
                                step = 2;
                            }
                            if (TextUtils.isEmpty(url)) {
                                SignatureInfoV2.Qiniu qiniu = info.getQiniu();
                                if (ApiClient.uploadToQiniu(qiniu, picInfo.getOrderPath())) {
                                    url = qiniu.getUrl();
                                    step = 3;
                                }
                            }
                        } else {
                            SignatureInfoV2.Qiniu qiniu = info.getQiniu();
                            if (ApiClient.uploadToQiniu(qiniu, picInfo.getOrderPath())) {
                                url = qiniu.getUrl();
                                step = 3;
                            }
                            if (TextUtils.isEmpty(url)) {
                                SignatureInfoV2.Upyun upyun = info.getUpyun();
                                if (ApiClient.uploadToUpyun(upyun, picInfo.getOrderPath())) {
                                    url = upyun.getUrl();
                                    step = 2;
                                }
                            }
                        }
                        long endUpload = System.currentTimeMillis();
                        long offset = endUpload - startUpload;
                        // A photo that fails both uploads is counted and logged, and the loop goes
                        // on, so the URL list can hold fewer entries than there are photos.
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                            succuedNumber++;
                        } else {
                            falierNumber++;
                        }

                        if (TextUtils.isEmpty(url)) {
                            try {
                                long imgSize = 0;
                                File file = new File(picInfo.getOrderPath());
                                if (file.exists()) {
                                    // The file size is logged in KB by integer division, so a
                                    // 1500-byte file logs 1; the time field is the elapsed
                                    // milliseconds for both upload attempts.
                                    imgSize = file.length() / 1024;
                                }
                                AppLogSender.setAccumulateLog("10127",
                                        JsonSerializer.toJson(
                                                ChainMap.create("orderId", order.getId())
                                                        .put("userId", User.get().getUserid())
                                                        .put("imgSize", imgSize)
                                                        .put("time", offset)
                                                        .put("step", step)
                                                        .put("url", false)
                                                        .map()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        try {
                            AppLogSender.setAccumulateLog("10127",
                                    JsonSerializer.toJson(
                                            ChainMap.create("orderId", order.getId())
                                                    .put("userId", User.get().getUserid())
                                                    .put("step", 1)
                                                    .map()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                }
            }
            // If no photo produced a URL, a failed response is returned without calling the
            // server.
            if (urls.size() == 0) {
                response = ResponseBody.failed("上传失败！");
            } else {
                response = dadaApiV2.uploadReceiptUrl(order.getId(), urls);
                if (response != null && response.isOk()) {
                    // Only after the server accepts the URLs is the full count published, which
                    // moves the bar to 100.
                    publishProgress((float) adapter.getData().size());
                }
            }
            return response;
        }
    }

    @Subscribe
    public void onHandleDeletePhotoEvent(DeleteGoodsPicEvent event) {
        int position = event.position;
        // Positions past the end and the placeholder itself are ignored.
        if (adapter == null || position > adapter.getData().size() - 1
                || adapter.getData().get(position).isTakePhoto())
            return;
        adapter.remove(position);
        updateUploadBtn();
        // 图片删除后，当前没有拍摄图，添加一个
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isTakePhoto()) {
                return;
            }
        }
        if (adapter.getData().size() == 5) {
            ItemPicInfo item = new ItemPicInfo();
            item.setTakePhoto(true);
            adapter.addData(item);
        }
    }

    @Subscribe
    public void onHandleItemEvent(ViewPhotoDetailEvent event) {
        int position = event.position;
        View view = event.itemView;
        if (position >= adapter.getData().size()) {
            Toasts.shortToastWarn("程序出错了");
        } else {
            ItemPicInfo picInfo = adapter.getData().get(position);
            if (picInfo.isTakePhoto()) {
                // A size over 6 would mean six photos plus the placeholder; the trim in
                // onActivityResult normally keeps the list at no more than six items.
                if (adapter.getData().size() > 6) {
                    Toasts.shortToast("最多支持6张照片！");
                } else {
                    photoTaker.takePhoto(getActivity());
                }
            } else {
                ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
                List<String> strings = new ArrayList<>();
                int listPosition = 0;

                for (int i = 0; i < adapter.getData().size(); i++) {
                    ItemPicInfo item = adapter.getData().get(i);
                    // The gallery gets only real photo paths, and opens at the tapped photo's
                    // index among them.
                    if (item.isTakePhoto() || TextUtils.isEmpty(item.getOrderPath()))
                        continue;
                    if (i == position)
                        listPosition = strings.size();
                    strings.add(item.getOrderPath());
                }

                startActivity(ActivityImageGallery.createIntent(getActivity(), info.setImageList(strings).setListPosition(listPosition)));
            }
        }
    }

    @Subscribe
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // Closes the screen once an order operation reports success, unless it is already closing.
        if (event.isSuccess() && !isFinishing()) finish();
    }

    @Override
    public boolean onInterceptBack() {
        // More than one item means at least one photo exists, so leaving asks for confirmation;
        // returning true consumes the back press, and only the button at index 0 closes the
        // screen.
        if (adapter.getData().size() > 1) {
            new MultiDialogView("cancelAfterAddGoodsPic", getString(R.string.alert),
                    getString(R.string.cancel_afte_goods_pic),
                    getString(R.string.close),
                    null,
                    new String[]{getString(R.string.confirm)},
                    this,
                    MultiDialogView.Style.ActionSheet,
                    new DialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Object o, int i) {
                            if (i == 0) finish();
                        }
                    }).setCancelable(true).show();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoTaker != null) {
            // Forwarded so that the photo taker can handle the camera permission result.
            photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * Delivered on the main thread, and it closes the screen without any confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForcePickUp(ForcePickUpEvent forcePickUpEvent) {
        finish();
    }
}

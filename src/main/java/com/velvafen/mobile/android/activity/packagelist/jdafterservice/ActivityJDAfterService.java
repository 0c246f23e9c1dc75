/*
 * Lists the items of one order, has the user photograph each one, and uploads the photos. initData
 * reads the Order that newIntent put in the intent, restores photo paths saved earlier for that
 * order and requests the item details. showDetail fills the list and enables the confirm button.
 * Tapping an item's button either starts the camera or opens its first photo; a finished capture
 * goes to uploadPhoto, and saveTakenPhoto records a path on the selected item and in a per-order
 * saved map. submit uploads all pictures once every item has one, and a successful
 * OrderChangedEvent clears the saved map and closes the page.
 */
package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityCheckPhoto;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.android.event.TransferRefreshEvent;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.pojo.JDAfterServiceDetail;
import com.velvafen.mobile.land.pojo.JDAfterServiceItem;
import com.velvafen.mobile.land.pojo.JdPictureItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.pelbeza.commons.tools.AppLogger;
import com.pelbeza.commons.tools.ToastUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 京东售后任务列表页面
 */
public class ActivityJDAfterService extends BasePackageListActivity<JDAfterServiceItem> {
    @Inject IDadaApiV3 getService;
    @Inject IDadaApiV1 listService;

    /**
     * Maps item id to local photo path for this order, loaded from AppLogger's store; it is null
     * when nothing was saved.
     */
    private HashMap<Integer, String> takenPhotos;
    private long orderId;
    private JDAfterServiceAdapter jdAfterServiceAdapter;
    /**
     * The request code given here must equal the 22 checked in onActivityResult, or captures are
     * ignored.
     */
    PhotoTaker photoTaker = new PhotoTaker(22);
    private Order order;
    /**
     * Index of the item whose button started the camera; saveTakenPhoto writes the photo to the
     * item at this index.
     */
    private int selectedPosition;

    public static Intent newIntent(Activity activity, Order order) {
        Intent i = new Intent(activity, ActivityJDAfterService.class);
        i.putExtra("order", order);
        return i;
    }

    @Override protected void injectDependencies() {
        getActivityComponent().inject(this);
        // The @Subscribe methods below receive events only after this registration.
        eventBus.register(this);
    }

    /** This list loads in initData, so the base's load step after it has nothing more to do. */
    @Override
    public void loadData() {
    }

    @Override public void initData() {
        // Requires the intent from newIntent: a missing "order" extra leaves order null and getId
        // then throws.
        this.order = (Order) getIntentExtras().getSerializable("order");
        this.orderId = this.order.getId();
        // photos taken earlier for this order, keyed by item id
        takenPhotos = (HashMap<Integer, String>) AppLogger.getInstance().getObject("jd_after_item_take_photo" + orderId);
        requestDetail();
    }


    @Override protected BasePackageListAdapter<JDAfterServiceItem, BaseViewHolder> createAdapter() {
        // Also kept in a typed field, so isAllPhotoTaken and the typed getItem can be called
        // without casting adapter.
        return jdAfterServiceAdapter = new JDAfterServiceAdapter(this, dataList);
    }

    @Override public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_jd_after_service_operation:
                // An item that still needs a photo starts the camera; the position is stored
                // because the result arrives later in onActivityResult.
                if (jdAfterServiceAdapter.getItem(position).isNeedTakePhoto()) {
                    selectedPosition = position;
                    photoTaker.takePhoto(getHostActivity());
                } else {
                    List<String> urls = jdAfterServiceAdapter.getItem(position).getItem_pic_urls();
                    // A null or empty list does nothing; only the first URL is shown.
                    if (urls != null && urls.size() > 0) {
                        startActivity(ActivityCheckPhoto.createIntent(ActivityJDAfterService.this, urls.get(0)));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override public void initViews() {
        tvPackageListTitle.setText(R.string.title_jd_after_service_list);
        tvPackageListConfirm.setText(R.string.text_jd_after_service_verified);
        // Stays disabled until showDetail finds at least one item.
        tvPackageListConfirm.setEnabled(false);
    }

    private void requestDetail() {
        listService.getAfterServiceFetchDetails(orderId)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new RequestDetailObserver(this, this));
    }

    public void submitPhotos() {
        List<JdPictureItem> items = new ArrayList<>();
        for (JDAfterServiceItem jdItem : adapter.getData()) {
            JdPictureItem item = new JdPictureItem();
            item.setItem_id(jdItem.getItem_id());
            item.setUrls(jdItem.getItem_pic_urls());
            items.add(item);
        }
        // The whole list is sent, one JdPictureItem per item with its id and current URLs.
        getService.uploadPics(orderId, 3, items)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new SubmitPhotosObserver(this, this));
    }

    public void showOrderDetail() {
        OrderDetailNavigator.open(this, order, -1);
    }

    @Override public void submit() {
        // isAllPhotoTaken is false for an empty list, so an order with no items never uploads.
        if (jdAfterServiceAdapter.isAllPhotoTaken()) {
            submitPhotos();
        } else {
            ToastUtil.show("请先确认完成所有物品的拍摄");
        }
    }

    void showDetail(JDAfterServiceDetail detail) {
        Spanned cntTitle = Html.fromHtml(getString(R.string.jd_after_service_count_title, detail.getTotal()));
        tvPackageListPackageCount.setText(cntTitle);
        // Replaces rather than appends, so a repeated detail request does not duplicate items;
        // addItems merges in the saved photos.
        dataList.clear();
        addItems(detail.getDetails());
        jdAfterServiceAdapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            tvPackageListConfirm.setEnabled(false);
            showEmpty();
        } else {
            tvPackageListConfirm.setEnabled(true);
        }
    }

    private void addItems(List<JDAfterServiceItem> items) {
        // Example: with saved {7: "/a.jpg"} and incoming items 7 and 9, item 7 gets the single-URL
        // list ["/a.jpg"] and item 9 keeps what the server sent. The items are changed in place
        // before they are added.
        if (takenPhotos == null || takenPhotos.size() == 0) {
            dataList.addAll(items);
        } else {
            for (JDAfterServiceItem item : items) {
                String path = takenPhotos.get(item.getItem_id());
                if (path != null) {
                    List<String> paths = new ArrayList<>();
                    paths.add(path);
                    item.setItem_pic_urls(paths);
                }
            }
            dataList.addAll(items);
        }
    }

    @Override public String getPageTitle() {
        return getString(R.string.title_jd_after_service);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(TransferRefreshEvent event) {
        // Items are added without clearing the list, then the adapter is notified.
        addItems(event.getItems());
        jdAfterServiceAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderChangedEvent event) {
        // The isFinishing check stops a second event from removing the saved map and finishing
        // again.
        if (event.isSuccess() && !isFinishing()) {
            // Photos saved under this order's key are dropped once the order change succeeds, so
            // initData will not restore them later.
            AppLogger.getInstance().remove("jd_after_item_take_photo" + orderId);
            finish();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored, leaving the selected item
        // unchanged.
        if (photoTaker != null && requestCode == 22 && resultCode == Activity.RESULT_OK) {
            uploadPhoto(data);
        }
    }

    private void uploadPhoto(Intent data) {
        final UploadBeanForRx bean = new UploadBeanForRx();
        // The same bean instance is shared by the mapper and the observer.
        Flowable.create(new PhotoPathEmitter(this, data), BackpressureStrategy.BUFFER)
                .flatMap(new UploadMapper(this, bean))
                .compose(RxTransformers.applySchedulers(this, true, false))
                .as(autoDisposable())
                .subscribe(new UploadObserver(this, this, bean));
    }

    void saveTakenPhoto(String path) {
        // Must run while selectedPosition still points at the photographed item.
        int itemId = adapter.getItem(selectedPosition).getItem_id();
        JDAfterServiceItem item = adapter.getItem(selectedPosition);
        List<String> pics = new ArrayList<>();
        pics.add(path);
        item.setItem_pic_urls(pics);
        adapter.notifyDataSetChanged();

        if (takenPhotos == null) {
            takenPhotos = new HashMap<>();
        }
        takenPhotos.put(itemId, path);
        // The whole map is written each time under the order's key, which initData reads back.
        AppLogger.getInstance().putObject("jd_after_item_take_photo" + orderId, takenPhotos);
    }
}

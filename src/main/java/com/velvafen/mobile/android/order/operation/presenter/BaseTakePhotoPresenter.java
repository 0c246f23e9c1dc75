/*
 * Holds the photo list shared by the take-photo screens and the rules for editing it. The list
 * lives in an AddGoodsPicAdapter and starts with one take-photo placeholder. addPhoto keeps the
 * placeholder last and drops it once the limit is passed, and removeItem puts it back. Subclasses
 * supply the arguments, titles, header, limits, toast and confirm dialog. setup() must run before
 * anything that touches the adapter.
 */
package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.order.operation.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.android.order.operation.contract.ProcessView;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有拍照上传页面的基类抽取
 */
public abstract class BaseTakePhotoPresenter extends BasePresenter<ProcessView> implements LifecycleObserver {

    /**
     * The backing list given to the adapter; initItems makes its only initial element the
     * placeholder.
     */
    protected List<ItemPicInfo> items;
    protected AddGoodsPicAdapter adapter;

    /**
     * readArguments runs inside this super constructor, before a subclass's own field
     * initializers, so a subclass field that has an initializer would overwrite what readArguments
     * stored.
     */
    public BaseTakePhotoPresenter(LifecycleOwner owner, Bundle arguments) {
        owner.getLifecycle().addObserver(this);
        readArguments(arguments);
    }

    /**
     * setTitles runs first, and the subclasses call getView() inside it, so the view must already
     * be available when setup() runs.
     */
    public void setup() {
        setTitles();
        initItems();
        initAdapter();
    }

    private void initItems() {
        items = new ArrayList<>();
        ItemPicInfo itemPicInfo = new ItemPicInfo();
        itemPicInfo.setTakePhoto(true);
        items.add(itemPicInfo);
    }

    // 读取Activity参数
    protected abstract void readArguments(Bundle bundle);

    // 设置标题
    protected abstract void setTitles();

    public abstract View createHeaderView(Context context);

    private void initAdapter() {
        adapter = new AddGoodsPicAdapter(items);

        adapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Taps on goods_fl open the camera or the gallery; taps on iv_delete
                        // remove that entry.
                        switch (view.getId()) {
                            case R.id.goods_fl:
                                onItemClicked(position);
                                break;
                            case R.id.iv_delete:
                                removeItem(position);
                                break;
                        }
                    }
                });
    }

    /**
     * Example: from [A, B, C], with the placeholder already dropped, deleting index 1 gives [A,
     * C]; no placeholder is left, so one is appended, giving [A, C, placeholder].
     */
    protected void removeItem(int position) {
        if (adapter == null || CollectionUtils.isEmpty(adapter.getData())) {
            return;
        }
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }

        // The placeholder itself cannot be removed.
        if (adapter.getItem(position).isTakePhoto()) {
            return;
        }

        adapter.remove(position);

        for (ItemPicInfo info : adapter.getData()) {
            if (info.isTakePhoto()) {
                return;
            }
        }

        ItemPicInfo itemPicInfo = new ItemPicInfo();
        itemPicInfo.setTakePhoto(true);
        adapter.addData(itemPicInfo);
    }

    protected void onItemClicked(int position) {
        if (position >= adapter.getData().size()) {
            ToastUtils.show("程序出错了");
            return;
        }

        if (adapter.getItem(position).isTakePhoto()) {
            if (adapter.getData().size() > getMaxPhotoCount()) {
                ToastUtils.show("最多支持" + getMaxPhotoCount() + "张照片！");
            } else {
                getView().takePhoto();
            }
        } else {
            ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
            List<String> imgs = new ArrayList<>();
            int listPosition = 0;
            // Collects only real photos that have a path, and maps the tapped adapter index to its
            // index in this shorter list. For [A, B, placeholder], a tap on index 1 gives the
            // images [A, B] and listPosition 1.
            for (int i = 0; i < adapter.getData().size(); i++) {
                ItemPicInfo imgInfo = adapter.getItem(i);
                if (!imgInfo.isTakePhoto() && !TextUtils.isEmpty(imgInfo.getOrderPath())) {
                    if (i == position) {
                        listPosition = imgs.size();
                    }
                    imgs.add(imgInfo.getOrderPath());
                }
            }
            getView().showGallery(info.setImageList(imgs).setListPosition(listPosition));
        }
    }

    public AddGoodsPicAdapter getAdapter() {
        return adapter;
    }

    /**
     * The count includes the placeholder while it is present.
     */
    public int getPhotoCount() {
        return adapter.getData().size();
    }

    /**
     * Inserts before the last element, which is the placeholder. With a limit of 3, adding C to
     * [A, B, placeholder] makes four items, so index 3 (the placeholder) is removed and [A, B, C]
     * remains.
     */
    public void addPhoto(ItemPicInfo info) {
        adapter.addData(adapter.getData().size() - 1, info);
        if (adapter.getData().size() > getMaxPhotoCount()) {
            adapter.remove(getMaxPhotoCount());
        }
    }

    // 上传
    public void onTakePhotoRequested(Activity activity) {
        // Because the count includes a present placeholder, a minimum of 1 means that
        // [placeholder] alone shows the toast, while [A, placeholder] (count 2) opens the confirm
        // dialog.
        if (getPhotoCount() <= getMinPhotoCount()) {
            showPhotoRequiredToast();
        } else {
            showConfirmDialog(activity);
        }
    }

    // 需要子类实现获取最大图片数量
    protected abstract int getMaxPhotoCount();

    // 需要子类实现获取最小图片数量
    protected abstract int getMinPhotoCount();

    // 需要子类实现提示
    protected abstract void showPhotoRequiredToast();

    // 需要子类实现，弹出对话框确认提交
    protected abstract void showConfirmDialog(Activity activity);
}

/*
 * Runs the photo-picking flow shared by several upload screens. The list holds the real photos
 * followed by a single placeholder item marked takePhoto, which the user taps to add another
 * picture. init builds that list and the AddGoodsPicAdapter over it. addPhoto and removePhoto keep
 * the placeholder last and cap the count, and submit checks the real-photo count against the
 * subclass's required number before the confirm step.
 */
package com.velvafen.mobile.delivery.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.operation.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.delivery.pojo.ItemPicInfo;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;
import com.pelbeza.commons.view.DDToast;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import k.i.g.f.w.p.delivery.GuideView;
import app.base.mvp.BasePresenter;

public abstract class BaseTakePhotoPresenter extends BasePresenter<GuideView> implements LifecycleObserver {

    public AddGoodsPicAdapter adapter;
    public List<ItemPicInfo> photoList;
    public final int maxPhotoCount = 3;

    public BaseTakePhotoPresenter(LifecycleOwner component, Bundle arguments) {
        // readArguments runs inside this constructor, before subclass field initializers, so any
        // subclass field given an initializer would overwrite what readArguments stored.
        component.getLifecycle().addObserver(this);
        readArguments(arguments);
    }

    public abstract void readArguments(Bundle arguments);

    public abstract void setupActionText();

    public abstract View createHeaderView(Context context);

    public abstract int getMaxPhotoCount();

    public abstract int getRequiredPhotoCount();

    public int getSpanCount() {
        return 3;
    }

    public void init() {
        setupActionText();
        // Must come before initAdapter, which wraps photoList.
        initPhotoList();
        initAdapter();
    }

    public final void initAdapter() {
        adapter = new AddGoodsPicAdapter(getItemLayoutId(), photoList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the picture frame opens or adds a photo, a tap on the delete icon
                // removes it, and other child ids are ignored.
                switch (view.getId()) {
                    case R.id.goods_fl:
                        onPhotoClick(position);
                        break;
                    case R.id.iv_delete:
                        removePhoto(position);
                        break;
                }
            }
        });
    }

    public int getItemLayoutId() {
        return R.layout.item_goods;
    }

    public final void initPhotoList() {
        photoList = new ArrayList<>();
        ItemPicInfo photoTaker = new ItemPicInfo();
        photoTaker.setTakePhoto(true);
        photoList.add(photoTaker);
    }

    public abstract void showRealPhotoHint();

    public abstract void showConfirmDialog(Activity activity);

    public AddGoodsPicAdapter getAdapter() {
        return adapter;
    }

    public void addPhoto(ItemPicInfo item) {
        // Inserts just before the last item and relies on the placeholder being last. With a limit
        // of 3, [p1, p2, T] becomes [p1, p2, p3, T]. Size 4 exceeds 3, so index 3, the
        // placeholder, is removed and no slot for adding remains.
        adapter.addData(adapter.getData().size() - 1, item);
        if (adapter.getData().size() > getMaxPhotoCount())
            adapter.remove(getMaxPhotoCount());
    }

    public void removePhoto(int position) {
        if (adapter == null || CollectionUtils.isEmpty(adapter.getData()) ||
                position < 0 || position >= adapter.getData().size()) {
            return;
        }
        // The placeholder itself is never removed.
        if (adapter.getItem(position).isTakePhoto())  {
            return;
        }
        adapter.remove(position);

        for (ItemPicInfo item : adapter.getData()) {
            if (item.isTakePhoto()) {
                return;
            }
        }
        // A full list has no placeholder, so one is appended again: removing p1 from [p1, p2, p3]
        // gives [p2, p3, T].
        ItemPicInfo photoTaker = new ItemPicInfo();
        photoTaker.setTakePhoto(true);
        adapter.addData(photoTaker);
    }

    public void onReset() {

    }

    public void onPhotoClick(int position) {
        if (position >= adapter.getData().size()) {
            DDToast.showToast("程序出错了");
            return;
        }
        // A placeholder tap calls showGuideDone on the view, unless the list already exceeds the
        // limit, in which case a toast names the limit.
        if (adapter.getItem(position).isTakePhoto()) {
            if (adapter.getData().size() > getMaxPhotoCount()) {
                DDToast.showToast("最多支持" + getMaxPhotoCount() + "张照片！");
            } else {
                getView().showGuideDone();
            }
        } else {
            ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
            List<String> imageList = new ArrayList<>();
            // The gallery index counts only items with a non-empty path. For [p1 without a path,
            // p2, p3, T] and a tap at position 2, imageList is [p2, p3] and listPosition is 1. A
            // tapped item without a path leaves the index at 0.
            int listPosition = 0;
            for (int i = 0; i < adapter.getData().size(); i ++) {
                ItemPicInfo item = adapter.getItem(i);
                if (item.isTakePhoto()) {
                    continue;
                }
                if (!TextUtils.isEmpty(item.getOrderPath())) {
                    if (i == position) {
                        listPosition = imageList.size();
                    }
                    imageList.add(item.getOrderPath());
                }
            }
            getView().showGallery(galleryInfo
                    .setImageList(imageList)
                    .setListPosition(listPosition));
        }
    }

    public int getPhotoCount() {
        if (CollectionUtils.isNotEmpty(adapter.getData())) {
            // A placeholder in last place is not counted: [p1, T] gives 1 and [p1, p2, p3] gives
            // 3.
            return adapter.getData().get(adapter.getData().size() - 1).isTakePhoto() ?
                    adapter.getData().size() - 1 : adapter.getData().size();
        }
        return 0;
    }

    public void submit(Activity activity) {
        if (getPhotoCount() < getRequiredPhotoCount()) {
            showRealPhotoHint();
        } else {
            showConfirmDialog(activity);
        }
    }
}

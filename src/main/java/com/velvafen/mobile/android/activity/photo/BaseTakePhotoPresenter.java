/*
 * Keeps the shared state of the photo screens: a list of taken photos that ends with a take-photo
 * placeholder item, and the adapter that shows it. Subclasses supply the arguments, texts, header,
 * photo limits and confirm dialog through the abstract methods. This class handles taps on the
 * grid, adding and removing photos, and the check run before the confirm dialog. Counts taken from
 * the adapter include the placeholder whenever it is present.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityImageGallery;
import com.velvafen.mobile.android.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTakePhotoPresenter extends BasePresenter<TakePhotoView> implements LifecycleObserver {
  protected List<ItemPicInfo> photoList;
  protected AddGoodsPicAdapter photoAdapter;

  /**
   * restoreArguments runs from this constructor, before a subclass's own field initialisers, so a
   * subclass field with an initialiser would overwrite what it restored.
   */
  public BaseTakePhotoPresenter(LifecycleOwner owner, Bundle extras) {
    owner.getLifecycle().addObserver(this);
    restoreArguments(extras);
  }

  /**
   * Texts go first because they only need the view; the list must exist before the adapter is
   * built around it.
   */
  public void init() {
    initTexts();
    initPhotoList();
    initPhotoAdapter();
  }

  private void initPhotoList() {
    photoList = new ArrayList<>();
    ItemPicInfo itemPicInfo = new ItemPicInfo();
    itemPicInfo.setTakePhoto(true);
    photoList.add(itemPicInfo);
  }

  private void initPhotoAdapter() {
    photoAdapter = new AddGoodsPicAdapter(photoList);
    photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on the photo cell go to onPhotoClick and taps on its delete icon go to removePhoto;
        // other child ids are ignored.
        switch (view.getId()) {
          case R.id.goods_fl:
            onPhotoClick(position);
            break;
          case R.id.iv_delete:
            removePhoto(position);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Out-of-range positions and the placeholder itself are never removed. When addPhoto has dropped
   * the placeholder at the limit, removing a photo puts it back at the end: with a limit of 3, [A,
   * B, C] minus A becomes [B, C, placeholder].
   */
  protected void removePhoto(int position) {
    if (photoAdapter == null
      || CollectionUtil.isEmpty(photoAdapter.getData())
      || position < 0 || position >= photoAdapter.getData().size()
      || photoAdapter.getItem(position).isTakePhoto()) {
      return;
    }
    photoAdapter.remove(position);
    boolean isHavePhotoTakeItem = false;
    for (ItemPicInfo itemPicInfo : photoAdapter.getData()) {
      if (itemPicInfo.isTakePhoto()) {
        isHavePhotoTakeItem = true;
        break;
      }
    }
    if (!isHavePhotoTakeItem) {
      ItemPicInfo itemPicInfo = new ItemPicInfo();
      itemPicInfo.setTakePhoto(true);
      photoAdapter.addData(itemPicInfo);
    }
  }

  protected void onPhotoClick(int position) {
    // A position at or past the end only shows an error toast.
    if (position >= photoAdapter.getData().size()) {
      ToastUtils.show("程序出错了");
      return;
    }
    if (photoAdapter.getItem(position).isTakePhoto()) {
      // The size includes the placeholder, so with a limit of 3 the list [A, B, placeholder] has
      // size 3 and still allows another shot.
      if (photoAdapter.getData().size() > getMaxPhotoCount()) {
        ToastUtils.show("最多支持" + getMaxPhotoCount() + "张照片！");
      } else {
        getView().takePhoto();
      }
    } else {
      ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
      List<String> galleryImageList = new ArrayList<>();
      int listPosition = 0;
      ItemPicInfo photoItem;
      // Builds the gallery only from real photos with a path, so the tapped index is remapped: in
      // [A, B, placeholder], tapping B at 1 opens the gallery at 1, and a tapped item without a
      // path opens it at 0.
      for (int i = 0; i < photoAdapter.getData().size(); i++) {
        photoItem = photoAdapter.getItem(i);
        if (photoItem.isTakePhoto() || TextUtils.isEmpty(photoItem.getOrderPath())) {
          continue;
        }
        if (i == position) {
          listPosition = galleryImageList.size();
        }
        galleryImageList.add(photoItem.getOrderPath());
      }
      getView().openGallery(galleryInfo.setImageList(galleryImageList).setListPosition(listPosition));
    }
  }

  public AddGoodsPicAdapter getPhotoAdapter() {
    return photoAdapter;
  }

  /**
   * Counts the placeholder too when it is present.
   */
  public int getPhotoCount() {
    return photoAdapter.getData().size();
  }

  /**
   * Expects the placeholder to be last and inserts before it; past the limit the item at that
   * index, the placeholder, is dropped. With a limit of 3, [A, B, placeholder] becomes [A, B, C,
   * placeholder] and then [A, B, C].
   */
  public void addPhoto(ItemPicInfo itemPicInfo) {
    photoAdapter.addData(photoAdapter.getData().size() - 1, itemPicInfo);
    if (photoAdapter.getData().size() > getMaxPhotoCount()) {
      photoAdapter.remove(getMaxPhotoCount());
    }
  }

  /**
   * With a minimum of 1, [placeholder] has count 1 and triggers onPhotoRequired, while [A,
   * placeholder] has count 2 and opens the dialog.
   */
  protected void onTakePhotoClick(Activity activity) {
    if (getPhotoCount() <= getMinPhotoCount()) {
      onPhotoRequired();
    } else {
      showPhotoDialog(activity);
    }
  }

  protected abstract void restoreArguments(Bundle extras);

  protected abstract void initTexts();

  protected abstract View createHeaderView(Context context);

  protected abstract int getMaxPhotoCount();

  protected abstract int getMinPhotoCount();

  protected abstract void onPhotoRequired();

  protected abstract void showPhotoDialog(Activity activity);
}

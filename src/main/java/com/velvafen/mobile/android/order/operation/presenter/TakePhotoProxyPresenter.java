/*
 * Fronts the photo screen for several order steps. startTakePhoto picks a BaseTakePhotoPresenter
 * subclass by type and attaches the shared ProcessView to it; view creation, back presses, photo
 * requests and adapter access are then forwarded to that delegate. Camera results are compressed
 * inside a Flowable, and the resulting file path is added to the delegate as a photo. An EventBus
 * subscription closes the view on a successful OrderOperationEvent; it is released on ON_DESTROY,
 * on detach, or when no delegate can be built.
 */
package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.operation.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.android.order.operation.contract.ProcessView;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePhotoProxyPresenter extends BasePresenter<ProcessView> implements LifecycleObserver {

    /**
     * Set only by startTakePhoto; createView, handleBackPress, bindActivity and getPicAdapter use
     * it unchecked, so they are valid only after startTakePhoto returned true.
     */
    private BaseTakePhotoPresenter photoPresenter;

    public boolean startTakePhoto(LifecycleOwner owner, Bundle bundle, int type) {
        // An unknown type yields null, which shows a data-lost toast asking the user to log in
        // again, drops the EventBus registration and reports false.
        photoPresenter = createPresenter(owner, type, bundle);
        if (photoPresenter == null) {
            ToastUtils.show("数据丢失，请重新登录");
            onDestroy();
            return false;
        }
        // The delegate gets the view before setup, since delegate methods such as setTitles call
        // getView without a null check. The proxy also starts observing the owner's lifecycle, so
        // ON_DESTROY unregisters it.
        photoPresenter.attachView(getView());
        owner.getLifecycle().addObserver(this);
        photoPresenter.setup();
        return true;
    }

    private BaseTakePhotoPresenter createPresenter(LifecycleOwner owner, int type, Bundle bundle) {
        // Type codes: 1 is goods photos, 2 is shelf photos, 3 is G12TakeHelpBuyPhotoPresenter and
        // 4 is G13FetchByPhotoPresenter; any other value returns null.
        switch (type) {
            case 1:
                return new G6TakeGoodsPhotoPresenter(owner, bundle);
            case 2:
                return new Q1TakeShelvesPhotoPresenter(owner, bundle);
            case 3:
                return new G12TakeHelpBuyPhotoPresenter(owner, bundle);
            case 4:
                return new G13FetchByPhotoPresenter(owner, bundle);
            default:
                return null;
        }
    }

    public View createView(Context context) {
        return photoPresenter.createHeaderView(context);
    }

    public void handlePhotoResult(Context context, PhotoTaker photoTaker, Intent data, int resultCode, int requestCode) {
        // Results that were cancelled or that answer a different request code are ignored.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode != photoTaker.getCameraRequestCode()) return;

        // Compression runs when the Flowable is subscribed, and the success body is emitted only
        // after compressPhoto returns, so the path is never added before the file is compressed.
        Flowable.create((FlowableOnSubscribe<ResponseBody>) emitter -> {
            photoTaker.compressPhoto(context, data);
            emitter.onNext(ResponseBody.success());
        }, BackpressureStrategy.BUFFER)
                .compose(ResponseTransformer.create(getView(), true))
                .as(getView().autoDisposable())
                .subscribe(new ResponseSubscriber(getView()) {
            @Override
            public void onSuccess(Object o) {
                handleResponse((ResponseBody) o);
            }

            public void handleResponse(ResponseBody body) {
                // Each compressed photo becomes a new ItemPicInfo carrying photoTaker's current
                // file path.
                ItemPicInfo picInfo = new ItemPicInfo();
                picInfo.setOrderPath(photoTaker.getFilePath());
                photoPresenter.addPhoto(picInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // Only a successful order operation closes the screen; the view may already be detached.
        if (!event.isSuccess()) return;
        if (getView() == null) return;
        getView().finish();
    }

    public TakePhotoProxyPresenter() {
        // Registration happens in the constructor, and unregistering happens on ON_DESTROY, on a
        // failed startTakePhoto, or when the view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // The delegate is detached first, then the EventBus registration is dropped, and only then
        // does the base class release the view.
        if (photoPresenter != null) {
            photoPresenter.detachView();
        }
        onDestroy();
        super.detachView();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The isRegistered check prevents a second unregister, since onDestroy can run from
        // ON_DESTROY, from detachView and from a failed startTakePhoto.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public boolean handleBackPress() {
        // With more than one photo the back press is consumed and routed to the view's close
        // handling; otherwise false lets the caller handle back as usual.
        if (photoPresenter.getPhotoCount() > 1) {
            getView().onCloseClicked();
            return true;
        }
        return false;
    }

    public void bindActivity(Activity activity) {
        photoPresenter.onTakePhotoRequested(activity);
    }

    public AddGoodsPicAdapter getPicAdapter() {
        return photoPresenter.getAdapter();
    }

}

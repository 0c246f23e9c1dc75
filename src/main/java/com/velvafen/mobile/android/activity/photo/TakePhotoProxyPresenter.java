/*
 * Acts as the screen's single presenter: it handles EventBus events and lifecycle, and delegates
 * the photo work to one BaseTakePhotoPresenter picked by type. start must succeed before
 * createHeaderView, handleBack, bindActivity or getPicAdapter are called, because each of them
 * dereferences the delegate. Camera results are compressed through an Rx Flowable bound to the
 * view's lifecycle and then added to the delegate's adapter. A successful OrderOperationEvent from
 * any sender finishes the view.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单独放一个 presenter 用来处理 event、生命周期等。在初始化阶段再设置真正的 presenter。
 */

public class TakePhotoProxyPresenter extends BasePresenter<TakePhotoView> implements LifecycleObserver {

    /**
     * Stays null until start picks a type, and stays null if the type is unknown.
     */
    private BaseTakePhotoPresenter presenter;

    public TakePhotoProxyPresenter() {
        // Registration happens at construction. Unregistering happens on the owner's ON_DESTROY,
        // which is observed only after start() succeeds, on a failed start, or when the view is
        // detached.
        EventBus.getDefault().register(this);
    }

    /**
     * Order matters: the delegate gets the view before the lifecycle observer is added and before
     * init runs, so init can use getView().
     */
    public boolean start(LifecycleOwner lifecycleOwner, Bundle bundle, int presenterType) {
        this.presenter = createPresenter(lifecycleOwner, presenterType, bundle);
        // Types other than 1 to 4 give null; the proxy then unregisters from EventBus at once and
        // returns false so the caller can abandon the screen.
        if (presenter == null) {
            ToastUtils.show("数据丢失，请重新登录");
            onDestroy();
            return false;
        }
        presenter.attachView(getView());

        // Registering as an observer is what makes ON_DESTROY call onDestroy and unregister this
        // proxy from EventBus.
        lifecycleOwner.getLifecycle().addObserver(this);

        presenter.init();
        return true;
    }

    private BaseTakePhotoPresenter createPresenter(LifecycleOwner lifecycleOwner, int presenterType, Bundle arguments) {
        // 1 is goods pickup, 2 is shelf photos, and 3 and 4 are the help-buy and fetch-by-photo
        // presenters.
        switch (presenterType) {
            case 1:
                return new G6TakeGoodsPhotoPresenter(lifecycleOwner, arguments);
            case 2:
                return new Q1TakeShelvesPhotoPresenter(lifecycleOwner, arguments);
            case 3:
                return new G12TakeHelpBuyPhotoPresenter(lifecycleOwner, arguments);
            case 4:
                return new G13FetchByPhotoPresenter(lifecycleOwner,arguments);
        }
        return null;
    }

    public View createHeaderView(Context context) {
        return presenter.createHeaderView(context);
    }

    public void handlePhotoResult(final Context context, final PhotoTaker photoTaker, final Intent data, int resultCode, int requestCode) {
        // Only a successful result for the photo taker's camera request code is handled;
        // cancellations and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == photoTaker.getCameraRequestCode()) {

            // Compression runs inside the Flowable with schedulers from RxTransformers, and
            // .as(bindLifecycle()) ties the subscription to the view's lifecycle.
            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                @Override
                public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                    photoTaker.compressPhoto(context, data);
                    e.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER)
                    .compose(RxTransformers.applySchedulers(getView(), true))
                    .as(getView().bindLifecycle())
                    .subscribe(new ResponseSubscriber(getView()) {

                        @Override
                        public void onSuccess(Object o) {
                            onPhotoCompressed((ResponseBody) o);
                        }

                        public void onPhotoCompressed(ResponseBody responseBody) {
                            ItemPicInfo itemPicInfo = new ItemPicInfo();
                            // The new item stores the photo taker's file path as its order path;
                            // the upload code later reads that path back through getOrderPath.
                            itemPicInfo.setOrderPath(photoTaker.getFilePath());
                            presenter.addPhoto(itemPicInfo);
                        }

                        @Override
                        public void onError(Throwable error) {
                            ToastUtils.show(error.getMessage());
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent orderEvent) {
        // Any success event finishes the screen, including ones posted by the delegates' own
        // uploads; the null check covers events that arrive after the view is detached.
        if (orderEvent.isSuccess() && getView() != null) {
            getView().finish();
        }
    }

    @Override
    public void detachView() {
        // The delegate is detached and EventBus unregistered before the base class clears the
        // view.
        if (presenter != null) {
            presenter.detachView();
        }
        onDestroy();
        super.detachView();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Guarded because this can run more than once: from detachView, from a failed start and
        // from ON_DESTROY.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean handleBack() {
        int size = presenter.getPhotoCount();
        // The confirm-leave dialog appears only when the delegate reports more than one photo;
        // otherwise false lets the caller handle back itself.
        if (size > 1) {
            getView().showBackPressedDialog();
            return true;
        }
        return false;
    }

    public void bindActivity(Activity activity) {
        // Hands the activity to the delegate's take-photo click handler.
        presenter.onTakePhotoClick(activity);
    }

    public AddGoodsPicAdapter getPicAdapter() {
        return presenter.getPhotoAdapter();
    }
}

/*
 * Fronts one of several photo-taking delegate presenters, chosen by an integer position, so a
 * single guide screen can drive whichever photo flow applies. initPresenter builds the delegate,
 * hands it this presenter's view, ties this object to the owner's lifecycle and then initialises
 * it. After that, photo, adapter, header and back-press calls are forwarded to currentPresenter.
 * The event-bus subscription closes the view when a successful order event arrives, and it is
 * dropped on lifecycle destroy or detach.
 */
package com.velvafen.mobile.delivery.order.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.operation.adapter.AddGoodsPicAdapter;
import com.velvafen.mobile.delivery.pojo.ItemPicInfo;
import com.velvafen.mobile.delivery.pojo.v2.CabinetPickupGuideContent;
import com.pelbeza.commons.view.DDToast;

import k.i.g.f.w.p.delivery.GuideView;
import app.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePhotoProxyPresenter extends BasePresenter<GuideView> implements LifecycleObserver {

    /**
     * Set by initPresenter and null until then, or after a failed init. Most forwarding methods
     * below read it without a null check, so they may only run after initPresenter has returned
     * true.
     */
    public BaseTakePhotoPresenter currentPresenter;

    public TakePhotoProxyPresenter(){
        // Registered at construction, not on attach, so the order event can close the view; it is
        // released by onDestroy, by detachView, or when initPresenter fails.
        EventBus.getDefault().register(this);
    }

    /**
     * Wraps the file path in a fresh ItemPicInfo so the delegate receives the same item type as
     * the rest of its flow.
     */
    public void sendOrderPhoto(String path) {
        ItemPicInfo itemPicInfo = new ItemPicInfo();
        itemPicInfo.setOrderPath(path);
        currentPresenter.addPhoto(itemPicInfo);
    }

    public void startTakePhoto(Activity activity) {
        currentPresenter.submit(activity);
    }

    /**
     * Any position other than 1, 2, 3, 4 or 6 yields null, for example 0 or 5; initPresenter
     * treats null as lost data.
     */
    public final BaseTakePhotoPresenter createPresenter(LifecycleOwner ownerAny, int position, Bundle bundle) {
        switch (position) {
            case 1:
                return new G6TakeGoodsPhotoPresenter(ownerAny, bundle);
            case 4:
                return new G13FetchByPhotoPresenter(ownerAny, bundle);
            case 3:
                return new G12TakeHelpBuyPhotoPresenter(ownerAny, bundle);
            case 2:
                return new Q1TakeShelvesPhotoPresenter(ownerAny, bundle);
            case 6:
                return new G20TakeGoodsPhotoPresenter(ownerAny, bundle);
            default:
                return null;
        }
    }

    public void stopCamera() {
        if (currentPresenter != null) {
            currentPresenter.onReset();
        }
    }

    /**
     * Forwards to the delegate's adapter.
     */
    public AddGoodsPicAdapter getGoodsPicAdapter() {
        return currentPresenter.getAdapter();
    }

    /**
     * Only the G6 delegate carries a pickup guide; every other delegate gets null.
     */
    public CabinetPickupGuideContent getPickupGuideContent(){
        if(currentPresenter instanceof G6TakeGoodsPhotoPresenter){
            return ((G6TakeGoodsPhotoPresenter)currentPresenter).getPickupGuide();
        }else{
            return null;
        }
    }

    /**
     * Returns the delegate's span count.
     */
    public int getPhotoCount() {
        return currentPresenter.getSpanCount();
    }


    /**
     * The order matters: the view is attached before init so the delegate can use it while
     * initialising, and the observer is added so ON_DESTROY reaches onDestroy. On null, the toast
     * is shown, the bus registration is released and false is returned before the owner is
     * touched.
     */
    public boolean initPresenter(LifecycleOwner ownerAny, Bundle bundle, int position) {
        currentPresenter = createPresenter(ownerAny, position, bundle);
        if (currentPresenter == null) {
            DDToast.showToast("数据丢失，请重新登录");
            onDestroy();
            return false;
        }
        currentPresenter.attachView(getView());
        ownerAny.getLifecycle().addObserver(this);
        currentPresenter.init();
        return true;
    }

    @Override
    public void detachView() {
        if (currentPresenter != null) {
            currentPresenter.detachView();
        }
        onDestroy();
        super.detachView();
    }

    /**
     * Returns the G6 delegate's isThreeCOrder flag; every other delegate returns false.
     */
    public boolean hasGoodsPhoto() {
        if(currentPresenter instanceof G6TakeGoodsPhotoPresenter){
            return ((G6TakeGoodsPhotoPresenter)currentPresenter).isThreeCOrder();
        }else{
            return false;
        }
    }

    public View createView(Context context) {
        return currentPresenter.createHeaderView(context);
    }

    /**
     * Consumes the back press, showing the guide loading state, when the delegate holds at least
     * one photo. With zero photos it returns false, so normal back handling goes ahead.
     */
    public boolean handleBackPress() {
        if (currentPresenter.getPhotoCount() > 0) {
            getView().showGuideLoading();
            return true;
        } else {
            return false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
       // The isRegistered guard makes repeated calls harmless, since this can run from the
       // lifecycle, from detachView and from a failed initPresenter.
       if(EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().unregister(this);
       }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // Failed events are ignored, and a null view means the presenter is already detached, so
        // there is nothing to close.
        if (!event.isSuccess()) return;
        if (getView() == null) return;
        getView().finish();
    }
}

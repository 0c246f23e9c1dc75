/*
 * Overlay controls drawn over the order-detail map: back, expand/shrink, locate, zoom in/out,
 * navigate, and an optional banner that opens a web page. Map actions are not handled here. They
 * are posted on the default EventBus as MapActionEvent codes: 1 for expand, 2 for locate, 3 for
 * zoom in and 4 for zoom out. Expanding fades the zoom controls in and out, and slides the banner
 * in and out only while it is marked visible. The animators are built once in onViewCreated, and
 * the navigate button uses whatever setDestination last stored.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.utils.NavigationUtils;
import com.velvafen.mobile.android.event.MapActionEvent;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.pelbeza.commons.tools.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class FragmentOrderDetailFront extends BaseMvpFragment{
    @BindView(R.id.v_back)
    View vBack;

    /**
     * Starts collapsed, so the first tap on expand shows the zoom controls.
     */
    private boolean expanded = false;
    @BindView(R.id.iv_expand)
    ImageView ivExpand;

    /**
     * Null until setDestination is called, and passed to navigation as they are.
     */
    private String latitude, longitude, address;

    @BindView(R.id.ll_map_zoom) View llMapZoom;
    @BindView(R.id.ll_attract_new_user) View llAttractNewUser;
    @BindView(R.id.tv_attract_new_user) TextView tvAttractNewUser;
    private String jumpUrl;

    /**
     * Gates the banner slide animations in onClickExpand, and is kept in step with the view by
     * setAttractNewUserVisible.
     */
    private boolean attractNewUserVisible;

    private Animator showMapZoomAnimator, hideMapZoomAnimator, showAttractAnimator,
            hideAttractAnimator;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner argument is optional. Without it, the banner keeps its layout visibility and
        // attractNewUserVisible stays false.
        AttractNewUserInfo attractNewUserInfo = (AttractNewUserInfo) getArguments().getSerializable
                ("attract_new_user_info");
        if (attractNewUserInfo != null) {
            setAttractNewUserVisible(true);
            setAttractNewUserInfo(attractNewUserInfo.getText(), attractNewUserInfo.getLink_url());
        }

        // Runs after the views are bound. The banner's resting translationX is captured at this
        // point, so it must already be in place.
        initAnimators();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail_front;
    }

    @Override
    public void inject() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    /**
     * Fades only the back button and the banner. The zoom controls are driven by their own
     * animators.
     */
    public void setOverlayAlpha(float alpha){
        vBack.setAlpha(alpha);
        llAttractNewUser.setAlpha(alpha);
    }

    /**
     * Toggles the expanded state and swaps the icon: map_shrink is shown while expanded,
     * map_expand while collapsed. The same event code, 1, is posted in both directions, so
     * subscribers see a toggle rather than a target state.
     */
    @OnClick public void onClickExpand() {
        if(expanded) {
            ivExpand.setImageResource(R.drawable.map_expand);
            expanded = false;
            hideMapZoomAnimator.start();
            if (attractNewUserVisible) {
                hideAttractAnimator.start();
            }
        } else {
            ivExpand.setImageResource(R.drawable.map_shrink);
            expanded = true;
            showMapZoomAnimator.start();
            if (attractNewUserVisible) {
                showAttractAnimator.start();
            }
        }
        EventBus.getDefault().post(new MapActionEvent(1));
    }

    /**
     * Show animators make the view VISIBLE when they start, so the fade-in or slide-in can be
     * seen. Hide animators set GONE only when they end, so the fade-out finishes first. The null
     * checks cover a listener firing after the views were unbound.
     */
    private void initAnimators() {
        showMapZoomAnimator = ObjectAnimator.ofFloat(llMapZoom, "alpha", 0, 1).setDuration(500);
        showMapZoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(llMapZoom != null) {
                    llMapZoom.setVisibility(View.VISIBLE);
                }
            }
        });

        hideMapZoomAnimator = ObjectAnimator.ofFloat(llMapZoom, "alpha", 1, 0).setDuration(500);
        hideMapZoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(llMapZoom != null) {
                    llMapZoom.setVisibility(View.GONE);
                }
            }
        });

        // The banner slides between the screen width and its resting offset. For example, with a
        // 1080 px screen and a resting offset of 0, showing runs translationX from 1080 to 0,
        // which places it off the right edge at the start, and hiding runs from 0 back to 1080.
        float translationXAttract = llAttractNewUser.getTranslationX();
        showAttractAnimator = ObjectAnimator.ofFloat(llAttractNewUser, "translationX",
                DensityUtil.getScreenWidth((Context) getActivity()), translationXAttract).setDuration(500);
        showAttractAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(llAttractNewUser != null) {
                    llAttractNewUser.setVisibility(View.VISIBLE);
                }
            }
        });

        hideAttractAnimator = ObjectAnimator.ofFloat(llAttractNewUser, "translationX",
                translationXAttract, DensityUtil.getScreenWidth((Context) getActivity())).setDuration(500);
        hideAttractAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(llAttractNewUser != null) {
                    llAttractNewUser.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick
    public void onClickLocate(){
        EventBus.getDefault().post(new MapActionEvent(2));
    }

    /**
     * Casts the host activity, so this fragment must live inside ActivityNewOrderDetail or a click
     * throws ClassCastException.
     */
    @OnClick
    public void onClickBack(){
        ((ActivityNewOrderDetail)getActivity()).closeSelf();
    }

    @OnClick
    public void onClickNavigate(){
        // Argument order here is latitude, longitude, address, unlike setDestination's poi-first
        // order.
        NavigationUtils.navigate(getActivity(), latitude, longitude, address);
    }
    public void setDestination(String poi, String latitude, String longitude) {
        this.address = poi;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @OnClick void zoomIn() {
        EventBus.getDefault().post(new MapActionEvent(3));
    }

    @OnClick void zoomOut() {
        EventBus.getDefault().post(new MapActionEvent(4));
    }

    /**
     * jumpUrl comes from setAttractNewUserInfo and is null if that was never called.
     */
    @OnClick void jumpToH5Page() {
        getActivity().startActivity(ActivityWebView.createIntent(getActivity(), jumpUrl));
    }

    /**
     * Updates the view and the flag together so the expand animations match what is on screen.
     */
    public void setAttractNewUserVisible(boolean visible) {
        llAttractNewUser.setVisibility(visible ? View.VISIBLE : View.GONE);
        attractNewUserVisible = visible;
    }

    public void setAttractNewUserInfo(String text, String jumpUrl) {
        tvAttractNewUser.setText(text);
        this.jumpUrl = jumpUrl;
    }
}

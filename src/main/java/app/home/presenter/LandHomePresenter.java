/*
 * Loads the land home screen data (modules, brands, complaint notice, float windows, activity,
 * direct push and SMS dialog) and hands the results to a HomeView. requestId works as a generation
 * token: most callbacks drop their result unless the value they were started with still equals
 * requestId, which setRequestId changes. A banner built from EventBus events, the activity card
 * and the complaint notice are cached in fields, and insertFloatingItems merges them into the
 * module list that buildModuleList produces. bindView must run first so the view and the EventBus
 * subscription exist, and onDestroy undoes both.
 */
package app.home.presenter;

import android.text.TextUtils;

import app.banner.BannerManager;
import app.base.mvp.BasePresenter;
import app.home.view.HomeView;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.DirectPushList;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandRankData;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandScoreData;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.land.pojo.BizModule;
import com.velvafen.mobile.land.pojo.BottomModule;
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo;
import com.velvafen.mobile.land.pojo.HomeCardBiz;
import com.velvafen.mobile.land.pojo.HomeCardModle;
import com.velvafen.mobile.land.pojo.HomeCardMyAct;
import com.velvafen.mobile.land.pojo.HomeItemBanner;
import com.velvafen.mobile.land.pojo.HomeRewardActive;
import com.velvafen.mobile.land.pojo.LandBrandList;
import com.velvafen.mobile.land.pojo.LandDeliveryModules;
import com.velvafen.mobile.land.pojo.LandHomeFloatWindowInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import land.api.LandApiService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LandHomePresenter extends BasePresenter<HomeView> {

    /**
     * Compared with the reqId or orderSource a request was started with; a mismatch makes that
     * request's callbacks return without touching the view or the cached fields.
     */
    public int requestId = 1;

    /**
     * Built in onShowBannerBarEvent and merged into the module list by insertFloatingItems; null
     * means no banner row.
     */
    public HomeItemBanner bannerItem;

    public HomeCardMyAct myActivity;
    public ComplaintNoticeExpInfo complaintNotice;


    /**
     * Builds the card list in the order: reward card if any, one HomeCardBiz that is always
     * present, activity card if any, then a BottomModule. The HomeCardBiz collects supplier,
     * tracking, signup, pickup, recommended and regular module data. modules must not be null.
     */
    public final List<MultiItemEntity> buildModuleList(LandDeliveryModules modules) {
        List<MultiItemEntity> list = new ArrayList<>();

        HomeCardBiz homeCardBiz = new HomeCardBiz();
        homeCardBiz.setCurrentSupplier(modules.getCurrentSupplier());
        homeCardBiz.setTrackInfo(modules.getTrackInfo());
        homeCardBiz.setSignupConfig(modules.getSignupConfig());
        // Pickup info is attached only when its showOpening value is 1.
        if (modules.getPickupInfo() != null && modules.getPickupInfo().getShowOpening() == 1) {
            homeCardBiz.setPickupInfo(modules.getPickupInfo());
        }
        // 精选推荐
        if (modules.getRecommendModuleList() != null
                && !modules.getRecommendModuleList().isEmpty()) {
            // Only the first module of type 10002 in the recommended list gets the track start
            // flag from the warehouse track info; later matches are skipped by the break.
            if (modules.getJdWarehouseTrackInfo() != null) {
                for (BizModule bizModule : modules.getRecommendModuleList()) {
                    if (bizModule.getType() == 10002) {
                        bizModule.setJdWarehouseTrackStart(modules.getJdWarehouseTrackInfo().isTrackStart());
                        break;
                    }
                }
            }
            homeCardBiz.setRecommendModuleList(modules.getRecommendModuleList());
        }

        if (modules.getSignUpModuleList() != null
                && !modules.getSignUpModuleList().isEmpty()) {

            // Only the first signup module is kept.
            homeCardBiz.setSignUpModuleList(modules.getSignUpModuleList().get(0));
        }

        if (modules.getModuleList() != null
                && !modules.getModuleList().isEmpty()) {
            // The same single-match flag copy as above, done for the regular module list.
            if (modules.getJdWarehouseTrackInfo() != null) {
                for (BizModule bizModule : modules.getModuleList()) {
                    if (bizModule.getType() == 10002) {
                        bizModule.setJdWarehouseTrackStart(modules.getJdWarehouseTrackInfo().isTrackStart());
                        break;
                    }
                }
            }
            homeCardBiz.setModuleList(modules.getModuleList());
        }

        // 激励
        if (!CollectionUtils.isEmpty(modules.getExcitationModuleList())) {
            list.add(new HomeRewardActive(modules.getExcitationModuleList()));
        }
        list.add(homeCardBiz);
        // 活动
        if (modules.getActiveModuleList() != null && modules.getActiveModuleList().size() > 0) {
            list.add(new HomeCardModle(modules.getActiveModuleList()));
        }
        // 底部
        list.add(new BottomModule());
        return list;
    }

    /**
     * Mutates the given list in place and returns it, so the list must support set, add and sort.
     * An existing HomeItemBanner or HomeCardMyAct entry is replaced by the cached one, and a
     * missing one is appended. The complaint notice is copied onto every HomeCardBiz, null
     * included, which clears an earlier notice.
     */
    public List<MultiItemEntity> insertFloatingItems(List<MultiItemEntity> multiItemEntityList) {
        // Returns unchanged when the list is empty or no cached item exists, so the complaint
        // notice is not set in that case.
        if (CollectionUtils.ListChecker.isEmpty(multiItemEntityList) || (bannerItem == null && myActivity == null && complaintNotice == null)) {
            return multiItemEntityList;
        }
        boolean hasBannerBar = false, hasActivity = false;
        for (int i = 0; i < multiItemEntityList.size(); i++) {
            if (bannerItem != null && multiItemEntityList.get(i) instanceof HomeItemBanner) {
                multiItemEntityList.set(i, bannerItem);
                hasBannerBar = true;
            }
            if (myActivity != null && multiItemEntityList.get(i) instanceof HomeCardMyAct) {
                multiItemEntityList.set(i, myActivity);
                hasActivity = true;
            }
            if ((multiItemEntityList.get(i) instanceof HomeCardBiz)) {
                ((HomeCardBiz) multiItemEntityList.get(i)).setComplaintNoticeExpInfo(complaintNotice);
            }
        }
        // Appended entries land at the end, but the sort below moves them by item type.
        if (!hasBannerBar) {
            if (bannerItem != null) {
                multiItemEntityList.add(bannerItem);
            }
        }
        if (!hasActivity) {
            if (myActivity != null) {
                multiItemEntityList.add(myActivity);
            }
        }
        // Orders cards by ascending item type, so the final order comes from the item types and
        // not from insertion order; Collections.sort is stable, so equal types keep their relative
        // order.
        Collections.sort(multiItemEntityList, new Comparator<MultiItemEntity>() {
            @Override
            public int compare(MultiItemEntity o1, MultiItemEntity o2) {
                return o1.getItemType() - o2.getItemType();
            }
        });
        return multiItemEntityList;
    }

    /**
     * Requires a logged-in user. The result, or null on empty title or message, error or failure,
     * is stored in complaintNotice and the view is told to show it; only a reqId equal to
     * requestId gets this far.
     */
    public void loadComplaintNotice(final int reqId) {
        if (!Transporter.isLogin())
            return;

        ApiContainer.getInstance().create(LandApiService.class)
                .getExpNotice(1, reqId)
                .subscribe(getView(), new DadaApiSubscriber<ComplaintNoticeExpInfo>() {
                    @Override
                    public void onDadaSuccess(ComplaintNoticeExpInfo message) {
                        if (reqId != requestId) {
                            return;
                        } else {

                            // A notice counts only when both title and message are non-empty;
                            // otherwise the cached notice is cleared.
                            if(message != null && !TextUtils.isEmpty(message.getTitle())
                                    && !TextUtils.isEmpty(message.getMsg())) {

                                complaintNotice = message;
                                getView().showComplaintNotice();

                            } else {
                                complaintNotice = null;
                                getView().showComplaintNotice();
                            }

                        }
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        if (reqId != requestId)
                            return;
                        complaintNotice = null;
                        getView().showComplaintNotice();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        if (reqId != requestId)
                            return;
                        complaintNotice = null;
                        getView().showComplaintNotice();
                    }
                });
    }

    /**
     * Sends orderSource as a request parameter and also uses it as the token checked against
     * requestId. Success with a list passes it to the view, and empty, error or failure passes
     * null.
     */
    public void loadFloatWindows(final int orderSource) {
        if (!Transporter.isLogin())
            return;

        EventParams params = EventParams.create();

        params.put("orderSource", orderSource);

        ApiContainer.getInstance().create(LandApiService.class)
                .getHomeFloatWindows(params.getParams())
                .subscribe(getView(), new DadaApiSubscriber<ArrayList<LandHomeFloatWindowInfo>>(false) {
                    @Override
                    public void onDadaSuccess(ArrayList<LandHomeFloatWindowInfo> message) {

                        if (orderSource != requestId) {
                            return;
                        } else {

                            if (CollectionUtils.isEmpty(message)) {
                                getView().showFloatWindows(null);
                            } else {
                                getView().showFloatWindows(message);
                            }

                        }
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        if (orderSource != requestId)
                            return;
                        getView().showFloatWindows(null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse failureMessage) {
                        if (orderSource != requestId)
                            return;
                        getView().showFloatWindows(null);
                    }
                });
    }

    public void loadMyActivity() {
        if (!Transporter.isLogin())
            return;
        // Cleared before the request, so if the response is empty the cached card stays null and
        // the view is not notified.
        myActivity = null;
        ApiContainer.getInstance().create(LandApiService.class)
                .getHomeActivity()
                .subscribe(getView(), new DadaApiSubscriber<HomeCardMyAct>(false) {
                    @Override
                    public void onDadaSuccess(HomeCardMyAct response) {
                        // Unlike the other loads, this callback does not check requestId.
                        if (response == null || response.getActivityList().isEmpty())
                            return;

                        myActivity = response;

                        getView().showMyActivity(myActivity);
                    }
                });
    }

    /**
     * Needs a bound view. Only the first notice is read: type 1 is parsed as score data, types 2
     * and 3 as rank data, and other types, errors and failures do nothing.
     */
    public void loadDirectPush(String serialNo) {
        if (getView() == null)
            return;
        ApiContainer.getInstance().getDirectPushApi()
                .getDirectPullList(serialNo)
                .subscribe(getView(), new DadaApiSubscriber<DirectPushList>() {
                    @Override
                    public void onDadaSuccess(DirectPushList message) {
                        if (message == null
                                || message.getNoticeList() == null
                                || message.getNoticeList().size() == 0) {
                            return;
                        }
                        JSONObject pushObj = message.getNoticeList().getJSONObject(0);
                        if (pushObj == null)
                            return;
                        int type = pushObj.getInteger("type");
                        if (1 == type) {
                            LandScoreData scoreData = JsonUtil2.parseObject(pushObj.toJSONString(), LandScoreData.class);
                            if (scoreData != null)
                                getView().showScoreData(scoreData);
                        } else if (2 == type) {
                            LandRankData rankData = JsonUtil2.parseObject(pushObj.toJSONString(), LandRankData.class);
                            if (rankData != null)
                                getView().showRankData(rankData);
                        } else if (3 == type) {
                            LandRankData rankData = JsonUtil2.parseObject(pushObj.toJSONString(), LandRankData.class);
                            if (rankData != null)
                                getView().showRankData(rankData);
                        }

                    }

                    @Override
                    public void onDadaError(Throwable throwable) {

                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {

                    }
                });
    }

    /**
     * Shows the SMS dialog at most once per user and orderSource on this device: the request is
     * skipped once the stored flag is true, and the flag is written only after the dialog is
     * shown.
     */
    public void checkSmsDialog(final int orderSource) {
        if (!Transporter.isLogin())
            return;
        // For example, user 42 with orderSource 3 gives the key "hasShownSmsDialog42_3".
        String key = "hasShownSmsDialog" + Transporter.getUserId() + "_" + orderSource;
        if (SharedPrefs.getInstance().getBoolean(key, false)) {
            return;
        }
        ApiContainer.getInstance().create(LandApiService.class)
                .getSmsEntrance(orderSource)
                .subscribe(getView(), new DadaApiSubscriber<JSONObject>() {
                    @Override
                    public void onDadaSuccess(JSONObject message) {
                        if (orderSource != requestId) {
                            return;
                        } else {

                            if (message.getBoolean("isShow")) {
                                getView().showSmsDialog();
                                SharedPrefs.getInstance().putBoolean(key, true);
                            }

                        }
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {

                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {

                    }
                });
    }

    /**
     * Requests the home modules with a progress indicator and a fixed version parameter of 13 plus
     * orderSource. On success the view gets the built list and the current supplier. Errors and
     * failures pass null to showModules.
     */
    public void loadLandModules(final int orderSource) {
        if (!Transporter.isLogin())
            return;
        EventParams params = EventParams.create();
        params.put("version", 13)
                .put("orderSource", orderSource)
                .getParams();
        ApiContainer.getInstance().create(LandApiService.class)
                .getLandHomeModules(params.getParams())
                .subscribeWithProgress(getView(), new DadaProgressSubscriber<LandDeliveryModules>(getView()) {
                    @Override
                    public void onDadaSuccess(LandDeliveryModules message) {
                        if (orderSource != requestId) {
                            return;
                        } else {
                            getView().showModules(buildModuleList(message));
                            getView().saveCurrentSupplier(message.getCurrentSupplier());

                            // The transporter property is cached under "cache_transfer_type", and
                            // the key is removed when it is absent so a value from an earlier
                            // response is not left behind.
                            LandDeliveryModules.TransportInfo transporterInfo = message.getTransporterInfo();
                            if (transporterInfo != null) {
                                SharedPrefs.getInstance().putInt("cache_transfer_type", transporterInfo.getTransporterProperty());
                            } else {
                                SharedPrefs.getInstance().remove("cache_transfer_type");
                            }
                        }
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        if (orderSource != requestId)
                            return;
                        getView().showModules(null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse failureMessage) {
                        if (orderSource != requestId)
                            return;

                        getView().showModules(null);

                    }
                });
    }


    /**
     * Brand results are not checked against requestId, so every response reaches the view.
     */
    public void loadBrands() {
        if (!Transporter.isLogin()) {
            return;
        }
        ApiContainer.getInstance().create(LandApiService.class)
                .getLandHomeTabs()
                .subscribeWithProgress(this.getView(), new DadaProgressSubscriber<LandBrandList>(this.getView()) {
                    @Override
                    public void onDadaSuccess(LandBrandList message) {
                        getView().showBrands(message);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        getView().showBrandFailure();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse failureMessage) {
                        getView().showBrandFailure();
                    }
                });
    }

    /**
     * Drops all three cached items so the next insertFloatingItems call returns the list
     * unchanged.
     */
    public void clearBannerAndNotices() {
        bannerItem = null;
        myActivity = null;
        complaintNotice = null;
    }

    /**
     * Changing the token makes callbacks from requests started with the old value ignore their
     * results.
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Runs on the main thread for each banner event. The downloaded banners are filtered with
     * BannerManager.filterBanners, an empty result removes the banner row, and the view is asked
     * to refresh its modules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBannerBarEvent(ShowBannerBarEvent event) {
        if (event == null || getView() == null)
            return;
        List<BannerInfo> list = BannerManager.filterBanners(
                event.downLoadedBanners, 10);
        if (CollectionUtils.isEmpty(list)) {
            bannerItem = null;
        } else {
            HomeItemBanner homeItemBanner = new HomeItemBanner();
            homeItemBanner.setBannerInfos(list);
            bannerItem = homeItemBanner;
        }
        getView().refreshModules();
    }

    @Override public void onDestroy() {
        // Unregisters before the base cleanup so no further banner events reach this presenter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Attaches the view before registering, so a banner event handled right away already finds a
     * view. Calling this twice without onDestroy would register the same subscriber twice, which
     * EventBus rejects with an exception.
     */
    public void bindView(HomeView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }


}

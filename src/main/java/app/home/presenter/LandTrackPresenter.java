/*
 * Drives the land-delivery track flow against LandApiService: loading a supplier's track states,
 * starting a track or pickup, closing a track, and starting warehouse work. Each request runs
 * through executeWithView with a DadaProgressSubscriber bound to the current DeliveryView. Results
 * go back to the view or out as EventBus events, most often RefreshLuoDiPageEvent so the page
 * reloads. createTrackCallback and createCloseTrackCallback build the shared callbacks. On error
 * 60340 the track callback hands off to showWorkModeDialog, which may switch the work mode on the
 * server and broadcast the change.
 */
package app.home.presenter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.LandToFreightJumpEvent;
import com.velvafen.mobile.delivery.event.OpenPushEvent;
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.event.land.RefreshLuoDiPageEvent;
import com.velvafen.mobile.delivery.event.land.StartWorkSuccessEvent;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.event.LuodiTrackOkEvent;
import com.velvafen.mobile.land.home.FragmentLandDelivery;
import com.velvafen.mobile.land.pojo.TrackStateInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;
import java.util.List;

import app.navigation.RouteNavigator;
import app.common.permission.WorkModeUtils;
import app.net.subscriber.DadaProgressSubscriber;
import app.dialog.callback2.BaseDialogHelper;
import app.home.view.DeliveryView;
import app.fetch.batch.FileCodeCache;
import app.land.activity.list.StartWorkDialogs;
import land.api.LandApiService;
import app.navigation.agreement.AgreementDialog;
import app.net.api.ApiContainer;
import app.base.mvp.BasePresenter;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import org.greenrobot.eventbus.EventBus;

/**
 * 开始/关闭接货与运输
 */
public class LandTrackPresenter extends BasePresenter<DeliveryView> {

    /**
     * Closing always passes isTrackMode true, so the success toast names the supplier's brand and
     * name. A failure still posts a refresh so the page reflects the server state.
     */
    public void closeTrack(Supplier supplier, int orderSource) {
        ApiContainer.getInstance().getService(LandApiService.class)
                .stopTrack(EventParams.of("supplierId", supplier.getId())
                        .put("orderSource", orderSource).getParams())
                .executeWithView(getView(), createCloseTrackCallback(supplier, true));
    }

    public void loadTrackStates(Supplier supplier, int orderSource) {
        // A null supplier only shows a toast and sends no request, since the success callback
        // needs the supplier to pair it with the returned states.
        if (supplier == null) {
            DDToast.showMessage(AppContextHolder.getContext().getString(R.string.supplier_is_null_tip));
            return;
        }
        ApiContainer.getInstance().getService(LandApiService.class)
                .getTrackStatusList(EventParams.of("supplierId", supplier.getId())
                        .put("orderSource", orderSource).getParams()
                )
                .executeWithView(getView(), new DadaProgressSubscriber<List<TrackStateInfo>>(getView()) {
                    @Override
                    public void onDadaSuccess(List<TrackStateInfo> trackStateInfos) {
                        // The supplier and the server's list go to the view together, so the
                        // states are shown against the supplier they were requested for.
                        LandTrackPresenter.this.getView().showSupplierTracks(supplier, trackStateInfos);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        // Default failure handling runs first, then the page is refreshed so stale
                        // track states are not left on screen.
                        super.onDadaFailure(response);
                        EventBus.getDefault().post(new RefreshLuoDiPageEvent());
                    }
                });
    }

    /**
     * isTrackMode true sends success down the open-track path (supplier toast and
     * StartWorkDialogs) rather than the pickup path.
     */
    public void startTrack(Supplier supplier, int startType, int orderSource) {
        ApiContainer.getInstance().getService(LandApiService.class)
                .startTrack(EventParams.of("supplierId", supplier.getId())
                        .put("startType", startType)
                        .put("orderSource", orderSource).getParams())
                .executeWithView(getView(), createTrackCallback(supplier, true, orderSource));
    }

    /**
     * This is the same request as startTrack, but its fields come from the event. The image fields
     * are added only when present, so without them the parameters match startTrack's.
     */
    public void submitTrackEvent(LuodiTrackOkEvent event) {
        EventParams params = EventParams.of("supplierId", event.supplier.getId())
                .put("startType", event.startType)
                .put("orderSource", event.orderSource);
        // The check looks only at the delta, but the whole newDaFaceImage object is put into the
        // parameters.
        if (!TextUtils.isEmpty(event.newDaFaceImage.getDelta())) {
            params.put("faceImage", event.newDaFaceImage);
        }
        if (!TextUtils.isEmpty(event.workClothSelfieImageUrl)) {
            params.put("workClothSelfieImageUrl", event.workClothSelfieImageUrl);
        }
        ApiContainer.getInstance().getService(LandApiService.class)
                .startTrack(params.getParams())
                .executeWithView(getView(), createTrackCallback(event.supplier, true, event.orderSource));
    }

    /**
     * Pickup variant: it calls startPickupTrack, puts no orderSource into the request body, and
     * passes isTrackMode false. On success this shows the pickup toast, and any follow-up screen
     * opens with mode 2. A null supplier returns before anything is sent.
     */
    public void startTrackByEvent(LuodiTrackOkEvent event) {
        Supplier supplier = event.supplier;
        if (supplier == null) {
            return;
        }
        EventParams params = EventParams.of("supplierId", supplier.getId())
                .put("startType", event.startType);
        if (!TextUtils.isEmpty(event.newDaFaceImage.getDelta())) {
            params.put("faceImage", event.newDaFaceImage);
        }
        if (!TextUtils.isEmpty(event.workClothSelfieImageUrl)) {
            params.put("workClothSelfieImageUrl", event.workClothSelfieImageUrl);
        }
        ApiContainer.getInstance().getService(LandApiService.class)
                .startPickupTrack(params.getParams())
                .executeWithView(getView(), createTrackCallback(event.supplier, false, event.orderSource));
        // This log is sent on every call that passes the null check, whatever the request's
        // outcome.
        AppLogSender.setRealTimeLog("1106031", "");
    }


    public void startWork() {
        // The request carries an empty parameter map; no supplier is involved.
        ApiContainer.getInstance().getService(LandApiService.class)
                .startWarehouseTrack(EventParams.create().getParams())
                .executeWithView(getView(), new DadaProgressSubscriber<String>(getView()) {
                    @Override
                    public void onDadaSuccess(String s) {
                        DDToast.showMessageRes(R.string.start_work_pass);
                        EventBus.getDefault().post(new RefreshLuoDiPageEvent());
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        // Error 337 for a logged-in user opens agreement dialog type 3, whose
                        // callback loads the agreement URL in a web view. Any other failure, or
                        // 337 while logged out, gets the default handling, with no page refresh.
                        if (TextUtils.equals(response.getErrorCode(), "337")
                                && Transporter.isLogin()) {
                            AgreementDialog.showAgreement(LandTrackPresenter.this.getView(), 3, agreementInfo -> {
                                RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                            });
                        } else {
                            super.onDadaFailure(response);
                        }
                    }
                });
    }

    /**
     * isTrackMode picks the toast: true formats close_track_success with brand and name, false
     * uses the fixed close_fetch_success text. Both success and failure post
     * RefreshLuoDiPageEvent.
     */
    public final DadaProgressSubscriber<JSONObject> createCloseTrackCallback(final Supplier supplier, final boolean isTrackMode) {
        return new DadaProgressSubscriber<JSONObject>(getView()) {
            @Override
            public void onDadaSuccess(JSONObject jsonObject) {
                String trackToast = String.format(AppContextHolder.getContext().getString(R.string.close_track_success),
                        supplier.getBrandName(), supplier.getName());
                DDToast.showMessage(isTrackMode ? trackToast : AppContextHolder.getContext().getString(R.string.close_fetch_success));

                EventBus.getDefault().post(new RefreshLuoDiPageEvent());
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                super.onDadaFailure(response);
                EventBus.getDefault().post(new RefreshLuoDiPageEvent());
            }
        };
    }

    /**
     * Success has three exclusive outcomes, checked in order: an alert, then a follow-up screen,
     * then a toast with cleanup. isTrackMode also becomes the route mode passed to openLandTrack,
     * 1 for track and 2 for pickup.
     */
    public final DadaProgressSubscriber<TodoAfterTrack> createTrackCallback(final Supplier supplier, final boolean isTrackMode, final int orderSource) {
        return new DadaProgressSubscriber<TodoAfterTrack>(getView()) {
            @Override
            public void onDadaSuccess(TodoAfterTrack todoAfterTrack) {
                // An alert with an empty button name is skipped, so the response falls through to
                // the to-do check instead.
                if (todoAfterTrack.needAlert() && !TextUtils.isEmpty(todoAfterTrack.getAlertItem().getButtonName())) {
                    LandTrackPresenter.this.getView().showAlert(todoAfterTrack.getAlertItem());
                } else if (todoAfterTrack.haveSomethingTodo()) {
                    RouteNavigator.openLandTrack(todoAfterTrack, supplier, isTrackMode ? 1 : 2, orderSource);
                } else {
                    if (isTrackMode) {
                        String trackToast = String.format(AppContextHolder.getContext().getString(R.string.open_track_success),
                                supplier.getBrandName(), supplier.getName());
                        // A non-empty start description from the server overrides the locally
                        // formatted toast.
                        DDToast.showMessage(!TextUtils.isEmpty(todoAfterTrack.getStartDesc()) ? todoAfterTrack.getStartDesc() : trackToast);
                        new StartWorkDialogs().fetchTrackAfterDialog(LandTrackPresenter.this.getView(), supplier.getId());
                    } else {
                        DDToast.showMessage(AppContextHolder.getContext().getString(R.string.open_fetch_success));
                    }

                    // The cache clear, both events, Transporter.update(2) and the log run only on
                    // this direct-success branch. The alert and follow-up branches do none of
                    // them.
                    FileCodeCache.clear();
                    EventBus.getDefault().post(new RefreshLuoDiPageEvent());
                    EventBus.getDefault().post(new StartWorkSuccessEvent());
                    Transporter.update(2);
                    AppLogSender.sendLogNew(1106251, "");
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // 337 for a logged-in user and 60340 each replace the default error handling, and
                // neither posts a page refresh. Only the remaining errors refresh and then show
                // the default failure.
                if (TextUtils.equals(response.getErrorCode(), "337") && Transporter.isLogin()) {
                    AgreementDialog.showAgreement(LandTrackPresenter.this.getView(), 3, agreementInfo -> {
                        RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                    });
                } else if (TextUtils.equals(response.getErrorCode(), "60340")) {
                    showWorkModeDialog(LandTrackPresenter.this.getView(), orderSource);
                } else {
                    EventBus.getDefault().post(new RefreshLuoDiPageEvent());
                    super.onDadaFailure(response);
                }
            }
        };
    }

    /**
     * 错误码 60340 时弹出，确认后切换到 value 为 "5" 的工作模式
     */
    public final void showWorkModeDialog(final DeliveryView dialogView, int orderSource) {
        // The dialog needs a host activity, so it appears only when the view is a
        // FragmentLandDelivery attached to one. Any other view, or a detached fragment, silently
        // skips it.
        if (!(dialogView instanceof FragmentLandDelivery)) return;
        FragmentActivity activity = ((FragmentLandDelivery) dialogView).getActivity();
        if (activity == null) return;
        new MultiDialogView.Builder(activity)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(2)
                .setTitle(AppContextHolder.getContext().getString(R.string.land_delivery_track_presenter_title))
                .setMessage(AppContextHolder.getContext().getString(R.string.land_delivery_track_presenter_desc))
                .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.land_delivery_track_presenter_button))
                .setCloseVisible(true)
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int position) {
                        // Only a click reported at position 0 acts; any other position is ignored.
                        if (position == 0) {
                            // Candidate modes come from a JSON list cached in shared preferences
                            // under work_mode_item_list. If that is missing, empty, parses to
                            // null, or has no item with that value, no request is sent.
                            String workMode = SharedPrefs.getInstance().getString("work_mode_item_list", null);
                            OrderSettingItem targetItem = null;
                            if (!TextUtils.isEmpty(workMode)) {
                                List<OrderSettingItem> list = JsonUtil2.parseArray(workMode, OrderSettingItem.class);
                                if (null != list) {
                                    for (OrderSettingItem settingItem : list) {
                                        if ("5".equals(settingItem.getValue())) {
                                            targetItem = settingItem;
                                            break;
                                        }
                                    }
                                }
                                if (null != targetItem) {
                                    final OrderSettingItem finalItem = targetItem;
                                    HashMap<String, Object> map = EventParams.of("workMode", finalItem.getValue()).getParams();
                                    // The server call uses the item's own value, and local state
                                    // is saved only after the server accepts it.
                                    ApiContainer.getInstance().getTaskApiV2().updateWorkMode(map).executeWithView(dialogView, new DadaProgressSubscriber<SideBarAllInfoV2>(dialogView) {
                                        @Override
                                        public void onDadaSuccess(SideBarAllInfoV2 sideBarAllInfoV2) {
                                            // On success the mode is saved locally, then
                                            // broadcast. UpdateWorkModeEvent carries the new
                                            // side-bar info with gray status on, and OpenPushEvent
                                            // follows. LandToFreightJumpEvent is posted sticky, so
                                            // a subscriber that registers later still receives it.
                                            WorkModeUtils.saveWorkMode(finalItem);
                                            UpdateWorkModeEvent event = new UpdateWorkModeEvent(finalItem, true);
                                            event.setSideBarAllInfoV2(sideBarAllInfoV2);
                                            event.setSideBarGrayStatus(true);
                                            EventBus.getDefault().post(event);
                                            EventBus.getDefault().post(new OpenPushEvent());
                                            EventBus.getDefault().postSticky(new LandToFreightJumpEvent(true));
                                        }

                                        @Override
                                        public void onDadaFailure(ApiResponse response) {
                                            super.onDadaFailure(response);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }).create().show();
    }
}

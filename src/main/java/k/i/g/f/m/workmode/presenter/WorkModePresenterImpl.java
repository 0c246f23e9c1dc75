/*
 * Loads the selectable work modes and hands them to the WorkModeView, and sends a chosen mode to
 * one of two update endpoints, picked by a grayscale check. A switch ends by saving the resulting
 * OrderSettingItem, posting a sticky UpdateWorkModeEvent and finishing the view. Failures fall
 * back to fetchWorkModes, which reads the server's selected setting; rollbackOnFailure decides
 * whether that setting is sent again or only applied locally. Every retry passes false, so a chain
 * never loops: a failed load leads to at most one fetch and one switch, and a failed switch to at
 * most one fetch.
 */
package k.i.g.f.m.workmode.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfo;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util3.CollectionUtils;
import app.common.permission.WorkModeUtils;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.EventParams;
import app.net.api.ApiContainer;
import k.i.g.f.m.workmode.contract.WorkModePresenter;
import k.i.g.f.m.workmode.contract.WorkModeView;
import app.mvp.BaseView;

public class WorkModePresenterImpl implements WorkModePresenter {

    public WorkModeView view;

    public WorkModePresenterImpl(WorkModeView view) {
        this.view = view;
    }

    @Override
    public void loadWorkModes(final BaseView listView) {
        // Success goes straight to the view. Error and failure first run the subscriber's own
        // handling through super, then call fetchWorkModes with rollback on, which sends the
        // server's selected mode back through switchWorkMode.
        ApiContainer.getInstance().getWorkModeApi().getWorkModeGuide2()
                .subscribe(listView, new DadaProgressSubscriber<ArrayList<WorkModeInfo>>(listView) {
                    @Override
                    public void onDadaSuccess(ArrayList<WorkModeInfo> content) {
                        view.showWorkModes(content);
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        super.onDadaError(t);
                        fetchWorkModes(listView, true);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        fetchWorkModes(listView, true);
                    }
                });
    }

    @Override
    public void switchWorkMode(final BaseView listView, WorkModeInfo workMode, final boolean rollbackOnFailure) {
        // When this check returns true, the whole switch goes through switchWorkModeV2 and the V1
        // request below is skipped.
        if (GrayscaleUtil.getGrayValue("sidebar_v2_gray_control", true)) {
            switchWorkModeV2(listView, workMode, rollbackOnFailure);
            return;
        }
        // The request carries only the mode id, under the key workMode; the name and jump URL stay
        // local in item.
        HashMap<String, Object> params = EventParams.of("workMode", workMode.getWorkModeId()).getParams();

        // The callbacks capture this item, so the success path saves and publishes the same mode
        // that was sent.
        final OrderSettingItem item = new OrderSettingItem();
        item.setName(workMode.getWorkModeValue());
        item.setValue(workMode.getWorkModeId());
        item.setHtmlJumpUrl(workMode.getHtmlJumpUrl());
        ApiContainer.getInstance().getRestClientWorkMode().updateWorkMode(params).subscribe(listView,
                new DadaProgressSubscriber<SideBarAllInfo>(listView) {
                    @Override
                    public void onDadaSuccess(SideBarAllInfo content) {
                        applySideBarAndFinish(content, item);
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        super.onDadaError(t);
                        // With rollback on, the server's current selection is fetched and then
                        // applied without another switch. With it off, mode "0" is applied
                        // directly, so a failed retry never starts a further request.
                        if (rollbackOnFailure) {
                            fetchWorkModes(listView, false);
                        } else {
                            applyOrderSettingOnly(createDefaultOrderSetting());
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        if (rollbackOnFailure) {
                            fetchWorkModes(listView, false);
                        } else {
                            applyOrderSettingOnly(createDefaultOrderSetting());
                        }
                    }
                });
    }

    /**
     * Default mode, id "0", named by WorkModeUtils. It is sent when a rollback fetch finds no
     * selected setting or cannot reach the server.
     */
    public final WorkModeInfo createDefaultWorkMode() {
        WorkModeInfo workModeInfo = new WorkModeInfo();
        workModeInfo.setWorkModeId("0");
        workModeInfo.setWorkModeValue(WorkModeUtils.getWorkModeDisplayName("0"));
        return workModeInfo;
    }

    public final OrderSettingItem createDefaultOrderSetting() {
        OrderSettingItem orderSettingItem = new OrderSettingItem();
        orderSettingItem.setValue("0");
        orderSettingItem.setName(WorkModeUtils.getWorkModeDisplayName("0"));
        return orderSettingItem;
    }

    /**
     * Reads the server's settings on the io scheduler and takes the first item marked selected.
     * With rollbackOnFailure true, that item goes back through switchWorkMode with rollback off.
     * With it false, the item is only saved, published and the view finished. An empty list, no
     * selected item, an error or a failure all use mode "0" in the same two ways.
     */
    public final void fetchWorkModes(final BaseView listView, final boolean rollbackOnFailure) {
        ApiContainer.getInstance().getWorkModeApi().getSidebarWorkModeSetting()
                .subscribeOn(Schedulers.io())
                .subscribe(new DadaApiSubscriber<ResponseBody>() {
                    @Override
                    public void onDadaSuccess(ResponseBody responseBody) {
                        List<OrderSettingItem> orderSettingList = responseBody.getContentAsList(OrderSettingItem.class);
                        if (!CollectionUtils.isEmpty(orderSettingList)) {
                            for (OrderSettingItem orderSettingItem : orderSettingList) {
                                if (orderSettingItem.isSelected()) {
                                    if (rollbackOnFailure) {
                                        // Reverses the mapping that switchWorkMode builds: name
                                        // becomes the mode value, value becomes the id, and the
                                        // jump URL is copied over.
                                        WorkModeInfo workModeInfo = new WorkModeInfo();
                                        workModeInfo.setWorkModeValue(orderSettingItem.getName());
                                        workModeInfo.setWorkModeId(orderSettingItem.getValue());
                                        workModeInfo.setHtmlJumpUrl(orderSettingItem.getHtmlJumpUrl());
                                        // Passing false makes a failure of this switch apply mode
                                        // "0" locally instead of fetching again.
                                        switchWorkMode(listView, workModeInfo, false);
                                    } else {
                                        applyOrderSettingOnly(orderSettingItem);
                                    }
                                    // Returning stops at the first selected item and keeps the
                                    // default fallback below from also saving and publishing.
                                    return;
                                }
                            }
                        }

                        // Reached when nothing is selected, for example when the server returns
                        // two items and both are unselected. With rollback on, mode "0" is sent
                        // via switchWorkMode with false; otherwise it is applied locally.
                        if (rollbackOnFailure) {
                            switchWorkMode(listView, createDefaultWorkMode(), false);
                        } else {
                            applyOrderSettingOnly(createDefaultOrderSetting());
                        }
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        super.onDadaError(t);
                        if (rollbackOnFailure) {
                            switchWorkMode(listView, createDefaultWorkMode(), false);
                        } else {
                            applyOrderSettingOnly(createDefaultOrderSetting());
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        if (rollbackOnFailure) {
                            switchWorkMode(listView, createDefaultWorkMode(), false);
                        } else {
                            applyOrderSettingOnly(createDefaultOrderSetting());
                        }
                    }
                });
    }

    /**
     * Ends a V1 switch: the item is saved, the sticky event is posted with sidebar data that may
     * be null, and the view finishes last.
     */
    public final void applySideBarAndFinish(SideBarAllInfo content, OrderSettingItem item) {
        WorkModeUtils.saveWorkMode(item);
        publishSideBarEvent(content, item);
        view.finish();
    }

    /**
     * Same ending without server sidebar data; the event carries a null SideBarAllInfo.
     */
    public final void applyOrderSettingOnly(OrderSettingItem item) {
        applySideBarAndFinish(null, item);
    }

    /**
     * V2 ending that, unlike publishSideBarEvent, saves the item and finishes the view itself,
     * with the gray status set to true.
     */
    public final void publishSideBarV2Event(SideBarAllInfoV2 sideBarAllInfoV2, OrderSettingItem item) {
        WorkModeUtils.saveWorkMode(item);
        UpdateWorkModeEvent updateWorkModeEvent = new UpdateWorkModeEvent(item, true);
        updateWorkModeEvent.setSideBarAllInfoV2(sideBarAllInfoV2);
        updateWorkModeEvent.setSideBarGrayStatus(true);
        updateWorkModeEvent.setFromActivitySwitch(true);
        // postSticky keeps this event in EventBus, so a subscriber that registers after the view
        // closes still receives it.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(updateWorkModeEvent);
        view.finish();
    }

    /**
     * Posts the V1 event only, with the gray status false. It neither saves the mode nor finishes
     * the view, so its caller must do both.
     */
    public final void publishSideBarEvent(SideBarAllInfo sideBarAllInfo, OrderSettingItem item) {
        UpdateWorkModeEvent updateWorkModeEvent = new UpdateWorkModeEvent(item, true);
        updateWorkModeEvent.setSideBarAllInfo(sideBarAllInfo);
        updateWorkModeEvent.setSideBarGrayStatus(false);
        updateWorkModeEvent.setFromActivitySwitch(true);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(updateWorkModeEvent);
    }

    /**
     * Same request shape as the V1 branch, sent to the V2 task API. Success passes
     * SideBarAllInfoV2 to publishSideBarV2Event, and error and failure follow the same rollback
     * rule.
     */
    public void switchWorkModeV2(final BaseView listView, WorkModeInfo workMode, final boolean rollbackOnFailure) {
        HashMap<String, Object> params = EventParams.of("workMode", workMode.getWorkModeId()).getParams();
        final OrderSettingItem item = new OrderSettingItem();
        item.setName(workMode.getWorkModeValue());
        item.setValue(workMode.getWorkModeId());
        item.setHtmlJumpUrl(workMode.getHtmlJumpUrl());
        ApiContainer.getInstance().getTaskApiV2().updateWorkMode(params).subscribe(listView, new DadaProgressSubscriber<SideBarAllInfoV2>(listView) {
            @Override
            public void onDadaSuccess(SideBarAllInfoV2 content) {
                publishSideBarV2Event(content, item);
            }

            @Override
            public void onDadaError(Throwable t) {
                super.onDadaError(t);
                if (rollbackOnFailure) {
                    fetchWorkModes(listView, false);
                } else {
                    applyOrderSettingOnly(createDefaultOrderSetting());
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                super.onDadaFailure(response);
                if (rollbackOnFailure) {
                    fetchWorkModes(listView, false);
                } else {
                    applyOrderSettingOnly(createDefaultOrderSetting());
                }
            }
        });
    }
}

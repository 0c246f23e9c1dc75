package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.text.TextUtils;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.velvafen.mobile.android.pojo.jdzs.FeeCalculateResult;
import com.velvafen.mobile.android.pojo.jdzs.MaterialsDetail;
import com.velvafen.mobile.android.pojo.jdzs.OrderFeeWrapper;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.delivery.process.DeliveryProcessManager;

/**
 * The parcel info of a collected zone order: loads what the server holds and the choices (kinds,
 * insurance rate, packing materials), and sends what the courier filled in; the server answers
 * with the fees, which the fee screen shows.
 */
public class ParcelInfoPresenter extends BasePresenter<ParcelInfoView> {

    private final IDadaApiV1 apiV1;
    private long deliveryId;
    private IDeliveryProcess process;
    private int processCode = -1;

    public ParcelInfoPresenter(IDadaApiV1 apiV1) {
        this.apiV1 = apiV1;
    }

    /** The order and the process step that this screen was opened for. */
    public void restoreState(long deliveryId, IDeliveryProcess process) {
        this.deliveryId = deliveryId;
        this.process = process;
        if (process != null) {
            processCode = DeliveryProcessManager.getInstance().getProcessCode(process, deliveryId);
        }
    }

    /** The parcel kinds, the insurance rate and the packing materials on offer. */
    public void init() {
        apiV1.getApi().getParcelConfig()
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), false))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (getView() == null) {
                            return;
                        }
                        JSONObject content = body.getContentAsObject();
                        List<String> categories = new ArrayList<>();
                        JSONArray array = content.optJSONArray("categories");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            categories.add(array.optString(i));
                        }
                        getView().showCategories(categories);
                        getView().setProtectedPrice(content.optString("insuranceRate", "0.00"));
                        List<PackageInfo> packages = body.getContentChildsAs("packages", PackageInfo.class);
                        if (packages != null) {
                            getView().refreshPackMaterials(packages);
                        }
                    }
                });
    }

    public void loadParcelInfo(long deliveryId) {
        apiV1.getApi().getParcelInfo(deliveryId)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        MaterialsDetail detail = body.getContentAs(MaterialsDetail.class);
                        if (getView() == null || detail == null) {
                            return;
                        }
                        getView().setWeight(detail.cargoWeight);
                        getView().setLength(detail.cargoLength);
                        getView().setWidth(detail.cargoWidth);
                        getView().setHeight(detail.cargoHeight);
                        if (!TextUtils.isEmpty(detail.cargoType)) {
                            getView().setCategory(detail.cargoType);
                        }
                        getView().setEstimatePrice(detail.cargoTotalAmount);
                        getView().showProtectedPrice(TextUtils.isEmpty(detail.cargoInsuranceAmount) ? "0.00" : detail.cargoInsuranceAmount);
                        getView().showPackMaterials(detail.packageInfos);
                    }
                });
    }

    /** The courier confirmed the packing materials: the list below the form takes them. */
    public void calculateFees(List<PackageInfo> packages) {
        getView().updatePackMaterials(packages);
    }

    public void submit(CharSequence weight, CharSequence length, CharSequence width, CharSequence height, String category,
                       double estimatePrice, double protectPrice, List<PackageInfo> packages, final long deliveryId) {
        if (TextUtils.isEmpty(weight)) {
            getView().showMessage("请填写物品重量");
            return;
        }
        if (TextUtils.isEmpty(category) || "请选择".equals(category)) {
            getView().showMessage("请选择物品类型");
            return;
        }
        final MaterialsDetail detail = new MaterialsDetail();
        detail.deliveryId = deliveryId;
        detail.cargoWeight = weight.toString();
        detail.cargoLength = String.valueOf(length);
        detail.cargoWidth = String.valueOf(width);
        detail.cargoHeight = String.valueOf(height);
        detail.cargoType = category;
        detail.cargoTotalAmount = String.valueOf(estimatePrice);
        detail.cargoInsuranceAmount = String.valueOf(protectPrice);
        detail.packageInfos = packages;
        apiV1.getApi().submitParcelInfo(ChainMap.create("deliveryId", deliveryId)
                .put("cargoWeight", detail.cargoWeight).put("cargoLength", detail.cargoLength)
                .put("cargoWidth", detail.cargoWidth).put("cargoHeight", detail.cargoHeight)
                .put("cargoType", detail.cargoType).put("cargoTotalAmount", detail.cargoTotalAmount)
                .put("cargoInsuranceAmount", detail.cargoInsuranceAmount).put("packageInfos", packages).map())
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        FeeCalculateResult fee = body.getContentAs(FeeCalculateResult.class);
                        if (process != null && processCode != -1) {
                            DeliveryProcessManager.getInstance().completeProcess(process, processCode, deliveryId);
                        }
                        if (getView() == null || fee == null) {
                            return;
                        }
                        OrderFeeWrapper wrapper = new OrderFeeWrapper();
                        wrapper.setMaterialsDetail(detail);
                        wrapper.setFeeCalculateResult(fee);
                        getView().openOrderFee(wrapper);
                    }
                });
    }
}

/*
 * Screen where the parcel's weight, size, goods category, declared value and packing materials are
 * entered for one delivery. The activity reads a delivery id and a process object from its intent
 * and builds a list whose header holds the input fields and whose rows show the chosen materials.
 * Loading, fee calculation and submission go to the presenter. The presenter and two helper
 * presenters call back through view methods that fill the header or replace the rows, so the
 * header holder must be bound before those calls arrive. Typing a value recomputes the protection
 * fee from the rate the presenter stored.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.velvafen.mobile.android.pojo.jdzs.OrderFeeWrapper;
import com.velvafen.mobile.android.utils.MoneyUtils;
import com.velvafen.mobile.android.view.DadaEdit;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.TextFormatUtils;
import com.pelbeza.commons.tools.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivityParcelInfo extends BaseMvpActivity<ParcelInfoPresenter> implements CategoryPresenter.OnItemResultClickListener, ParcelInfoView, PackMaterialPresenter.OnClickResultListener {

    @BindView(R.id.btn_finish)
    Button clFinish;
    @BindView(R.id.rl_pack_material_list)
    RecyclerView rlPackMaterialList;

    private PackMaterialPresenter packMaterialPresenter;
    private CategoryPresenter categoryPresenter;
    private ParcelInfoAdapter adapter;
    private ParcelInfoHeaderViewHolder viewHolder;
    /**
     * Protection rate as decimal text, set by the presenter through setProtectedPrice;
     * estimatePrice replaces null or blank with "0.00" and keeps that value.
     */
    private String protectedPrice;
    private long deliveryId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_info;
    }

    @Override
    protected void initViews() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * The extra keys must match those read in onCreate, and processInfo is read back with
     * getSerializable, so it has to travel as a Serializable.
     */
    public static Intent createIntent(Activity activity, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(activity, ActivityParcelInfo.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("填写揽收信息");
        deliveryId = getIntentExtras().getLong("delivery_id");
        processInfo = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");

        ParcelFlow.register(this);
        // Order matters: restoreState gets the id and process, initToolbar binds viewHolder, and
        // only then may loadParcelInfo and init drive callbacks such as setWeight, which
        // dereference viewHolder.
        presenter.restoreState(deliveryId, processInfo);
        initToolbar();
        presenter.loadParcelInfo(deliveryId);
        presenter.init();
    }

    private IDeliveryProcess processInfo;

    /**
     * Creates the two helper presenters with this activity as their result listener, places the
     * inflated header in the adapter and binds viewHolder to that header.
     */
    private void initToolbar() {
        packMaterialPresenter = new PackMaterialPresenter(this);
        categoryPresenter = new CategoryPresenter(this);
        packMaterialPresenter.setOnClickResultListener(this);
        categoryPresenter.setOnItemResultClickListener(this);

        // header layout
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_parcel_info_header, null);
        // Starts empty, and rows arrive later through showPackMaterials or updatePackMaterials;
        // the true flag colours each row total.
        adapter = new ParcelInfoAdapter(new ArrayList<PackageInfo>(), true);
        adapter.addHeaderView(mView);
        rlPackMaterialList.setLayoutManager(new LinearLayoutManager(this));
        rlPackMaterialList.setAdapter(adapter);

        viewHolder = new ParcelInfoHeaderViewHolder();
        ButterKnife.bind(viewHolder, mView);
    }


    @OnClick(R.id.btn_finish)
    void clickFinish() {
        // Both amounts drop the first "¥" and become 0 when nothing is left, while other
        // non-numeric text makes parseDouble throw. The label written by estimatePrice, such as "¥
        // 1.0", leaves " 1.0", and parseDouble accepts the surrounding whitespace.
        String price = viewHolder.etEstimatePrice.getText().toString().replaceFirst("¥", "");
        double dPrice = !TextUtils.isEmpty(price) ? Double.parseDouble(price) : 0;
        String protectPrice = viewHolder.tvProtectedPrice.getText().toString().replaceFirst("¥", "");

        double dProtectPrice = !TextUtils.isEmpty(protectPrice) ? Double.parseDouble(protectPrice) : 0;
        presenter.submit(
                viewHolder.etWeight.getText(),
                viewHolder.etLength.getText(),
                viewHolder.etWidth.getText(),
                viewHolder.etHeight.getText(),
                viewHolder.tvSelectCategory.getText().toString(),
                dPrice,
                dProtectPrice,
                adapter.getData(),
                deliveryId
        );
    }

    @Override
    public void setWeight(String weight) {
        viewHolder.etWeight.setText(weight);
    }

    @Override
    public void setLength(String length) {
        viewHolder.etLength.setText(length);
    }

    @Override
    public void setWidth(String width) {
        viewHolder.etWidth.setText(width);
    }

    @Override
    public void setHeight(String height) {
        viewHolder.etHeight.setText(height);
    }

    @Override
    public void setEstimatePrice(String estimatePrice) {
        viewHolder.etEstimatePrice.setText(estimatePrice);
    }

    @Override
    public void setCategory(String category) {
        viewHolder.tvSelectCategory.setText(category);
    }

    @Override
    public void showProtectedPrice(String protectedPrice) {
        // Writes "¥" with no space, unlike the "¥ " written by estimatePrice; clickFinish parses
        // both forms.
        viewHolder.tvProtectedPrice.setText(TextFormatUtils.colorText("#333333", "¥" + protectedPrice));
    }

    @Override
    public void showPackMaterials(List<PackageInfo> packages) {
        // On an empty list only the divider is hidden, and the existing rows and selection stay as
        // they are.
        if (CollectionUtils.isEmpty(packages)) {
            viewHolder.vParcel_info_divider.setVisibility(View.GONE);
        } else {
            viewHolder.vParcel_info_divider.setVisibility(View.VISIBLE);
            adapter.replaceData(packages);
            packMaterialPresenter.setSelectedMaterials(packages);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void openOrderFee(OrderFeeWrapper orderFee) {
        startActivity(ActivityOrderFee.newIntent(this, orderFee));
    }

    @Override
    public void updatePackMaterials(List<PackageInfo> packages) {
        // Unlike showPackMaterials, this always replaces the rows, even with an empty list, and
        // switches the link label between the add and continue_add strings.
        if (CollectionUtils.isEmpty(packages)) {
            viewHolder.vParcel_info_divider.setVisibility(View.GONE);
            viewHolder.tvAddMaterials.setText(getResources().getText(R.string.add));
        } else {
            viewHolder.tvAddMaterials.setText(getResources().getText(R.string.continue_add));
            viewHolder.vParcel_info_divider.setVisibility(View.VISIBLE);
        }
        adapter.replaceData(packages);
        packMaterialPresenter.refreshSelectedMaterials(packages);
    }

    @Override
    public void showCategories(List<String> categories) {
        categoryPresenter.setCategories(categories);
    }

    @Override
    public void refreshPackMaterials(List<PackageInfo> packages) {
        packMaterialPresenter.setSelectedMaterials(packages);
    }

    @Override
    public void setProtectedPrice(String protectedPrice) {
        // Only stores the rate, and the shown protected price changes on the next edit of the
        // value field.
        this.protectedPrice = protectedPrice;
    }

    @Override
    public void calculateFees(List<PackageInfo> packages) {
        presenter.calculateFees(packages);
    }

    @Override
    public void showCategory(String category) {
        viewHolder.tvSelectCategory.setText(category);
    }

    /**
     * Inner class because its handlers use the activity's helper presenters and its protectedPrice
     * field.
     */
    class ParcelInfoHeaderViewHolder {
        @BindView(R.id.et_weight)
        DadaEdit etWeight;
        @BindView(R.id.et_length)
        DadaEdit etLength;
        @BindView(R.id.et_width)
        DadaEdit etWidth;
        @BindView(R.id.et_height)
        DadaEdit etHeight;
        @BindView(R.id.tv_select_category)
        TextView tvSelectCategory;
        @BindView(R.id.et_estimate_price)
        TextInputEditText etEstimatePrice;
        @BindView(R.id.tv_add_materials)
        TextView tvAddMaterials;
        @BindView(R.id.tv_protected_price)
        TextView tvProtectedPrice;
        @BindView(R.id.v_parcel_info_divider)
        View vParcel_info_divider;

        @OnClick(R.id.tv_select_category)
        void selectCategory() {
            categoryPresenter.openCategorySelection();
        }

        @OnClick(R.id.tv_add_materials)
        void addMaterials() {
            packMaterialPresenter.openSelection();
        }

        /**
         * Android text watchers also react to setText, so setEstimatePrice from the presenter
         * recomputes this label too.
         */
        @OnTextChanged(R.id.et_estimate_price)
        void estimatePrice() {
            // This runs on every text change. A blank entry, a lone decimal point and a missing
            // rate all fall back to "0.00" so the multiply and the BigDecimal parse get numeric text.
            String estimatePrice = etEstimatePrice.getText().toString();
            if (TextUtils.isEmpty(estimatePrice.trim()) || ".".equals(estimatePrice.trim())) {
                estimatePrice = "0.00";
            }
            if (protectedPrice == null || TextUtils.isEmpty(protectedPrice.trim())) {
                protectedPrice = "0.00";
            }
            // estimated value times the protection rate, at least 1 for a non-zero value
            BigDecimal bigDecimal = MoneyUtils.multiply(estimatePrice, protectedPrice);
            double price = MoneyUtils.round(bigDecimal.doubleValue());
            // new BigDecimal throws NumberFormatException for malformed text such as "1.2.3"; only
            // blank text and a lone "." are replaced above.
            BigDecimal bigDecimal1 = new BigDecimal(estimatePrice);
            // Example: a value of "50" at rate "0.01" gives 0.5, which is raised to 1 because the
            // integer part 50 is non-zero. A value of "0.5" has integer part 0, so its fee may
            // stay under 1. With the rate defaulted to "0.00", any value of 1 or more still shows
            // 1.
            if (bigDecimal1.intValue() != 0 && price < 1) {
                price = 1;
            }
            tvProtectedPrice.setText(TextFormatUtils.colorText("#333333", "¥ " + price));
        }
    }
}

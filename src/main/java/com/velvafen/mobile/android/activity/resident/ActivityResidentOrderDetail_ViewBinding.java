package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentOrderDetail$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class ActivityResidentOrderDetail_ViewBinding implements Unbinder {
    private ActivityResidentOrderDetail target;

    public ActivityResidentOrderDetail_ViewBinding(final ActivityResidentOrderDetail target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.operation_tv, "field 'operationTV'");
        target.operationTV = Utils.castView(view, R.id.operation_tv, "field 'operationTV'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.order_pai_full, "field 'tvOrderPaiFull'");
        target.tvOrderPaiFull = Utils.castView(view, R.id.order_pai_full, "field 'tvOrderPaiFull'", TextView.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onFullPaiOrder();
            }
        });
        view = Utils.findRequiredView(source, R.id.complete_ll, "field 'completeLL'");
        target.completeLL = Utils.castView(view, R.id.complete_ll, "field 'completeLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.phone_tv, "field 'phoneTV'");
        target.phoneTV = Utils.castView(view, R.id.phone_tv, "field 'phoneTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.money_tv, "field 'moneyTV'");
        target.moneyTV = Utils.castView(view, R.id.money_tv, "field 'moneyTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.address_tv, "field 'addressTV'");
        target.addressTV = Utils.castView(view, R.id.address_tv, "field 'addressTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.order_number, "field 'tvOrderNumber'");
        target.tvOrderNumber = Utils.castView(view, R.id.order_number, "field 'tvOrderNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shop_name, "field 'tvShopName'");
        target.tvShopName = Utils.castView(view, R.id.shop_name, "field 'tvShopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shop_number_id, "field 'tvShopNumberId'");
        target.tvShopNumberId = Utils.castView(view, R.id.shop_number_id, "field 'tvShopNumberId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = Utils.castView(view, R.id.pager, "field 'pager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.llay_shop_number_id, "field 'llayShopNumberId'");
        target.llayShopNumberId = Utils.castView(view, R.id.llay_shop_number_id, "field 'llayShopNumberId'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityResidentOrderDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.operationTV = null;
        target.tvOrderPaiFull = null;
        target.completeLL = null;
        target.phoneTV = null;
        target.moneyTV = null;
        target.addressTV = null;
        target.tvOrderNumber = null;
        target.tvShopName = null;
        target.tvShopNumberId = null;
        target.pager = null;
        target.llayShopNumberId = null;
    }
}

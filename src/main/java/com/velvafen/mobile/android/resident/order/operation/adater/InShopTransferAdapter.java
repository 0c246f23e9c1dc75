/*
 * Shows a list of transporters, binding each one's name, phone and avatar into an
 * item_inshop_transfer row, with the avatar loaded through Glide.
 */
package com.velvafen.mobile.android.resident.order.operation.adater;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.List;

public class InShopTransferAdapter extends EasyQuickAdapter {

    public InShopTransferAdapter(@Nullable List data) {
        super(R.layout.item_inshop_transfer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to TransferTransporter, so the list must hold only that type or
        // binding throws ClassCastException.
        bindTransporter(helper, (TransferTransporter) item);
    }

    protected void bindTransporter(BaseViewHolder helper, final TransferTransporter item) {

        // String.valueOf turns the phone value into text whatever its declared type.
        helper.setText(R.id.tv_transporter_name, item.getTransporterName()).setText(R
                .id.tv_transporter_phone, String.valueOf(item.getPhone()));
        ImageView imageView = (ImageView) helper.getView(R.id.iv_transporter_logo);
        // Glide loads the avatar URL into the logo view and falls back to the fixed drawable if
        // the load fails.
        Glide.with(imageView.getContext()).load
                (item.getAvatarUrl()).error(R.drawable.dada_icon).into(imageView);
    }


}

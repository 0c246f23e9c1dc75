/*
 * Binds each transfer transporter into a list row, setting its name and phone as text and loading
 * its avatar URL into the logo image with Glide, with a placeholder drawable shown until the image
 * arrives.
 */
package com.velvafen.mobile.delivery.resident.order.operation.adater;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.List;

public class InShopTransferAdapter extends EasyQuickAdapter<TransferTransporter> {

    public InShopTransferAdapter(List<TransferTransporter> data) {
        super(R.layout.item_inshop_transfer, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TransferTransporter item) {
        // convert only delegates here, so overriding bindTransporter changes how every row is
        // bound.
        bindTransporter(baseViewHolder, item);
    }

    protected void bindTransporter(BaseViewHolder holder, TransferTransporter item) {

        // String.valueOf turns the phone into text whatever its declared type, and setText returns
        // the holder so the two calls can chain.
        holder.setText(R.id.tv_transporter_name, item.getTransporterName())
                .setText(R.id.tv_transporter_phone, String.valueOf(item.getPhone()));

        ImageView ivLogo = holder.getView(R.id.iv_transporter_logo);
        // The context comes from the image view itself, so the Glide request is tied to that
        // view's context.
        Context ctx = ivLogo.getContext();

        Glide.with(ctx)
                .load(item.getAvatarUrl())
                .placeholder(R.drawable.dada_icon)
                .into(ivLogo);
    }
}

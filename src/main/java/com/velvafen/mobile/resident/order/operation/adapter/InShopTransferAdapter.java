/*
 * Binds each transfer transporter to one list row. The transporter's name and phone go into two
 * text views, and the avatar URL is loaded into an image view through an image request builder
 * with a fixed drawable as placeholder. The row layout is fixed in the constructor.
 */
package com.velvafen.mobile.resident.order.operation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.List;

import app.image.target.ImageRequestBuilder;

public class InShopTransferAdapter extends EasyQuickAdapter<TransferTransporter> {

    public InShopTransferAdapter(List<TransferTransporter> data) {
        super(R.layout.item_inshop_transfer, data);

    }

    @Override
    public void convert(BaseViewHolder helper, TransferTransporter item) {
        helper.setText(R.id.tv_transporter_name, item.getTransporterName())
                .setText(R.id.tv_transporter_phone, String.valueOf(item.getPhone()));

        ImageView ivTransporterLogo = helper.getView(R.id.iv_transporter_logo);
        // The placeholder drawable stays in the image view until the avatar URL has loaded.
        new ImageRequestBuilder().context(ivTransporterLogo.getContext())
                .url(item.getAvatarUrl())
                .placeholder(R.drawable.dada_icon)
                .into(ivTransporterLogo);
    }
}

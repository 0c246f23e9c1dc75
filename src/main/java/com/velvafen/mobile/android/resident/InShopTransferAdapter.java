/*
 * Binds transfer transporters to the item_inshop_transfer row: each row shows the transporter's
 * name, phone number and avatar. Glide loads the avatar and shows the app icon until it arrives.
 */
package com.velvafen.mobile.android.resident;

import android.support.annotation.Nullable;
import android.widget.ImageView;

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

  @Override protected void convert(BaseViewHolder helper, Object item) {
    // The list is raw, so every item must be a TransferTransporter or this cast throws.
    bindTransporter(helper, (TransferTransporter) item);
  }

  protected void bindTransporter(BaseViewHolder helper, TransferTransporter item) {
    helper.setText(R.id.tv_transporter_name, item.getTransporterName())
        .setText(R.id.tv_transporter_phone, String.valueOf(item.getPhone()));
    ImageView ivLogo = (ImageView) helper.getView(R.id.iv_transporter_logo);
    Glide.with(ivLogo.getContext()).load(item.getAvatarUrl())
        .placeholder(R.drawable.dada_icon).into(ivLogo);
  }
}

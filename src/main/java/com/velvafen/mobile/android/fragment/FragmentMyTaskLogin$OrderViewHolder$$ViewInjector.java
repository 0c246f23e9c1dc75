/*
 * Binds the seven views of one order row into an OrderViewHolder. Each view is fetched by id
 * through the finder as a required view and cast to its field's type. reset sets all seven fields
 * back to null.
 */
package com.velvafen.mobile.android.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentMyTaskLogin$OrderViewHolder$$ViewInjector {
  /**
   * source is the inflated row; the holder has no click handlers, so only fields are filled.
   */
  public static void inject(ButterKnife.Finder finder, FragmentMyTaskLogin.OrderViewHolder target, Object source) {
    target.flowLayout = (FlowLayout) finder.findRequiredView(source, R.id.flow_layout, "field 'flowLayout'");
    target.supplierShopNameTV = (TextView) finder.findRequiredView(source, R.id.supplierShopNameTV, "field 'supplierShopNameTV'");
    target.supplierShopAddressTV = (TextView) finder.findRequiredView(source, R.id.supplierShopAddressTV, "field 'supplierShopAddressTV'");
    target.receiverAddressTV = (TextView) finder.findRequiredView(source, R.id.receiverAddressTV, "field 'receiverAddressTV'");
    target.statusIcon = (ImageView) finder.findRequiredView(source, R.id.statusIcon, "field 'statusIcon'");
    target.statusTV = (TextView) finder.findRequiredView(source, R.id.statusTV, "field 'statusTV'");
    target.selectBgFL = (FrameLayout) finder.findRequiredView(source, R.id.selectBgFL, "field 'selectBgFL'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  public static void reset(FragmentMyTaskLogin.OrderViewHolder target) {
    target.flowLayout = null;
    target.supplierShopNameTV = null;
    target.supplierShopAddressTV = null;
    target.receiverAddressTV = null;
    target.statusIcon = null;
    target.statusTV = null;
    target.selectBgFL = null;
  }
}

/*
 * Builds, once at class load, a table indexed by TencentMapPresenter.ReceiverIconKind ordinal that
 * gives AI_GUIDE, AOI_GUIDE, RECOMMEND and PLAIN the numbers 1 to 4; any kind not listed keeps the
 * array default 0.
 */
package app.map.tencent;

import com.velvafen.mobile.delivery.map.tencent.TencentMapPresenter;

public final class TencentReceiverIconMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[TencentMapPresenter.ReceiverIconKind.values().length];

  static {
    $EnumSwitchMapping$0[TencentMapPresenter.ReceiverIconKind.AI_GUIDE.ordinal()] = 1;
    $EnumSwitchMapping$0[TencentMapPresenter.ReceiverIconKind.AOI_GUIDE.ordinal()] = 2;
    $EnumSwitchMapping$0[TencentMapPresenter.ReceiverIconKind.RECOMMEND.ordinal()] = 3;
    $EnumSwitchMapping$0[TencentMapPresenter.ReceiverIconKind.PLAIN.ordinal()] = 4;
  }
}

/*
 * Station wording of the reject tips. Every method returns a fixed string, and unlike the
 * recipient set, the do-not-select tip carries no count.
 */
package k.i.g.i.i.reject;

import org.jetbrains.annotations.NotNull;

public final class StationRejectTexts implements RejectTexts {

  @NotNull
  public String getOnlyStationRejectTip(int count) {
    return "仅可处理被站点拒收订单";
  }

  @NotNull
  public String getDoNotSelectRejectTip(int count) {
    return "请不要勾选被站点拒收订单";
  }

  @NotNull
  public String getBatchSameMerchantTip() {
    return "只能批量操作同一个商户的订单";
  }

  @NotNull
  public String getSelectFirstTip() {
    return "请先勾选揽收订单";
  }

}

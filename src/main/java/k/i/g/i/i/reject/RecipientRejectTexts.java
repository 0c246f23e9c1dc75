/*
 * Sender-worded reject tips. getDoNotSelectRejectTip puts count in front of its fixed text, so 3
 * yields a message starting with 3. The other tips are fixed strings.
 */
package k.i.g.i.i.reject;

import org.jetbrains.annotations.NotNull;

public final class RecipientRejectTexts implements RejectTexts {

  @NotNull
  public String getDoNotSelectRejectTip(int count) {
    return count + "个订单不可入站，请不要勾选被站点拒收订单";
  }

  @NotNull
  public String getOnlyStationRejectTip(int count) {
    return "仅可处理被站点拒收订单";
  }

  @NotNull
  public String getBatchSameMerchantTip() {
    return "只能批量操作同一个寄件人的订单";
  }

  @NotNull
  public String getSelectFirstTip() {
    return "请先勾选揽收订单";
  }

}

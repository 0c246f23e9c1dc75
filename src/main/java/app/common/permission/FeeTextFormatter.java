/*
 * Builds styled fee text for order views: amounts follow a ¥ sign in a given colour. Each builder
 * shows ** instead of the amount when the current Transporter asks to hide income. The summary
 * builders join their non-null parts with commas and wrap them in (含…). The two total helpers pick
 * which tips and insurance reward figures to show for an order task.
 */
package app.common.permission;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.RealFeeDesc;

import java.util.Arrays;
import java.util.List;

import app.util3.DistanceFormatter;

public class FeeTextFormatter {
    /**
     * The list must not be null. Each entry adds its name, then its income only if positive, with
     * commas between entries, so A with 3 and B with 0 give (含A¥ <3 formatted>,B). An empty list
     * gives an empty builder, not (含).
     */
    public static SpannableStringBuilder buildRealFeeSpan(List<RealFeeDesc> descList) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (descList.isEmpty()) {
            return result;
        }
        result.append("(含");
        int size = descList.size();
        for (int i = 0; i < size; i++) {
            RealFeeDesc desc = descList.get(i);
            result.append(desc.getName());
            SpannableString incomeSpan = buildIncomeSpan(desc.getIncome(), desc.getPriceColor(), "monospace");
            if (incomeSpan != null) {
                result.append(incomeSpan);
            }
            if (i < size - 1) {
                result.append(",");
            }
        }
        result.append(")");
        return result;
    }

    /**
     * Returns null for income of zero or less, so callers can skip that part. The colour string
     * goes to Color.parseColor, which throws on a value it cannot parse.
     */
    public static SpannableString buildIncomeSpan(double income, String color, String family) {
        if (income <= 0) {
            return null;
        }
        Transporter t = Transporter.get();
        boolean shouldHideIncome = t != null && t.needHideIncome();
        String incomeStr = "**";
        if (!shouldHideIncome) {
            incomeStr = DistanceFormatter.formatNumber(income);
        }
        String incomeText = "¥ " + incomeStr;
        SpannableString spannable = new SpannableString(incomeText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannable.setSpan(foregroundColorSpan, 0, incomeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first character, the ¥ sign, gets the typeface; the colour covers the whole
        // text.
        spannable.setSpan(new TypefaceSpan(family), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;

    }


    /**
     * firstOrderReward	首单奖励
     * transferAddFee 转单加价费
     * tipsAmount 小费 总小费
     * insuranceFeeReward	保价奖励
     * 返回类型	SpannableStringBuilder
     */
    public static SpannableStringBuilder buildFeeSummary(
            String firstOrderReward,
            String transferAddFee,
            double tipsAmount,
            double insuranceFeeReward
    ) {
        SpannableStringBuilder summaryBuilder = new SpannableStringBuilder();

        String color = "#EA413A";
        SpannableString firstOrderRewardStr = FeeTextFormatter.buildFirstOrderRewardSpan(firstOrderReward, color);
        CharSequence tipsStr = FeeTextFormatter.buildIncomeSpan(tipsAmount, color, "monospace");
        if (tipsStr != null) {
            SpannableStringBuilder tipStrBuilder = new SpannableStringBuilder();
            tipStrBuilder.append("小费");
            tipStrBuilder.append(tipsStr);
            tipsStr = tipStrBuilder;
        }
        CharSequence insuranceFeeRewardStr = FeeTextFormatter.buildIncomeSpan(insuranceFeeReward, color, "monospace");
        if (insuranceFeeRewardStr != null) {
            SpannableStringBuilder insuranceBuilder = new SpannableStringBuilder();
            insuranceBuilder.append("保价奖励");
            insuranceBuilder.append(insuranceFeeRewardStr);
            insuranceFeeRewardStr = insuranceBuilder;
        }
        SpannableString transferAddFeeStr = FeeTextFormatter.buildTransferAddFeeSpan(transferAddFee, color);
        // Fixed display order: first-order reward, transfer fee, tips, insurance reward; parts
        // with nothing to show are null and skipped below.
        List<CharSequence> showNames = Arrays.asList(firstOrderRewardStr, transferAddFeeStr, tipsStr, insuranceFeeRewardStr);

        boolean hasFirst = true;
        for (CharSequence name : showNames) {
            if (name != null) {
                if (!hasFirst) {
                    summaryBuilder.append(",");
                }
                summaryBuilder.append(name);
                hasFirst = false;
            }
        }
        // The wrapper is added only when some part was present, so with nothing to show the result
        // is empty. With only tips of 2, the result is (含小费¥ <2 formatted>).
        if (summaryBuilder.length() > 0) {
            summaryBuilder.insert(0, "(含");
            summaryBuilder.append(")");
        }

        return summaryBuilder;
    }


    /**
     * Shows nothing unless the string passes isPositiveNumber. The amount is used as given, not
     * reformatted, and the colour starts at the last ¥, so the label stays plain.
     */
    public static SpannableString buildFirstOrderRewardSpan(String firstOrderReward, String color) {
        if (!DistanceFormatter.isPositiveNumber(firstOrderReward)) {
            return null;
        }
        Transporter t = Transporter.get();
        boolean shouldHideIncome = t != null && t.needHideIncome();
        String incomeStr = firstOrderReward;
        if (shouldHideIncome) {
            incomeStr = "**";
        }
        String incomeText = "首单奖励¥ " + incomeStr;
        SpannableString spannable = new SpannableString(incomeText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannable.setSpan(foregroundColorSpan, incomeText.lastIndexOf("¥"), incomeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString buildTransferAddFeeSpan(String transferAddFee, String color) {
        // Only empty text and the exact string "0" count as absent, so "0.00" still shows. The
        // input is the full display text, and the colour starts at its last ¥. When income is
        // hidden, the whole text is replaced by a fixed masked label.
        if (TextUtils.isEmpty(transferAddFee) || transferAddFee.equals("0")) {
            return null;
        }
        Transporter t = Transporter.get();
        boolean shouldHideIncome = t != null && t.needHideIncome();
        if (shouldHideIncome) {
            transferAddFee = "转单加价费¥ **";
        }
        SpannableString spannable = new SpannableString(transferAddFee);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannable.setSpan(foregroundColorSpan, transferAddFee.lastIndexOf("¥"), transferAddFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * With one order, returns the first order's reward. With several, sums only the positive
     * rewards, so 3, 0 and 2 give 5. If that sum is zero, or summing throws, the first order's
     * value is returned.
     */
    public static double getInsuranceFeeReward(OrderTaskInfo info) {
        double firstInsuranceReward = info.getFirstOrder().getInsurance_fee_reward();
        List<Order> list = info.getOrderList();
        if (list.size() > 1) {
            try {
                double count = 0;
                for (Order order : list) {
                    double insuranceReward = order.getInsurance_fee_reward();
                    if (insuranceReward <= 0) {
                        continue;
                    }
                    //如果订单保价费大于0 累加奖励 作为展示
                    count += insuranceReward;
                }
                if (count != 0) {
                    firstInsuranceReward = count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstInsuranceReward;
    }

    /**
     * Same rule as getInsuranceFeeReward, applied to tips: tips of 4, -1 and 1 over three orders
     * give 5, while all-zero tips fall back to the first order's tips.
     */
    public static double getTipsTotal(OrderTaskInfo info) {
        double firstTips = info.getFirstOrder().getTips();
        List<Order> list = info.getOrderList();
        if (list.size() > 1) {
            //多单取和
            try {
                double count = 0;
                for (Order order : list) {
                    double tips = order.getTips();
                    if (tips <= 0) {
                        continue;
                    }
                    count += tips;
                }
                if (count != 0) {
                    firstTips = count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstTips;
    }


}

package com.velvafen.mobile.delivery.pojo.mytask.instant;

import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.RealFeeDesc;
import com.velvafen.mobile.delivery.pojo.v2.TransferToHallInfo;

import java.util.List;

import k.i.g.f.w.p.delivery.FinishTimeCalculator;

/**
 * A finished instant order card of the finished-task list: the base card with its finish time
 * (seconds), its income and the fee lines shown under it.
 */
public class InstantCardOrderFinished extends BaseInstantCardOrder implements FinishTimeCalculator {
    private long finish_time;
    private double earnings;
    private double tips;
    private double insurance_fee_reward;
    private boolean hidePrice;
    private List<RealFeeDesc> real_fee_desc_list;
    private List<Tag> tags;
    private TransferToHallInfo transferToHallOrderInfo;

    @Override
    public long calculateFinishTime() {
        return finish_time;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public double getTips() {
        return tips;
    }

    public void setTips(double tips) {
        this.tips = tips;
    }

    public double getInsurance_fee_reward() {
        return insurance_fee_reward;
    }

    public void setInsurance_fee_reward(double insurance_fee_reward) {
        this.insurance_fee_reward = insurance_fee_reward;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public List<RealFeeDesc> getReal_fee_desc_list() {
        return real_fee_desc_list;
    }

    public void setReal_fee_desc_list(List<RealFeeDesc> real_fee_desc_list) {
        this.real_fee_desc_list = real_fee_desc_list;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public TransferToHallInfo getTransferToHallOrderInfo() {
        return transferToHallOrderInfo;
    }

    public void setTransferToHallOrderInfo(TransferToHallInfo transferToHallOrderInfo) {
        this.transferToHallOrderInfo = transferToHallOrderInfo;
    }
}

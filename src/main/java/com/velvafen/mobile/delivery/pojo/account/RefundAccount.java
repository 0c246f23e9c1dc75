package com.velvafen.mobile.delivery.pojo.account;

/**
 * An account the deposit refund goes back to: channel name, channel number (202 WeChat, 102 Alipay) and the amount.
 */
public class RefundAccount {

    private String channel;
    private int channelNum;
    private String amount;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

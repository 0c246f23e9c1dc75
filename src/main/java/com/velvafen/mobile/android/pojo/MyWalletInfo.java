/*
 * Holds the data of a wallet page: a middle icon list, a bottom icon list, a banner list and a
 * nested Wallet with the balance and debt text. Each part is a plain field with a getter and
 * setter. Nothing is derived or checked, and the lists and the wallet stay null unless set.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.pojo.BannerInfo;

import java.util.List;

public class MyWalletInfo {
    private List<DadaIconInfo> mid_icons;
    private List<BannerInfo> banners;
    private List<DadaIconInfo> bottom_icons;
    /**
     * Null until set, so code reading the balance through it has to check for null first.
     */
    private Wallet transporter_wallet;

    public Wallet getTransporter_wallet() {
        return transporter_wallet;
    }

    public void setTransporter_wallet(Wallet transporter_wallet) {
        this.transporter_wallet = transporter_wallet;
    }

    public List<DadaIconInfo> getMid_icons() {
        return mid_icons;
    }

    public void setMid_icons(List<DadaIconInfo> mid_icons) {
        this.mid_icons = mid_icons;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public List<DadaIconInfo> getBottom_icons() {
        return bottom_icons;
    }

    public void setBottom_icons(List<DadaIconInfo> bottom_icons) {
        this.bottom_icons = bottom_icons;
    }


    /**
     * Pairs each text with a show flag, so balance and debt_text can be present yet hidden. Both
     * flags default to false, so a Wallet filled without the flag setters shows neither text.
     */
    public static class Wallet {
        private String balance;
        private boolean balance_show;
        private String debt_text;
        private boolean debt_text_show;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public boolean isBalance_show() {
            return balance_show;
        }

        public void setBalance_show(boolean balance_show) {
            this.balance_show = balance_show;
        }

        public String getDebt_text() {
            return debt_text;
        }

        public void setDebt_text(String debt_text) {
            this.debt_text = debt_text;
        }

        public boolean isDebt_text_show() {
            return debt_text_show;
        }

        public void setDebt_text_show(boolean debt_text_show) {
            this.debt_text_show = debt_text_show;
        }
    }
}

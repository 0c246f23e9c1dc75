/*
 * Groups the wallet screen's data: one nested Wallet with its texts and show flags, plus lists of
 * mid icons, bottom icons and banners. Fields, getters and setters keep snake_case names, and
 * nothing here fills defaults, so every list and the wallet stay null until set.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class MyWalletInfo {
    private Wallet transporter_wallet;
    /**
     * The two icon lists share the DadaIconInfo type and differ only by which field holds them.
     */
    private List<DadaIconInfo> mid_icons;
    private List<DadaIconInfo> bottom_icons;
    private List<BannerInfo> banners;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<DadaIconInfo> getBottom_icons() {
        return bottom_icons;
    }

    public List<DadaIconInfo> getMid_icons() {
        return mid_icons;
    }

    public Wallet getTransporter_wallet() {
        return transporter_wallet;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public void setBottom_icons(List<DadaIconInfo> bottom_icons) {
        this.bottom_icons = bottom_icons;
    }

    public void setMid_icons(List<DadaIconInfo> mid_icons) {
        this.mid_icons = mid_icons;
    }

    public void setTransporter_wallet(Wallet transporter_wallet) {
        this.transporter_wallet = transporter_wallet;
    }

    /**
     * Pairs each display value with a boolean show flag; both flags default to false, so debt text
     * and balance read as hidden until set, and the balance is a String kept as given.
     */
    public static class Wallet {
        private boolean debt_text_show;
        private String debt_text;
        private boolean balance_show;
        private String balance;

        public String getBalance() {
            return balance;
        }

        public String getDebt_text() {
            return debt_text;
        }

        public boolean isBalance_show() {
            return balance_show;
        }

        public boolean isDebt_text_show() {
            return debt_text_show;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalance_show(boolean balance_show) {
            this.balance_show = balance_show;
        }

        public void setDebt_text(String debt_text) {
            this.debt_text = debt_text;
        }

        public void setDebt_text_show(boolean debt_text_show) {
            this.debt_text_show = debt_text_show;
        }
    }
}

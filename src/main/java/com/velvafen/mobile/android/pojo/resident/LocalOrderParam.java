package com.velvafen.mobile.android.pojo.resident;

import java.util.ArrayList;
import java.util.List;

/**
 * The body that sends a picked-up receipt: where the courier is, the supplier and the uploaded
 * pictures.
 */
public class LocalOrderParam {
    private double lat;
    private double lng;
    private int supplier_id;
    private List<Pic> pics = new ArrayList<>();

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public static class Pic {
        private String pic_url;

        public Pic(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}

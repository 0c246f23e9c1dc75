/*
 * Holds one place a receiver can pick: name, address, coordinates, phone, city and the search
 * keyword that produced it, tagged through Type as a history, starred or search entry. Each
 * constructor fills a different subset, and skipped fields keep their defaults, so keyword,
 * receiver_address and phone start as empty strings while type, cityCode and cityName start as
 * null. getSpannedName uses receiver_name and keyword together to highlight the match for display.
 * Serializable lets instances go through Java serialization.
 */
package com.velvafen.mobile.library.pojo;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;

import java.io.Serializable;

public class ReceiverAddress implements Serializable {

    /**
     * Fixed version so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String receiver_name;
    private int receiver_id;
    private double lat;
    private double lng;
    /**
     * Empty by default so getSpannedName returns the plain name when no search term was given.
     */
    private String keyword = "";
    private String receiver_address = "";

    private String phone = "";
    private String cityCode;
    private String cityName;

    public ReceiverAddress() {
    }

    public ReceiverAddress(Type type, String name, double lat, double lng) {
        this.type = type;
        this.receiver_name = name;
        this.lat = lat;
        this.lng = lng;
    }
    public ReceiverAddress(Type type, String name, String keyword, double lat, double lng) {
        this.type = type;
        this.receiver_name = name;
        this.keyword = keyword;
        this.lat = lat;
        this.lng = lng;
    }

    public ReceiverAddress(Type type, String name, String address, String keyword, double lat, double lng) {
        this.type = type;
        this.receiver_name = name;
        this.receiver_address = address;
        this.keyword = keyword;
        this.lat = lat;
        this.lng = lng;
    }

    public ReceiverAddress(Type type, String name, String address, String keyword, double lat, double lng,
                           String cityCode, String cityName) {
        this.type = type;
        this.receiver_name = name;
        this.receiver_address = address;
        this.keyword = keyword;
        this.lat = lat;
        this.lng = lng;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }
    /**
     * Only constructor that sets phone; keyword and address keep their empty defaults and type
     * stays null.
     */
    public ReceiverAddress(String name, String phone, double lat, double lng) {
        this.receiver_name = name;
        this.phone = phone;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Declared after the constructors but still assigned by them; stays null with the no-argument
     * and name-phone constructors.
     */
    private Type type;

    public static enum Type {
        HISTORY, STAR, SEARCH
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    /**
     * Highlights only the first occurrence of keyword inside receiver_name. For name "Central
     * Park" and keyword "Park", indexOf gives 8 and characters 8 to 12 are colored. An empty
     * keyword matches at 0, so the isEmpty check stops it from making a zero-length span. With no
     * match, the plain String is returned.
     */
    public CharSequence getSpannedName() {
        CharSequence s = receiver_name;
        int pos = receiver_name.indexOf(keyword);
        if (pos > -1 && !TextUtils.isEmpty(keyword)) {
            SpannableString sp = new SpannableString(receiver_name);
            // Reads the color through Container's context, so that context must be available when
            // this runs; the inclusive flags make text inserted at either edge of the span take
            // the color too.
            sp.setSpan(new ForegroundColorSpan(Container.getContext().getResources().getColor(R.color.green_deep)), pos, pos + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            s = sp;
        }
        return s;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

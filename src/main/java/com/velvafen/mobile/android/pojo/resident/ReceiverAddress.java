/*
 * Holds one receiver address candidate with its text, phone, coordinates, source Type and an
 * optional search keyword. getSourceType and getAppPoiType turn the type, flag, name and
 * coordinates into the integer codes declared at the bottom. getAddress and getPoiNameOrPoiAddress
 * fall back from one text field to another. getSpannedPoiName colours the first match of the
 * keyword set through setKeyword.
 */
package com.velvafen.mobile.android.pojo.resident;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.Container;

import java.io.Serializable;

public class ReceiverAddress implements Serializable {
    /**
     * 搜索的关键字
     */
    private String keyword = "";
    /**
     * 电话
     */
    private String phone = "";
    /**
     * 地址
     */
    private String address;
    /**
     * POI地址
     */
    private String poiAddress;

    /*
    *如果POI为空使用自定义的一个flag
     */
    private String flag = "";

    /**
     * POI名称
     */
    private String poiName;

    /**
     * 纬度
     */
    private double lat;

    /**
     * 经度
     */
    private double lng;
    /**
     * 地址类型
     */
    private Type type;


    public ReceiverAddress() {

    }

    public ReceiverAddress(String poiName, double lat, double lng, Type type) {
        this.poiName = poiName;
        this.lat = lat;
        this.lng = lng;
        this.type = type;
    }


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The "road" flag is checked before the type, so it wins over every type and yields 6. CREATE
     * counts as a GAODE source only when both coordinates are positive: lat 31.2, lng 121.4 gives
     * 1, while lat 0 gives 0. A null type falls through to SOURCE_TYPE_NONE. Flag must not be
     * null, since equals is called on it.
     */
    public int getSourceType() {
        return getFlag().equals("road") ? POI_TYPE_WITH_FLAG : getType() == Type.GAODE ? SOURCE_TYPE_GAODE :
                (getType() == Type.HISTORY ? SOURCE_TYPE_PHONE_HISTORY :
                        (getType() == Type.DADA ? SOURCE_TYPE_DADA :
                                (getType() == Type.CREATE && (lat > 0 && lng > 0))
                                        ? SOURCE_TYPE_GAODE : SOURCE_TYPE_NONE));

    }

    /**
     * For DADA the name decides the code: a non-empty poiName gives POI_TYPE_DADA (1), and an
     * empty or null one gives POI_TYPE_EXCHANGE (5). A null type gives POI_TYPE_NONE.
     */
    public int getAppPoiType() {
        return getType() == Type.GAODE ? POI_TYPE_GAODE :
                (getType() == Type.HISTORY ? POI_TYPE_PHONE_HISTORY :
                        (getType() == Type.DADA ? (!TextUtils.isEmpty(getPoiName()) ? POI_TYPE_DADA
                                        : POI_TYPE_EXCHANGE) :
                                (getType() == Type.CREATE ? POI_TYPE_CREATE
                                        : POI_TYPE_NONE)));
    }

    /**
     * 收货人的id
     */
    private int receiverId;

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Falls back to the raw poiAddress field, which can be null, unlike getPoiAddress, which
     * returns "".
     */
    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            return poiAddress;
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Only the first occurrence is coloured. For name "Central Park" and keyword "Park", start is
     * 8 and the span covers 8 to 12. The isEmpty check is needed because indexOf("") returns 0,
     * which would otherwise pass. The colour is read through the global Container context.
     */
    public CharSequence getSpannedPoiName() {
        if (TextUtils.isEmpty(getPoiNameOrPoiAddress())) {
            return "";
        }
        int start = getPoiNameOrPoiAddress().indexOf(keyword);
        if (start > -1 && !TextUtils.isEmpty(keyword)) {
            SpannableString sp = new SpannableString(getPoiNameOrPoiAddress());
            sp.setSpan(
                    new ForegroundColorSpan(Container.getContext().getResources().getColor(R.color.green_deep)),
                    start, keyword.length() + start,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return sp;
        }
        return getPoiNameOrPoiAddress();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns "" instead of null, so callers can use the result without a null check.
     */
    public String getPoiAddress() {
        if (poiAddress == null) {
            return "";
        }
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * 获取poi的poiName或者poiAddress
     */
    public String getPoiNameOrPoiAddress() {
        // Name wins when non-empty; otherwise poiAddress is returned as stored, possibly null.
        return !TextUtils.isEmpty(poiName) ? poiName : poiAddress;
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

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        HISTORY, DADA, GAODE, CREATE
    }

    /**
     * Codes returned by getSourceType; POI_TYPE_WITH_FLAG is also returned from there.
     */
    public static final int SOURCE_TYPE_NONE = 0;
    public static final int SOURCE_TYPE_GAODE = 1;// 高德
    public static final int SOURCE_TYPE_PHONE_HISTORY = 2;// 历史缓存
    public static final int SOURCE_TYPE_DADA = 3;// 达达最近使用
    public static final int POI_TYPE_WITH_FLAG = 6;//路桥费类型



    /**
     * Codes returned by getAppPoiType.
     */
    public static final int POI_TYPE_NONE = 0;
    public static final int POI_TYPE_DADA = 1;
    public static final int POI_TYPE_PHONE_HISTORY = 2;
    public static final int POI_TYPE_GAODE = 3;
    public static final int POI_TYPE_CREATE = 4;
    public static final int POI_TYPE_EXCHANGE = 5;

    private static final long serialVersionUID = -8386677311541402659L;


}

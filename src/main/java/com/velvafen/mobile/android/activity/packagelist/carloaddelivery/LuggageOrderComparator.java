package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import com.velvafen.mobile.android.pojo.CarloadLuggageItem;

import java.util.Comparator;

/**
 * Orders luggage by availability only: an available waybill sorts after one that failed the
 * check, and the stable sort keeps equal ones in their order.
 */
class LuggageOrderComparator implements Comparator<CarloadLuggageItem> {

    LuggageOrderComparator(ActivityCarloadLuggage activity) {
    }

    @Override
    public int compare(CarloadLuggageItem o1, CarloadLuggageItem o2) {
        if (o1.isAvailable() == o2.isAvailable()) {
            return 0;
        }
        return o1.isAvailable() ? 1 : -1;
    }
}

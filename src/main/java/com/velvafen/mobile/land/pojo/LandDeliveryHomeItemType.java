/*
 * Integer card type codes 1 through 6 for the items of the delivery home list.
 */
package com.velvafen.mobile.land.pojo;

public interface LandDeliveryHomeItemType {
    int CARD_BANNER = 1;
    int CARD_MODULE = 2;
    int CARD_MY_ACTIVE = 3;
    int CARD_REWARD_ACTIVE = 4;
    int CARD_KNIGHT_HOME = 5;
    int CARD_BOTTOM = 6;
}

package com.velvafen.mobile.android.land.newda.contract;

import com.velvafen.mobile.android.pojo.NewDaOrder;

import java.util.List;

/**
 * The new-DA order record screen as its presenter sees it: a loaded page of orders, either a fresh
 * first page (mineIsEmpty true) or a further page to append.
 */
public interface NewDaTaskRecordView {

    void renderOrders(boolean mineIsEmpty, List<NewDaOrder> orders);
}

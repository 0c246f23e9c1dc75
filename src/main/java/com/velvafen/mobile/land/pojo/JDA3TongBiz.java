/*
 * Describes one page of a paged order query: the order rows, a running count and a last id,
 * exposed through the paging library's PagedList contract. canLoadMore and isNullOrEmpty compute
 * their answers only from fields set on this object. Each DataJDAOrder row carries its own status,
 * income and tag data and can nest Data3TongContent entries that repeat most of those fields; both
 * levels share the JingDaIncomeDto and TagDto types. Some string fields start as "" and a few
 * setters map null to "", but most accessors pass values through unchanged, null included.
 */
package com.velvafen.mobile.land.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.LinkedList;
import java.util.List;

import app.list.paging.PagedList;
import app.list.paging.ListItem;

import org.jetbrains.annotations.NotNull;

public class JDA3TongBiz implements PagedList<ListItem> {
    private int currentTotal;
    /**
     * Stored and returned unchanged; neither paging check in this class reads it.
     */
    private long lastId;
    private List<DataJDAOrder> orderInfoList;

    /**
     * More data is reported only when currentTotal equals exactly 20. A value of 20 continues, 19
     * or 0 stops, and 21 also stops because the test is equality rather than a minimum.
     */
    @Override
    public boolean canLoadMore() {
        return 20 == currentTotal;
    }

    public int getCurrentTotal() {
        return currentTotal;
    }

    public long getLastId() {
        return lastId;
    }

    public List<DataJDAOrder> getOrderInfoList() {
        return orderInfoList;
    }

    /**
     * True when the list was never set, or was set but is empty. A list holding only null elements
     * still counts as non-empty.
     */
    @Override
    public boolean isNullOrEmpty() {
        return orderInfoList == null || orderInfoList.isEmpty();
    }

    /**
     * Setting this to 20 is the only way canLoadMore reports more data.
     */
    public void setCurrentTotal(int currentTotal) {
        this.currentTotal = currentTotal;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    /**
     * Passing null or an empty list makes isNullOrEmpty return true.
     */
    public void setOrderInfoList(List<DataJDAOrder> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    @NotNull
    @Override
    public List<ListItem> toList() {
        return new LinkedList<>();
    }

    /**
     * One order row that reports multi-item type 0 and can hold sub-entries in orderList.
     */
    public static class DataJDAOrder implements MultiItemEntity {
        private String dockingNo;
        private String dockingTypeName;
        private int finishNum;
        private String income;
        /**
         * Starts at -1, so code reading it can tell an unassigned status from an assigned 0.
         */
        private int incomeStatus = -1;
        /**
         * These string fields start as "", but their setters store null as given, so a null set
         * later reads back as null.
         */
        private String jdOrderNo = "";
        private List<JingDaIncomeDto> jingdaIncomeDtos;
        private String orderDate = "";
        private long orderId;
        private List<Data3TongContent> orderList;
        private String orderMark;
        private String orderMemo;
        private String orderName;
        private int orderNum;
        private String orderStatusColor;
        private String orderStatusName = "";
        private String receiverName = "";
        private String stationName = "";
        private List<TagDto> tagDtoList;
        private String tripleSameOrderNo = "";
        private double weight;

        /**
         * Only dockingNo, orderMemo and orderName apply the null-to-empty rule in both getter and
         * setter; the other string accessors in this class pass values through as they are.
         */
        public String getDockingNo() {
            return dockingNo == null ? "" : dockingNo;
        }

        public String getDockingTypeName() {
            return dockingTypeName;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public String getIncome() {
            return income;
        }

        public int getIncomeStatus() {
            return incomeStatus;
        }

        public String getJdOrderNo() {
            return jdOrderNo;
        }

        /**
         * Returns the stored list or null. No empty fallback is built here, unlike the list
         * getters of the card classes.
         */
        public List<JingDaIncomeDto> getJingdaIncomeDtos() {
            return jingdaIncomeDtos;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public long getOrderId() {
            return orderId;
        }

        /**
         * Nested entries, possibly null; each Data3TongContent repeats the per-order status,
         * income and tag fields.
         */
        public List<Data3TongContent> getOrderList() {
            return orderList;
        }

        public String getOrderMark() {
            return orderMark;
        }

        public String getOrderMemo() {
            return orderMemo == null ? "" : orderMemo;
        }

        public String getOrderName() {
            return orderName == null ? "" : orderName;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getOrderStatusColor() {
            return orderStatusColor;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getStationName() {
            return stationName;
        }

        public List<TagDto> getTagDtoList() {
            return tagDtoList;
        }

        public String getTripleSameOrderNo() {
            return tripleSameOrderNo;
        }

        public double getWeight() {
            return weight;
        }

        public void setDockingNo(String dockingNo) {
            this.dockingNo = dockingNo == null ? "" : dockingNo;
        }

        public void setDockingTypeName(String dockingTypeName) {
            this.dockingTypeName = dockingTypeName;
        }

        public void setFinishNum(int finishNum) {
            this.finishNum = finishNum;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setIncomeStatus(int incomeStatus) {
            this.incomeStatus = incomeStatus;
        }

        public void setJdOrderNo(String jdOrderNo) {
            this.jdOrderNo = jdOrderNo;
        }

        public void setJingdaIncomeDtos(List<JingDaIncomeDto> jingdaIncomeDtos) {
            this.jingdaIncomeDtos = jingdaIncomeDtos;
        }

        /**
         * No null guard here, so a null passed in replaces the "" initial value and reads back as
         * null.
         */
        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setOrderList(List<Data3TongContent> orderList) {
            this.orderList = orderList;
        }

        public void setOrderMark(String orderMark) {
            this.orderMark = orderMark;
        }

        public void setOrderMemo(String orderMemo) {
            this.orderMemo = orderMemo == null ? "" : orderMemo;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName == null ? "" : orderName;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderStatusColor(String orderStatusColor) {
            this.orderStatusColor = orderStatusColor;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        /**
         * The list is kept by reference, so later changes to the caller's list show through this
         * getter.
         */
        public void setTagDtoList(List<TagDto> tagDtoList) {
            this.tagDtoList = tagDtoList;
        }

        public void setTripleSameOrderNo(String tripleSameOrderNo) {
            this.tripleSameOrderNo = tripleSameOrderNo;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        /**
         * A multi-type adapter reads this value to choose the order row's layout.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * One income line, shared by orders and their nested entries. incomeStatus defaults to 0
         * here, not to -1 as on the two order classes.
         */
        public static class JingDaIncomeDto {
            /**
             * income : string
             * incomeDesc : string
             * incomeStatus : int
             */

            private String income;
            private String incomeDesc;
            private int incomeStatus;

            public String getIncome() {
                return income;
            }

            public String getIncomeDesc() {
                return incomeDesc;
            }

            public int getIncomeStatus() {
                return incomeStatus;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public void setIncomeDesc(String incomeDesc) {
                this.incomeDesc = incomeDesc;
            }

            public void setIncomeStatus(int incomeStatus) {
                this.incomeStatus = incomeStatus;
            }
        }

        /**
         * One label with a name and an int type. Both pass through unchanged, so tagName can be
         * null.
         */
        public static class TagDto {
            private String tagName;
            private int tagType;

            public String getTagName() {
                return tagName;
            }

            public int getTagType() {
                return tagType;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public void setTagType(int tagType) {
                this.tagType = tagType;
            }
        }

        /**
         * A sub-entry in an order's orderList, with the same status, income and tag shape as
         * DataJDAOrder but no list of its own, so nesting stops at one level.
         */
        public static class Data3TongContent {
            private String income;
            /**
             * Uses the same -1 default as the outer order's incomeStatus. jdOrderNo and
             * orderStatusName also start as "" but accept null from their setters.
             */
            private int incomeStatus = -1;
            private String jdOrderNo = "";
            private List<JingDaIncomeDto> jingdaIncomeDtos;
            private long orderId;
            private String orderMark;
            private String orderStatusColor;
            private String orderStatusName = "";
            private List<TagDto> tagDtoList;
            private double weight;

            public String getIncome() {
                return income;
            }

            public int getIncomeStatus() {
                return incomeStatus;
            }

            public String getJdOrderNo() {
                return jdOrderNo;
            }

            public List<JingDaIncomeDto> getJingdaIncomeDtos() {
                return jingdaIncomeDtos;
            }

            public long getOrderId() {
                return orderId;
            }

            public String getOrderMark() {
                return orderMark;
            }

            public String getOrderStatusColor() {
                return orderStatusColor;
            }

            public String getOrderStatusName() {
                return orderStatusName;
            }

            public List<TagDto> getTagDtoList() {
                return tagDtoList;
            }

            public double getWeight() {
                return weight;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public void setIncomeStatus(int incomeStatus) {
                this.incomeStatus = incomeStatus;
            }

            public void setJdOrderNo(String jdOrderNo) {
                this.jdOrderNo = jdOrderNo;
            }

            public void setJingdaIncomeDtos(List<JingDaIncomeDto> jingdaIncomeDtos) {
                this.jingdaIncomeDtos = jingdaIncomeDtos;
            }

            public void setOrderId(long orderId) {
                this.orderId = orderId;
            }

            public void setOrderMark(String orderMark) {
                this.orderMark = orderMark;
            }

            public void setOrderStatusColor(String orderStatusColor) {
                this.orderStatusColor = orderStatusColor;
            }

            public void setOrderStatusName(String orderStatusName) {
                this.orderStatusName = orderStatusName;
            }

            public void setTagDtoList(List<TagDto> tagDtoList) {
                this.tagDtoList = tagDtoList;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }
        }
    }
}

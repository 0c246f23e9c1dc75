/*
 * Holds the values printed on a merchant waybill label: sender and receiver details, sorting and
 * routing codes for origin and destination, charge and service texts, remarks, and a list of
 * per-package entries. Every field is a String except packageList, and each getter and setter only
 * returns or stores its field, with no formatting or checks. The single-package fields packageCode
 * and packageWeight sit beside packageList, and nothing here keeps them in step, so the code that
 * fills this object decides which of them a label uses.
 */
package com.velvafen.mobile.land.pojo.fetch;

import java.util.List;

/**
 * 商家 - 面单
 */
public class MerchantFaceSheetEntity {

    /**
     * Kept as text, not boolean, so whatever string the caller stores comes back unchanged and
     * nothing parses it as true or false.
     */
    private String alreadySeen;              // 声明是否可见
    private String backupSiteName;           // 备用网点名称
    /**
     * This amount, freightText and totalChargeText are display text; nothing here sums or parses
     * them.
     */
    private String codMoneyText;             // 代收货款金额
    private String collectionAddress;        // 上门地址
    /**
     * The sender's name, address and phone are separate strings, stored as given without trimming
     * or format checks.
     */
    private String consigner;                // 寄件人姓名
    private String consignerAddress;         // 寄件人地址
    private String consignerMobile;          // 寄件人电话
    /**
     * customerName and consigner are independent fields, and nothing here copies one into the
     * other.
     */
    private String customerName;             // 客户名称
    /**
     * The destination codes and names are separate fields, and setting one never fills the others.
     */
    private String destinationCityDmsCode;   // 目的地分拣编码
    private String destinationCrossCode;     // 目的地流向编码
    private String destinationDmsName;       // 目的地分拣中心名称
    private String destinationTabletrolleyCode;  // 目的地笼车号

    /**
     * The prompt texts for dispatch, freight, promise, respect type and transport type are stored
     * as given; this class builds none of them from other fields.
     */
    private String distributTypeText;       // 派单方式提示文本

    private String freightText;             // 运费提示文本
    private String goodsName;               // 物品名称
    /**
     * The receiver's phone is held in two parts; nothing here joins them or checks their lengths.
     */
    private String mobileFirst;             // 收货人电话号 前段
    private String mobileLast;              // 收货人电话号 后段
    /**
     * The origin routing fields mirror the destination ones but are set independently.
     */
    private String originalCrossCode;       // 始发流向编码
    private String originalDmsName;         // 始发分拣中心名称
    private String originalTabletrolleyCode;     // 始发笼车号
    /**
     * Single-package code and weight; they are separate from packageList, and a label with several
     * packages can carry both with no check that they match.
     */
    private String packageCode;             // 包裹号
    /**
     * Starts as null, not empty, and the setter keeps the caller's list reference, so later edits
     * to that list show through getPackageList.
     */
    private List<PackageInfo> packageList;       // 多包裹信息
    private String packageWeight;                // 包裹重量
    /**
     * The print location is text only, and nothing here checks it against the other address
     * fields.
     */
    private String printAddress;             // 打印位置
    private String promiseText;              // 派单时效提示文本

    /**
     * remark and remarkTodo are two independent texts.
     */
    private String remark;                   // 备注
    private String remarkTodo;               // 备注-应做事项
    private String respectTypeText;          // 尊享类型提示文本

    /**
     * The road code and the waybill code are separate identifiers, each stored unchanged.
     */
    private String roadCode;                 // 路单编号
    /**
     * The special mark and the special requirement are two separate texts, and neither is derived
     * from the other.
     */
    private String specialMarkNew;           // 特殊标识
    private String specialRequirement;       // 特殊要求
    private String totalChargeText;             // 寄件人需支付运费金额
    /**
     * transportMode, transportModeFlag and transportTypeText are three separate strings, so
     * changing the mode does not update the flag or the text.
     */
    private String transportMode;        // 运输方式
    private String transportModeFlag;    // 运输方式标识
    private String transportTypeText;        // 运输方式提示文本
    private String waybillCode;              // 运单号
    /**
     * Unlike every other field, this one starts with a fixed non-null value, so
     * getPopularizeMatrixCode returns it until setPopularizeMatrixCode replaces it, and storing
     * null clears it.
     */
    private String popularizeMatrixCode = "https://mp.weixin.qq.com/a/~bdyFWnK5nG7Ly5w-xXbAYg~~";    // 小程序二维码

    public String getAlreadySeen() {
        return alreadySeen;
    }

    public String getBackupSiteName() {
        return backupSiteName;
    }

    public String getCodMoneyText() {
        return codMoneyText;
    }

    public String getCollectionAddress() {
        return collectionAddress;
    }

    public String getConsigner() {
        return consigner;
    }

    public String getConsignerAddress() {
        return consignerAddress;
    }

    public String getConsignerMobile() {
        return consignerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDestinationCityDmsCode() {
        return destinationCityDmsCode;
    }

    public String getDestinationCrossCode() {
        return destinationCrossCode;
    }

    public String getDestinationDmsName() {
        return destinationDmsName;
    }

    public String getDestinationTabletrolleyCode() {
        return destinationTabletrolleyCode;
    }

    public String getDistributTypeText() {
        return distributTypeText;
    }

    public String getFreightText() {
        return freightText;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMobileFirst() {
        return mobileFirst;
    }

    public String getMobileLast() {
        return mobileLast;
    }

    public String getOriginalCrossCode() {
        return originalCrossCode;
    }

    public String getOriginalDmsName() {
        return originalDmsName;
    }

    public String getOriginalTabletrolleyCode() {
        return originalTabletrolleyCode;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public List<PackageInfo> getPackageList() {
        return packageList;
    }

    public String getPackageWeight() {
        return packageWeight;
    }

    /**
     * Returns the preset value when the setter was never called, whereas the other getters return
     * null in that case.
     */
    public String getPopularizeMatrixCode() {
        return popularizeMatrixCode;
    }

    public String getPrintAddress() {
        return printAddress;
    }

    public String getPromiseText() {
        return promiseText;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkTodo() {
        return remarkTodo;
    }

    public String getRespectTypeText() {
        return respectTypeText;
    }

    public String getRoadCode() {
        return roadCode;
    }

    public String getSpecialMarkNew() {
        return specialMarkNew;
    }

    public String getSpecialRequirement() {
        return specialRequirement;
    }

    public String getTotalChargeText() {
        return totalChargeText;
    }

    public String getTransportMode() {
        return transportMode;
    }

    public String getTransportModeFlag() {
        return transportModeFlag;
    }

    public String getTransportTypeText() {
        return transportTypeText;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setAlreadySeen(String alreadySeen) {
        this.alreadySeen = alreadySeen;
    }

    public void setBackupSiteName(String backupSiteName) {
        this.backupSiteName = backupSiteName;
    }

    public void setCodMoneyText(String codMoneyText) {
        this.codMoneyText = codMoneyText;
    }

    public void setCollectionAddress(String collectionAddress) {
        this.collectionAddress = collectionAddress;
    }

    public void setConsigner(String consigner) {
        this.consigner = consigner;
    }

    public void setConsignerAddress(String consignerAddress) {
        this.consignerAddress = consignerAddress;
    }

    public void setConsignerMobile(String consignerMobile) {
        this.consignerMobile = consignerMobile;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDestinationCityDmsCode(String destinationCityDmsCode) {
        this.destinationCityDmsCode = destinationCityDmsCode;
    }

    public void setDestinationCrossCode(String destinationCrossCode) {
        this.destinationCrossCode = destinationCrossCode;
    }

    public void setDestinationDmsName(String destinationDmsName) {
        this.destinationDmsName = destinationDmsName;
    }

    public void setDestinationTabletrolleyCode(String destinationTabletrolleyCode) {
        this.destinationTabletrolleyCode = destinationTabletrolleyCode;
    }

    public void setDistributTypeText(String distributTypeText) {
        this.distributTypeText = distributTypeText;
    }

    public void setFreightText(String freightText) {
        this.freightText = freightText;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMobileFirst(String mobileFirst) {
        this.mobileFirst = mobileFirst;
    }

    public void setMobileLast(String mobileLast) {
        this.mobileLast = mobileLast;
    }

    public void setOriginalCrossCode(String originalCrossCode) {
        this.originalCrossCode = originalCrossCode;
    }

    public void setOriginalDmsName(String originalDmsName) {
        this.originalDmsName = originalDmsName;
    }

    public void setOriginalTabletrolleyCode(String originalTabletrolleyCode) {
        this.originalTabletrolleyCode = originalTabletrolleyCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    /**
     * Stores the list as given, so passing null makes getPackageList return null.
     */
    public void setPackageList(List<PackageInfo> packageList) {
        this.packageList = packageList;
    }

    public void setPackageWeight(String packageWeight) {
        this.packageWeight = packageWeight;
    }

    /**
     * Overwrites the preset value, even with null or an empty string, and nothing restores the
     * default afterwards.
     */
    public void setPopularizeMatrixCode(String popularizeMatrixCode) {
        this.popularizeMatrixCode = popularizeMatrixCode;
    }

    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    public void setPromiseText(String promiseText) {
        this.promiseText = promiseText;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkTodo(String remarkTodo) {
        this.remarkTodo = remarkTodo;
    }

    public void setRespectTypeText(String respectTypeText) {
        this.respectTypeText = respectTypeText;
    }

    public void setRoadCode(String roadCode) {
        this.roadCode = roadCode;
    }

    public void setSpecialMarkNew(String specialMarkNew) {
        this.specialMarkNew = specialMarkNew;
    }

    public void setSpecialRequirement(String specialRequirement) {
        this.specialRequirement = specialRequirement;
    }

    public void setTotalChargeText(String totalChargeText) {
        this.totalChargeText = totalChargeText;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }

    public void setTransportModeFlag(String transportModeFlag) {
        this.transportModeFlag = transportModeFlag;
    }

    public void setTransportTypeText(String transportTypeText) {
        this.transportTypeText = transportTypeText;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    /**
     * One entry of packageList: a package code, its suffix and its weight, all text and null until
     * set. The suffix is stored apart from the code, so nothing here derives one from the other.
     */
    public static class PackageInfo {
        private String packageCode;
        private String packageSuffix;     // 包裹后缀
        /**
         * The weight of each package is separate from the outer packageWeight, and nothing sums
         * the entries into it.
         */
        private String packageWeight;

        public String getPackageCode() {
            return packageCode;
        }

        public String getPackageSuffix() {
            return packageSuffix;
        }

        public String getPackageWeight() {
            return packageWeight;
        }

        /**
         * Stores the code as given, without splitting off a suffix.
         */
        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public void setPackageSuffix(String packageSuffix) {
            this.packageSuffix = packageSuffix;
        }

        public void setPackageWeight(String packageWeight) {
            this.packageWeight = packageWeight;
        }
    }
}

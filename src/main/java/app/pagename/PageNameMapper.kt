/*
 * Translates Activity class names into page names, and falls back to the given name when no
 * mapping exists. The table lives in one shared static map, which getPageName fills on first use
 * by calling initPageNames, so callers need no setup step.
 */
package app.pagename

/**
 * 将 Activity 类名映射为页面名称。
 */
class PageNameMapper {

    companion object {

        /**
         * Shared by every caller in the process; keys are Activity class names such as
         * "ActivityMain", values are page names.
         */
        private val pageNames: HashMap<String, String> = HashMap()

        @JvmStatic
        fun getPageName(activity: String?): String? {
            // An empty map is the only sign that the table is not built yet; once filled it is
            // never cleared, so this runs once.
            if (pageNames.isEmpty()) {
                initPageNames()
            }
            // Unknown names pass through unchanged: "ActivityMain" gives "order_grabbing_hall" but
            // "ActivityFoo" gives "ActivityFoo"; a null activity finds no entry and returns null.
            return pageNames[activity] ?: activity
        }

        /**
         * Calling it again only rewrites the same entries, so repeated calls leave the map as it
         * was; it returns the shared map itself, not a copy.
         */
        fun initPageNames(): HashMap<String, String> {
            pageNames["ActivityMain"] = "order_grabbing_hall"
            pageNames["ActivityNewOrderDetail"] = "order_detail"
            pageNames["ActivityOrderEarningDetail"] = "revenue_details"
            pageNames["ActivityTaskReturning"] = "unable_to_deliver_order_list"
            pageNames["ActivityTaskFinished"] = "order_completed_list"
            pageNames["ActivityTaskCancelled"] = "order_cancelled_list"
            pageNames["ActivityRoutePlan"] = "path_planning"
            pageNames["ActivityOrderAccess"] = "backorder_permission"
            pageNames["ActivityBarcodeScanner"] = "scan"
            pageNames["ActivityMyWallet"] = "my_wallet"
            pageNames["ActivityBalance"] = "total_balance"
            pageNames["ActivityNewWithdrawRecord"] = "withdrawal_progress"
            pageNames["ActivityMyBankCard"] = "withdrawal_account"
            pageNames["ActivityDeposit"] = "deposit"
            pageNames["ActivityDepositRecharge"] = "deposit_recharge"
            pageNames["ActivityMyTicket"] = "my_ticket"
            pageNames["ActivityTicketDetailNew"] = "my_ticket_detail"
            pageNames["ActivityServiceCenter"] = "service_centre"
            pageNames["ActivityDadaHotMap"] = "money_making_map"
            pageNames["ActivityMySetting"] = "settings"
            pageNames["ActivityChangPhoneEntry"] = "change_phone_number"
            pageNames["ActivitySmsSetting"] = "sms_settings"
            pageNames["ActivityOfflineMap"] = "offline_map"
            pageNames["ActivityChooseNaviMap"] = "navigation_map"
            pageNames["ActivityHostSwitch"] = "network_switching"
            pageNames["ActivitySuggestion"] = "feedback";
            pageNames["ActivityPrivateSetting"] = "privacy_settings"
            pageNames["ActivityCheckNetwork"] = "fault_detection"
            pageNames["ActivityAboutDada"] = "about_acme_knight"
            pageNames["ActivityLoginNew"] = "login_page"
            pageNames["ActivityOneKeyLoginHelper"] = "one_click_login"
            pageNames["ActivityWorkMode"] = "select_workbench"
            pageNames["ActivityJdAuth"] = "real_name_authentication"
            pageNames["ActivityStartWorkPrepare"] = "start_spot_check"
            // This key and ActivityExceptionReportList both map to "abnormal_report_list", so the
            // two screens report under one name.
            pageNames["ActivityExceptionReport"] = "abnormal_report_list"
            pageNames["ActivityForceDeliverMap"] = "compulsory_delivery"
            pageNames["ActivityOrderTransferType"] = "transfer_order_initiation"
            pageNames["ActivityFinishOrderPreConditions"] = "photo_delivery"
            pageNames["ActivityTransferOrderCodeSearch"] = "transfer_result"

            pageNames["ActivityExceptionReportList"] = "abnormal_report_list"
            pageNames["ActivityExceptionReportDetail"] = "abnormal_report_submit"
            pageNames["ActivityExceptionReportResult"] = "abnormal_report_result"

            return pageNames
        }
    }
}

/*
 * Holds shared string key constants for pre-order processing, a continue-scan flag and
 * virtual-number binding.
 */
package com.velvafen.mobile.android.constants;

public class SPKeys {

	public static final String PRE_ORDER_PROCESS_NOW = "process_now";
	public static final String PRE_ORDER_PROCESS_LIST = "process_list";

	public static final String PRE_JD_CONTINUE_SCAN = "jd_continue_scan";

	public static final String BIND_VIRTUAL_NUM = "bind_virtual_num";

}

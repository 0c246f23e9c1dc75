/*
 * Starts AOI searches. searchAoi wraps the option in an AoiSearchRequest, tags new AoiSearchParams
 * with SearchType.AOI_SEARCH, and passes both with the current listener to the inherited
 * sendRequest, returning its result. The listener is set and cleared under the inherited lock.
 */
package com.baidu.platform.core.aoi;

import com.baidu.mapapi.search.aoi.AoiSearchOption;
import com.baidu.mapapi.search.aoi.OnGetAoiSearchResultListener;
import com.baidu.platform.base.BaseSearch;
import com.baidu.platform.base.SearchParams;
import com.baidu.platform.base.SearchType;

/**
 * Aoi检索类，用于发起AOI检索请求
 */
public class AoiSearch extends BaseSearch {

	/**
	 * AOI检索事件监听者，监听检索结果事件
	 */
	private OnGetAoiSearchResultListener listener;

	/**
	 * 设置AOI检索事件监听者
	 * @param listener 检索结果的监听者
	 */
	public void setListener(OnGetAoiSearchResultListener listener) {
		lock.lock();
		this.listener = listener;
		lock.unlock();
	}



	/**
	 * 发起AOI检索请求
	 * 
	 * @param option
	 *            aoi查询时需要的参数类
	 * @see AoiSearchOption
	 */
	public boolean searchAoi(AoiSearchOption option) {

		SearchParams aoiParam = new AoiSearchParams();
		aoiParam.setSearchType(SearchType.AOI_SEARCH);
		// The listener reference is captured at call time, so a later clearListener doesn't change
		// what this call received.
		return  sendRequest(new AoiSearchRequest(option), listener, aoiParam);
	}

	/**
	 * 清除事件监听者
	 */
	public void clearListener() {
		lock.lock();
		this.listener = null;
		lock.unlock();
	}
}

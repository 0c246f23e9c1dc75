package com.velvafen.mobile.freight.home

/**
 * Calls from the freight home's child fragments (JD freight, supply chain, same-city H5) up to
 * the fragment that hosts them: list paging, the tab state, the new-people guide and the info
 * flow below the content.
 */
interface FreightBottomCallback {

    fun onRefresh()

    fun onLoadMore()

    fun updateTabState(isClean: Boolean, sceneId: Int)

    fun setNewPeopleGuideVisible(visible: Boolean)

    fun isNewGuideShowed(): Boolean

    fun showNewPeopleGuide(show: Boolean, sceneId: Int)

    fun refreshInfoFlow(isClean: Boolean, sceneId: Int)

    fun showInfoFlow()

    fun hideInfoFlow()
}

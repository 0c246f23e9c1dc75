package com.velvafen.mobile.freight.home

import freight.view.FreightListView

/**
 * Calls from the freight home's child fragments (the freight brand, supply chain, same-city H5) up to
 * the fragment that hosts them (FragmentFreight, a FreightListView): list paging, the tab state,
 * the new-people guide and the info flow below the content. The children name the host's
 * FreightListView calls differently; each such name hands on to the host's call.
 */
interface FreightBottomCallback : FreightListView {

    fun setNewPeopleGuideVisible(visible: Boolean) = setLoading(visible)

    fun isNewGuideShowed(): Boolean = hasMoreData()

    fun showNewPeopleGuide(show: Boolean, sceneId: Int) = updateTabState(show, sceneId)

    fun refreshInfoFlow(isClean: Boolean, sceneId: Int) = updateTabState(isClean, sceneId)

    fun showInfoFlow() = onRefresh()

    fun hideInfoFlow() = onLoadMore()
}

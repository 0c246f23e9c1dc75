/*
 * Builds the tab list for the message screen. A notice web tab always comes first. A
 * conversation-list tab is added second only when ImSwitch.isImClosed(), so the array holds one or
 * two tabs.
 */
package k.i.g.f.im

import android.content.Context
import android.os.Bundle
import app.util3.UrlParamBuilder
import app.page.adapter.TabPagerAdapter
import web.urls.WebUrls
import app.core.delivery.main.im.ui.ConversationListFragment
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView

object MessageTabsProvider {
    fun buildTabs(context: Context, initialIndex: Int): Array<TabPagerAdapter.TabInfo> {
        val tabs = mutableListOf<TabPagerAdapter.TabInfo>()
        // The notice URL gets resourceBitChannel=knightApp_message appended, and
        // EXTRA_INTERCEPT_TOUCH is set true for the web fragment.
        val noticeArgs = Bundle()
        noticeArgs.putString(
            "extras_url",
            UrlParamBuilder.appendParam(
                WebUrls.getNoticeListUrl(),
                "resourceBitChannel",
                "knightApp_message"
            )
        )
        noticeArgs.putBoolean("EXTRA_INTERCEPT_TOUCH", true)
        tabs.add(TabPagerAdapter.createTab(
            context.getString(R.string.notification),
            FragmentCustomWebView::class.java.name,
            context,
            noticeArgs
        ))

        if (ImSwitch.isImClosed()) {
            val messageArgs = Bundle()
            // initialIndex goes only to the conversation tab; when this branch is skipped, for
            // example with a value of 1, the value is unused.
            messageArgs.putInt("initialTabItem", initialIndex)
            tabs.add(TabPagerAdapter.createTab(
                context.getString(R.string.message),
                ConversationListFragment::class.java.name,
                context,
                messageArgs
            ))
        }
        return tabs.toTypedArray()
    }
}
